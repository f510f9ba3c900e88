// Stand-in for the push service SDK, whose servers can't be had: it keeps no connection and only
// writes each call as a log line under the tag "PushManager".
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.i(TAG, "initialize " + context.getPackageName());
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.i(TAG, "feedback " + taskid + " " + messageid + " " + actionid);
        return true;
    }
}
