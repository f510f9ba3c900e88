// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: where the
// mediation adapters' info is read from; it is only kept.
package com.sponsorpay.mediation;

public class SPMediationConfigurationFiles {

    private static String adaptersInfoLocation;

    public static void setAdaptersInfoLocation(String location) {
        adaptersInfoLocation = location;
    }
}
