/*
 * Exposes an AdMediator to native code through int methods that return 0 whatever the outcome.
 * InitAdmediator must run first, because the show methods dereference the mediator it creates.
 */
package unnamed;

import android.os.StrictMode;

import com.solvibex.admediator.AdMediator;
import com.ideaworks3d.marmalade.LoaderActivity;

import java.io.IOException;

class AdMediatorAndroid {
	AdMediator admediator;
	public int InitAdmediator(String url)
    {
		// Lifts every StrictMode check on the calling thread before initAdNetworks runs with the
		// URL.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

		admediator = new AdMediator();

		try {
			admediator.initAdNetworks(url,LoaderActivity.m_Activity,false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
    }

    public int ShowInterstitial()
    {
	    admediator.showInterstitial(false);
	    return 0;
    }

	public int ShowInterstitialExit()
	{
		admediator.showInterstitial(true);
		return 0;
	}

	public int ShowVideo()
	{
		admediator.showVideo();
		return 0;
	}
}
