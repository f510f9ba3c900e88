/*
 * Boots Main under Robolectric, then drives the extension classes as the engine's native side
 * would. Each class is built through its no-arg constructor by reflection, and one method is
 * invoked by name and argument count, with the answer printed. The view tree is dumped before the
 * calls, and the rating fragment's tree is dumped after the main looper is drained, so the output
 * follows call order. Nothing is asserted: the printed text is the whole result.
 */
package com.ralvolor.escapethetitanic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;

/**
 * Starts the app under Robolectric, its host, then makes the Marmalade engine's calls: it creates
 * each extension class by name and calls it, as the engine's native code does, and prints what
 * the screen holds and what each call answered. It asserts nothing.
 * Run: mvn -B test -Dtest=EngineExample
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {

    @Test
    public void run() throws Exception {
        // Routes android.util.Log output to stdout, so log lines interleave with the printed trees
        // and call answers.
        ShadowLog.stream = System.out;
        // setup() drives create, start and resume, so every call below runs against a resumed
        // activity.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        System.out.println("Screen after start:");
        print(main.getWindow().getDecorView(), "  ");

        call("unnamed.RatePlugin", "ShowRateDialog", main.getPackageName());
        // The config is written to a temp file and passed as a file: URI string, so it can be
        // opened as a URL without any network.
        File config = File.createTempFile("admediator", ".json");
        Files.write(config.toPath(), "{\"mobilecore\": \"example-hash\"}".getBytes());
        call("unnamed.AdMediatorAndroid", "InitAdmediator", config.toURI().toString());
        call("unnamed.s3eFlurry2", "s3eFlurry_startSession", "example-key");
        call("unnamed.s3eAudioNative", "s3eAudioNative_addSoundFile", "sfx/", "silence.wav");
        call("unnamed.UserAgent", "getUserAgent");
        call("com.ralvolor.s3eFGFyber.s3eFGFyber", "s3eFyberStart", "example-app", "player", "token");
        call("com.telnevia.edk.s3eELChartboost", "s3eChartboostStartWithAppId", "example-app", "signature");
        // Runs whatever the calls above posted to the main looper before the rating fragment is
        // looked up. If no fragment tagged RateFragment exists then, getView() throws a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Rating dialog:");
        print(main.getFragmentManager().findFragmentByTag("RateFragment").getView(), "  ");
    }

    /** The engine creates the class by name and calls the method, whatever their access. */
    private static void call(String className, String method, Object... args) throws Exception {
        // getDeclaredConstructor plus setAccessible lets a non-public no-arg constructor work too;
        // a class without one fails here with NoSuchMethodException.
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        Object extension = constructor.newInstance();
        // Only methods declared on the class itself are searched, matched by name and argument
        // count but not by types. The first match in reflection order is invoked, so overloads
        // with equal arity are ambiguous.
        for (Method candidate : extension.getClass().getDeclaredMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                candidate.setAccessible(true);
                Object answer = candidate.invoke(extension, args);
                System.out.println(className + "." + method + " -> "
                        + (candidate.getReturnType() == void.class ? "done" : answer));
                return;
            }
        }
        throw new NoSuchMethodException(className + "." + method);
    }

    private static void print(View view, String indent) {
        // The resource entry name is printed only when an id is set, and each nesting level adds
        // two spaces of indent; INVISIBLE and GONE both show as hidden.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
