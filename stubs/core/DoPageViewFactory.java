// Stand-in for the script-host framework's page view factory (the framework is served by no registry):
// it hands out the Activity on top, followed through the Application's activity callbacks, and the Application.
package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class DoPageViewFactory implements Application.ActivityLifecycleCallbacks {
	private Activity current;

	/** The Activity resumed last and not destroyed since, or null before the first one. */
	public Activity getAppContext() {
		return current;
	}

	/** The running Application, as Android's ActivityThread knows it. */
	public Application getApplicationContext() {
		try {
			return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Follows the Activities of the running Application from now on; called when the framework starts. */
	public void followActivities() {
		current = null;
		Application application = getApplicationContext();
		application.unregisterActivityLifecycleCallbacks(this);
		application.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		current = activity;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (current == activity)
			current = null;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
