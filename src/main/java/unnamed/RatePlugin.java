/*
 * Shows a rating dialog for the app URL over the loader activity, creating a new CustomRating on
 * each call.
 */
package unnamed;

import com.galrafen.ratedlg.CustomRating;
import com.ideaworks3d.marmalade.LoaderActivity;

class RatePlugin
{
    CustomRating rateclass;
    public int ShowRateDialog(String in_AppUrl)
    {
    	rateclass = new CustomRating();
    	rateclass.show(in_AppUrl, LoaderActivity.m_Activity);
      return 0;
    }
}
