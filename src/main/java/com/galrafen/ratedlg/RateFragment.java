/*
 * Dialog that asks the user for a star rating and acts on it: a rating of 4 or 5 opens the store
 * page for the set package name, and any other rating opens an email chooser for feedback. The
 * package name survives re-creation because onSaveInstanceState saves it and onCreateDialog reads
 * it back. The view comes from a layout looked up by name at runtime in the context's package, so
 * context must be set by the constructor or onAttach before onCreateView runs.
 */
package com.galrafen.ratedlg;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.Toast;

import com.hyprmx.android.sdk.R;

public class RateFragment extends DialogFragment {
    public static final String TAG = "RateFragment";
    
    private ImageButton closeBtn;
    private RatingBar ratingBar;
    
    /**
     * Package id put into the store links; it stays empty unless setPackageName runs before the
     * dialog is shown.
     */
    private String package_name = "";
    
    RateFragment me = this;

    Context context;

    /**
     * The framework re-creates the fragment with this constructor, after a rotation or a restore:
     * onAttach then gives it its activity, and onCreateDialog the saved package name.
     */
    public RateFragment() {
    }

    public RateFragment(Context ctx) {
        context = ctx;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateDialog, or the package name is lost after a
        // rotation.
        outState.putString("package_name", package_name);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) package_name = savedInstanceState.getString("package_name");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_full_open_on_phone);
        return dialog;
    }
	
    @Override 
    public View onCreateView(LayoutInflater inflater, 
            ViewGroup container, Bundle savedInstanceState) {


    	// Resources are resolved by name in the context's package, so the host app must ship a
    	// layout rate_dlg holding views closeBtn and rating_bar; getIdentifier returns 0 for a
    	// missing name.
    	String pkg_name = context.getPackageName(); 
    	int rate_dlg_id = context.getResources().getIdentifier("rate_dlg", "layout", pkg_name);
    	int closebtn_id = context.getResources().getIdentifier("closeBtn", "id", pkg_name);
    	int ratingbar_id = context.getResources().getIdentifier("rating_bar", "id", pkg_name);
    	View v = inflater.inflate(rate_dlg_id, container);
    	
        closeBtn = v.findViewById(closebtn_id);
        Log.d("Test List: ", "CustomRating here ");
        closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.equals(closeBtn)) getDialog().cancel();				
			}
		});
        
        ratingBar = v.findViewById(ratingbar_id);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
    			
    			@Override
    			public void onRatingChanged(RatingBar ratingbar, float rating, boolean fromHuman) {
    				ratingbar.setRating(rating);
    				// Ratings are compared exactly, so only 4.0 and 5.0 open the store; for
    				// example, 3.0 goes to the email branch.
    				if (rating == 4.0 || rating == 5) {
    		            Uri uri = Uri.parse("market://details?id=" + package_name);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // The market: scheme needs an installed store app; without one, the
                            // web link below is opened instead.
                            startActivity(goToMarket);
                        }
                        // Couldn't launch the market.
                        catch (ActivityNotFoundException e) {    
                            startActivity (new Intent(Intent.ACTION_VIEW, Uri.parse ("http://play.google.com/store/apps/details?id=" + package_name)));
                        } 
                    
    				}else{
    				    
    					// ACTION_SENDTO with a mailto: address targets email apps; the chooser
    					// lets the user pick one, and if there is no client, a short toast is
    					// shown instead of throwing.
    					Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:support@vendor.example")); // only email apps should handle this
                        intent.putExtra(Intent.EXTRA_SUBJECT,
                        		"Feedback From " + getResources().getString(com.google.android.gms.R.raw.gtm_analytics));
                        try {
                            startActivity(Intent.createChooser(intent, "Send email using..."));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
                        }
    				}				
    			}
    		});
      return v;
    }

    
    /**
     * Must be called before show, since the links are built from this value when the rating
     * changes.
     */
    public void setPackageName(String pkg_name){
    	this.package_name = pkg_name;
    }
    
}
