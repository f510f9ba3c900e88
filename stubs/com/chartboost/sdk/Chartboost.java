// Stand-in for the Chartboost ad SDK (an ad service, not rebuilt here). It shows nothing: an
// interstitial is cached for a location while the device has an active network, counts as
// displayed when shown, and is dismissed by the back key. Each call is logged under "Chartboost".
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import standin.ActiveNetwork;

public class Chartboost {

    private static final String TAG = "Chartboost";

    private static Activity activity;
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };
    private static final Set<String> cached = new HashSet<String>();
    private static String displayed;

    public static void startWithAppId(Activity host, String appId, String appSignature) {
        activity = host;
        cached.clear();
        displayed = null;
        Log.i(TAG, "startWithAppId " + appId);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setImpressionsUseActivities(boolean useActivities) {
        Log.i(TAG, "setImpressionsUseActivities " + useActivities);
    }

    /**
     * The delegate is told at once, from the current network state, before this returns, whereas
     * the real SDK fetches the ad over the network and calls back later.
     */
    public static void cacheInterstitial(String location) {
        if (!delegate.shouldRequestInterstitial(location)) return;
        if (activity != null && ActiveNetwork.isUp(activity)) {
            cached.add(location);
            delegate.didCacheInterstitial(location);
        } else {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
        }
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!cached.contains(location)) {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        } else if (delegate.shouldDisplayInterstitial(location)) {
            cached.remove(location);
            displayed = location;
            delegate.didDisplayInterstitial(location);
        }
    }

    public static boolean onBackPressed() {
        if (displayed == null) return false;
        String location = displayed;
        displayed = null;
        delegate.didDismissInterstitial(location);
        delegate.didCloseInterstitial(location);
        return true;
    }

    public static void onCreate(Activity host) { Log.i(TAG, "onCreate"); }
    public static void onStart(Activity host) { Log.i(TAG, "onStart"); }
    public static void onPause(Activity host) { Log.i(TAG, "onPause"); }
    public static void onResume(Activity host) { Log.i(TAG, "onResume"); }
    public static void onStop(Activity host) { Log.i(TAG, "onStop"); }
    public static void onDestroy(Activity host) { Log.i(TAG, "onDestroy"); }
}
