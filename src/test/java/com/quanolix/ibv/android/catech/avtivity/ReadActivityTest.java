/*
 * Builds ReadActivity on the AX5 manual installed before each test and drives it through
 * Robolectric shadows. The tests cover the WebViewClient's link and request handling, the script
 * bridge registered as "external", the bottom bar, the figure overlay and the video view. Intents
 * come from topic, which mirrors DMActivity's extras, or carry an Href alone, in which case the
 * title comes from the manual's tree. Page content is read back through shouldInterceptRequest or
 * IBVAndroidHttpHandler. Encrypted pages are made by encrypting a plain file with
 * DESCryptoTransform and deleting the original. Bridge calls post their work to the main looper,
 * so each is followed by idling it.
 */
package com.quanolix.ibv.android.catech.avtivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.filter.IBVAndroidHttpHandler;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.ReadService;
import com.quanolix.ibv.android.viewmodule.video.VideoView;
import com.quanolix.ibv.android.webview.DMContentWebView;
import com.quanolix.ibv.android.webview.WebViewJavascriptInterface;
import com.quanolix.ibv.crypto.DESCryptoTransform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The reader shows a DM page (plain or stored encrypted), its figure, its video and its safety
 * warnings, follows the page's links and goes home; the page script's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    @Before
    public void installManual() throws Exception {
        // Resets the reader and installs AX5, which sets the current manual paths the tests build
        // file names from.
        Activity page = ReaderTestSupport.startReader();
        ReaderTestSupport.installManual(page, "AX5");
    }

    @Test
    public void dialsTelLinksOnlyAndOpensOtherLinksAsPages() {
        ReadActivity reader = open(new Intent().putExtra("Href", "manual/DMC-AX5-01-001.HTM"));
        WebView web = (WebView) reader.findViewById(R.id.read_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // true means the client handled the URL itself, here by starting a call instead of loading
        // it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000000000"));
        Intent dial = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // An absolute file URL into the manual folder comes back as a manual-relative href, with
        // the extension in lower case as asserted below.
        String page = "file://" + ConfigService.getInstance().getCurrentManualPath() + "DMC-AX5-satellite-001.HTM";
        assertTrue(client.shouldOverrideUrlLoading(web, page));
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("manual/DMC-AX5-satellite-001.htm", next.getStringExtra("Href"));
    }

    @Test
    public void showsAPageOutsideTheTreeUnderItsOwnHref() throws Exception {
        // A page written into the folder but absent from the tree still loads, and the given Text
        // serves as its title.
        ReaderTestSupport.write(ConfigService.getInstance().getCurrentManualPath() + "DMC-AX5-90-001.HTM", "<html></html>");

        ReadActivity reader = open(new Intent().putExtra("Href", "manual/DMC-AX5-90-001.HTM").putExtra("Text", "Appendix"));

        WebView web = (WebView) reader.findViewById(R.id.read_webview);
        // The loaded URL is the manual root path followed by the href unchanged.
        assertEquals("file://" + ConfigService.getInstance().getCurrentManualRootPath() + "manual/DMC-AX5-90-001.HTM",
                shadowOf(web).getLastLoadedUrl());
        // The error image stays hidden, so the file was found.
        assertEquals(View.GONE, reader.findViewById(R.id.ivHtmlError).getVisibility());
        // Even a page outside the tree goes first in the history, under its href.
        assertEquals("manual/DMC-AX5-90-001.HTM", new ReadService().getHistoryRecord().get(0).getBmcode());
    }

    @Test
    public void servesPlainAndEncryptedPagesFromTheManualFiles() throws Exception {
        String manual = ConfigService.getInstance().getCurrentManualPath();
        ReadActivity reader = open(topic("DMC-AX5-01-001", "起动与熄火", ""));
        assertEquals("起动与熄火", ((TextView) reader.findViewById(R.id.titlebar_tv)).getText().toString());
        // The plain page is served byte for byte as stored on disk.
        assertEquals(new String(Files.readAllBytes(new File(manual + "DMC-AX5-01-001.HTM").toPath()), "UTF-8"), served(reader));

        // the server's package holds this page encrypted only (encrypt.lst)
        File page = new File(manual + "DMC-AX5-05-001.HTM");
        byte[] plain = Files.readAllBytes(page.toPath());
        // getEncryptedFileName gives the name the handler looks for; deleting the plain file
        // leaves only the encrypted copy to answer.
        Files.write(new File(manual + IBVAndroidHttpHandler.getInstance().getEncryptedFileName(page.getName())).toPath(),
                DESCryptoTransform.getInstance().encrypt(plain));
        assertTrue(page.delete());
        reader = open(new Intent().putExtra("Href", "manual/DMC-AX5-05-001.HTM"));
        // An href-only intent still gets its title from the tree.
        assertEquals("保养周期", ((TextView) reader.findViewById(R.id.titlebar_tv)).getText().toString());
        // The response carries the decrypted text.
        assertEquals(new String(plain, "UTF-8"), served(reader));
    }

    /** The handler's stream answer for the same files: an image's bytes as they are, an encrypted page decrypted. */
    @Test
    public void writesAnImageAsItIsAndAnEncryptedPageDecryptedToAStream() throws Exception {
        String manual = ConfigService.getInstance().getCurrentManualPath();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An image is written to the stream with its bytes unchanged.
        IBVAndroidHttpHandler.getInstance().processRequest(manual + "ICN-AX5-T04.png", out);
        assertArrayEquals(Files.readAllBytes(new File(manual + "ICN-AX5-T04.png").toPath()), out.toByteArray());

        File page = new File(manual + "DMC-AX5-05-001.HTM");
        byte[] plain = Files.readAllBytes(page.toPath());
        Files.write(new File(manual + IBVAndroidHttpHandler.getInstance().getEncryptedFileName(page.getName())).toPath(),
                DESCryptoTransform.getInstance().encrypt(plain));
        assertTrue(page.delete());
        out = new ByteArrayOutputStream();
        // The request names the deleted plain path, and the handler answers from the encrypted
        // file in its place.
        IBVAndroidHttpHandler.getInstance().processRequest(page.getPath(), out);
        assertArrayEquals(plain, out.toByteArray());
    }

    @Test
    public void showsTheSafetyWarningsOfThePageAndGoesHome() {
        ReadActivity reader = open(topic("DMC-AX5-01-001", "起动与熄火", ""));
        WebView web = (WebView) reader.findViewById(R.id.read_webview);
        View warn = reader.findViewById(R.id.read_bottom_warn_tv);
        WebViewJavascriptInterface page = bridge(reader);
        // Safety notes as the page's script passes them: a JSON array of objects with a type and a
        // text.
        String safety = "[{\"type\":\"warning\",\"text\":\"不要在密闭空间内长时间运转发动机\"}]";

        // A finished load makes the reader ask the page for its safety content.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:ShowSafetyContent()", shadowOf(web).getLastLoadedUrl());
        // The page's answer, called as the script would; the reader updates its views on the main
        // looper.
        page.ShowSafetyContent(safety);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, warn.getVisibility());
        // After a page load the notes only reveal the button; no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
        web.loadUrl("about:blank"); // another load first, so that the button's own call shows
        // The button asks the page again, and this time the answer opens the dialog.
        warn.performClick();
        assertEquals("javascript:ShowSafetyContent()", shadowOf(web).getLastLoadedUrl());
        page.ShowSafetyContent(safety);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The "warning" type sets the dialog's title, and the note's text fills its content.
        assertEquals("警告", ((TextView) dialog.findViewById(R.id.warn_title)).getText().toString());
        assertEquals("不要在密闭空间内长时间运转发动机", ((TextView) dialog.findViewById(R.id.warn_content)).getText().toString());
        page.ShowSafetyContent("[]"); // the next page's load, without safety notes
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, warn.getVisibility());

        // Home starts PMActivity and finishes the reader.
        reader.findViewById(R.id.read_bottom_home_tv).performClick();
        assertEquals(PMActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void followsALinkToAnotherDmStaysOnAnchorsAndGoesBack() {
        ReadActivity reader = open(topic("DMC-AX5-01-001", "起动与熄火", ""));
        WebView web = (WebView) reader.findViewById(R.id.read_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String manual = "file://" + ConfigService.getInstance().getCurrentManualPath();

        // false lets the web view scroll to an anchor of the same page itself, and no new screen
        // starts.
        assertFalse(client.shouldOverrideUrlLoading(web, manual + "DMC-AX5-01-001.HTM#stop"));
        assertNull(shadowOf(reader).getNextStartedActivity());
        // A link to another DM is handled by starting a new reader on it.
        assertTrue(client.shouldOverrideUrlLoading(web, manual + "DMC-AX5-04-001.HTM"));
        ReadActivity linked = open(shadowOf(reader).getNextStartedActivity());
        assertEquals("更换车轮", ((TextView) linked.findViewById(R.id.titlebar_tv)).getText().toString());
        // The linked reader loads its file as a file URL of the current manual folder.
        assertEquals(manual + "DMC-AX5-04-001.HTM", shadowOf((WebView) linked.findViewById(R.id.read_webview)).getLastLoadedUrl());

        // With history in the web view, back steps back within it and keeps the screen open.
        shadowOf(web).setCanGoBack(true);
        pressBack(reader);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(reader.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // Without history, back finishes the reader.
        pressBack(reader);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aPageTheReaderIsGivenAnewIsRecordedAndTheOneMadeFavourite() {
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, topic("DMC-AX5-01-001", "起动与熄火", "")).setup();
        // The second topic arrives through newIntent, and the favourite button then acts on it
        // rather than on the first.
        reader.newIntent(topic("DMC-AX5-04-001", "更换车轮", ""));

        reader.get().findViewById(R.id.read_bottom_favor_tv).performClick();
        ReadService read = new ReadService();
        // Both pages were recorded, the newer one at index 0.
        assertEquals("manual/DMC-AX5-04-001.HTM", read.getHistoryRecord().get(0).getBmcode());
        assertTrue(read.isFavor("manual/DMC-AX5-04-001.HTM"));
        assertFalse(read.isFavor("manual/DMC-AX5-01-001.HTM"));
    }

    @Test
    public void theBridgeDrivesThePageBackOnTopAfterALinkedPageCloses() {
        // The first reader is paused as a covering screen would leave it, while the linked one
        // runs its whole life and closes.
        ActivityController<ReadActivity> first = Robolectric.buildActivity(ReadActivity.class, topic("DMC-AX5-01-001", "起动与熄火", "")).setup().pause();
        ActivityController<ReadActivity> linked = Robolectric.buildActivity(ReadActivity.class,
                new Intent().putExtra("Href", "manual/DMC-AX5-04-001.htm")).setup();
        linked.pause().stop().destroy();
        first.resume();

        // Once resumed, the first reader's bridge still drives its own web view.
        bridge(first.get()).loadIPDCsn("stop");
        shadowOf(Looper.getMainLooper()).idle();
        // loadIPDCsn turns into a call of the page's loadCsn with the argument quoted.
        assertEquals("javascript:loadCsn('stop')", shadowOf((WebView) first.get().findViewById(R.id.read_webview)).getLastLoadedUrl());
    }

    @Test
    public void overlaysTheFigureOfAFigureDmAndOneThePageAsksFor() {
        // The third topic argument names a figure, so the reader opens the overlay on load.
        ReadActivity reader = open(topic("DMC-AX5-02-001", "仪表板", "ICN-AX5-0001.svg"));
        View overlay = reader.findViewById(R.id.view_icn_ll);
        WebView figure = (WebView) reader.findViewById(R.id.view_icn_webview);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The page stays visible under the overlay.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_webview_ll).getVisibility());
        // The figure is loaded as data, with the SVG's file URL in a data attribute.
        assertTrue(shadowOf(figure).getLastLoadDataWithBaseURL().data
                .contains("data=\"file://" + ConfigService.getInstance().getCurrentManualPath() + "ICN-AX5-0001.svg\""));
        reader.findViewById(R.id.view_icn_close).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // The page can ask for a figure too: name and type, with the other arguments left empty or
        // false.
        bridge(reader).showImageHandler("ICN-AX5-0001.svg", "svg", "[]", false, "[]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Back first closes the overlay rather than the screen.
        pressBack(reader);
        assertEquals(View.GONE, overlay.getVisibility());
        // On closing, the figure web view is loaded with the URL ReadService gives for it.
        assertEquals(new ReadService().getICNWebViewUrl(), shadowOf(figure).getLastLoadedUrl());
        assertFalse(reader.isFinishing());
    }

    /** What the page's script asks of the reader through window.external. */
    @Test
    public void thePageScriptBridgeDialsLoadsDmsAndCsnsAndClosesTheFigure() {
        ReadActivity reader = open(topic("DMC-AX5-01-001", "起动与熄火", ""));
        DMContentWebView web = (DMContentWebView) reader.findViewById(R.id.read_webview);
        WebViewJavascriptInterface page = bridge(reader);

        // dial starts the same ACTION_CALL intent a tel link does.
        page.dial("4000000000");
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // loadDMHandler loads the named page into the same web view as a file URL of the manual
        // folder.
        page.loadDMHandler("DMC-AX5-04-001.HTM", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file://" + ConfigService.getInstance().getCurrentManualPath() + "DMC-AX5-04-001.HTM", shadowOf(web).getLastLoadedUrl());
        page.loadIPDCsn("jack");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:loadCsn('jack')", shadowOf(web).getLastLoadedUrl());
        // setDMType takes effect at once, so no looper idle is needed before the check.
        page.setDMType("proced");
        assertEquals("proced", web.getDmType());

        page.showImageHandler("ICN-AX5-T04.png", "png", "[]", false, "[]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.view_icn_ll).getVisibility());
        // closeICNWebView hides the overlay just as the close button does.
        page.closeICNWebView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, reader.findViewById(R.id.view_icn_ll).getVisibility());
        assertEquals(new ReadService().getICNWebViewUrl(), shadowOf((WebView) reader.findViewById(R.id.view_icn_webview)).getLastLoadedUrl());
    }

    @Test
    public void playsAndPausesTheVideoOfAVideoDmAndSwitchesToItsPage() {
        String video = ConfigService.getInstance().getCurrentManualPath() + "VID-AX5-0001.mp4";
        // Robolectric's media player needs the file's length, here 30000 ms, before it can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // A video file as the third argument makes the reader show the video view instead of the
        // page.
        ReadActivity reader = open(topic("DMC-AX5-03-001", "倒车影像", "VID-AX5-0001.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        VideoView player = (VideoView) reader.findViewById(R.id.readVideoView);
        TextView playPause = (TextView) reader.findViewById(R.id.video_controller_pause);
        WebView web = (WebView) reader.findViewById(R.id.read_webview);

        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_video_ll).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.read_webview_ll).getVisibility());
        // Playback starts by itself, and the button's text follows the player's state.
        assertTrue(player.isPlaying());
        assertEquals("暂停", playPause.getText().toString());
        playPause.performClick();
        assertFalse(player.isPlaying());
        assertEquals("播放", playPause.getText().toString());
        playPause.performClick();
        assertTrue(player.isPlaying());

        // The change button pauses the video and shows the page, loading it as a file URI.
        reader.findViewById(R.id.read_bottom_change_tv).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_webview_ll).getVisibility());
        assertEquals(Uri.fromFile(new File(ConfigService.getInstance().getCurrentManualPath() + "DMC-AX5-03-001.HTM")).toString(),
                shadowOf(web).getLastLoadedUrl());
        // Switching back resumes playback.
        reader.findViewById(R.id.read_bottom_change_tv).performClick();
        assertTrue(player.isPlaying());
        // Advancing the looper past the 30 s length ends the video, and the page shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_webview_ll).getVisibility());
    }

    /** The reader's bridge, as the page's script finds it. */
    private static WebViewJavascriptInterface bridge(ReadActivity reader) {
        // Looked up under "external", the name the page script reaches it by.
        return (WebViewJavascriptInterface) shadowOf((WebView) reader.findViewById(R.id.read_webview)).getJavascriptInterface("external");
    }

    static void pressBack(Activity screen) {
        // Both a down and an up are sent, because an Activity acts on back when the key is
        // released.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The extras DMActivity hands a topic of the manual. */
    private static Intent topic(String dmc, String text, String caIcn) {
        // The href is manual-relative with an upper-case extension, and an empty CaICN means no
        // figure or video.
        return new Intent().putExtra("Href", "manual/" + dmc + ".HTM").putExtra("Text", text).putExtra("CaICN", caIcn);
    }

    /** What the reader's web view client answers for the page it loaded. */
    private static String served(ReadActivity reader) throws Exception {
        WebView web = (WebView) reader.findViewById(R.id.read_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The client's interception is asked for the last loaded URL, and its stream is read as
        // UTF-8.
        return IOUtils.toString(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url).getData(), "UTF-8");
    }

    private static ReadActivity open(Intent intent) {
        // setup runs create through resume and makes the screen visible.
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }
}
