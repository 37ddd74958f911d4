// Stand-in for the script-host framework's page module (the framework is served by no registry): a page
// shown in an Activity, whose view is a Context on that Activity for the module views to be built on.
package cyrenor.module.do_Page.implement;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import core.interfaces.DoIPage;
import core.interfaces.DoIPageFactory;
import core.interfaces.DoIPageView;

public class DoPageFactory implements DoIPageFactory {
	@Override
	public DoIPage createPage(Activity _activity) {
		final DoIPageView pageView = new PageView(_activity);
		return new DoIPage() {
			@Override
			public DoIPageView getPageView() {
				return pageView;
			}
		};
	}

	private static class PageView extends ContextWrapper implements DoIPageView {
		PageView(Context base) {
			super(base);
		}
	}
}
