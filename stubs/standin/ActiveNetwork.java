// Shared by the ad service stand-ins in stubs/: an ad is available while the device reports an
// active network, and none is available otherwise.
package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ActiveNetwork {

    private ActiveNetwork() {
    }

    public static boolean isUp(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
