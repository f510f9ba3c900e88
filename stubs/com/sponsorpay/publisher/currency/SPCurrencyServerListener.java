// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: the currency server's listener.
package com.sponsorpay.publisher.currency;

public interface SPCurrencyServerListener {

    void onSPCurrencyServerError(SPCurrencyServerErrorResponse error);

    void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response);
}
