/*
 * Tests the Flurry bridge against the FlurryAgent stub, whose log lines under "FlurryAgent" are
 * read back in order. A Robolectric shadow takes the place of the bridge's native event callback
 * and records each report as name|parameters|timed. The list is static, so it is cleared before
 * each test, and a fresh Main is built each time.
 */
package unnamed;

import static org.junit.Assert.*;

import com.ralvolor.Host;
import com.ralvolor.escapethetitanic.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = s3eFlurry2Test.Natives.class)
public class s3eFlurry2Test {

    /** The engine's native side, answered by the host and recorded here. */
    @Implements(className = "unnamed.s3eFlurry2")
    public static class Natives {
        static final List<String> reported = new ArrayList<String>();

        @Implementation
        protected static void native_eventReportedCallback(String eventName, String parameters, boolean timed) {
            reported.add(eventName + "|" + parameters + "|" + timed);
        }
    }

    private final s3eFlurry2 flurry = new s3eFlurry2();

    @Before
    public void start() {
        Natives.reported.clear();
        Robolectric.buildActivity(Main.class).setup();
    }

    private static List<String> agent() {
        return Host.logs("FlurryAgent");
    }

    @Test
    public void sessionsSettingsAndErrorsReachTheAgent() {
        // A null key starts no session, only "key" does; the 30 seconds reach the agent as 30000
        // ms, and the error with a null message leaves no line while "e2" passes.
        flurry.s3eFlurry_startSession(null);
        flurry.s3eFlurry_startSession("key");
        flurry.s3eFlurry_setSessionContinueSeconds(30);
        flurry.s3eFlurry_logError("e1", null);
        flurry.s3eFlurry_logError("e2", "lost");
        flurry.s3eFlurry_endSession();
        assertEquals(List.of("session started key", "continue session millis 30000", "error e2: lost",
                "session ended key"), agent());
    }

    @Test
    public void plainAndTimedEventsAreEchoed() {
        flurry.s3eFlurry_logEvent("launch");
        flurry.s3eFlurry_logEventTimed("level", true);
        // Ending a timed event logs the end and reports back with timed true, the same string as
        // starting it.
        flurry.s3eFlurry_endTimedEvent("level");
        assertEquals(List.of("event launch null timed=false", "event level null timed=true", "end timed event level null"), agent());
        assertEquals(List.of("launch|null|false", "level|null|true", "level|null|true"), Natives.reported);
    }

    @Test
    public void parameterEventsCollectPairsBetweenBeginAndEnd() {
        // An Add with no Begin before it is lost, as is one followed by a fresh Begin: the first
        // End logs nothing and the second Begin drops "dropped", so only level=3 reaches the
        // agent. Reported parameters read " key->value" with a leading space, and ending a timed
        // event reports timed true.
        flurry.s3eFlurry_logEventWithParametersAdd("score", "1", "early");
        flurry.s3eFlurry_logEventWithParametersEnd("score");
        flurry.s3eFlurry_logEventWithParametersBegin("score");
        flurry.s3eFlurry_logEventWithParametersAdd("score", "2", "dropped");
        flurry.s3eFlurry_logEventWithParametersBegin("score");
        flurry.s3eFlurry_logEventWithParametersAdd("score", "3", "level");
        flurry.s3eFlurry_logEventWithParametersEnd("score");
        flurry.s3eFlurry_endTimedEventWithParametersBegin("boss");
        flurry.s3eFlurry_endTimedEventWithParametersAdd("boss", "won", "result");
        flurry.s3eFlurry_endTimedEventWithParametersEnd("boss");
        assertEquals(List.of("event score {level=3} timed=false", "end timed event boss {result=won}"), agent());
        assertEquals(List.of("score| level->3|false", "boss| result->won|true"), Natives.reported);
    }
}
