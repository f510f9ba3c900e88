// Stand-in for the Fyber (SponsorPay) ad SDK's HyprMX mediation adapter, an ad service not
// rebuilt here: the one adapter has a presentation while the device has an active network.
package com.sponsorpay.mediation.helper;

import android.content.Context;

import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.HyprMXPresentation;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.utils.SponsorPayLogger;

import standin.ActiveNetwork;

public class HyprMXVideoAdapterHelper {

    private static final HyprMXVideoMediationAdapter ADAPTER = new HyprMXVideoMediationAdapter();

    public static HyprMXVideoMediationAdapter getHyprMXVideoMediationAdapter() {
        return ADAPTER;
    }

    public static class HyprMXVideoMediationAdapter implements HyprMXHelper.OnOfferFinishedListener {

        private static final String TAG = "HyprMXVideoMediationAdapter";

        /** A presentation while an ad is available, else null. The adapter runs after SponsorPay's start. */
        public HyprMXPresentation getPresentation() {
            Context context = SponsorPay.getContext();
            return context != null && ActiveNetwork.isUp(context) ? new HyprMXPresentation() : null;
        }

        @Override
        public void onOfferCompleted() {
            SponsorPayLogger.d(TAG, "video completed");
        }

        @Override
        public void onOfferCancelled() {
            SponsorPayLogger.d(TAG, "video cancelled");
        }
    }
}
