// Stand-in for the MobileCore ad SDK (an ad service, not rebuilt here). It shows nothing: an
// interstitial becomes ready on refresh while the device has an active network, and a shown one
// counts as shown and closed at once.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

import standin.ActiveNetwork;

public class MobileCore {

    private static final String TAG = "MobileCore";

    public enum LOG_TYPE { DEBUG, PRODUCTION }

    public enum AD_UNITS { INTERSTITIAL }

    private static Activity activity;
    private static AdUnitEventListener listener;
    private static boolean interstitialReady;

    /**
     * adUnits is ignored in this stub, while MobileCore sets up only the units it is given; every
     * event here names INTERSTITIAL.
     */
    public static void init(Activity host, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
        activity = host;
        interstitialReady = false;
        Log.i(TAG, "init " + devHash + " " + logType);
    }

    public static void setAdUnitEventListener(AdUnitEventListener adUnitListener) {
        listener = adUnitListener;
    }

    public static void refreshOffers() {
        interstitialReady = activity != null && ActiveNetwork.isUp(activity);
        tell(interstitialReady ? AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY
                : AdUnitEventListener.EVENT_TYPE.AD_UNIT_NOT_READY);
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(Activity host, CallbackResponse callback) {
        if (!interstitialReady) {
            callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_NOT_READY);
            return;
        }
        interstitialReady = false;
        Log.i(TAG, "interstitial shown");
        tell(AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED);
        callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_CLOSED);
    }

    private static void tell(AdUnitEventListener.EVENT_TYPE eventType) {
        if (listener != null) listener.onAdUnitEvent(AD_UNITS.INTERSTITIAL, eventType);
    }
}
