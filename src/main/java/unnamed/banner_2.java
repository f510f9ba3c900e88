/*
 * Adds a full-width banner image on top of the activity's existing content, pinned to the bottom
 * edge. FIT_XY stretches the drawable to the view's width and its wrap-content height.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvolor.escapethetitanic.R;

/**
 * Shows the banner across the bottom of the activity's content.
 */
public class banner_2 {

    public static void showBanner(Activity activity) {
        ImageView banner = new ImageView(activity);
        banner.setImageResource(R.drawable.banner);
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // addContentView appends rather than replaces, so each call stacks another banner.
        activity.addContentView(banner, params);
    }
}
