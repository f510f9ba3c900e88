// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: the interstitial's
// activity. It shows no ad: it counts as shown once created, and a back press closes it.
package com.sponsorpay.publisher.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SPInterstitialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSPInterstitialAdShown();
    }

    @Override
    public void onBackPressed() {
        onSPInterstitialAdClosed(SPInterstitialAdCloseReason.ReasonUserClosedAd);
    }

    public void onSPInterstitialAdShown() {
    }

    public void onSPInterstitialAdClosed(SPInterstitialAdCloseReason reason) {
        close(reason, null);
    }

    public void onSPInterstitialAdError(String errorMessage) {
        close(SPInterstitialAdCloseReason.ReasonError, errorMessage);
    }

    private void close(SPInterstitialAdCloseReason reason, String errorMessage) {
        Intent result = new Intent().putExtra("AD_STATUS", reason);
        if (errorMessage != null) result.putExtra("ERROR_MESSAGE", errorMessage);
        setResult(RESULT_OK, result);
        finish();
    }
}
