// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: its logger.
package com.sponsorpay.utils;

import android.util.Log;

public class SponsorPayLogger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
