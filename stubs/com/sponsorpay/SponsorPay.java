// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: it keeps the host's
// context, logs the start and talks to no server.
package com.sponsorpay;

import android.app.Activity;
import android.content.Context;

import com.sponsorpay.utils.SponsorPayLogger;

public class SponsorPay {

    private static Context context;

    /**
     * securityToken is unused here; the SDK checks currency answers with it.
     */
    public static String start(String appId, String userId, String securityToken, Activity activity) {
        context = activity.getApplicationContext();
        SponsorPayLogger.d("SponsorPay", "started " + appId);
        return appId + "-" + userId;
    }

    /** The host's context once started, else null: the mediation adapters run only after start. */
    public static Context getContext() {
        return context;
    }
}
