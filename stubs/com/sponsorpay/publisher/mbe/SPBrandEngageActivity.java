// Stand-in for the Fyber (SponsorPay) ad SDK, an ad service not rebuilt here: the rewarded video's
// activity. It plays nothing: it reports STARTED once created, a back press aborts it, and the
// end of the video, the player's part, is a call to didChangeStatus(CLOSE_FINISHED).
package com.sponsorpay.publisher.mbe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SPBrandEngageActivity extends Activity implements SPBrandEngageClientStatusListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        didChangeStatus(SPBrandEngageClientStatus.STARTED);
    }

    @Override
    public void onBackPressed() {
        didChangeStatus(SPBrandEngageClientStatus.CLOSE_ABORTED);
    }

    @Override
    public void didChangeStatus(SPBrandEngageClientStatus status) {
        switch (status) {
            case CLOSE_FINISHED:
            case CLOSE_ABORTED:
            case ERROR:
                setResult(RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", status.name()));
                finish();
                break;
            default:
                break;
        }
    }
}
