/*
 * Shows the main screen of the open manual: a circular menu and a search button in the title bar.
 * The menu entries are the manual's top-level nodes, followed by three fixed entries for contact,
 * bookmarks and settings. onCreate builds a PMService for the manual id stored in ConfigService
 * and then calls initViews. initViews reads the node list, picks an icon for each node by its
 * title and a background by the node count, and routes menu taps to the reading, chapter and fixed
 * pages.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.view.CircleMenuLayout;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.service.PMService;
import com.quanolix.ibv.android.utils.ButtonUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.viewmodule.CircleImageView;
import com.quanolix.ibv.domain.manual.TreeNode;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PMActivity extends ToolBarActivity {
    private PMService pmService;
    private CircleImageView currentUserAvater;
    private TextView currentUserName;

    private CircleMenuLayout mCircleMenuLayout;
    DrawerLayout mDrawerLayout; // 抽屉布局
    NavigationView mNavigationView; // 侧滑菜单
    /**
     * Maps a menu title to its icon drawable and is filled in initViews; titles not in it get
     * circle09.
     */
    private HashMap<String,Integer> imgMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm);
        // Long.valueOf throws if the stored id is not a number.
        pmService = new PMService(Long.valueOf(ConfigService.getInstance().getCurrentMaualId()));
        setTitlebarTitle(pmService.getRootText());
        initViews();
        new DownloadService(this, this);
    }

    @Override
    public void initViews() {

        // mAllTexts and mAllImgs are parallel arrays: the text at index i pairs with the image at
        // index i, so both must keep the same length (11 now).
        String[] mAllTexts = new String[]{"新手指导", "前言",
                "车辆简介", "车辆功能", "智能互联", "驾驶车辆", "紧急情况",
                "维护保养", "联系我们", "我的收藏", "系统设置"};
        int[] mAllImgs = new int[]{R.drawable.circle00, R.drawable.circle10,
                R.drawable.circle01, R.drawable.circle02, R.drawable.circle06,
                R.drawable.circle03, R.drawable.circle04, R.drawable.circle05,
                R.drawable.circle09, R.drawable.circle08, R.drawable.circle07};
        for (int i = 0; i < mAllTexts.length; i++) {
            imgMap.put(mAllTexts[i], mAllImgs[i]);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The search button is added to the right side of the title bar and opens SearchActivity.
        LinearLayout searchBtnLL = (LinearLayout)mInflater.inflate(R.layout.content_pm_search_btn, null);
        getTitlebarRightFL().addView(searchBtnLL);
        searchBtnLL.findViewById(R.id.title_main_search).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps repeated within the 2000 window passed to ButtonUtils are ignored.
                if (!ButtonUtils.isFastDoubleClick(v.getId(),2000)) {
                    turn(SearchActivity.class);
                }
            }
        });
        LinearLayout unityLL = (LinearLayout)findViewById(R.id.pm_unity_ll);
        ImageView leftImage = (ImageView)unityLL.findViewById(R.id.pm_left_image);
        // Uses the manual's logo file when its path is set and the file exists, otherwise a
        // built-in car picture.
        if (StringUtils.isNotNullorEmpty(pmService.getLogoFilePath()) && new File(pmService.getLogoFilePath()).exists()){
            leftImage.setImageBitmap(BitmapFactory.decodeFile(pmService.getLogoFilePath()));
        }else {
            leftImage.setImageResource(R.drawable.pm_left_car);
        }
        mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.id_menulayout);
        final List<TreeNode> pmList= pmService.getPMList();
        String[] mItemTexts = pmService.getCicleMenuTexts(pmList);
        int size = pmList.size();
        // Three extra slots after the nodes hold the fixed icons for contact, bookmarks and
        // settings. For example, 6 nodes give 9 icons, with the fixed ones at positions 6–8.
        int[] mItemImgs = new  int[size+3];
        int i =0;
        for (TreeNode tn : pmList){
            mItemImgs[i] = imgMap.get(tn.getText())==null?R.drawable.circle09:imgMap.get(tn.getText());
            i++;
        }
        mItemImgs[size] = R.drawable.circle09;
        mItemImgs[size+1] = R.drawable.circle08;
        mItemImgs[size+2] = R.drawable.circle07;
        if (pmList != null){
            // The background follows the node count: 5, 6 or 7 nodes (8, 9 or 10 items in all)
            // each get a matching background, and any other count keeps the layout's default.
            if (size == 5){
                mCircleMenuLayout.setBackgroundResource(R.drawable.circle_menu_bg_8);
            }else if (size == 6){
                mCircleMenuLayout.setBackgroundResource(R.drawable.circle_menu_bg_9);
            }else if (size == 7){
                mCircleMenuLayout.setBackgroundResource(R.drawable.circle_menu_bg_10);
            }
        }
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
        mCircleMenuLayout.setOnMenuItemClickListener( new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // Taps repeated within the 1000 window are ignored.
                if (!ButtonUtils.isFastDoubleClick(view.getId(),1000)) {
                    if (pos < pmList.size()) {
                        Bundle bundle=new Bundle();
                        TreeNode node =  pmList.get(pos);
                        // A node whose title contains "新手" skips the chapter page and opens its
                        // first grandchild directly in ReadActivity. If it has no children or
                        // grandchildren, the tap does nothing.
                        if (node.getText().indexOf("新手")!=-1){
                            List<TreeNode> children = node.getChildren();
                            if (children != null && children.size()>0){
                                List<TreeNode> grandchildren = children.get(0).getChildren();
                                if (grandchildren != null && grandchildren.size()>0){
                                    TreeNode curDmNode = grandchildren.get(0);
                                    bundle.putString("Href", curDmNode.getHref());
                                    bundle.putString("Text", curDmNode.getText());
                                    bundle.putString("CaICN", curDmNode.getCaICN());
                                    turn(ReadActivity.class, bundle);
                                }
                            }
                        }else {
                            // DMActivity receives the node itself and its menu position.
                            bundle.putSerializable("TreeNode", node);
                            bundle.putInt("pos",pos);
                            turn(DMActivity.class, bundle);
                        }
                    } else if (pos == pmList.size()) {
                        turn(ContactActivity.class);
                    } else if (pos == pmList.size() + 1) {
                        turn(BookMarkActivity.class);
                    } else if (pos == pmList.size() + 2) {
                        turn(SetActivity.class);
                    }
                }
            }

            @Override
            public void itemCenterClick(View view) {
            }
        });
    }

    /**
     * Decodes one bitmap per node, from its image file through pmService or from circle01 when the
     * node has no image name. Returns null for a null or empty list; the array has 10 slots, and
     * slots past the list stay null.
     */
    public Bitmap[] getCicleMenuImgs(List<TreeNode> list){
      Bitmap[] bitmaps = null;
        if(list != null && list.size()>0){
            bitmaps = new Bitmap[10];
            for (int i = 0; i < list.size(); i++) {
              String img = list.get(i).getImage();
                Bitmap bm;
                if (StringUtils.isNotNullorEmpty(img)){
                    bm = BitmapFactory.decodeFile(pmService.getPMPicFilePath(img));
                }else {
                    bm = BitmapFactory.decodeResource(ActivityCollections.getInstance().currentActivity().getResources(), R.drawable.circle01);
                }
                bitmaps[i] = bm;
            }
        }
        return bitmaps;
    }

    /**
     * Marks the chosen drawer item as checked and closes the drawer; returning true keeps the item
     * shown as selected.
     */
    private void onNavgationViewMenuItemSelected(NavigationView mNav) {
        mNav.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.getItemId();
                        menuItem.setChecked(true);
                        // 关闭抽屉
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });
    }
}
