/*
 * Lets a native s3e caller drive Chartboost interstitials by numeric location code, and passes the
 * host activity's listener callbacks for back press, pause, resume, stop and destroy on to the
 * SDK. s3eChartboostStartWithAppId has to run first: it picks up the loader's CustomActivity,
 * registers this object as its listener, starts the SDK, installs the delegate and then sets
 * isChartboostInit, which the back, pause, resume, stop and destroy overrides check. The cache,
 * has-cached and show calls turn a code into a location name through getCBLocation, or take the
 * caller's string for the custom code. The delegate keeps isChartboostDisplayed for the presented
 * query and re-caches a location once its interstitial is dismissed.
 */
package com.telnevia.edk;

import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.ralvolor.CustomActivity;
import com.ideaworks3d.marmalade.LoaderAPI;

public class s3eELChartboost extends CustomActivity.CustomActivityListener
{  
    public final static String TAG = "s3eELChartboost";
    /**
     * Shared by all instances; set by s3eChartboostStartWithAppId, and null when the loader
     * activity is not a CustomActivity, in which case start is abandoned.
     */
    public static CustomActivity m_loaderActivity;
       
    // constants
    public static final int S3E_CHARTBOOST_LOCATION_STARTUP         = 0;
    public static final int S3E_CHARTBOOST_LOCATION_HOME_SCREEN     = 1;
    public static final int S3E_CHARTBOOST_LOCATION_MAIN_MENU       = 2;
    public static final int S3E_CHARTBOOST_LOCATION_GAME_SCREEN     = 3;
    public static final int S3E_CHARTBOOST_LOCATION_ACHIEVEMENTS    = 4;
    public static final int S3E_CHARTBOOST_LOCATION_QUESTS          = 5;
    public static final int S3E_CHARTBOOST_LOCATION_PAUSE           = 6;
    public static final int S3E_CHARTBOOST_LOCATION_LEVEL_START     = 7;
    public static final int S3E_CHARTBOOST_LOCATION_LEVEL_COMPLETE  = 8;
    public static final int S3E_CHARTBOOST_LOCATION_TURN_COMPLETE   = 9;
    public static final int S3E_CHARTBOOST_LOCATION_IAP_STORE       = 10;
    public static final int S3E_CHARTBOOST_LOCATION_ITEM_STORE      = 11;
    public static final int S3E_CHARTBOOST_LOCATION_GAME_OVER       = 12;
    public static final int S3E_CHARTBOOST_LOCATION_LEADER_BOARD    = 13;
    public static final int S3E_CHARTBOOST_LOCATION_SETTINGS        = 14;
    public static final int S3E_CHARTBOOST_LOCATION_QUIT            = 15;
    public static final int S3E_CHARTBOOST_LOCATION_CUSTOM          = 16;
   
    /**
     * One past the highest code: the codes run from 0 to 16, and 16 means a name supplied by the
     * caller.
     */
    public static final int S3E_CHARTBOOST_LOCATION_COUNT           = 17;

    // helpers
    public static final String CBLocationStartup = "Startup";
    /**
     * Location names for codes 0 to 15, returned by getCBLocation; the custom code has no entry
     * because its name comes from the caller.
     */
    public static final String CBLocationHomeScreen = "Home Screen";
    public static final String CBLocationMainMenu = "Main Menu";
    public static final String CBLocationGameScreen = "Game Screen";
    public static final String CBLocationAchievements = "Achievements";
    public static final String CBLocationQuests = "Quests";
    public static final String CBLocationPause = "Pause";
    public static final String CBLocationLevelStart = "Level Start";
    public static final String CBLocationLevelComplete = "Level Complete";
    public static final String CBLocationTurnComplete = "Turn Complete";
    public static final String CBLocationIAPStore = "IAP Store";
    public static final String CBLocationItemStore = "Item Store";
    public static final String CBLocationGameOver = "Game Over";
    public static final String CBLocationLeaderBoard = "Leaderboard";
    public static final String CBLocationSettings = "Settings";
    public static final String CBLocationQuit = "Quit";

