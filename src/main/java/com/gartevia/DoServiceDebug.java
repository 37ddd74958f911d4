/*
 * Starts the runtime for a debug session and registers the app's module groups and application
 * delegates. init first sets up the frame with the four root paths and the close-main-activity
 * flag. It then starts the JavaScript and HTML script services, installs the page factory, and
 * registers the UI, singleton and multiton module groups with DoServiceContainer's factories.
 * initAppDelegate is a separate call that adds each module's app singleton to DoApplication.
 */
package com.gartevia;

import core.DoServiceContainer;

import cyrenor.module.M0038_CarNetMap.app.M0038_CarNetMap_App;
import cyrenor.module.M0038_Location.app.M0038_Location_App;
import cyrenor.module.do_Album.app.do_Album_App;
import cyrenor.module.do_Algorithm.app.do_Algorithm_App;
import cyrenor.module.do_Alipay1.app.do_Alipay1_App;
import cyrenor.module.do_Audio.app.do_Audio_App;
import cyrenor.module.do_CacheManager.app.do_CacheManager_App;
import cyrenor.module.do_Camera.app.do_Camera_App;
import cyrenor.module.do_Contact.app.do_Contact_App;
import cyrenor.module.do_DataCache.app.do_DataCache_App;
import cyrenor.module.do_DateTimePicker.app.do_DateTimePicker_App;
import cyrenor.module.do_Device.app.do_Device_App;
import cyrenor.module.do_Dialog.app.do_Dialog_App;
import cyrenor.module.do_External.app.do_External_App;
import cyrenor.module.do_Global.app.do_Global_App;
import cyrenor.module.do_ImageBrowser.app.do_ImageBrowser_App;
import cyrenor.module.do_InitData.app.do_InitData_App;
import cyrenor.module.do_JPush.app.do_JPush_App;
import cyrenor.module.do_Network.app.do_Network_App;
import cyrenor.module.do_Notification.app.do_Notification_App;
import cyrenor.module.do_Page.implement.DoPageFactory;
import cyrenor.module.do_QRCode.app.do_QRCode_App;
import cyrenor.module.do_Storage.app.do_Storage_App;
import cyrenor.module.do_TencentWX.app.do_TencentWX_App;
import cyrenor.module.do_UMengAnalytics.app.do_UMengAnalytics_App;
import cyrenor.module.do_Unionpay.app.do_Unionpay_App;
import cyrenor.module.do_VideoPlayer.app.do_VideoPlayer_App;

import doscriptenginehtml.DoServiceHtml;

import doscriptenginejavascript.DoServiceJavascript;

import frame.DoServiceFrame;

public class DoServiceDebug {
    /**
     * The steps run in a fixed sequence; an exception from any step propagates and skips the rest,
     * leaving later factories or groups unregistered.
     */
    public static void init(String _sourceRootPath, String _mappingSourceRootPath, String _initDataRootPath, String _dataRootPath, boolean isCloseMainActivity) throws Exception {
        // Only the frame receives the path arguments and the flag; none of the later steps takes
        // any of them.
        DoServiceFrame.init(_sourceRootPath, _mappingSourceRootPath, _initDataRootPath, _dataRootPath, isCloseMainActivity);
        DoServiceJavascript.init();
        DoServiceHtml.init();
        DoServiceContainer.setPageFactory(new DoPageFactory());
        // Each group resolves type IDs for one factory. The singleton and multiton groups return
        // null for IDs they don't know.
        DoServiceContainer.getUIModuleFactory().registGroup(new DoUIModuleGroupExt());
        DoServiceContainer.getSingletonModuleFactory().registGroup(new DoSingletonModuleGroupExt());
        DoServiceContainer.getMultitonModuleFactory().registGroup(new DoMultitonModuleGroupExt());
    }
    /**
     * Adds the shared instance from each module's getInstance to DoApplication in the listed
     * order. The modules and their order match the type IDs that DoSingletonModuleGroupExt checks.
     * init registers no delegates, so this must be called on its own.
     */
    public static void initAppDelegate() {
    	DoApplication.addAppDelegate(M0038_Location_App.getInstance());
		DoApplication.addAppDelegate(M0038_CarNetMap_App.getInstance());
		DoApplication.addAppDelegate(do_VideoPlayer_App.getInstance());
		DoApplication.addAppDelegate(do_Unionpay_App.getInstance());
		DoApplication.addAppDelegate(do_UMengAnalytics_App.getInstance());
		DoApplication.addAppDelegate(do_TencentWX_App.getInstance());
		DoApplication.addAppDelegate(do_Storage_App.getInstance());
		DoApplication.addAppDelegate(do_QRCode_App.getInstance());
		DoApplication.addAppDelegate(do_Notification_App.getInstance());
		DoApplication.addAppDelegate(do_Network_App.getInstance());
		DoApplication.addAppDelegate(do_JPush_App.getInstance());
		DoApplication.addAppDelegate(do_InitData_App.getInstance());
		DoApplication.addAppDelegate(do_ImageBrowser_App.getInstance());
		DoApplication.addAppDelegate(do_ImageBrowser_App.getInstance());
		DoApplication.addAppDelegate(do_Global_App.getInstance());
		DoApplication.addAppDelegate(do_External_App.getInstance());
		DoApplication.addAppDelegate(do_Dialog_App.getInstance());
		DoApplication.addAppDelegate(do_Device_App.getInstance());
		DoApplication.addAppDelegate(do_DateTimePicker_App.getInstance());
		DoApplication.addAppDelegate(do_DataCache_App.getInstance());
		DoApplication.addAppDelegate(do_Contact_App.getInstance());
		DoApplication.addAppDelegate(do_Camera_App.getInstance());
		DoApplication.addAppDelegate(do_CacheManager_App.getInstance());
		DoApplication.addAppDelegate(do_Audio_App.getInstance());
		DoApplication.addAppDelegate(do_Alipay1_App.getInstance());
		DoApplication.addAppDelegate(do_Algorithm_App.getInstance());
		DoApplication.addAppDelegate(do_Album_App.getInstance());
	}
}
