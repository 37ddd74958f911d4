package cyrenor.module.M0038_CarNetMap.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * The tabs of the place search, one fragment a page; it sets itself as the adapter of the pager it
 * is given.
 */
public class SearchPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public SearchPagerAdapter(FragmentManager fm, ViewPager pager, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        pager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
