/*
 * Runs s3eFGFyber against a started Main with its native callbacks replaced by the Natives shadow,
 * which records each callback as a string, so every test asserts the exact sequence the engine
 * would receive. Ads, the offer wall and videos are launched through startActivityForResult on
 * Main. The tests take that request, build the launched activity where needed, and feed its result
 * code and intent back into Main, which routes them to the plugin. Going offline through Host
 * turns each request into its unavailable or failed callback.
 */
package com.ralvolor.s3eFGFyber;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.ralvolor.Host;
import com.ralvolor.escapethetitanic.Main;
import com.sponsorpay.mediation.mbe.HyprMXVideoActivity;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.interstitial.SPInterstitialAdCloseReason;
import com.sponsorpay.publisher.mbe.SPBrandEngageClientStatusListener.SPBrandEngageClientStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FyberTest.Natives.class)
public class FyberTest {

    /** The engine's native side, answered by the host and recorded here. */
    @Implements(className = "com.ralvolor.s3eFGFyber.s3eFGFyber")
    public static class Natives {
        /**
         * Static, so it outlives each plugin instance; start() clears it before every test.
         */
        static final List<String> calls = new ArrayList<String>();

        /**
         * Each method stands in for the native method of the same name and records it with its
         * argument, for example "currencyReceived 0.0".
         */
        @Implementation protected static void native_currencyFailedCallback(SPCurrencyServerErrorResponse e) { calls.add("currencyFailed " + e.getErrorType()); }
        @Implementation protected static void native_currencyReceivedCallback(SPCurrencyServerSuccessfulResponse r) { calls.add("currencyReceived " + r.getDeltaOfCoins()); }
        @Implementation protected static void native_rewardedVideoStartedCallback() { calls.add("videoStarted"); }
        @Implementation protected static void native_rewardedVideoCloseFinishedCallback() { calls.add("videoFinished"); }
        @Implementation protected static void native_rewardedVideoCloseAbortedCallback() { calls.add("videoAborted"); }
        @Implementation protected static void native_rewardedVideoErrorCallback() { calls.add("videoError"); }
        @Implementation protected static void native_rewardedVideoAvailableCallback() { calls.add("videoAvailable"); }
        @Implementation protected static void native_rewardedVideoUnavailableCallback() { calls.add("videoUnavailable"); }
        @Implementation protected static void native_interstitialDidShowCallback() { calls.add("interstitialShown"); }
        @Implementation protected static void native_interstitialDismissedCallback(SPInterstitialAdCloseReason r) { calls.add("interstitialDismissed " + r); }
        @Implementation protected static void native_interstitialFailedCallback(String m) { calls.add("interstitialFailed " + m); }
        @Implementation protected static void native_interstitialAvailableCallback() { calls.add("interstitialAvailable"); }
        @Implementation protected static void native_interstitialUnavailableCallback() { calls.add("interstitialUnavailable"); }
        @Implementation protected static void native_offerWallFinishedCallback(int code) { calls.add("offerWallFinished " + code); }
        @Implementation protected static void native_offerWallFinishedNetworkErrorCallback() { calls.add("offerWallNetworkError"); }
    }

    private Main main;
    private s3eFGFyber fyber;

    @Before
    public void start() {
        Natives.calls.clear();
        main = Robolectric.buildActivity(Main.class).setup().get();
        fyber = new s3eFGFyber();
        // Every test begins with this started instance, so a second start within a test checks
        // that it does not register again.
        fyber.s3eFyberStart("app", "user", "token");
    }

