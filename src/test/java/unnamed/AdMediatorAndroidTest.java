/*
 * Drives the ad mediator and its MobileCore adapter the way the engine does. Calls run on a
 * separate thread while the test keeps draining the main looper, so anything they post to the UI
 * thread gets to run. The MobileCore stub logs under "MobileCore", with the init line first, which
 * is why shown() subtracts one from the line count. Configs are written to a temporary folder and
 * handed to InitAdmediator as file URIs.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ironsource.mobilcore.MobileCore;
import com.ralvolor.Host;
import com.ralvolor.escapethetitanic.Main;
import com.solvibex.admediator.ACMobilecore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class AdMediatorAndroidTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Main main;
    private int closed;

    @Before
    public void start() {
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    /** Makes a call from the engine's own thread while the UI thread runs what it posts. */
    private static <T> T engine(Callable<T> call) throws Exception {
        // The main looper is idled every 2 ms until the engine thread ends; without this, a call
        // that waits for work posted to the UI thread would never return. A last idle runs
        // whatever the final step posted. task.get() then gives the result, or an
        // ExecutionException wrapping what the call threw.
        FutureTask<T> task = new FutureTask<T>(call);
        Thread thread = new Thread(task);
        thread.start();
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return task.get();
    }

    private int shown() {
        return ShadowLog.getLogsForTag("MobileCore").size() - 1;
    }

    @Test
    public void mobilecoreCachesAnswersReadinessAndTellsTheCloseListener() throws Exception {
        final ACMobilecore mobilecore = new ACMobilecore();
        // Init posts its setup, so the looper must be idled before the stub can report an
        // interstitial ready.
        mobilecore.Init("hash", main);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MobileCore.isInterstitialReady());
        // Readiness is asked from the engine thread and from the test thread, and both must answer
        // true.
        assertTrue(engine(mobilecore::isAvailable));
        assertTrue(mobilecore.isAvailable());
        // The listener counts closes: one show must add exactly one MobileCore line and call it at
        // least once.
        mobilecore.setListener(() -> closed++);
        mobilecore.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown());
        assertTrue(closed > 0);

        // After Host.offline a fresh cache request is expected to fail, so availability turns
        // false.
        Host.offline(main);
        mobilecore.cacheInterstitial();
        assertFalse(engine(mobilecore::isAvailable));
    }

    /**
     * Initialises from a fresh temp file on the engine thread and requires a 0 result before
     * handing back the mediator.
     */
    private AdMediatorAndroid mediator(String config) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), config.getBytes());
        AdMediatorAndroid mediator = new AdMediatorAndroid();
        assertEquals(0, (int) engine(() -> mediator.InitAdmediator(file.toURI().toString())));
        return mediator;
    }

    @Test
    public void mediatorReadsItsConfigAndShowsAds() throws Exception {
        AdMediatorAndroid mediator = mediator("{\"mobilecore\": \"hash\"}");
        assertEquals("init hash DEBUG", ShadowLog.getLogsForTag("MobileCore").get(0).msg);
        // Interstitial and video each add one shown line without finishing Main; the exit variant
        // adds a third and then finishes it.
        engine(mediator::ShowInterstitial);
        engine(mediator::ShowVideo);
        assertEquals(2, shown());
        assertFalse(main.isFinishing());
        engine(mediator::ShowInterstitialExit);
        assertEquals(3, shown());
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitWithoutAnAdFinishesAtOnce() throws Exception {
        // With the network down nothing is shown, so the exit call must finish the activity
        // straight away.
        Host.offline(main);
        AdMediatorAndroid mediator = mediator("{\"mobilecore\": \"hash\"}");
        engine(mediator::ShowInterstitialExit);
        assertEquals(0, shown());
        assertTrue(main.isFinishing());
    }

    @Test
    public void unreadableUrlStartsNoNetwork() throws Exception {
        AdMediatorAndroid mediator = new AdMediatorAndroid();
        // A URL to a file that doesn't exist still returns 0, but no MobileCore line at all may be
        // logged.
        assertEquals(0, (int) engine(() -> mediator.InitAdmediator(new File(folder.getRoot(), "none").toURI().toString())));
        assertTrue(ShadowLog.getLogsForTag("MobileCore").isEmpty());
    }
}
