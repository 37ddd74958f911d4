// Stand-in for the script-host framework's JavaScript engine (served by no registry): there is no engine, the host calls the modules.
package doscriptenginejavascript;

public class DoServiceJavascript {
	public static void init() throws Exception {
	}
}
