/*
 * Handles a tap on a posted push notification. It opens the url extra in a viewer when one is
 * present, sends click feedback with the task and message ids that the notification carried, and
 * closes without showing any UI.
 */
package com.abc.abc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.igexin.sdk.PushManager;

/**
 * Opened by a tap on a push notification: opens its url, reports the click and finishes.
 */
public class ClickReceiver extends Activity {

    /** The click's feedback action id, beside the 90002 that Main sends when it shows one. */
    public static final int ACTION_CLICKED = 90001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // An absent or empty url skips the viewer, but the feedback is still sent.
        if (url != null && url.length() > 0) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        PushManager.getInstance().sendFeedbackMessage(this, intent.getStringExtra("getTaskid"),
                intent.getStringExtra("getMessageid"), ACTION_CLICKED);
        finish();
    }
}