    /**
     * Pops the next startActivityForResult recorded on Main, or null when none was made.
     */
    private ShadowActivity.IntentForResult started() {
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void startRegistersOnceAndIsRefusedWithoutCustomActivityOrAppId() {
        // Starting again must not register twice: one offer wall result gives exactly one
        // offerWallFinished entry.
        fyber.s3eFyberStart("app", "user", "token");
        fyber.s3eFyberShowOfferWall(false);
        shadowOf(main).receiveResult(started().intent, -1, null);
        assertEquals(List.of("offerWallFinished -1"), Natives.calls);

        s3eFGFyber noAppId = new s3eFGFyber();
        // A null app id leaves the plugin unable to request or open anything, so no activity is
        // started.
        noAppId.s3eFyberStart(null, "user", "token");
        noAppId.s3eFyberRequestInterstitial();
        noAppId.s3eFyberShowOfferWall(false);
        assertNull(started());

        // With a LoaderActivity set up after Main, a newly started plugin makes no native calls
        // and refuses to show video, so only the earlier single entry remains.
        Robolectric.buildActivity(LoaderActivity.class).setup();
        s3eFGFyber plain = new s3eFGFyber();
        plain.s3eFyberStart("app", "user", "token");
        plain.s3eFyberRequestRewardedVideo();
        plain.s3eFyberRequestDeltaOfCoins(null);
        assertFalse(plain.s3eFyberShowRewardedVideo());
        assertEquals(1, Natives.calls.size());
    }

    @Test
    public void offerWallResultReachesNatives() {
        for (int code : new int[] {-1, 0, -10}) {
            fyber.s3eFyberShowOfferWall(true);
            ShadowActivity.IntentForResult wall = started();
            // The offer wall always uses request code 91700. A result of -1 reports
            // offerWallFinished -1, while 0 and -10 both report a network error.
            assertEquals(91700, wall.requestCode);
            shadowOf(main).receiveResult(wall.intent, code, null);
        }
        assertEquals(List.of("offerWallFinished -1", "offerWallNetworkError", "offerWallNetworkError"), Natives.calls);
    }

    @Test
    public void rewardedVideoShowsAndReportsEachOutcome() {
        for (SPBrandEngageClientStatus end : new SPBrandEngageClientStatus[] {
                SPBrandEngageClientStatus.CLOSE_FINISHED, SPBrandEngageClientStatus.CLOSE_ABORTED, SPBrandEngageClientStatus.ERROR}) {
            fyber.s3eFyberRequestRewardedVideo();
            // A request makes a video available and showing uses it up, so can-show is false again
            // until the next request.
            assertTrue(fyber.s3eFyberCanShowRewardedVideo());
            assertTrue(fyber.s3eFyberShowRewardedVideo());
            assertFalse(fyber.s3eFyberCanShowRewardedVideo());
            ShadowActivity.IntentForResult video = started();
            // The video opens CustomSPBrandEngageActivity with request code 91701. Its status
            // change finishes it, and its result, handed back to Main, becomes the outcome
            // callback.
            assertEquals(91701, video.requestCode);
            assertEquals(s3eFGFyber.CustomSPBrandEngageActivity.class.getName(), video.intent.getComponent().getClassName());
            s3eFGFyber.CustomSPBrandEngageActivity player =
                    Robolectric.buildActivity(s3eFGFyber.CustomSPBrandEngageActivity.class, video.intent).setup().get();
            player.didChangeStatus(end);
            assertTrue(player.isFinishing());
            shadowOf(main).receiveResult(video.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        }
        // Each round gives available on request, then started, then finished, aborted or error for
        // CLOSE_FINISHED, CLOSE_ABORTED and ERROR.
        assertEquals(List.of("videoAvailable", "videoStarted", "videoFinished", "videoAvailable", "videoStarted",
                "videoAborted", "videoAvailable", "videoStarted", "videoError"), Natives.calls);

        Host.offline(main);
        fyber.s3eFyberRequestRewardedVideo();
        assertFalse(fyber.s3eFyberCanShowRewardedVideo());
        // Offline, the request reports videoUnavailable as the tenth entry, and nothing can be
        // shown.
        assertEquals("videoUnavailable", Natives.calls.get(9));
    }

    @Test
    public void interstitialShowsAndReportsDismissOrFailure() {
        fyber.s3eFyberRequestInterstitial();
        assertTrue(fyber.s3eFyberShowInterstitial());
        ShadowActivity.IntentForResult ad = started();
        // Interstitials use request code 91702 and CustomSPInterstitialActivity; a back press
        // closes the ad and reports ReasonUserClosedAd.
        assertEquals(91702, ad.requestCode);
        assertEquals(s3eFGFyber.CustomSPInterstitialActivity.class.getName(), ad.intent.getComponent().getClassName());
        s3eFGFyber.CustomSPInterstitialActivity shown =
                Robolectric.buildActivity(s3eFGFyber.CustomSPInterstitialActivity.class, ad.intent).setup().get();
        shown.onBackPressed();
        shadowOf(main).receiveResult(ad.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());

        fyber.s3eFyberRequestInterstitial();
        fyber.s3eFyberShowInterstitial();
        ad = started();
        s3eFGFyber.CustomSPInterstitialActivity failed =
                Robolectric.buildActivity(s3eFGFyber.CustomSPInterstitialActivity.class, ad.intent).setup().get();
        failed.onSPInterstitialAdError("broken");
        // Given RESULT_OK and the failed activity's result intent, Main still reports
        // interstitialFailed with the message broken.
        shadowOf(main).receiveResult(ad.intent, Activity.RESULT_OK, shadowOf(failed).getResultIntent());
        assertEquals(List.of("interstitialAvailable", "interstitialShown", "interstitialDismissed ReasonUserClosedAd",
                "interstitialAvailable", "interstitialShown", "interstitialFailed broken"), Natives.calls);

        Host.offline(main);
        fyber.s3eFyberRequestInterstitial();
        assertFalse(fyber.s3eFyberShowInterstitial());
        // Offline, the request reports interstitialUnavailable at index 6, and show returns false.
        assertEquals("interstitialUnavailable", Natives.calls.get(6));
    }

    @Test
    public void coinsUseTheDefaultCurrencyForNullOrEmptyIdAndFailOffline() {
        fyber.s3eFyberRequestDeltaOfCoins(null);
        fyber.s3eFyberRequestDeltaOfCoins("");
        fyber.s3eFyberRequestDeltaOfCoins("gems");
        // A null id and an empty id both log as the default currency, while gems logs its own id.
        // Each online answer is currencyReceived with a delta of 0.0.
        assertEquals(List.of("requestNewCoins default currency", "requestNewCoins default currency", "requestNewCoins gems"),
                Host.logs("SponsorPayPublisher"));
        Host.offline(main);
        // Offline, the same request fails with ERROR_NO_INTERNET_CONNECTION instead of answering.
        fyber.s3eFyberRequestDeltaOfCoins("gems");
        assertEquals(List.of("currencyReceived 0.0", "currencyReceived 0.0", "currencyReceived 0.0",
                "currencyFailed ERROR_NO_INTERNET_CONNECTION"), Natives.calls);
    }

    @Test
    public void hyprMXVideoShowsOnResumeHandsOnItsResultAndFinishes() {
        HyprMXVideoActivity video = Robolectric.buildActivity(HyprMXVideoActivity.class).setup().get();
        // Once set up, the video activity starts its player for a result; a RESULT_OK result logs
        // "video completed" and finishes the activity.
        ShadowActivity.IntentForResult player = shadowOf(video).getNextStartedActivityForResult();
        shadowOf(video).receiveResult(player.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("video completed"), Host.logs("HyprMXVideoMediationAdapter"));
        assertTrue(video.isFinishing());

        Host.offline(main);
        HyprMXVideoActivity none = Robolectric.buildActivity(HyprMXVideoActivity.class).setup().get();
        // Offline, the video activity starts no player at all.
        assertNull(shadowOf(none).getNextStartedActivityForResult());
    }
}
