package com.gartevia;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import core.DoServiceContainer;
import core.object.DoUIModule;

import cyrenor.module.do_Button.implement.do_Button_Model;
import cyrenor.module.do_Button.implement.do_Button_View;
import cyrenor.module.do_Page.implement.DoPageFactory;

import frame.DoServiceFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoUIModuleGroupExtTest {
    // the UI part of DoServiceDebug.init (which waits for the singleton group to compile)
    @Test
    public void aKnownTypeIdGivesItsModelAndViewOnTheCurrentPageAnUnknownOneNull() throws Exception {
        DoServiceFrame.init("", "", "", "", false);
        DoServiceContainer.setPageFactory(new DoPageFactory());
        DoServiceContainer.getUIModuleFactory().registGroup(new DoUIModuleGroupExt());
        Robolectric.buildActivity(Activity.class).setup();

        DoUIModule button = DoServiceContainer.getUIModuleFactory().createUIModule("do_Button");
        assertTrue(button instanceof do_Button_Model);
        assertTrue(button.getView() instanceof do_Button_View);
        assertNull(DoServiceContainer.getUIModuleFactory().createUIModule("do_button"));
    }
}
