/*
 * Loads a JSON config from a URL, starts the one ad network it knows when the config names that
 * network's key, and later shows its interstitial or asks for one. initAdNetworks must run first,
 * because it stores the activity and creates the network object. Until then, showInterstitial and
 * showVideo do nothing.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the mediator's config, a JSON object that names each network's key ("mobilecore" holds
 * the MobileCore dev hash), starts those networks and shows their ads.
 */
public class AdMediator {

    private Activity activity;
    private ACMobilecore mobilecore;

    public void initAdNetworks(String url, Activity activity, boolean testMode) throws IOException {
        this.activity = activity;
        Log.d("Test List: ", "AdMediator init, test mode " + testMode);
        JSONObject config;
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) text.write(buffer, 0, read);
            config = new JSONObject(text.toString("UTF-8"));
        } catch (JSONException e) {
            // A body that is not a JSON object comes out as an IOException, so callers handle one
            // exception type; the finally block still closes the stream.
            throw new IOException("unreadable config at " + url, e);
        } finally {
            in.close();
        }
        // optString with a null fallback returns null for a missing key, so a config without
        // "mobilecore" leaves mobilecore null.
        String hash = config.optString("mobilecore", null);
        if (hash != null) {
            mobilecore = new ACMobilecore();
            mobilecore.Init(hash, activity);
        }
    }

    /**
     * Shows an interstitial when one is ready, else asks for one. With exit, the activity
     * finishes once the ad closes, or at once when there is none to show.
     */
    public void showInterstitial(boolean exit) {
        if (mobilecore != null && mobilecore.isAvailable()) {
            // When exit is false, the null listener replaces any finishing listener left by an
            // earlier exit call.
            mobilecore.setListener(exit ? new ACMobilecore.closeAdListener() {
                @Override
                public void onAdClose() {
                    activity.finish();
                }
            } : null);
            mobilecore.showInterstitial();
            return;
        }
        if (mobilecore != null) {
            mobilecore.cacheInterstitial();
        }
        // Example: before initAdNetworks, mobilecore and activity are both null, so
        // showInterstitial(true) neither caches an ad nor finishes.
        if (exit && activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * MobileCore is the only network, so the video goes through its interstitial.
     */
    public void showVideo() {
        showInterstitial(false);
    }
}
