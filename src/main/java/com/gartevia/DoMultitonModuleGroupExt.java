/*
 * Maps a multiton module type ID to a new model instance for the container's multiton factory. It
 * supports nine type IDs, each matched by an exact, case-sensitive comparison, and any other ID
 * yields null.
 */
package com.gartevia;

import core.interfaces.DoIMultitonModuleGroup;
import core.object.DoMultitonModule;

import cyrenor.module.do_AndroidPermission.implement.do_AndroidPermission_Model;
import cyrenor.module.do_Animation.implement.do_Animation_Model;
import cyrenor.module.do_Animator.implement.do_Animator_Model;
import cyrenor.module.do_Bitmap.implement.do_Bitmap_Model;
import cyrenor.module.do_HashData.implement.do_HashData_Model;
import cyrenor.module.do_Http.implement.do_Http_Model;
import cyrenor.module.do_ListData.implement.do_ListData_Model;
import cyrenor.module.do_Socket.implement.do_Socket_Model;
import cyrenor.module.do_Timer.implement.do_Timer_Model;

public class DoMultitonModuleGroupExt implements DoIMultitonModuleGroup {
	@Override
	public DoMultitonModule createMultitonModule(String _typeID) throws Exception {
		// Calling equals on the literal keeps a null _typeID from throwing; a null ID fails every
		// test and returns null.
		if ("do_Timer".equals(_typeID))
			return new do_Timer_Model();
		if ("do_Socket".equals(_typeID))
			return new do_Socket_Model();
		if ("do_ListData".equals(_typeID))
			return new do_ListData_Model();
		if ("do_Http".equals(_typeID))
			return new do_Http_Model();
		if ("do_HashData".equals(_typeID))
			return new do_HashData_Model();
		if ("do_Bitmap".equals(_typeID))
			return new do_Bitmap_Model();
		if ("do_Animator".equals(_typeID))
			return new do_Animator_Model();
		if ("do_Animation".equals(_typeID))
			return new do_Animation_Model();
		if ("do_AndroidPermission".equals(_typeID))
			return new do_AndroidPermission_Model();
		// An unknown ID such as "do_timer" in the wrong case reaches this line, so the caller must
		// handle a missing module rather than catch an exception.
		return null;
	}
}