    /**
     * Maps a numeric code to its name; for example, 13 gives "Leaderboard". Any unmatched code,
     * including the custom code 16, COUNT or a negative value, falls back to "Startup".
     */
    static String getCBLocation(int AppLocation) {

        switch (AppLocation) {
            case S3E_CHARTBOOST_LOCATION_STARTUP: return CBLocationStartup;
            case S3E_CHARTBOOST_LOCATION_HOME_SCREEN: return CBLocationHomeScreen;
            case S3E_CHARTBOOST_LOCATION_MAIN_MENU: return CBLocationMainMenu;
            case S3E_CHARTBOOST_LOCATION_GAME_SCREEN: return CBLocationGameScreen;
            case S3E_CHARTBOOST_LOCATION_ACHIEVEMENTS: return CBLocationAchievements;
            case S3E_CHARTBOOST_LOCATION_QUESTS: return CBLocationQuests;
            case S3E_CHARTBOOST_LOCATION_PAUSE: return CBLocationPause;
            case S3E_CHARTBOOST_LOCATION_LEVEL_START: return CBLocationLevelStart;
            case S3E_CHARTBOOST_LOCATION_LEVEL_COMPLETE: return CBLocationLevelComplete;
            case S3E_CHARTBOOST_LOCATION_TURN_COMPLETE: return CBLocationTurnComplete;
            case S3E_CHARTBOOST_LOCATION_IAP_STORE: return CBLocationIAPStore;
            case S3E_CHARTBOOST_LOCATION_ITEM_STORE: return CBLocationItemStore;
            case S3E_CHARTBOOST_LOCATION_GAME_OVER: return CBLocationGameOver;
            case S3E_CHARTBOOST_LOCATION_LEADER_BOARD: return CBLocationLeaderBoard;
            case S3E_CHARTBOOST_LOCATION_SETTINGS: return CBLocationSettings;
            case S3E_CHARTBOOST_LOCATION_QUIT: return CBLocationQuit;

        }

        return CBLocationStartup;
    }
    
    
    /**
     * Set only after start has fully run; until then, the lifecycle and back-button overrides skip
     * Chartboost.
     */
    private boolean isChartboostInit = false;
    /**
     * True between didDisplayInterstitial and a dismiss or a load failure; read by
     * s3eChartboostIsInterstitialPresented, and false before any ad has shown.
     */
    private boolean isChartboostDisplayed;
    
    
    /**
     * Callbacks from the SDK. Every should-method returns true, so each request and display goes
     * ahead, and only the interstitial callbacks change state here.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            setAlertDialog(null, "didCacheInterstitial");
            
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            isChartboostDisplayed = false;
            setAlertDialog(null, "didFailToLoadInterstitial");           
        }

        @Override
        public void didDismissInterstitial(String location) {
            isChartboostDisplayed = false;
        	// Re-caches the same location right after a dismissal, so the next show there has an
        	// ad ready.
        	Chartboost.cacheInterstitial(location);
        }

        @Override
        public void didCloseInterstitial(String location) {

        }

        @Override
        public void didClickInterstitial(String location) {

        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {

        }

        @Override
        public void didDismissMoreApps(String location) {

        }

        @Override
        public void didCloseMoreApps(String location) {

        }

        @Override
        public void didClickMoreApps(String location) {

        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            return true;
        }

        @Override
        public boolean shouldRequestMoreApps(String location) {
            return true;
        }

        @Override
        public void didCacheMoreApps(String location) {

        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            return true;
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {

        }

        @Override
        public void didCloseRewardedVideo(String location) {

        }

        @Override
        public void didClickRewardedVideo(String location) {

        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {

        }

        @Override
        public void didDismissRewardedVideo(String location) {

        }

        @Override
        public void didCacheRewardedVideo(String location) {

        }

        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {

        }

        @Override
        public void didDisplayInterstitial(String location) {
            isChartboostDisplayed = true;
        }
        

        @Override
        public void didDisplayRewardedVideo(String location) {

        }

        @Override
        public void didDisplayMoreApps(String location) {

        }
    };
    
    // helper methods
    
    // Debug hook; intentionally does nothing.
    private void setAlertDialog(String title, String message) {
        }
    
    
    // listeners
    
    @Override
    public boolean onBackPressed() {
        // When the SDK consumes the back press, for example to close an ad, the event stops here;
        // otherwise the host activity handles it.
        if(isChartboostInit) {
            if(Chartboost.onBackPressed())
                return true;
        }
        return super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK receives the shared loader activity, not this listener, for each forwarded
        // lifecycle event.
        if(isChartboostInit) {
            Chartboost.onDestroy(m_loaderActivity);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if(isChartboostInit) {
            Chartboost.onPause(m_loaderActivity);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(isChartboostInit) {
            Chartboost.onResume(m_loaderActivity);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if(isChartboostInit) {
            Chartboost.onStop(m_loaderActivity);
        }
    }
    
    
    
    // s3e calls
    
    public void s3eChartboostCacheInterstitial(int AppLocation,
        String customLocation) {
        
        // Code 16 uses customLocation as given; any other code maps through getCBLocation and
        // ignores customLocation, so 3 gives "Game Screen".
        String loc = (AppLocation == S3E_CHARTBOOST_LOCATION_CUSTOM ) ? 
                customLocation : getCBLocation(AppLocation);
        
        setAlertDialog(null, loc);
        Chartboost.cacheInterstitial(loc);
        
    }

    public boolean s3eChartboostHasCachedInterstitial(int AppLocation,
        String customLocation) {
        
        String loc = (AppLocation == S3E_CHARTBOOST_LOCATION_CUSTOM ) ? 
                customLocation : getCBLocation(AppLocation);
        
        // True only if an ad for that name is already cached, as by an earlier
        // s3eChartboostCacheInterstitial call.
        return Chartboost.hasInterstitial(loc);        
    }

    public boolean s3eChartboostIsInterstitialPresented() {
        

        // This reflects delegate callbacks, so it lags the show call: it turns true only when the
        // SDK reports a display.
        return isChartboostDisplayed;
    }

    public void s3eChartboostShowInterstitial(int AppLocation,
        String customLocation) {
        
        String loc = (AppLocation == S3E_CHARTBOOST_LOCATION_CUSTOM ) ? 
                customLocation : getCBLocation(AppLocation);

        
        // Location resolution here matches the cache and has-cached calls, so the same code and
        // name pair must be used to show what was cached.
        Chartboost.showInterstitial(loc);
    }

    public void s3eChartboostStartWithAppId(String cbAppId, String cbAppSignature) {
        // Only a CustomActivity can take the listener registration below; any other activity
        // leaves m_loaderActivity null, and start stops with a warning.
        m_loaderActivity = (LoaderAPI.getActivity() instanceof CustomActivity)
                ? (CustomActivity) LoaderAPI.getActivity() : null;


        if (m_loaderActivity == null)
        {
            Log.w(TAG, "start failed - loader activity is not a CustomActivity");
        }
        else
        {
            // Registers this object as a listener on the activity; the lifecycle and back-button
            // overrides above are listener callbacks.
            m_loaderActivity.registerListener(this);

            setAlertDialog(null, cbAppId);
            Chartboost.startWithAppId(m_loaderActivity, cbAppId, cbAppSignature);

            // The delegate is set right after start, so display and dismiss callbacks update
            // isChartboostDisplayed.
            Chartboost.setDelegate(delegate);

            Chartboost.setImpressionsUseActivities(true);

            // The activity already exists when start runs, so its create and start steps are
            // forwarded by hand; no override forwards them later.
            Chartboost.onCreate(m_loaderActivity);

            Chartboost.onStart(m_loaderActivity);
            // Set last, so the lifecycle overrides call the SDK only once it is started and
            // attached.
            isChartboostInit = true;

        }
            
     }
}
