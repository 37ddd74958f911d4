package com.quanolix.ibv.android.catech.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.ReadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** R8: the reader's page links and the pages it opens by href. */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    @Before
    public void installManual() throws Exception {
        Activity page = ReaderTestSupport.startReader();
        ReaderTestSupport.installManual(page, "AX5");
    }

    @Test
    public void dialsTelLinksOnlyAndOpensOtherLinksAsPages() {
        ReadActivity reader = open(new Intent().putExtra("Href", "manual/DMC-AX5-01-001.HTM"));
        WebView web = (WebView) reader.findViewById(R.id.read_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000000000"));
        Intent dial = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        String page = "file://" + ConfigService.getInstance().getCurrentManualPath() + "DMC-AX5-satellite-001.HTM";
        assertTrue(client.shouldOverrideUrlLoading(web, page));
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("manual/DMC-AX5-satellite-001.htm", next.getStringExtra("Href"));
    }

    @Test
    public void showsAPageOutsideTheTreeUnderItsOwnHref() throws Exception {
        ReaderTestSupport.write(ConfigService.getInstance().getCurrentManualPath() + "DMC-AX5-90-001.HTM", "<html></html>");

        ReadActivity reader = open(new Intent().putExtra("Href", "manual/DMC-AX5-90-001.HTM").putExtra("Text", "Appendix"));

        WebView web = (WebView) reader.findViewById(R.id.read_webview);
        assertEquals("file://" + ConfigService.getInstance().getCurrentManualRootPath() + "manual/DMC-AX5-90-001.HTM",
                shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, reader.findViewById(R.id.ivHtmlError).getVisibility());
        assertEquals("manual/DMC-AX5-90-001.HTM", new ReadService().getHistoryRecord().get(0).getBmcode());
    }

    private static ReadActivity open(Intent intent) {
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }
}
