/*
 * Lazily created singleton registered as the module's app delegate. It reports the type ID
 * "M0038_Location", and its onCreate does nothing.
 */
package cyrenor.module.M0038_Location.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

/**
 * APP启动时触发该类实例化
 *
 */
public class M0038_Location_App implements DoIAppDelegate {
    /**
     * 本对象的单例类型实例
     */
    private static M0038_Location_App instance;

    /**
     * 默认构造方法
     */
    private M0038_Location_App() {
    }

    /**
     * 读取本单例类的实例
     *
     * @return 本单例M0038_Location的类型实例
     */
    public static M0038_Location_App getInstance() {
        if (instance == null)
            instance = new M0038_Location_App();
        return instance;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public String getTypeID() {
        // Must match the module's type name, since it is the ID this delegate reports.
        return "M0038_Location";
    }
}
