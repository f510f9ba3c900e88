package unnamed;

import com.flurry.android.FlurryAgent;
import com.ideaworks3d.marmalade.LoaderAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards analytics calls to FlurryAgent and echoes every logged event to native code through
 * native_eventReportedCallback. Events with parameters are built in three steps (Begin, Add, End)
 * in a dictionary keyed by event name.
 */
class s3eFlurry2 {
	private Map<String, Map<String, String>> gEventDictionary;

    /**
     * Created on first use.
     */
    private Map<String, Map<String, String>> getEventDictionary() {
        if (gEventDictionary == null) {
            gEventDictionary = new HashMap<String, Map<String, String>>();
        }
        return gEventDictionary;
    }

    /**
     * Implemented in native code. If no native implementation is registered when an event is
     * logged, the call throws UnsatisfiedLinkError.
     */
    private static native void native_eventReportedCallback(String eventName, String parameters, boolean timed);

    /**
     * Formats the parameters as " key->value" pairs, each with a leading space: {level=3} becomes
     * " level->3". Pair order follows HashMap iteration, not insertion. With no parameters the
     * callback receives null.
     */
    private void s3eFlurry_eventReported(boolean timed, String eventName, Map<String, String> parameters) { 
        StringBuilder tempDescription = null;
        if (parameters != null) {
            tempDescription = new StringBuilder();
            for (Map.Entry<String, String> keyValuePair : parameters.entrySet()) {
                tempDescription.append(" ");
                tempDescription.append(keyValuePair.getKey());
                tempDescription.append("->");
                tempDescription.append(keyValuePair.getValue());
            }
        }
        s3eFlurry2.native_eventReportedCallback(eventName, tempDescription == null ? null : tempDescription.toString(), timed);
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Core 1 Start a new session for the current mActivity 
     * ---------------------------------------------------------------------------------------- - -
     */
   
    public void s3eFlurry_startSession(String apiKey) {
        if (apiKey != null) {
            // A null key is ignored and no session is started.
            FlurryAgent.onStartSession(LoaderAPI.getActivity(), apiKey);
        }
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Core 2 Close the current session for the current mActivity 
     * ---------------------------------------------------------------------------------------- - -
     */
    public void s3eFlurry_endSession() {
        FlurryAgent.onEndSession(LoaderAPI.getActivity());
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Core 2 Have exception reporting turned on or off 
     * ---------------------------------------------------------------------------------------- - -
     */
    public void s3eFlurry_setCrashReportingEnabled(boolean enabled) {
        FlurryAgent.setCaptureUncaughtExceptions(enabled);
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Core 3 Log an error within your application.
     * ---------------------------------------------------------------------------------------- - -
     */
    public void s3eFlurry_logError(String errorId, String msg) {
        if (errorId != null && msg != null) {
            // The new Throwable supplies a stack trace of this call site, since no real exception
            // is passed in.
            FlurryAgent.onError(errorId, msg, new Throwable());
        }
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Core 4 Enable or disable debug logging 
     * ---------------------------------------------------------------------------------------- - -
     */
 
    public void s3eFlurry_setDebugLogEnabled(boolean enabled) {
        // This sets the same flag as s3eFlurry_setShowErrorInLogEnabled, so whichever of the two
        // is called last wins.
        FlurryAgent.setLogEnabled(enabled);
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Core 5 Enable session reports to continue for a configurable number of 
     * seconds from the end of one session to the beginning of the next 
     * ---------------------------------------------------------------------------------------- - -
     */
   
    public void s3eFlurry_setSessionContinueSeconds(int seconds) {
        // Multiplying by 1000L in long arithmetic keeps large second counts from overflowing int.
        // For example, 30 becomes 30000 ms.
        FlurryAgent.setContinueSessionMillis(seconds * 1000L);
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Core 6 Optional : allows application version to be set for the app. 
     * ---------------------------------------------------------------------------------------- - -
     */
   
    public void s3eFlurry_setAppVersion(String version) {
        if (version != null) {
            FlurryAgent.setVersionName(version);
        }
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Core 7 Specify whether events should be sent on close. 
     * ---------------------------------------------------------------------------------------- - -
     */
   
    public void s3eFlurry_setSessionReportsOnCloseEnabled(boolean enabled) {
        // NOP
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Core 8 Use secure connection for communications with Flurry servers
     * ---------------------------------------------------------------------------------------- - -
     */
    public void s3eFlurry_setSecureTransportEnabled(boolean enabled) {
        FlurryAgent.setUseHttps(enabled);
    }
    
    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 1 Log an event without timing it 
     * ---------------------------------------------------------------------------------------- - -
     */
    public void s3eFlurry_logEvent(String eventName) {
        s3eFlurry_logEventTimed(eventName, false);
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 2 Log an event and allow it to be timed 
     * ---------------------------------------------------------------------------------------- - -
     */
    public void s3eFlurry_logEventTimed(String eventName, boolean timed) {
        if (eventName != null) {
            FlurryAgent.logEvent(eventName, timed);
            s3eFlurry_eventReported(timed, eventName, null);
        }
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 3 End a timed event 
     * ---------------------------------------------------------------------------------------- - -
     */
  
    public void s3eFlurry_endTimedEvent(String eventName) {
        if (eventName != null) {
        	 FlurryAgent.endTimedEvent(eventName);
             // Ending a timed event is reported to native code with timed = true.
             s3eFlurry_eventReported(true, eventName, null);
        }
    }

    /* ---------------------------------------------------------------------------------------- - -
    * Application usage 4 Construct a dictionary of event parameters
    * ---------------------------------------------------------------------------------------- - -
    */
 
	public void s3eFlurry_logEventWithParametersBegin(String eventName) {
		// Timed and untimed parameter events share one dictionary entry per name. The End call
		// alone decides whether the event is timed.
		s3eFlurry_logEventTimedWithParametersBegin(eventName);
	}

    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 5 Add a new entry to an event parameter dictionary 
     * ---------------------------------------------------------------------------------------- - -
     */

	public void s3eFlurry_logEventWithParametersAdd(String eventName, String value, String key) {
		// The argument order is value before key.
		s3eFlurry_logEventTimedWithParametersAdd(eventName, value, key);
	}

    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 6 Log a particular event and send the parameters to the server 
     * ---------------------------------------------------------------------------------------- - -
     */

	public void s3eFlurry_logEventWithParametersEnd(String eventName) {
		s3eFlurry_logEventTimedWithParametersEnd(eventName, false);
	}

    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 4 Construct a dictionary of event parameters   - Timed Event
     * ---------------------------------------------------------------------------------------- - -
     */
    public void s3eFlurry_logEventTimedWithParametersBegin(String eventName) {
        if (eventName != null) {
            // Begin replaces any pending dictionary with the same name, dropping entries added
            // before it.
            Map<String, String> parameters = new HashMap<String, String>();
            this.getEventDictionary().put(eventName, parameters);
        }
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 5 Add a new entry to an event parameter dictionary  - Timed Event
     * ---------------------------------------------------------------------------------------- - -
     */
  
    public void s3eFlurry_logEventTimedWithParametersAdd(String eventName, String value, String key) {
        if (eventName != null && value != null && key != null) {
	           Map<String, String> parameters = this.getEventDictionary().get(eventName);
	           // An Add with no prior Begin, or after End, is silently dropped.
	           if (parameters != null) {
	               parameters.put(key, value);
	           }
	       }
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 6 Log a particular event and send the parameters to the server  - Timed Event
     * ---------------------------------------------------------------------------------------- - -
     */
    public void s3eFlurry_logEventTimedWithParametersEnd(String eventName, boolean timed) {
        if (eventName != null) {
	           Map<String, String> parameters = this.getEventDictionary().get(eventName);
	           if (parameters != null) {
	               FlurryAgent.logEvent(eventName, parameters, timed);
	               s3eFlurry_eventReported(timed, eventName, parameters);
	               // The entry is removed only after logging and the callback, which both read it.
	               // An End with no prior Begin does nothing.
	               this.getEventDictionary().remove(eventName);
	           }
	       }
    }

    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 5 Add a new entry to an event parameter dictionary  - End a timed event   
     * ---------------------------------------------------------------------------------------- - -
     */
	public void s3eFlurry_endTimedEventWithParametersAdd(String eventName, String value, String key) {
		s3eFlurry_logEventTimedWithParametersAdd(eventName, value, key);
	}

    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 4 Construct a dictionary of event parameters  - End a timed event  
     * ---------------------------------------------------------------------------------------- - -
     */
   
	public void s3eFlurry_endTimedEventWithParametersBegin(String eventName) {
        s3eFlurry_logEventTimedWithParametersBegin(eventName);
	}

    /* ---------------------------------------------------------------------------------------- - -
     * Application usage 6 End a timed event and send the parameters  - End a timed event  
     * ---------------------------------------------------------------------------------------- - -
     */

	public void s3eFlurry_endTimedEventWithParametersEnd(String eventName) {
		if (eventName != null) {
            Map<String, String> parameters = this.getEventDictionary().get(eventName);
            if (parameters != null) {
                FlurryAgent.endTimedEvent(eventName, parameters);
                s3eFlurry_eventReported(true, eventName, parameters);
                // As above, the dictionary is dropped only after FlurryAgent and the native
                // callback have used it.
                this.getEventDictionary().remove(eventName);
            }
        }
	}

    /* ---------------------------------------------------------------------------------------- - -
     * Pause a background session 
     * ---------------------------------------------------------------------------------------- - -
     */
    
    public void s3eFlurry_pauseBackgroundSession() {
        // NOP
    }
    
    
    /* ---------------------------------------------------------------------------------------- - -
     * Specify whether session reports should be sent on pause. 
     * ---------------------------------------------------------------------------------------- - -
     */
    public void s3eFlurry_setSessionReportsOnPauseEnabled(boolean enabled) {
        // NOP
    }
    
    /*
     * Enable or disable background sessions 
     */
 
    public void s3eFlurry_setBackgroundSessionEnabled(boolean enabled) {
        // NOP
    }
    
    
    /*
     * Enable or disable showing errors in the log 
     */

    public void s3eFlurry_setShowErrorInLogEnabled(boolean enabled) {
        // This shares the log flag with s3eFlurry_setDebugLogEnabled.
        FlurryAgent.setLogEnabled(enabled);
    }

    /*
     * Enable or disable event logging 
     */

    public void s3eFlurry_setEventLoggingEnabled(boolean enabled) {
        FlurryAgent.setLogEvents(enabled);
    }

 }
