/*
 * Bridges the Fyber (SponsorPay) SDK to native code for offer walls, rewarded videos,
 * interstitials and virtual currency. s3eFyberStart registers this object on the CustomActivity
 * and starts the SDK; until that succeeds, the request and offer-wall methods do nothing. The
 * request methods give SDK listeners to the publisher, and those listeners cache the returned
 * intent and report availability to native callbacks. The show methods launch the cached intent
 * for a result, using a request code from a private block, and then clear it. onActivityResult
 * routes each result back by its code to native callbacks.
 */
package com.ralvolor.s3eFGFyber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvolor.CustomActivity;
import com.ideaworks3d.marmalade.LoaderAPI;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.mediation.SPMediationConfigurationFiles;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.interstitial.SPInterstitialActivity;
import com.sponsorpay.publisher.interstitial.SPInterstitialAdCloseReason;
import com.sponsorpay.publisher.interstitial.SPInterstitialRequestListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageActivity;
import com.sponsorpay.publisher.mbe.SPBrandEngageClientStatusListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

/**
 * One instance holds both cached intents and the initialized flag. It receives activity results
 * only after s3eFyberStart has registered it.
 */
class s3eFGFyber extends CustomActivity.CustomActivityListener
{
	// -----------------------------------------------------------------------
	// Static Declarations
	// -----------------------------------------------------------------------

	public static final String TAG = "s3eFGFyber";
	
	/**
	 * Every listener on the activity sees every result, so these codes must not clash with codes
	 * that other listeners handle.
	 */
	private static final int FYBER_REQUEST_CODE_START = 91700; 
	
	/**
	 * The codes work out to 91700 for the offer wall, 91701 for rewarded video and 91702 for the
	 * interstitial.
	 */
	private static final int OFFERWALL_REQUEST_CODE = FYBER_REQUEST_CODE_START + 0;
	private static final int REWARDED_VIDEO_REQUEST_CODE = FYBER_REQUEST_CODE_START + 1;	
	private static final int INTERSTITIAL_REQUEST_CODE = FYBER_REQUEST_CODE_START + 2;

	// -----------------------------------------------------------------------
	// Members
	// -----------------------------------------------------------------------

	private boolean m_initialized = false;
	
	// currency listener

	public static native void native_currencyFailedCallback(SPCurrencyServerErrorResponse error);
	public static native void native_currencyReceivedCallback(SPCurrencyServerSuccessfulResponse response);
	
