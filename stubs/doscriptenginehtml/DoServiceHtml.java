// Stand-in for the script-host framework's HTML engine (served by no registry): there is no engine, the host calls the modules.
package doscriptenginehtml;

public class DoServiceHtml {
	public static void init() throws Exception {
	}
}
