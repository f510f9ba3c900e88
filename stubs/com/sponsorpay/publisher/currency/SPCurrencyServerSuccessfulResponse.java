// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: a currency request's
// answer.
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerSuccessfulResponse {

    private final double deltaOfCoins;

    public SPCurrencyServerSuccessfulResponse(double deltaOfCoins) {
        this.deltaOfCoins = deltaOfCoins;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }
}
