/*
 * Builds PMActivity on the installed AX5 manual and checks its title, its car picture, and the
 * eight items of its circular menu. It then checks which screen each tap starts. A chapter item
 * opens DMActivity with that chapter's node, and search opens SearchActivity. The first item opens
 * ReadActivity on its first topic. The double-tap guard is reset first, so an earlier test's tap
 * cannot make this one count as a double tap and be dropped.
 */
package com.quanolix.ibv.android.catech.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.utils.ButtonUtils;
import com.quanolix.ibv.domain.manual.TreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The manual home with its title, car picture, search and circular menu of chapters. */
@RunWith(RobolectricTestRunner.class)
public class PMActivityTest {

    @Test
    public void showsTheManualAndOpensAChapterFromTheCircularMenu() throws Exception {
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        ButtonUtils.isFastDoubleClick(0, 0); // a tap elsewhere: an earlier test's tap on a menu item is not this one's

        PMActivity home = Robolectric.buildActivity(PMActivity.class).setup().get();

        assertEquals("AX5 用户手册", ((TextView) home.findViewById(R.id.titlebar_tv)).getText().toString());
        ImageView car = (ImageView) home.findViewById(R.id.pm_left_image);
        // The car picture was loaded as a bitmap, not left empty.
        assertTrue(car.getDrawable() instanceof BitmapDrawable);
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.id_menulayout);
        String[] texts = {"新手指导", "车辆简介", "驾驶车辆", "紧急情况", "维护保养", "联系我们", "我的收藏", "系统设置"};
        // One menu child per expected text, compared in order below.
        assertEquals(texts.length, menu.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) menu.getChildAt(i).findViewById(R.id.circle_menu_item_text)).getText().toString());
        }
        assertEquals(R.drawable.circle_menu_bg_8, shadowOf(menu.getBackground()).getCreatedFromResId());

        // Item 1 is a chapter, so its whole tree node travels as a serializable extra.
        menu.getChildAt(1).performClick();
        Intent chapter = shadowOf(home).getNextStartedActivity();
        assertEquals(DMActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("车辆简介", ((TreeNode) chapter.getSerializableExtra("TreeNode")).getText());
        home.findViewById(R.id.title_main_search).performClick();
        // The search button opens SearchActivity without extras checked here.
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.getChildAt(0).performClick(); // the beginner's guide opens its first topic
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("manual/DMC-AX5-01-001.HTM", guide.getStringExtra("Href"));
    }
}
