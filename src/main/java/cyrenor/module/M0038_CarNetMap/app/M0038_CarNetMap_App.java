/*
 * Lazily created singleton app delegate with type id "M0038_CarNetMap". On onCreate it keeps the
 * given context and passes it to a new SysApp's attachBaseContext. getContext returns null until
 * onCreate has run.
 */
package cyrenor.module.M0038_CarNetMap.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

import cyrenor.module.M0038_CarNetMap.activity.SysApp;

public class M0038_CarNetMap_App implements DoIAppDelegate {
	private static M0038_CarNetMap_App instance =null;
	
	Context context;
	private M0038_CarNetMap_App(){
		
	}
	
	public static M0038_CarNetMap_App getInstance(){
		
		if(instance == null){
			instance = new M0038_CarNetMap_App();
		}
		
		return instance;
	}
	
	public Context getContext(){
		return context;
	}
	/**
	 * 当App启动时
	 */
	@Override
	public void onCreate(Context context) {
       this.context = context;
       new SysApp().attachBaseContext(context);
	}
	
	@Override
	public String getTypeID() {
		return "M0038_CarNetMap";
	}

}
