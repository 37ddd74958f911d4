// Stand-in for the script-host framework (served by no registry): a module's events, handed to the host's listeners.
package core.object;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DoEventCenter {
	/** What the host (in place of the page scripts) registers to receive the module's events. */
	public interface Listener {
		void onEvent(String _eventName, DoInvokeResult _result);
	}

	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public void addListener(Listener _listener) {
		listeners.add(_listener);
	}

	/** Hands the event to every listener, in the order they were added, on the calling thread. */
	public void fireEvent(String _eventName, DoInvokeResult _result) {
		for (Listener listener : listeners) {
			listener.onEvent(_eventName, _result);
		}
	}
}
