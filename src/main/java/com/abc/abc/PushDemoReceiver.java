/*
 * Turns each push broadcast into a PushModel and hands it to every listener in the shared static
 * list, in list order. Messages without a payload, or whose payload is not a JSON object, are
 * logged and dropped before any listener sees them.
 */
package com.abc.abc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Receives push messages. A message's extras are "taskid", "messageid" and "payload", the bytes of
 * a JSON object with "title", "content", "url" and "subtype". Each listener in ListenerManager
 * gets the message.
 */
public class PushDemoReceiver extends BroadcastReceiver {

    private static final String TAG = "PushDemoReceiver";

    public interface NotificationListener {
        void onNotificationReceive(String title, String content, String url, String subtype, PushModel model);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] payload = intent.getByteArrayExtra("payload");
        if (payload == null) {
            Log.w(TAG, "message without payload dropped");
            return;
        }
        PushModel model;
        try {
            // Missing JSON keys become empty strings through optString, while taskid and messageid
            // are null when their extras are absent.
            JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            model = new PushModel(intent.getStringExtra("taskid"), intent.getStringExtra("messageid"),
                    json.optString("title"), json.optString("content"), json.optString("url"),
                    json.optString("subtype"));
        } catch (JSONException e) {
            Log.w(TAG, "malformed payload dropped", e);
            return;
        }
        // With no listeners registered, the message is parsed and then discarded.
        for (NotificationListener listener : ListenerManager.notificationListener) {
            listener.onNotificationReceive(model.getTitle(), model.getContent(), model.getUrl(),
                    model.getSubtype(), model);
        }
    }
}
