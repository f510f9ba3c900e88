// Stand-in for the HyprMX video ad SDK, an ad service not rebuilt here: a video ready to show. Showing it
// starts the SDK's player for result; the player is the SDK's own part and is not shipped here.
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class HyprMXPresentation {

    public static final String PLAYER = "com.hyprmx.android.sdk.PLAYER";
    public static final int REQUEST_CODE = 0x4879;

    public void show(Activity activity) {
        activity.startActivityForResult(new Intent(PLAYER), REQUEST_CODE);
    }
}
