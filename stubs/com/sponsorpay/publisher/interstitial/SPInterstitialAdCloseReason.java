// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: why an interstitial closed.
package com.sponsorpay.publisher.interstitial;

public enum SPInterstitialAdCloseReason {
    ReasonUserClickedOnAd, ReasonUserClosedAd, ReasonError, ReasonUnknown
}
