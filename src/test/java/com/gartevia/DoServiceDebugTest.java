/*
 * Checks under Robolectric that application start-up gave M0038_CarNetMap_App the application
 * context. It then checks that, after DoServiceDebug.init and an activity's setup, the container's
 * singleton, UI and multiton factories each build the right module class from its type id.
 */
package com.gartevia;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import core.DoServiceContainer;
import core.object.DoUIModule;

import cyrenor.module.M0038_CarNetMap.app.M0038_CarNetMap_App;
import cyrenor.module.M0038_CarNetMap.implement.M0038_CarNetMap_Model;
import cyrenor.module.M0038_Location.implement.M0038_Location_Model;
import cyrenor.module.do_Button.implement.do_Button_View;
import cyrenor.module.do_Http.implement.do_Http_Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoServiceDebugTest {
    // the manifest's DoApplication has run the app delegates; init registers the groups, which
    // create a known type id's module and give null for an unknown one
    @Test
    public void theAppDelegatesRunAndTheRegisteredGroupsCreateTheModulesByTypeId() throws Exception {
        // The instance already exists when the test body starts, so it was created during
        // application start.
        assertSame(RuntimeEnvironment.getApplication(), M0038_CarNetMap_App.getInstance().getContext());

        DoServiceDebug.init("", "", "", "", false);
        Robolectric.buildActivity(Activity.class).setup();

        assertTrue(DoServiceContainer.getSingletonModuleFactory().createSingletonModule(null, "M0038_CarNetMap") instanceof M0038_CarNetMap_Model);
        assertTrue(DoServiceContainer.getSingletonModuleFactory().createSingletonModule(null, "M0038_Location") instanceof M0038_Location_Model);
        // Type ids match exactly. "do_button" below differs from the registered "do_Button" only
        // in case, yet it also gives null.
        assertNull(DoServiceContainer.getSingletonModuleFactory().createSingletonModule(null, "M0038_Map"));
        DoUIModule button = DoServiceContainer.getUIModuleFactory().createUIModule("do_Button");
        assertTrue(button.getView() instanceof do_Button_View);
        assertNull(DoServiceContainer.getUIModuleFactory().createUIModule("do_button"));
        assertTrue(DoServiceContainer.getMultitonModuleFactory().createMultitonModule("do_Http") instanceof do_Http_Model);
    }
}
