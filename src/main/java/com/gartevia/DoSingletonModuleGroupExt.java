/*
 * Resolves a singleton module type ID to a new model instance for the container's singleton
 * factory. Lookup is an ordered chain of exact, case-sensitive string comparisons, and an
 * unmatched ID yields null. Each call builds a fresh object. Nothing in this class keeps the
 * instance for later lookups.
 */
package com.gartevia;

import core.interfaces.DoIScriptEngine;
import core.interfaces.DoISingletonModuleGroup;
import core.object.DoSingletonModule;

import cyrenor.module.M0038_CarNetMap.implement.M0038_CarNetMap_Model;
import cyrenor.module.M0038_Location.implement.M0038_Location_Model;
import cyrenor.module.do_Album.implement.do_Album_Model;
import cyrenor.module.do_Algorithm.implement.do_Algorithm_Model;
import cyrenor.module.do_Alipay1.implement.do_Alipay1_Model;
import cyrenor.module.do_Audio.implement.do_Audio_Model;
import cyrenor.module.do_CacheManager.implement.do_CacheManager_Model;
import cyrenor.module.do_Camera.implement.do_Camera_Model;
import cyrenor.module.do_Contact.implement.do_Contact_Model;
import cyrenor.module.do_DataCache.implement.do_DataCache_Model;
import cyrenor.module.do_DateTimePicker.implement.do_DateTimePicker_Model;
import cyrenor.module.do_Device.implement.do_Device_Model;
import cyrenor.module.do_Dialog.implement.do_Dialog_Model;
import cyrenor.module.do_External.implement.do_External_Model;
import cyrenor.module.do_Global.implement.do_Global_Model;
import cyrenor.module.do_ImageBrowser.implement.do_ImageBrowser_Model;
import cyrenor.module.do_InitData.implement.do_InitData_Model;
import cyrenor.module.do_JPush.implement.do_JPush_Model;
import cyrenor.module.do_Network.implement.do_Network_Model;
import cyrenor.module.do_Notification.implement.do_Notification_Model;
import cyrenor.module.do_QRCode.implement.do_QRCode_Model;
import cyrenor.module.do_Storage.implement.do_Storage_Model;
import cyrenor.module.do_TencentWX.implement.do_TencentWX_Model;
import cyrenor.module.do_UMengAnalytics.implement.do_UMengAnalytics_Model;
import cyrenor.module.do_Unionpay.implement.do_Unionpay_Model;
import cyrenor.module.do_VideoPlayer.implement.do_VideoPlayer_Model;

/**
 * The class holds no fields, so one instance can serve every lookup.
 */
public class DoSingletonModuleGroupExt implements DoISingletonModuleGroup {

	@Override
	public DoSingletonModule createSingletonModule(DoIScriptEngine _scriptEngine, String _typeID) throws Exception {
		// Calling equals on the literal keeps a null _typeID from throwing; a null ID falls
		// through every test to the final null. The tests run top to bottom, so "do_Album" is
		// compared against every earlier literal before it matches at the end.
		if ("M0038_Location".equals(_typeID))
			return new M0038_Location_Model();
		if ("M0038_CarNetMap".equals(_typeID))
			return new M0038_CarNetMap_Model();
		if ("do_VideoPlayer".equals(_typeID))
			return new do_VideoPlayer_Model();
		if ("do_Unionpay".equals(_typeID))
			return new do_Unionpay_Model();
		if ("do_UMengAnalytics".equals(_typeID))
			return new do_UMengAnalytics_Model();
		if ("do_TencentWX".equals(_typeID))
			return new do_TencentWX_Model();
		if ("do_Storage".equals(_typeID))
			return new do_Storage_Model();
		if ("do_QRCode".equals(_typeID))
			return new do_QRCode_Model();
		if ("do_Notification".equals(_typeID))
			return new do_Notification_Model();
		if ("do_Network".equals(_typeID))
			return new do_Network_Model();
		if ("do_JPush".equals(_typeID))
			return new do_JPush_Model();
		if ("do_InitData".equals(_typeID))
			return new do_InitData_Model();
		if ("do_ImageBrowser".equals(_typeID))
			return new do_ImageBrowser_Model();
		if ("do_ImageBrowser".equals(_typeID))
			return new do_ImageBrowser_Model();
		if ("do_Global".equals(_typeID))
			return new do_Global_Model();
		if ("do_External".equals(_typeID))
			return new do_External_Model();
		if ("do_Dialog".equals(_typeID))
			return new do_Dialog_Model();
		if ("do_Device".equals(_typeID))
			return new do_Device_Model();
		if ("do_DateTimePicker".equals(_typeID))
			return new do_DateTimePicker_Model();
		if ("do_DataCache".equals(_typeID))
			return new do_DataCache_Model();
		if ("do_Contact".equals(_typeID))
			return new do_Contact_Model();
		// Matching is case sensitive: "do_Camera" returns a new do_Camera_Model, while "do_camera"
		// matches nothing and returns null.
		if ("do_Camera".equals(_typeID))
			return new do_Camera_Model();
		if ("do_CacheManager".equals(_typeID))
			return new do_CacheManager_Model();
		if ("do_Audio".equals(_typeID))
			return new do_Audio_Model();
		if ("do_Alipay1".equals(_typeID))
			return new do_Alipay1_Model();
		if ("do_Algorithm".equals(_typeID))
			return new do_Algorithm_Model();
		if ("do_Album".equals(_typeID))
			return new do_Album_Model();
		// Null tells the caller that the ID is unsupported; the caller must check for it before
		// using the module.
		return null;
	}
}
