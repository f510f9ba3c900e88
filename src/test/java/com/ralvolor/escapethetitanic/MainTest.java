/*
 * Drives Main, the push receiver and the click activity under Robolectric and checks what they
 * leave behind: restored saves, the banner, listener registration and callback order, back-press
 * handling, posted notifications and feedback log lines. Pushes are sent as real broadcasts, and
 * the main looper is idled so delivery completes before any assertion. Because the push listener
 * list is static, each test starts from an empty list.
 */
package com.ralvolor.escapethetitanic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.abc.abc.ClickReceiver;
import com.abc.abc.ListenerManager;
import com.abc.abc.PushDemoReceiver;
import com.ideaworks3d.marmalade.LoaderAPI;
import com.ralvolor.CustomActivity;
import com.ralvolor.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Context context;

    @Before
    public void setUp() {
        // Without this clear, Main instances from earlier tests would still receive pushes and
        // throw off the frequency check.
        ListenerManager.notificationListener.clear();
        context = org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void startRestoresSavesShowsBannerAndRegistersOnce() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // A single setup must make Main the loader's current activity, create the static window
        // view and add Main to the push listeners exactly once.
        assertSame(main, LoaderAPI.getActivity());
        assertNotNull(Main.windowView);
        assertEquals(1, Collections.frequency(ListenerManager.notificationListener, main));
        ViewGroup content = main.findViewById(android.R.id.content);
        // The banner must be the last child of the content frame, that is, added after everything
        // else.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        File save = new File(main.getFilesDir(), "save0.dat");
        assertEquals("level=1\n", new String(Files.readAllBytes(save.toPath())));

        // Overwrites the restored save, then starts a second Main. The save keeps level=9, which
        // shows that restore skips files that already exist.
        try (FileWriter writer = new FileWriter(save)) {
            writer.write("level=9");
        }
        Robolectric.buildActivity(Main.class).setup();
        assertEquals("level=9", new String(Files.readAllBytes(save.toPath())));
    }

    /**
     * Records each lifecycle callback as its name plus the event, and answers back presses with
     * takesBack.
     */
    static class Recorder extends CustomActivity.CustomActivityListener {
        final List<String> events;
        final String name;
        final boolean takesBack;

        Recorder(List<String> events, String name, boolean takesBack) {
            this.events = events;
            this.name = name;
            this.takesBack = takesBack;
        }

        @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { events.add(name + " result " + requestCode); }
        @Override public boolean onBackPressed() { events.add(name + " back"); return takesBack; }
        @Override public void onCreate(Bundle savedInstanceState) { events.add(name + " create"); }
        @Override protected void onDestroy() { events.add(name + " destroy"); }
        @Override protected void onPause() { events.add(name + " pause"); }
        @Override protected void onResume() { events.add(name + " resume"); }
        @Override protected void onStop() { events.add(name + " stop"); }
    }

    @Test
    public void listenersGetEachEventOnceInOrder() {
        List<String> events = new ArrayList<String>();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class);
        Main main = controller.get();
        Recorder a = new Recorder(events, "a", false);
        Recorder gone = new Recorder(events, "gone", false);
        // Registering a twice, and registering then removing gone before setup, checks both rules:
        // duplicates are ignored and removal works. The expected list has each event once for a
        // and b, in registration order.
        main.registerListener(a);
        main.registerListener(a);
        main.registerListener(gone);
        main.registerListener(new Recorder(events, "b", false));
        main.unregisterListener(gone);
        controller.setup();
        Intent request = new Intent("x");
        // Request code 7 must reach every listener's onActivityResult unchanged.
        main.startActivityForResult(request, 7);
        shadowOf(main).receiveResult(request, 0, null);
        controller.pause().stop().destroy();
        // Destroying Main must take it out of the static push listener list.
        assertFalse(ListenerManager.notificationListener.contains(main));
        assertEquals(List.of("a create", "b create", "a resume", "b resume", "a result 7", "b result 7",
                "a pause", "b pause", "a stop", "b stop", "a destroy", "b destroy"), events);
    }

    @Test
    public void backPressStopsAtTheFirstListenerThatTakesIt() {
        List<String> events = new ArrayList<String>();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.registerListener(new Recorder(events, "a", false));
        main.registerListener(new Recorder(events, "b", true));
        main.registerListener(new Recorder(events, "c", true));
        main.onBackPressed();
        // b returns true, so c is never asked and the activity does not finish. With only a
        // refusing listener, the plain activity finishes as a default back press does.
        assertEquals(List.of("a back", "b back"), events);
        assertFalse(main.isFinishing());

        Main plain = Robolectric.buildActivity(Main.class).setup().get();
        plain.registerListener(new Recorder(events, "d", false));
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }

    private void push(String payload) {
        push(payload, "t1", "m1");
    }

    /**
     * The intent names the receiver class directly. A null payload leaves the extra out, which the
     * receiver drops, and idling the main looper delivers the broadcast before this helper
     * returns.
     */
    private void push(String payload, String taskId, String messageId) {
        Intent intent = new Intent(context, PushDemoReceiver.class).putExtra("taskid", taskId)
                .putExtra("messageid", messageId);
        if (payload != null) intent.putExtra("payload", payload.getBytes());
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A payload with subtype box; the skip test shows such pushes are not posted while a certain
     * package is installed.
     */
    private static final String BOX = "{\"title\":\"Hi\",\"content\":\"Sail\",\"url\":\"http://127.0.0.1/x\",\"subtype\":\"box\"}";

    @Test
    public void pushPostsNotificationAndFeedback() {
        Robolectric.buildActivity(Main.class).setup();
        push(BOX);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Main posts under id 110. The tap intent opens ClickReceiver with the url and with the
        // ids under getTaskid and getMessageid, and the second PushManager log line is the
        // shown-feedback line with code 90002.
        Notification notification = shadowOf(manager).getNotification(110);
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sail", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ClickReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://127.0.0.1/x", tap.getStringExtra("url"));
        assertEquals("t1", tap.getStringExtra("getTaskid"));
        assertEquals("m1", tap.getStringExtra("getMessageid"));
        assertEquals("feedback t1 m1 90002", Host.logs("PushManager").get(1));

        // A push with new ids reuses id 110, so it replaces the first notification, and its tap
        // intent must carry the new url and ids rather than the first push's.
        push(BOX.replace("Hi", "Later").replace("/x", "/y"), "t4", "m4");
        notification = shadowOf(manager).getNotification(110);
        assertEquals("Later", notification.extras.getString(Notification.EXTRA_TITLE));
        tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("http://127.0.0.1/y", tap.getStringExtra("url"));
        assertEquals("t4", tap.getStringExtra("getTaskid"));
        assertEquals("m4", tap.getStringExtra("getMessageid"));
    }

    @Test
    public void pushSkippedForBoxWhenGameCenterInstalledAndMalformedDropped() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.m4399.gamecenter";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        Robolectric.buildActivity(Main.class).setup();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        push(BOX);
        push("not json");
        push(null);
        // Of the three pushes, box is skipped because the package is installed, "not json" fails
        // to parse and null has no payload. So nothing is posted and the PushManager log keeps its
        // single entry.
        assertEquals(0, shadowOf(manager).size());
        assertEquals(1, Host.logs("PushManager").size());
        // The same payload with subtype news is posted, so only box is held back.
        push(BOX.replace("box", "news"));
        assertNotNull(shadowOf(manager).getNotification(110));
    }

    @Test
    public void tapOpensUrlSendsClickFeedbackAndFinishes() {
        Intent intent = new Intent(context, ClickReceiver.class).putExtra("url", "http://127.0.0.1/x")
                .putExtra("getTaskid", "t1").putExtra("getMessageid", "m1");
        ClickReceiver receiver = Robolectric.buildActivity(ClickReceiver.class, intent).setup().get();
        // Opening the url, logging feedback 90001 and finishing all happen inside onCreate, so
        // setup alone is enough to observe them.
        Intent opened = shadowOf(receiver).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/x", opened.getDataString());
        assertEquals("feedback t1 m1 90001", Host.logs("PushManager").get(0));
        assertTrue(receiver.isFinishing());
    }
}
