// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: the rewarded video's
// status listener.
package com.sponsorpay.publisher.mbe;

public interface SPBrandEngageClientStatusListener {

    enum SPBrandEngageClientStatus { STARTED, PENDING_CLOSE, CLOSE_FINISHED, CLOSE_ABORTED, ERROR }

    void didChangeStatus(SPBrandEngageClientStatus status);
}
