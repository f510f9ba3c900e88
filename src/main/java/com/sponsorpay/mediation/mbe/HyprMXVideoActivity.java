/*
 * Hosts a HyprMX video presentation for the video mediation adapter. Each time the activity
 * resumes, it shows the adapter's current presentation if there is one. When the presentation
 * returns a result, the result goes to HyprMX together with the adapter, and then the activity
 * finishes.
 */
package com.sponsorpay.mediation.mbe;

import android.app.Activity;
import android.content.Intent;

import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.HyprMXPresentation;
import com.sponsorpay.mediation.helper.HyprMXVideoAdapterHelper;
import com.sponsorpay.utils.SponsorPayLogger;

public class HyprMXVideoActivity extends Activity {

	private static final String TAG = "HyprMXVideoActivity";

	private void runPresentation(){
		HyprMXPresentation presentation = HyprMXVideoAdapterHelper.getHyprMXVideoMediationAdapter().getPresentation();

		// A null presentation leaves the activity open and empty.
		if(presentation != null){
			presentation.show(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SponsorPayLogger.d(TAG, "onActivityResult");

		super.onActivityResult(requestCode, resultCode, data);

		HyprMXHelper.processActivityResult(this, requestCode, resultCode, data,
				HyprMXVideoAdapterHelper.getHyprMXVideoMediationAdapter());
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		runPresentation();
	}
}
