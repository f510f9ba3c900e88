// Stand-in for the HyprMX video ad SDK, an ad service not rebuilt here: it hands the player's result to
// a listener: RESULT_OK completes the offer, any other result cancels it.
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class HyprMXHelper {

    public interface OnOfferFinishedListener {
        void onOfferCompleted();

        void onOfferCancelled();
    }

    public static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
            OnOfferFinishedListener listener) {
        if (requestCode != HyprMXPresentation.REQUEST_CODE) return;
        if (resultCode == Activity.RESULT_OK) {
            listener.onOfferCompleted();
        } else {
            listener.onOfferCancelled();
        }
    }
}
