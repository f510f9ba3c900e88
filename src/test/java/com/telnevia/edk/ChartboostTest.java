/*
 * Checks the s3eELChartboost bridge against the Chartboost stub under Robolectric. It covers three
 * things: lifecycle calls reach the SDK only after a start call made while a Main activity is
 * running, location codes turn into fixed names used as cache keys, and a shown interstitial stays
 * presented until the back key dismisses it. forwarded() is compared with the exact messages the
 * stub logs, so each assertion checks the ordered list of SDK calls. Each test builds its own
 * activity with setup(), which runs create, start and resume before the bridge is touched.
 */
package com.telnevia.edk;

import static org.junit.Assert.*;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.ralvolor.Host;
import com.ralvolor.escapethetitanic.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartboostTest {

    private static List<String> forwarded() {
        return Host.logs("Chartboost");
    }

    @Test
    public void startRegistersAndForwardsLifecycleOnlyAfterStart() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // A listener registered before any start call still sees pause and resume, yet the log
        // stays empty, so registration alone forwards nothing.
        s3eELChartboost early = new s3eELChartboost();
        controller.get().registerListener(early);
        controller.pause().resume();
        assertEquals(List.of(), forwarded());

        // A fresh instance is started here, and the expected list shows onCreate and onStart
        // replayed right after the start calls, then each later lifecycle step in the order the
        // controller drives it.
        new s3eELChartboost().s3eChartboostStartWithAppId("id", "sig");
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("startWithAppId id", "setImpressionsUseActivities true", "onCreate", "onStart",
                "onPause", "onResume", "onPause", "onStop", "onDestroy"), forwarded());

        // A start made while a LoaderActivity rather than a Main is the newest activity must leave
        // m_loaderActivity null and add no log line, so the count stays at the nine lines above.
        Robolectric.buildActivity(LoaderActivity.class).setup();
        new s3eELChartboost().s3eChartboostStartWithAppId("id", "sig");
        assertNull(s3eELChartboost.m_loaderActivity);
        assertEquals(9, forwarded().size());
    }

    @Test
    public void locationCodesMapToNames() {
        String[] names = {"Startup", "Home Screen", "Main Menu", "Game Screen", "Achievements", "Quests", "Pause",
                "Level Start", "Level Complete", "Turn Complete", "IAP Store", "Item Store", "Game Over",
                "Leaderboard", "Settings", "Quit"};
        // Codes 0 to 15 index the name table in order, and the count constant is expected to fall
        // back to "Startup", the name of code 0, instead of failing.
        for (int code = 0; code < names.length; code++) assertEquals(names[code], s3eELChartboost.getCBLocation(code));
        assertEquals("Startup", s3eELChartboost.getCBLocation(s3eELChartboost.S3E_CHARTBOOST_LOCATION_COUNT));

        Robolectric.buildActivity(Main.class).setup();
        s3eELChartboost chartboost = new s3eELChartboost();
        chartboost.s3eChartboostStartWithAppId("id", "sig");
        // A custom location keys the cache by the given string, so "Harbour" is found under the
        // custom code but not under startup; -1 with a null name is expected to land on the
        // startup location.
        chartboost.s3eChartboostCacheInterstitial(s3eELChartboost.S3E_CHARTBOOST_LOCATION_CUSTOM, "Harbour");
        assertTrue(chartboost.s3eChartboostHasCachedInterstitial(s3eELChartboost.S3E_CHARTBOOST_LOCATION_CUSTOM, "Harbour"));
        assertFalse(chartboost.s3eChartboostHasCachedInterstitial(s3eELChartboost.S3E_CHARTBOOST_LOCATION_STARTUP, "Harbour"));
        chartboost.s3eChartboostCacheInterstitial(-1, null);
        assertTrue(chartboost.s3eChartboostHasCachedInterstitial(s3eELChartboost.S3E_CHARTBOOST_LOCATION_STARTUP, null));
    }

    @Test
    public void interstitialIsPresentedUntilBackDismissesIt() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        s3eELChartboost chartboost = new s3eELChartboost();
        chartboost.s3eChartboostStartWithAppId("id", "sig");
        int menu = s3eELChartboost.S3E_CHARTBOOST_LOCATION_MAIN_MENU;
        // Showing before anything is cached presents nothing, because the stub answers
        // NO_AD_FOUND.
        chartboost.s3eChartboostShowInterstitial(menu, null);
        assertFalse(chartboost.s3eChartboostIsInterstitialPresented());

        chartboost.s3eChartboostCacheInterstitial(menu, null);
        assertTrue(chartboost.s3eChartboostHasCachedInterstitial(menu, null));
        // A successful show takes the ad out of the stub's cache, so presented turns true while
        // cached turns false.
        chartboost.s3eChartboostShowInterstitial(menu, null);
        assertTrue(chartboost.s3eChartboostIsInterstitialPresented());
        assertFalse(chartboost.s3eChartboostHasCachedInterstitial(menu, null));

        // The first back press is spent on the ad: it stops being presented, is expected cached
        // again, and the activity keeps running; only the second press, with nothing displayed,
        // finishes Main.
        main.onBackPressed();
        assertFalse(chartboost.s3eChartboostIsInterstitialPresented());
        assertTrue(chartboost.s3eChartboostHasCachedInterstitial(menu, null));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
