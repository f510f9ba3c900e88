/*
 * Exercises the rate dialog that RatePlugin puts on the running Main. ShowRateDialog posts the
 * dialog, so setup idles the looper and then finds it by the tag "RateFragment". Setting a rating
 * on the dialog's bar is what triggers an action, and rate() returns the activity Main started in
 * response. Four or five stars go to the store page for the package passed in; lower ratings go to
 * an email chooser.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.RatingBar;

import com.ralvolor.escapethetitanic.Main;
import com.ralvolor.escapethetitanic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RatePluginTest {

    private ActivityController<Main> controller;
    private Main main;
    private DialogFragment dialog;

    @Before
    public void show() {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // The package passed here is the one every store link below must carry.
        new RatePlugin().ShowRateDialog("com.example.game");
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("RateFragment");
    }

    private Intent rate(float stars) {
        ((RatingBar) dialog.getDialog().findViewById(R.id.rating_bar)).setRating(stars);
        // getNextStartedActivity removes the intent it returns, so each rate() call sees only what
        // that rating started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void highRatingsOpenTheStoreAndOthersAnEmailChooser() {
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("market://details?id=com.example.game", rate(5).getDataString());
        Intent four = rate(4);
        assertEquals(Intent.ACTION_VIEW, four.getAction());
        assertEquals("market://details?id=com.example.game", four.getDataString());
        Intent chooser = rate(3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the email intent in EXTRA_INTENT, so it is unwrapped before its action
        // and scheme are checked.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback From "));
    }

    @Test
    public void recreatedDialogKeepsItsPackage() {
        // The fragment is looked up again on the recreated Main; the package must survive that
        // rebuild for the store link to stay the same.
        main = controller.recreate().get();
        dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("RateFragment");
        assertEquals("market://details?id=com.example.game", rate(5).getDataString());
    }

    @Test
    public void storePageOpensInTheBrowserWithoutAMarketApp() {
        // With a browser as the only resolver of the http store URL and checkActivities on, an
        // intent nobody handles fails to start, so five stars are expected to fall back to this
        // web address.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.game"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(main.getApplication()).checkActivities(true);
        assertEquals(web.getData(), rate(5).getData());
    }

    @Test
    public void closeButtonCancelsTheDialog() {
        dialog.getDialog().findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getDialog may be null once the fragment is dismissed, so both null and not-showing count
        // as closed.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }
}
