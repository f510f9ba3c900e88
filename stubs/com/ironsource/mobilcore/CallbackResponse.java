// Stand-in for the MobileCore ad SDK's show callback (an ad service, not rebuilt here).
package com.ironsource.mobilcore;

public interface CallbackResponse {

    enum TYPE { INTERSTITIAL_CLOSED, INTERSTITIAL_NOT_READY }

    void onConfirmation(TYPE type);
}
