// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: it answers each request
// at once, with an ad while the device has an active network. No coins can be earned from it,
// so a currency request with a network receives a delta of 0.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.interstitial.SPInterstitialActivity;
import com.sponsorpay.publisher.interstitial.SPInterstitialRequestListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageActivity;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;
import com.sponsorpay.utils.SponsorPayLogger;

import standin.ActiveNetwork;

public class SponsorPayPublisher {

    private static final String TAG = "SponsorPayPublisher";
    public static final String OFFER_WALL = "com.sponsorpay.publisher.OFFER_WALL";

    /**
     * The context is unused in this stub and the intent carries only an action string, unlike the
     * SDK, whose intent opens its own offer wall activity.
     */
    public static Intent getIntentForOfferWallActivity(Context context, boolean shouldNotify) {
        return new Intent(OFFER_WALL).putExtra("EXTRA_SHOULD_NOTIFY_ON_USER_RETURN", shouldNotify);
    }

    public static boolean getIntentForInterstitialActivity(Activity activity, SPInterstitialRequestListener listener) {
        if (ActiveNetwork.isUp(activity)) {
            listener.onSPInterstitialAdAvailable(new Intent(activity, SPInterstitialActivity.class));
        } else {
            listener.onSPInterstitialAdNotAvailable();
        }
        return true;
    }

    public static boolean getIntentForMBEActivity(Activity activity, SPBrandEngageRequestListener listener,
            SPCurrencyServerListener currencyListener) {
        if (ActiveNetwork.isUp(activity)) {
            listener.onSPBrandEngageOffersAvailable(new Intent(activity, SPBrandEngageActivity.class));
        } else {
            listener.onSPBrandEngageOffersNotAvailable();
        }
        return true;
    }

    public static void requestNewCoins(Context context, SPCurrencyServerListener listener) {
        requestNewCoins(context, null, listener);
    }

    public static void requestNewCoins(Context context, String currencyId, SPCurrencyServerListener listener) {
        SponsorPayLogger.d(TAG, "requestNewCoins " + (currencyId == null ? "default currency" : currencyId));
        if (ActiveNetwork.isUp(context)) {
            listener.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccessfulResponse(0));
        } else {
            listener.onSPCurrencyServerError(new SPCurrencyServerErrorResponse(
                    SPCurrencyServerErrorResponse.ErrorType.ERROR_NO_INTERNET_CONNECTION, "no internet connection"));
        }
    }
}
