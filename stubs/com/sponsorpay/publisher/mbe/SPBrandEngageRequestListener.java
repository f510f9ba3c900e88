// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: the rewarded video request's
// listener.
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

public interface SPBrandEngageRequestListener {

    void onSPBrandEngageOffersAvailable(Intent intent);

    void onSPBrandEngageOffersNotAvailable();

    void onSPBrandEngageError(String errorMessage);
}