	/**
	 * Both coin requests and rewarded-video requests use this listener.
	 */
	private SPCurrencyServerListener m_currencyListener = new SPCurrencyServerListener() {
		
		@Override
		public void onSPCurrencyServerError(SPCurrencyServerErrorResponse error) {
			
			// A server-side, connectivity or other error.
			
			Log.e(TAG, "VCS (currency) error received - " + error.getErrorMessage());
			
			// The switch only logs; every branch, unknown types included, goes on to
			// native_currencyFailedCallback.
			switch (error.getErrorType()) {
            case ERROR_INVALID_RESPONSE:
                // Returned response is not formatted in an expected way.    
                Log.e(TAG, "Returned response is not formatted in an expected way.");
                break;
            case ERROR_INVALID_RESPONSE_SIGNATURE:            
                // Response doesn't contain a valid signature.
            	Log.e(TAG, "Response doesn't contain a valid signature.");
	            break;
	        case ERROR_NO_INTERNET_CONNECTION:
	            // Request couldn't be sent, usually due to a down network connection.
	        	Log.e(TAG, "Request couldn\'t be sent, usually due to a down network connection.");
	            break;
	        case ERROR_OTHER:
	        	// An error whose cause couldn't be determined.
	        	Log.e(TAG, "An error whose cause couldn\'t be determined.");
	        	break;
	        case SERVER_RETURNED_ERROR:
	            // Server returned an error.
	        	Log.e(TAG, "The server returned an error.");
	            break;
	        default:
	            break;
			}	
			
			native_currencyFailedCallback(error);
		}
		
		@Override
		public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response) {
			
			Log.d(TAG, "VCS coins received - " + response.getDeltaOfCoins()); 
			
			// Native code receives the whole response object, not just the logged delta.
			native_currencyReceivedCallback(response);
		}
	};
	
	// rewarded video listener

	public static native void native_rewardedVideoStartedCallback();
	public static native void native_rewardedVideoCloseFinishedCallback();
	public static native void native_rewardedVideoCloseAbortedCallback();
	public static native void native_rewardedVideoErrorCallback();
	public static native void native_rewardedVideoAvailableCallback();
	public static native void native_rewardedVideoUnavailableCallback();
		
	/**
	 * This is non-null only from an offers-available callback until the next show, error or
	 * no-offers callback, and it alone decides s3eFyberCanShowRewardedVideo.
	 */
	private Intent m_rewardedVideoIntent = null;
	
	private SPBrandEngageRequestListener m_rewardedVideoListener = new SPBrandEngageRequestListener() {
		
		@Override
		public void onSPBrandEngageError(String errorString) {
			Log.e(TAG, "SPBrandEngage - an error occurred:\n" + errorString);
			// Clearing the intent keeps the show methods from launching an offer that has gone
			// stale.
			m_rewardedVideoIntent = null;
			native_rewardedVideoErrorCallback();
		}

		@Override
		public void onSPBrandEngageOffersAvailable(Intent intent) {
			Log.d(TAG, "SPBrandEngage - intent available");
			// The SDK intent is retargeted to the subclass below so that the STARTED status
			// reaches native code.
			intent.setClass(LoaderAPI.getActivity(), CustomSPBrandEngageActivity.class);	
			m_rewardedVideoIntent = intent;
			native_rewardedVideoAvailableCallback();
		}

		@Override
		public void onSPBrandEngageOffersNotAvailable() {
			Log.d(TAG, "SPBrandEngage - no offers for the moment");
			m_rewardedVideoIntent = null;
			native_rewardedVideoUnavailableCallback();
		}
	};	
	
	// interstitial video listener
	
	public static native void native_interstitialDidShowCallback();
	public static native void native_interstitialDismissedCallback(SPInterstitialAdCloseReason reason);
	public static native void native_interstitialFailedCallback(String errorMessage);
	public static native void native_interstitialAvailableCallback();
	public static native void native_interstitialUnavailableCallback();
	
	/**
	 * This follows the same rule as m_rewardedVideoIntent: it is set on availability and cleared
	 * on show, error or no-ad.
	 */
	private Intent m_interstitialIntent = null;
	
	private SPInterstitialRequestListener m_InterstitialListener = new SPInterstitialRequestListener() {
		
		@Override
		public void onSPInterstitialAdError(String errorString) {
			Log.d(TAG, "interstitial error (from request listener)");
			m_interstitialIntent = null;
			native_interstitialFailedCallback(errorString);	
		}
		
		@Override
		public void onSPInterstitialAdAvailable(Intent intent) {
			Log.d(TAG, "interstitial available");
			// The intent is redirected to the subclass so that the show event reaches native code.
			intent.setClass(LoaderAPI.getActivity(), CustomSPInterstitialActivity.class);	
			m_interstitialIntent = intent;
			native_interstitialAvailableCallback();	
		}
		
		@Override
		public void onSPInterstitialAdNotAvailable() {
			Log.d(TAG, "interstitial not available");
			m_interstitialIntent = null;
			native_interstitialUnavailableCallback();
		}
	};
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	public static class CustomSPInterstitialActivity extends SPInterstitialActivity
	{
		@Override
		public void onSPInterstitialAdShown() {
			Log.d(TAG, "interstitial shown (from activity)");
			super.onSPInterstitialAdShown();
			// The native show callback fires after the base class has handled the event.
			native_interstitialDidShowCallback();	
		}
		
		@Override
		public void onSPInterstitialAdClosed(SPInterstitialAdCloseReason reason)	{
			Log.d(TAG, "interstitial closed (from activity)");
			// Only logged, as errors are. Native code hears of the dismissal once, through
			// onInterstitialResult.
			super.onSPInterstitialAdClosed(reason);
		}
		
		@Override
		public void onSPInterstitialAdError(String errorString) {
			// Errors during display are only logged here. onInterstitialResult reports them to
			// native code from the ERROR_MESSAGE extra.
			Log.d(TAG, "interstitial error (from activity)");
			super.onSPInterstitialAdError(errorString);
		}
	};
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	public static class CustomSPBrandEngageActivity extends SPBrandEngageActivity
	{
		@Override
		public void didChangeStatus(SPBrandEngageClientStatusListener.SPBrandEngageClientStatus status) {
			Log.d(TAG, "rewarded video status change: " + status);
			super.didChangeStatus(status);

			// Only STARTED reaches native code here. Finished and aborted outcomes are reported
			// once, from onRewardedVideoResult.
			switch(status) {
				case CLOSE_FINISHED:			
					Log.d(TAG, "rewarded video close finished");
					break;
				case CLOSE_ABORTED:
					Log.d(TAG, "rewarded video close aborted");
					break;
				case STARTED:	
					Log.d(TAG, "rewarded video started");
					native_rewardedVideoStartedCallback();
					break;
				case PENDING_CLOSE:	
					Log.d(TAG, "rewarded video pending close");
					break;
				default:
					Log.d(TAG, "rewarded video error (from change status)");
					break;
			}
		}
	};

	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	public static native void native_offerWallFinishedCallback(int resultCode);
	public static native void native_offerWallFinishedNetworkErrorCallback();
	
	private void onInterstitialResult(int resultCode, Intent data)
	{
		// Only RESULT_OK is acted on; any other result code produces no native callback.
		Log.d(TAG, "onInterstitialResult " + resultCode);
		
		if(resultCode == Activity.RESULT_OK)
		{
			// AD_STATUS holds a serialized SPInterstitialAdCloseReason. ReasonError goes to the
			// failure callback with ERROR_MESSAGE, and every other reason goes to the dismissed
			// callback, including ones not named below.
			SPInterstitialAdCloseReason adStatus = (SPInterstitialAdCloseReason)data.getSerializableExtra("AD_STATUS");
			Log.d(TAG, "SPInterstitial closed with status - " + adStatus);
			
			if(adStatus.equals(SPInterstitialAdCloseReason.ReasonError))
			{
				String errorMessage = data.getStringExtra("ERROR_MESSAGE");
				Log.d(TAG, "SPInterstitial closed and error - " + errorMessage);	
				native_interstitialFailedCallback(errorMessage);
			}
			else
			{	
				if(adStatus.equals(SPInterstitialAdCloseReason.ReasonUserClickedOnAd))
				{
					Log.d(TAG, "SPInterstitial user clicked to close");
				}
				else if(adStatus.equals(SPInterstitialAdCloseReason.ReasonUserClosedAd))
				{
					Log.d(TAG, "SPInterstitial user closed");
				}
				else
				{
					Log.d(TAG, "SPInterstitial closed unknown reason");
				}
				native_interstitialDismissedCallback(adStatus);
			}
		}
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	void onOfferWallResult(int resultCode, Intent data)
	{
		// Every result code is forwarded. For example, RESULT_OK (-1) becomes
		// native_offerWallFinishedCallback(-1), while RESULT_CANCELED is 0 and so takes the
		// network-error path.
		Log.d(TAG, "onOfferWallResult - " + resultCode);
		
		// result codes 0 and -10 are reported as network errors
		if(resultCode == 0 ||
				resultCode == -10)
		{
			native_offerWallFinishedNetworkErrorCallback();
		}
		else
		{
			native_offerWallFinishedCallback(resultCode);
		}
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	
	private void onRewardedVideoResult(int resultCode, Intent data)
	{
		Log.d(TAG, "onRewardedVideoResult - " + resultCode);

		if(resultCode == Activity.RESULT_OK)
		{
			// The string is mapped to local codes 0, 1 or 3, and any other string leaves status at
			// -1.
			String statusString = data.getStringExtra("ENGAGEMENT_STATUS");	
			final int VIDEO_FINISHED = 0; 
			final int VIDEO_ABORTED = 1;
			final int ERROR_PARAMETERS = 3;
			int status = -1;
			
			switch(statusString)
			{
			case "ERROR":
				status = ERROR_PARAMETERS;
				break;
			case "CLOSE_ABORTED":
				status = VIDEO_ABORTED;
				break;
			case "CLOSE_FINISHED":
				status = VIDEO_FINISHED;
				break;
			}
			
			// Both -1 and 3 land in the default branch, so an unrecognised status string is
			// reported as an error.
			switch(status)
			{
			case VIDEO_FINISHED:
				Log.d(TAG, "SPBrandEngage - video finished, user to be rewarded");
				native_rewardedVideoCloseFinishedCallback();
				break;
			case VIDEO_ABORTED:
				Log.d(TAG, "SPBrandEngage - video aborted");
				native_rewardedVideoCloseAbortedCallback();
				break;
			default:
				Log.d(TAG, "SPBrandEngage - parameter error");
				native_rewardedVideoErrorCallback();
				break;
			}
		}	
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A result with any other request code belongs to someone else and is ignored.
		if(requestCode == OFFERWALL_REQUEST_CODE)
		{
			onOfferWallResult(resultCode, data);
		}
		else if(requestCode == REWARDED_VIDEO_REQUEST_CODE)
		{
			onRewardedVideoResult(resultCode, data);
		}
		else if(requestCode == INTERSTITIAL_REQUEST_CODE)
		{
			onInterstitialResult(resultCode, data);
		}
	}

	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------

	public boolean s3eFyberCanShowInterstitial()
	{
		boolean result = false;
		
		// This does not check m_initialized; only a successful request can fill the intent.
		if(m_interstitialIntent != null)
		{			
			result = true;
		}
		return result;
	}

	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	
	public boolean s3eFyberCanShowRewardedVideo()
	{
		boolean result = false;
		
		if(m_rewardedVideoIntent != null)
		{
			result = true;
		}
		return result;
	}
		
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	
	public void s3eFyberRequestDeltaOfCoins(String currencyId) 
	{
		Log.d(TAG, "s3eFyberRequestDeltaOfCoins");
		
		// Calls made before s3eFyberStart succeeds are dropped without a callback.
		if(m_initialized)
		{
			Context context = LoaderAPI.getActivity().getApplicationContext();
			
			// A null or empty currency id uses the overload without one; any other value is passed
			// through.
			if(currencyId == null || currencyId.length() == 0)
			{
				SponsorPayPublisher.requestNewCoins(context, m_currencyListener);
			}
			else
			{
				SponsorPayPublisher.requestNewCoins(context, currencyId, m_currencyListener);
			}
		}
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	
	public void s3eFyberRequestInterstitial()
	{
		Log.d(TAG, "s3eFyberRequestInterstitial");
		
		if(m_initialized)
		{
			// A false return is reported at once as the failure "intent_not_sent". Otherwise the
			// outcome arrives later through m_InterstitialListener.
			if(!SponsorPayPublisher.getIntentForInterstitialActivity(
					LoaderAPI.getActivity(), 
					m_InterstitialListener))
			{
				native_interstitialFailedCallback("intent_not_sent");	
			}		
		}		
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	
	public void s3eFyberRequestRewardedVideo()
	{
		Log.d(TAG, "s3eFyberRequestRewardedVideo");
		
		if(m_initialized)
		{
			// The currency listener is passed along with the video listener. A false return
			// reports a video error at once.
			if(!SponsorPayPublisher.getIntentForMBEActivity(
					LoaderAPI.getActivity(), 
					m_rewardedVideoListener, 
					m_currencyListener))
			{
				native_rewardedVideoErrorCallback();
			}			
		}		
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	
	public boolean s3eFyberShowInterstitial()
	{
		Log.d(TAG, "s3eFyberShowInterstitial");
		
		boolean result = false;
		
		if(s3eFyberCanShowInterstitial())
		{	
			// The cached intent is cleared right after launch, so showing again needs a new
			// request. The result comes back under INTERSTITIAL_REQUEST_CODE.
			LoaderAPI.getActivity().startActivityForResult(m_interstitialIntent, INTERSTITIAL_REQUEST_CODE);
			m_interstitialIntent = null;
			result = true;
		}
		return result;
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	
	public void s3eFyberShowOfferWall(boolean shouldNotify) 
	{
		Log.d(TAG, "s3eFyberShowOfferWall");
		
		if(m_initialized)
		{
			Context context = LoaderAPI.getActivity().getApplicationContext();
			// There is no availability check; a fresh offer-wall intent is built and launched on
			// each call.
			Intent intent = SponsorPayPublisher.getIntentForOfferWallActivity(context, shouldNotify);
			LoaderAPI.getActivity().startActivityForResult(intent, OFFERWALL_REQUEST_CODE);
		}
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	
	public boolean s3eFyberShowRewardedVideo()
	{
		Log.d(TAG, "s3eFyberShowRewardedVideo");
		
		boolean result = false;
		
		if(s3eFyberCanShowRewardedVideo())
		{	
			LoaderAPI.getActivity().startActivityForResult(m_rewardedVideoIntent, REWARDED_VIDEO_REQUEST_CODE);
			m_rewardedVideoIntent = null;
			result = true;
		}
		return result;
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	
	public void s3eFyberStart(String appId, String userId, String securityToken)
	{				
		// Only 1 or 0 is logged for whether each value is present, so the ids and the token never
		// reach the log.
		Log.d(TAG, "s3eFyberStart - " + 
				((appId != null && appId.length() > 0) ? 1 : 0) + "," +
				((userId != null && userId.length() > 0) ? 1 : 0) + "," +
				((securityToken != null && securityToken.length() > 0) ? 1 : 0));
				
		// Once initialized, further calls are ignored. A failed attempt leaves m_initialized
		// false, so the call can be retried.
		if(m_initialized == false)
		{
			try
			{
				// Results and lifecycle events arrive only through CustomActivity's listener list,
				// so any other loader activity leads to a logged failure.
				CustomActivity activity = 
						((LoaderAPI.getActivity() instanceof CustomActivity)
								? (CustomActivity)LoaderAPI.getActivity() : null);
				
				if(activity == null)
				{
					Log.w(TAG, "start failed - loader activity is not a CustomActivity");
				}
				else if(appId == null)
				{
					Log.w(TAG, "appId = NULL");
				}
				else
				{
					// Registration happens before SponsorPay.start. If start throws, the listener
					// stays registered and m_initialized stays false, and on a retry
					// registerListener does not add it twice.
					activity.registerListener(this);
					
					SPMediationConfigurationFiles.setAdaptersInfoLocation("/assets/adapters.info");
					
					SponsorPay.start(appId, userId, securityToken, activity);
					m_initialized = true;
					Log.i(TAG, "Fyber initialized");
				}
			}
			catch(RuntimeException e)
			{
				// String.valueOf turns a null message into "null", so the logging call always gets
				// a string.
				Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
			}
		}		
	}
}
