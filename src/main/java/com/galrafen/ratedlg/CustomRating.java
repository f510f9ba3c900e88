/*
 * Shows the rating dialog for a given package name, building and showing the fragment on the
 * activity's UI thread.
 */
package com.galrafen.ratedlg;

import android.app.Activity;

public class CustomRating {
    public void show(final String package_name, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		            RateFragment  ratedlg = new RateFragment(activity);
		            ratedlg.setPackageName(package_name);
		            ratedlg.show(activity.getFragmentManager(), RateFragment.TAG);
			}
		});
    }
}
