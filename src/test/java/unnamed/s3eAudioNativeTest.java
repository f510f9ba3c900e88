/*
 * Checks the engine's native audio bridge against Robolectric's MediaPlayer shadow. Every sound
 * lasts one second and prepares at once, and play() advances main-looper time in place of real
 * playback. Sounds and music files get ids counting from zero as they are added. Sounds are
 * played, looped, muted, removed and given volumes on a 0 to 255 scale, while music channels are
 * paused, resumed and stopped. The private gMusicPlayer map is read by reflection to check a
 * channel's playback position. The last test checks that UserAgent returns the http.agent system
 * property.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.ideaworks3d.marmalade.LoaderAPI;
import com.ralvolor.escapethetitanic.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class s3eAudioNativeTest {

    private final s3eAudioNative audio = new s3eAudioNative();

    @Before
    public void start() {
        Robolectric.buildActivity(Main.class).setup();
        // The audio device is the host's: each sound lasts one second and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    private MediaPlayer musicPlayer(int ch) throws Exception {
        // gMusicPlayer is private, so reflection opens it; the map is keyed by channel.
        Field players = s3eAudioNative.class.getDeclaredField("gMusicPlayer");
        players.setAccessible(true);
        return ((Map<Integer, MediaPlayer>) players.get(audio)).get(ch);
    }

    @Test
    public void soundsGetIdsPlayAndCountTheirRepeats() {
        // Ids follow the order of adding, not the file name: the same file added twice gets 0 and
        // then 1.
        assertEquals(0, audio.s3eAudioNative_addSoundFile("sfx/", "silence.wav"));
        assertEquals(1, audio.s3eAudioNative_addSoundFile("sfx/", "silence.wav"));
        audio.s3eAudioNative_playSound(0);
        assertTrue(audio.s3eAudioNative_isSoundPlaying(0));
        // At 1100 ms the one-second sound has ended.
        play(1100);
        assertFalse(audio.s3eAudioNative_isSoundPlaying(0));

        // A loop count of 2 must still be playing at 2.5 s and be over by 3.5 s, which means three
        // seconds in all, the first play plus two repeats; -1 keeps id 1 playing past that.
        audio.s3eAudioNative_playSoundLooped(0, 2);
        audio.s3eAudioNative_playSoundLooped(1, -1);
        play(2500);
        assertTrue(audio.s3eAudioNative_isSoundPlaying(0));
        play(1000);
        assertFalse(audio.s3eAudioNative_isSoundPlaying(0));
        assertTrue(audio.s3eAudioNative_isSoundPlaying(1));
    }

    @Test
    public void musicKeepsItsPositionOverPauseAndStopResetsIt() throws Exception {
        audio.s3eAudioNative_addMusicFile("sfx/", "silence.wav");
        audio.s3eAudioNative_playMusic(0);
        // Pausing at 400 ms and resuming must continue from 400; play(0) runs posted work without
        // moving the clock.
        play(400);
        audio.s3eAudioNative_pauseMusic(0);
        assertFalse(audio.s3eAudioNative_isMusicPlaying(0));
        audio.s3eAudioNative_resumeMusic(0);
        play(0);
        assertEquals(400, musicPlayer(0).getCurrentPosition());
        // Stopping and then playing again must start from position 0.
        audio.s3eAudioNative_stopMusic(0);
        audio.s3eAudioNative_playMusic(0);
        play(0);
        assertEquals(0, musicPlayer(0).getCurrentPosition());
    }

    @Test
    public void volumesClampScaleAndTakeTheMasterValue() {
        audio.s3eAudioNative_addSoundFile("sfx/", "silence.wav");
        // Volumes are clamped to 0..255: 300 reads back as 255, -5 as 0, 999 for all music as 255,
        // and 51, already in range, comes back unchanged.
        audio.s3eAudioNative_setSoundVolume(0, 300);
        assertEquals(255, audio.s3eAudioNative_getSoundVolume(0));
        audio.s3eAudioNative_setSoundVolume(0, -5);
        assertEquals(0, audio.s3eAudioNative_getSoundVolume(0));
        audio.s3eAudioNative_setMusicVolume(0, 51);
        assertEquals(51, audio.s3eAudioNative_getMusicVolume(0));
        audio.s3eAudioNative_setMusicVolumeAll(999);
        assertEquals(255, audio.s3eAudioNative_getMusicVolumeAll());

        // Once the all-sounds volume is set, a sound that is already playing reports that value,
        // 102, as its own volume.
        audio.s3eAudioNative_playSound(0);
        audio.s3eAudioNative_setSoundVolumeAll(102);
        assertEquals(102, audio.s3eAudioNative_getSoundVolume(0));
    }

    @Test
    public void finishedMusicPausesAndTakesVolumes() throws Exception {
        audio.s3eAudioNative_addMusicFile("sfx/", "silence.wav");
        audio.s3eAudioNative_playMusic(0);
        // As on a device, a released player throws when it is used.
        shadowOf(musicPlayer(0)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // By 1100 ms the music has ended; setting all volumes and pausing must then raise no
        // invalid-state error from the finished player, and the channel reads as not playing.
        play(1100);
        audio.s3eAudioNative_setMusicVolumeAll(100);
        audio.s3eAudioNative_pauseMusic(0);
        assertFalse(audio.s3eAudioNative_isMusicPlaying(0));
    }

    @Test
    public void channelsPastTheStateArraysPlayWithoutAFlag() {
        // The loop adds 129 sounds (ids 0 to 128) and 17 music files (0 to 16); playing the
        // highest id of each must not throw, and both are expected to report not playing.
        for (int i = 0; i <= 128; i++) {
            audio.s3eAudioNative_addSoundFile("sfx/", "silence.wav");
            if (i <= 16) audio.s3eAudioNative_addMusicFile("sfx/", "silence.wav");
        }
        audio.s3eAudioNative_playSound(128);
        audio.s3eAudioNative_playMusic(16);
        assertFalse(audio.s3eAudioNative_isSoundPlaying(128));
        assertFalse(audio.s3eAudioNative_isMusicPlaying(16));
    }

    private static int openFiles() {
        // /proc/self/fd holds one entry per open descriptor of the process, so the length of its
        // listing counts open files.
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void playsCloseTheirAssetDescriptors() throws Exception {
        audio.s3eAudioNative_addSoundFile("sfx/", "silence.wav");
        // host is what ten plain open-and-close cycles leave behind; with host at 10, for example,
        // ten plays must add fewer than 25 descriptors.
        int open = openFiles();
        // The host keeps a descriptor of its own for each asset it opens, closed or not.
        for (int i = 0; i < 10; i++) LoaderAPI.getActivity().getAssets().openFd("sfx/silence.wav").close();
        int host = openFiles() - open;
        for (int i = 0; i < 10; i++) audio.s3eAudioNative_playSound(0);
        assertTrue(openFiles() - open < 2 * host + 5);
    }

    @Test
    public void mutedRemovedOrMissingSoundsPlayNothing() {
        audio.s3eAudioNative_addSoundFile("sfx/", "silence.wav");
        // A file that is missing still takes id 1 but never plays.
        audio.s3eAudioNative_addSoundFile("sfx/", "missing.wav");
        audio.s3eAudioNative_playSound(1);
        assertFalse(audio.s3eAudioNative_isSoundPlaying(1));

        // Muting all sounds blocks play, and a removed id stays silent even after unmuting.
        audio.s3eAudioNative_setSoundMutedAll(true);
        audio.s3eAudioNative_playSound(0);
        assertFalse(audio.s3eAudioNative_isSoundPlaying(0));
        audio.s3eAudioNative_setSoundMutedAll(false);
        audio.s3eAudioNative_removeSound(0);
        audio.s3eAudioNative_playSound(0);
        assertFalse(audio.s3eAudioNative_isSoundPlaying(0));
    }

    @Test
    public void userAgentIsTheRuntimeProperty() {
        System.setProperty("http.agent", "Dalvik/2.1.0");
        assertEquals("Dalvik/2.1.0", new UserAgent().getUserAgent());
    }
}
