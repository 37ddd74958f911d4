package com.quanolix.ibv.android.catech.view.toolbar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.quanolix.ibv.android.catech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reader's title bar wraps a screen's layout, inflated from the generated resources. */
@RunWith(RobolectricTestRunner.class)
public class ToolBarHelperTest {

    @Test
    public void wrapsTheScreenLayoutUnderTheTitleBar() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ToolBarHelper helper = new ToolBarHelper(activity, R.layout.activity_loading);
        activity.setContentView(helper.getContentView());

        FrameLayout content = (FrameLayout) activity.findViewById(R.id.contenview);
        assertTrue(content.getChildAt(0).findViewById(R.id.enter_pm) instanceof FloatingActionButton);
        assertSame(helper.getTitlebarRL().findViewById(R.id.titlebar_right_fl), helper.getTitlebarRightFL());
        assertNotNull(helper.getTitlebarTv());
        assertNotNull(helper.getTitlebarLBtn());
    }
}
