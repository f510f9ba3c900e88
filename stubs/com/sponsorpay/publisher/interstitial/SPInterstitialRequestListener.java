// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: the interstitial request's
// listener.
package com.sponsorpay.publisher.interstitial;

import android.content.Intent;

public interface SPInterstitialRequestListener {

    void onSPInterstitialAdAvailable(Intent intent);

    void onSPInterstitialAdNotAvailable();

    void onSPInterstitialAdError(String errorMessage);
}
