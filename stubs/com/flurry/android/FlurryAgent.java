// Replacement for the analytics service's agent, which no registry serves with this API: it keeps
// the session key and whether events are logged in memory, sends nothing, and records each call,
// events and errors included, as a log line under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static String sessionKey;
    private static boolean logEvents = true;

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        sessionKey = apiKey;
        Log.i(TAG, "session started " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended " + sessionKey);
        sessionKey = null;
    }

    public static void setCaptureUncaughtExceptions(boolean enabled) {
        Log.i(TAG, "capture uncaught exceptions " + enabled);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "log enabled " + enabled);
    }

    /**
     * The value is only logged here, whereas the real agent uses it as the idle time after which a
     * new session begins.
     */
    public static void setContinueSessionMillis(long millis) {
        Log.i(TAG, "continue session millis " + millis);
    }

    public static void setVersionName(String version) {
        Log.i(TAG, "version name " + version);
    }

    public static void setUseHttps(boolean enabled) {
        Log.i(TAG, "use https " + enabled);
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
        Log.i(TAG, "log events " + enabled);
    }

    public static void logEvent(String eventName, boolean timed) {
        record("event " + eventName + " null timed=" + timed);
    }

    public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
        record("event " + eventName + " " + new HashMap<String, String>(parameters) + " timed=" + timed);
    }

    public static void endTimedEvent(String eventName) {
        record("end timed event " + eventName + " null");
    }

    public static void endTimedEvent(String eventName, Map<String, String> parameters) {
        record("end timed event " + eventName + " " + new HashMap<String, String>(parameters));
    }

    public static void onError(String errorId, String message, Throwable exception) {
        if (!logEvents) return;
        Log.i(TAG, "error " + errorId + ": " + message);
    }

    private static void record(String event) {
        if (!logEvents) {
            Log.i(TAG, "dropped " + event);
            return;
        }
        Log.i(TAG, event);
    }
}
