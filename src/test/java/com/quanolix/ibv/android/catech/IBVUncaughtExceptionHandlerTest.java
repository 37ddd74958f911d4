/*
 * Two Robolectric tests of IBVUncaughtExceptionHandler. The first installs a manual, opens a
 * SetActivity and crashes a worker thread, then checks the toast, the err.log entry, the message
 * dialog's text and that the page is finishing. The second installs its own default handler, calls
 * init, and passes a main-thread crash straight to the handler, expecting that crash to reach the
 * handler it installed.
 */
package com.quanolix.ibv.android.catech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.avtivity.SetActivity;
import com.quanolix.ibv.android.service.ConfigService;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's handler of uncaught exceptions logs them, tells the user and closes the pages. */
@RunWith(RobolectricTestRunner.class)
public class IBVUncaughtExceptionHandlerTest {

    @Test
    public void logsAnUncaughtExceptionTellsTheUserAndClosesThePages() throws Exception {
        // The installed manual gives ConfigService an IBV root, and err.log is read from under
        // that root.
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        SetActivity screen = Robolectric.buildActivity(SetActivity.class).setup().get();
        File errLog = new File(ConfigService.getInstance().getIbvRoot() + "log/err.log");
        // This is checked before the crash, so a failure here points at set-up rather than at the
        // handling.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof IBVUncaughtExceptionHandler);

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("manual data unreadable");
            }
        });
        worker.start();
        // join returns once the worker has died, after its uncaught exception was handled on that
        // thread. idle() then runs whatever is queued on the main looper before the checks.
        worker.join(10000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("manual data unreadable", ShadowToast.getTextOfLatestToast());
        assertTrue(FileUtils.readFileToString(errLog, "UTF-8").contains("IllegalStateException: manual data unreadable"));
        TextView told = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_content);
        assertEquals("发现未知异常,即将退出手册。", told.getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void handsACrashOfTheMainThreadToTheSystemsHandler() throws Exception {
        ReaderTestSupport.startReader();
        Throwable[] system = new Throwable[1];
        // The array lets the lambda record the exception, since a lambda can only capture
        // effectively final locals. This handler is set before init, so it is the default that
        // init finds.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> system[0] = ex);
        IBVUncaughtExceptionHandler.getInstance().init(RuntimeEnvironment.getApplication());
        IllegalStateException crash = new IllegalStateException("page unreadable");

        // the main looper's loop() has ended with the crash, so nothing more can run on it
        IBVUncaughtExceptionHandler.getInstance().uncaughtException(Looper.getMainLooper().getThread(), crash);

        // The same exception object must arrive, not a copy or a wrapper.
        assertEquals(crash, system[0]);
    }
}
