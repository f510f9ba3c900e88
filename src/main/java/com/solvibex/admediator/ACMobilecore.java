/*
 * Wraps the MobileCore SDK's interstitial ad unit for one activity, running every SDK call on that
 * activity's UI thread. Init must come first: it stores the developer hash and activity, starts
 * the SDK and registers an event listener, and the other methods use the stored activity.
 * isAvailable blocks its caller until the UI thread reports readiness. A registered
 * closeAdListener is told when an ad is dismissed or when the show callback confirms.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class ACMobilecore {

    /**
     * Host callback for a closed interstitial, fired by the dismissal event and by the show
     * confirmation.
     */
    public interface closeAdListener {
        void onAdClose();

    }

    private String dev_Hash = "";
    private Activity activity;
    /**
     * Last readiness answer, written on the UI thread and read by isAvailable under the runnable's
     * lock.
     */
    private boolean isAvailable = false;

    closeAdListener listener;

    /**
     * Returns at once; SDK setup is only posted to the UI thread, so the ad unit may not be
     * initialized yet when this returns.
     */
    public void Init(String dev_Hash,
                     Activity activity) {
        this.activity = activity;
        this.dev_Hash = dev_Hash;

        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AdUnitEventListener adUnitListener = new AdUnitEventListener() {
                        @Override
                        public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType) {
                            // Ready and not-ready events only log; callers learn readiness by
                            // polling isAvailable.
                            if (eventType == EVENT_TYPE.AD_UNIT_NOT_READY)
                            {
                                Log.d("Test List: ", "Mobilecore Ad Load Failed");
                            }
                            if (eventType == EVENT_TYPE.AD_UNIT_READY) {
                                Log.d("Test List: ", "Mobilecore Ad Cached");
                            }
                            if (eventType == EVENT_TYPE.AD_UNIT_DISMISSED) {
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                            }
                        }
                    };

                    // Only the interstitial unit is registered, with debug logging.
                    MobileCore.init(ACMobilecore.this.activity,
                            ACMobilecore.this.dev_Hash,
                            MobileCore.LOG_TYPE.DEBUG,
                            MobileCore.AD_UNITS.INTERSTITIAL);
                    MobileCore.setAdUnitEventListener(adUnitListener);
                    // Requests offers right after setup so the first interstitial starts loading.
                    MobileCore.refreshOffers();
                } catch (Exception e) {
                    Log.d("Test List: ", "Exception MobileCore Init: " + e.getMessage());
                } catch (Error err) {
                }

            }
        });

    }

    /**
     * Posts a refresh without waiting; the result shows up later through the events and
     * isAvailable.
     */
    public void cacheInterstitial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                MobileCore.refreshOffers();
            }
        });
    }


    public boolean isAvailable() {
        // Cleared first so an interrupted wait returns false rather than an earlier call's answer.
        isAvailable = false;
        // Query readiness on the UI thread and block until it has answered
        final boolean[] answered = {false};
        Runnable checkready = new Runnable() {
            public void run() {
                synchronized (this) {

                    // Set inside the lock, so the waiting thread sees the value once wait()
                    // reacquires it.
                    isAvailable = MobileCore.isInterstitialReady();
                    answered[0] = true;
                    this.notify();
                }
            }
        };
        // The lock is taken before posting, so the UI thread cannot notify until wait() has
        // released it and no notify is lost. Called on the UI thread, the runnable runs at once
        // and has answered before the loop, so nothing waits.
        synchronized (checkready) {
            try {
                activity.runOnUiThread(checkready);
                while (!answered[0]) checkready.wait();
            } catch (Exception e) {
                Log.d("Test List: ", "Exception MobileCore isAvailable: " + e.getMessage());
            }
        }
        return isAvailable;
    }

    public void setListener(closeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Showing is followed at once by a refresh, so another interstitial starts loading after each
     * show.
     */
    public void showInterstitial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Any confirmation type notifies the listener, not only a close.
                CallbackResponse cbr = new CallbackResponse() {
                    @Override
                    public void onConfirmation(TYPE type) {
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }
                };

                MobileCore.showInterstitial(ACMobilecore.this.activity, cbr);
                MobileCore.refreshOffers();
                Log.d("Test List: ", "MC showOfferWall");
            }
        });
    }

}
