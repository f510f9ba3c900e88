package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ideaworks3d.marmalade.LoaderAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds two independent pools, sound and music, with one MediaPlayer per channel ID. IDs come from
 * addSoundFile and addMusicFile. Loop, volume, playing and position state lives in fixed arrays,
 * so only IDs below SOUND_MAX (128) or MUSIC_MAX (16) get that state, while the maps accept any
 * ID.
 */
class s3eAudioNative {
	private static final boolean gIsDebug		= false;
	private static final int SOUND_MAX			= 128;
	private static final int MUSIC_MAX			= 16;
	
	private Map<Integer, String> gSoundFileName	= null;						// Sound media file name info map
	private Map<Integer, MediaPlayer> gSoundPlayer	= null;					// Sound player map(Max 128ch.)
	private int gSoundLoop[]					= new int[SOUND_MAX];		// Sound loop count array
	private float gSoundVolume[]				= new float[SOUND_MAX];		// Sound volume array
	private boolean gIsSoundPlaying[]			= new boolean[SOUND_MAX];	// Sound playing flag array
	/**
	 * Starts at -1 so the first addSoundFile pre-increments it to ID 0. It only grows; removing
	 * sounds never frees an ID for reuse.
	 */
	private int gSoundPlayerKey					= -1;						// Sound player key info
	private boolean gIsSoundMuted				= false;					// Sound mute flag
	private int gSoundVolumeAll					= 255;						// Sound master volume
	
	private Map<Integer, String> gMusicFileName 	= null;					// Music media file name info map
	private Map<Integer, MediaPlayer> gMusicPlayer	= null;					// Music player map
	private int gMusicLoop[]					= new int[MUSIC_MAX];		// Music loop count array
	private float gMusicVolume[]				= new float[MUSIC_MAX];		// Music volume array
	private boolean gIsMusicPlaying[]			= new boolean[MUSIC_MAX];	// Music playing flag array
	/**
	 * Playback offset in milliseconds, saved by pauseMusic and applied in onPrepared. Only
	 * stopMusic and stopMusicAll reset it to 0, so any later play on the channel starts from the
	 * saved point.
	 */
	private int gMusicPosition[]				= new int[MUSIC_MAX];		// Music position array
	private int gMusicPlayerKey					= -1;						// Music player key info
	private boolean gIsMusicMuted				= false;					// Music mute flag
	private int gMusicVolumeAll					= 255;						// Music master volume
	
	s3eAudioNative() {
		// Sound player initialize
		gSoundFileName = new HashMap<Integer, String>();
		gSoundPlayer   = new HashMap<Integer, MediaPlayer>();
		for(int i=0; i<SOUND_MAX; i++) {
			gSoundLoop[i]			= 0;
			gSoundVolume[i]			= 1;
			gIsSoundPlaying[i]		= false;
		}
		
		// Music player initialize
		gMusicFileName = new HashMap<Integer, String>();
		gMusicPlayer   = new HashMap<Integer, MediaPlayer>();
		for(int i=0; i<MUSIC_MAX; i++) {
			gMusicLoop[i]		= 0;
			gMusicVolume[i]		= 1;
			gIsMusicPlaying[i]	= false;
			gMusicPosition[i]	= 0;
		}
	}
	
	// Get sound player key
	private int getSoundPlayerKey(MediaPlayer player) {
		for (Integer key : gSoundPlayer.keySet()) {
			MediaPlayer tmpPlayer = gSoundPlayer.get(key);
			if (tmpPlayer != null && tmpPlayer == player)
				return key;
		}
		return -1;
	}
	
	// Get music player key
	private int getMusicPlayerKey(MediaPlayer player) {
		for (Integer key : gMusicPlayer.keySet()) {
			MediaPlayer tmpPlayer = gMusicPlayer.get(key);
			if (tmpPlayer != null && tmpPlayer == player)
				return key;
		}
		return -1;
	}
	
	/**
	 *  Error report hook (does nothing in this build)
	 *  
	 *	@param title	Error title
	 *	@param msg		Error message
	 */
	private void setAlertDialog(final String title, final String msg) {
	}
	
	/**
	 *  Whether check session or not
	 */
	public void s3eAudioNative_checkAudioSession(){
	}
	
	/**
	 *  Get the music muted flag
	 *  
	 *  @return Music muted flag
	 */
	public boolean s3eAudioNative_getMusicMutedAll() {
		return gIsMusicMuted;
	}
	
	/**
	 *  Get the music volume
	 *  
	 *  @param ch music channel(0 <= ch < 16)
	 *  @return music volume(0 <= volume <= 255)
	 */
	public int s3eAudioNative_getMusicVolume(int ch) {
		if (ch >= 0 && ch < MUSIC_MAX) {
			// The stored volume is a 0..1 float, so 1.0 scales back to 255 and 0.0 to 0. A channel
			// outside the range returns -1.
			return (int) (gMusicVolume[ch] * 255);
		}
		return -1;
	}
	
	/**
	 *  Get the music master volume
	 *  
	 *  @return music master volume(0 <= volume <= 255)
	 */
	public int s3eAudioNative_getMusicVolumeAll() {
		return gMusicVolumeAll;
	}
	
	/**
	 *  Get the sound muted flag
	 *  
	 *  @return sound muted flag
	 */
	public boolean s3eAudioNative_getSoundMutedAll() {
		return gIsSoundMuted;
	}
	
	/**
	 *  Get the sound volume
	 *  
	 *  @param ch sound channel(0 <= ch < 128)
	 *  @return sound volume(0 <= volume <= 255)
	 */
	public int s3eAudioNative_getSoundVolume(int ch) {
		if (ch >= 0 && ch < SOUND_MAX) {
			return (int) (gSoundVolume[ch] * 255);
		}
		return -1;
	}
	
	/**
	 *  Get the sound master volume
	 *  
	 *  @return sound master volume(0 <= volume <= 255)
	 */
	public int s3eAudioNative_getSoundVolumeAll() {
		return gSoundVolumeAll;
	}
	
	public boolean s3eAudioNative_isAudioSession(){
		return false;
	}
	
	/**
	 *  Is playing a music 
	 *  
	 *  @param ch music channel(0 <= ch < 16)
	 *  @return Is playing ? true : false
	 */
	public boolean s3eAudioNative_isMusicPlaying(int ch) {
		// A channel reports playing only while its player is still in the map and its flag is set.
		// Stop, pause and the final completion remove the player. A channel from MUSIC_MAX up has
		// no flag and reports false.
		MediaPlayer player = gMusicPlayer.get(ch);
		if (player != null && ch < MUSIC_MAX) {
			return gIsMusicPlaying[ch];
		}
		return false;
	}
	
	/**
	 *  Is playing a sound 
	 *  
	 *  @param ch sound channel(0 <= ch < 128)
	 *  @return Is playing ? true : false
	 */
	public boolean s3eAudioNative_isSoundPlaying(int ch) {
		MediaPlayer player = gSoundPlayer.get(ch);
		if (player != null && ch < SOUND_MAX) {
			return gIsSoundPlaying[ch];
		}
		return false;
	}
	
	/**
	 *  Pause a music
	 *  
	 *  @param ch music channel(0 <= ch < 16)
	 */
	public void s3eAudioNative_pauseMusic(int ch) {
		MediaPlayer player = gMusicPlayer.get(ch);
		if (player != null) {
			if (ch >= 0 && ch < MUSIC_MAX) {
				// The position has to be read before release, because the player cannot be queried
				// afterwards. Resume plays on from here.
				gMusicPosition[ch] = player.getCurrentPosition();
			}
			player.release();
		}
		gMusicPlayer.remove(ch);
	}
	
	/**
	 *  Play a music
	 *  
	 *  @param ch music channel(0 <= ch < 16)
	 */
	public void s3eAudioNative_playMusic(int ch) {
		s3eAudioNative_playMusicLooped(ch, 0);
	}
	
	/**
	 *  Play a music
	 *  
	 *  @param ch music channel(0 <= ch < 16)
	 *  @param repeats repeat count(-1: repet forever, 0: play once, 1, 2...: repeat 1, 2... + play once)
	 */
	public void s3eAudioNative_playMusicLooped(int ch, int repeats) {
		try {
			// Whether muted or not
			if(!gIsMusicMuted && gMusicVolumeAll > 0) {
				// Get a file name
				String fileName = gMusicFileName.get(ch);
				if (fileName != null) {
					// Get a player
					MediaPlayer player = gMusicPlayer.get(ch);
					// Each play builds a fresh player. The previous one on this channel is
					// released first, so a channel never owns two.
					if (player != null) {
						player.release();
						gMusicPlayer.remove(ch);
					}
					
					// Set file
					// Any failure from here to prepareAsync, such as an asset that cannot be
					// opened, lands in the catch below, and the call then does nothing.
					AssetFileDescriptor afd = LoaderAPI.getActivity().getAssets().openFd(fileName);
					
					// Create a new player
					player = new MediaPlayer();
					try {
						player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					} catch (Throwable error) {
						player.release();
						throw error;
					} finally {
						// The player keeps its own copy of the descriptor.
						afd.close();
					}
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// Seeks to the saved position, so play after pauseMusic continues
							// where it stopped. After stop the position is 0 and playback starts
							// at the beginning.
							int ch = getMusicPlayerKey(mp);
							if (ch >= 0 && ch < MUSIC_MAX) mp.seekTo(gMusicPosition[ch]);
							mp.start();
						}
					});
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							int ch = getMusicPlayerKey(mp);
							if (ch >= 0 && ch < MUSIC_MAX) {
								// A count above 0 replays from the start and decrements, so
								// repeats = 2 gives three passes in all. At 0 the player is
								// released. With -1, setLooping restarts the player itself, so
								// this branch never sees -1.
								if (gMusicLoop[ch] > 0) {
									// Sequencing
									gMusicLoop[ch]--;
									mp.seekTo(0);
									mp.start();
								}
								else if (gMusicLoop[ch] == 0) {
									gIsMusicPlaying[ch] = false;
									// The released player leaves the map, so pause, volume and
									// stop calls never reach it.
									mp.release();
									gMusicPlayer.remove(ch);
								}
							}
						}
					});
					
					// Set parameters
					if (ch >= 0 && ch < MUSIC_MAX) {
						// The loop count must be stored before prepareAsync, since the completion
						// listener reads it.
						gMusicLoop[ch] = repeats;
						player.setVolume(gMusicVolume[ch], gMusicVolume[ch]);
						gIsMusicPlaying[ch] = true;
					}
					if (repeats == -1) player.setLooping(true);		// Repeat forever
					// The player must be in the map before prepareAsync, because onPrepared and
					// onCompletion find their channel through getMusicPlayerKey.
					gMusicPlayer.put(ch, player);
					player.prepareAsync();
				}
			}
		} catch (Throwable error) {
			setAlertDialog("playMusic error", error.getLocalizedMessage());
		}
	}
	
	/**
	 *  Play a sound
	 *  
	 *  @param ch sound channel(0 <= ch < 128)
	 */
	public void s3eAudioNative_playSound(int ch) {
		s3eAudioNative_playSoundLooped(ch, 0);
	}
	
	/**
	 *  Play a sound
	 *  
	 *  @param ch sound channel(0 <= ch < 128)
	 *  @param repeats repeat count(-1: repet forever, 0: play once, 1, 2...: repeat 1, 2... + play once)
	 */
	public void s3eAudioNative_playSoundLooped(int ch, int repeats) {
		try {
			// Whether muted or not
			if(!gIsSoundMuted && gSoundVolumeAll > 0) {
				// Get a file name
				String fileName = gSoundFileName.get(ch);
				if (fileName != null) {
					// Get a player
					MediaPlayer player = gSoundPlayer.get(ch);
					if (player != null) {
						player.release();
						gSoundPlayer.remove(ch);
					}
					
					// Set file
					AssetFileDescriptor afd = LoaderAPI.getActivity().getAssets().openFd(fileName);
					
					// Create a new player
					player = new MediaPlayer();
					try {
						player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					} catch (Throwable error) {
						player.release();
						throw error;
					} finally {
						// The player keeps its own copy of the descriptor.
						afd.close();
					}
					// Unlike music, a sound never seeks on prepare; every play starts from the
					// beginning.
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							int ch = getSoundPlayerKey(mp);
							if (ch >= 0 && ch < SOUND_MAX) {
								if (gSoundLoop[ch]> 0) {
									// Sequencing
									gSoundLoop[ch]--;
									mp.seekTo(0);
									mp.start();
								}
								else if (gSoundLoop[ch] == 0) {
									gIsSoundPlaying[ch] = false;
									mp.release();
									gSoundPlayer.remove(ch);
								}
							}
						}
					});
					
					// Set parameters
					if (ch >= 0 && ch < SOUND_MAX) {
						gSoundLoop[ch] = repeats;
						player.setVolume(gSoundVolume[ch], gSoundVolume[ch]);
						gIsSoundPlaying[ch] = true;
					}
					if (repeats == -1) player.setLooping(true);		// Repeat forever
					// Same order as for music: the player is mapped before prepareAsync so
					// onCompletion can find its channel.
					gSoundPlayer.put(ch, player);
					player.prepareAsync();
				}
			}
		} catch (Throwable error) {
			setAlertDialog("playSound error", error.getLocalizedMessage());
		}
	}
	
	/**
	 *  Remove a music
	 *  
	 *  @param ch music channel(0 <= ch < 16)
	 */
	public void s3eAudioNative_removeMusic(int ch) {
		MediaPlayer player = gMusicPlayer.get(ch);
		if (player != null) {
			player.release();
		}
		gMusicFileName.remove(ch);
		gMusicPlayer.remove(ch);
	}
	
	/**
	 *  Remove all musics
	 */
	public void s3eAudioNative_removeMusicAll() {
		// Releases every player, then drops all file names, so play calls on old IDs do nothing
		// until files are added again. The ID counter is not reset.
		for (Integer key : gMusicPlayer.keySet()) {
			MediaPlayer player = gMusicPlayer.get(key);
			if (player != null) {
				player.release();
			}
		}
		gMusicFileName.clear();
		gMusicPlayer.clear();
	}
	
	/**
	 *  Remove a sound
	 *  
	 *  @param ch sound channel(0 <= ch < 128)
	 */
	public void s3eAudioNative_removeSound(int ch) {
		MediaPlayer player = gSoundPlayer.get(ch);
		if (player != null) {
			player.release();
		}
		gSoundFileName.remove(ch);
		gSoundPlayer.remove(ch);
	}
	
	/**
	 *  Remove all sounds
	 */
	public void s3eAudioNative_removeSoundAll() {
		for (Integer key : gSoundPlayer.keySet()) {
			MediaPlayer player = gSoundPlayer.get(key);
			if (player != null) {
				player.release();
			}
		}
		gSoundFileName.clear();
		gSoundPlayer.clear();
	}
	
	/**
	 *  Resume a music
	 *  
	 *  @param ch music channel(0 <= ch < 16)
	 */
	public void s3eAudioNative_resumeMusic(int ch) {
		// Replays with the loop count left in gMusicLoop, which completion has already decremented
		// for finished passes. onPrepared then seeks to the position saved by pauseMusic.
		if (ch >= 0 && ch < MUSIC_MAX) s3eAudioNative_playMusicLooped(ch, gMusicLoop[ch]);
	}
	
	/**
	 *  Set the music muted flag
	 *  
	 *  @param flag Muted flag(true: mute on, false: mute off)
	 */
	public void s3eAudioNative_setMusicMutedAll(boolean flag) {
		gIsMusicMuted = flag;
	}
	
	/**
	 *  Set the music volume
	 *  
	 *  @param volume music volume(0 <= volume <= 255)
	 */
	public void s3eAudioNative_setMusicVolume(int ch, int volume) {
		if (volume < 0)
			volume = 0;
		else if(volume > 255)
			volume = 255;
		
		if (ch >= 0 && ch < MUSIC_MAX) {
			// Example: volume 51 is stored as 0.2.
			gMusicVolume[ch] = volume / 255f;
		}
		
		MediaPlayer player = gMusicPlayer.get(ch);
		if (player != null) {
			player.setVolume(volume / 255f, volume / 255f);
		}
	}
	
	/**
	 *  Set the music master volume
	 *  
	 *  @param volume music master volume(0 <= volume <= 255)
	 */
	public void s3eAudioNative_setMusicVolumeAll(int volume) {
		if (volume < 0)
			volume = 0;
		else if (volume > 255)
			volume = 255;
		
		gMusicVolumeAll = volume;
		// Overwrites every loaded channel's own volume with the master value, so per-channel
		// volumes set earlier are lost.
		for (Integer key : gMusicPlayer.keySet()) {
			s3eAudioNative_setMusicVolume(key, volume);
		}
	}
	
	/**
	 *  Set the sound muted flag
	 *  
	 *  @param flag Muted flag(true: mute on, false: mute off)
	 */
	public void s3eAudioNative_setSoundMutedAll(boolean flag) {
		gIsSoundMuted = flag;
	}
	
	/**
	 *  Set the sound volume
	 *  
	 *  @param volume sound volume(0 <= volume <= 255)
	 */
	public void s3eAudioNative_setSoundVolume(int ch, int volume) {
		if (volume < 0)
			volume = 0;
		else if (volume > 255)
			volume = 255;
		
		if (ch >= 0 && ch < SOUND_MAX) {
			gSoundVolume[ch] = volume / 255f;
		}
		
		MediaPlayer player = gSoundPlayer.get(ch);
		if (player != null) {
			player.setVolume(volume / 255f, volume / 255f);
		}
	}
	
	/**
	 *  Set the sound master volume
	 *  
	 *  @param volume sound master volume(0 <= volume <= 255)
	 */
	public void s3eAudioNative_setSoundVolumeAll(int volume) {
		if (volume < 0)
			volume = 0;
		else if (volume > 255)
			volume = 255;
		
		gSoundVolumeAll = volume;
		// As for music, every loaded sound channel takes the master value, replacing its own
		// volume.
		for (Integer key : gSoundPlayer.keySet()) {
			s3eAudioNative_setSoundVolume(key, volume);
		}
	}
	
	/**
	 *  Stop a music
	 *  
	 *  @param ch music channel(0 <= ch < 16)
	 */
	public void s3eAudioNative_stopMusic(int ch) {
		MediaPlayer player = gMusicPlayer.get(ch);
		if (player != null) {
			if (ch >= 0 && ch < MUSIC_MAX)
				gMusicPosition[ch] = 0;
			player.release();
		}
		gMusicPlayer.remove(ch);
	}
	
	/**
	 *  Stop all musics
	 */
	public void s3eAudioNative_stopMusicAll() {
		for (Integer ch : gMusicPlayer.keySet()) {
			MediaPlayer player = gMusicPlayer.get(ch);
			if (player != null) {
				if (ch >= 0 && ch < MUSIC_MAX)
					gMusicPosition[ch] = 0;
				player.release();
			}
		}
		gMusicPlayer.clear();
	}
	
	/**
	 *  Stop a sound
	 *  
	 *  @param ch sound channel(0 <= ch < 128)
	 */
	public void s3eAudioNative_stopSound(int ch) {
		// Sounds keep no position, so there is nothing to reset. The loop and flag arrays stay as
		// they were, but the channel reads as not playing because its player is gone.
		MediaPlayer player = gSoundPlayer.get(ch);
		if (player != null) {
			player.release();
		}
		gSoundPlayer.remove(ch);
	}
	
	/**
	 *  Stop all sounds
	 */
	public void s3eAudioNative_stopSoundAll() {
		for (Integer key : gSoundPlayer.keySet()) {
			MediaPlayer player = gSoundPlayer.get(key);
			if (player != null) {
				player.release();
			}
		}
		gSoundPlayer.clear();
	}
	
	/**
	 *  Append aa sound data
	 *  
	 *  @param name      Sound name
	 *  @param soundinfo Sound data
	 *  @return error(-1) or Sound ID
	 */
	public int s3eAudioNative_addSoundData(int name, int soundinfo){
		// Always returns -1; no sound is registered.
		return -1;
	}
	/**
	 *  Append a sound file
	 *  
	 *  @param path		Sound file path
	 *  @param fileName Sound file name with extension
	 *  @return Sound ID
	 */
	public int s3eAudioNative_addSoundFile(String path, String fileName) {
		try {
			gSoundPlayerKey++;
			
			StringBuilder builder = new StringBuilder();
			// Path and name are joined with no separator, so the path must end with its own "/":
			// "sfx/" + "hit.wav" gives the asset "sfx/hit.wav". A null part is skipped.
			if (path != null) builder.append(path);
			if (fileName != null) builder.append(fileName);
			gSoundFileName.put(gSoundPlayerKey, builder.toString());
			return gSoundPlayerKey;
			
		} catch (Throwable error) {
			setAlertDialog("addSoundFile error", error.getLocalizedMessage());
		}
		return -1;
	}
	/**
	 *  Append a sound URL
	 *  
	 *  @param url Sound URL
	 *  @return error(-1) or Sound ID
	 */
	public int s3eAudioNative_addSoundURL(String url) {
		return -1;
	}
	
	/**
	 *  Append aa music data
	 *  
	 *  @param name      Music name
	 *  @param musicinfo Music data
	 *  @return error(-1) or Music ID
	 */
	public int s3eAudioNative_addMusicData(int name, int musicinfo){
		return -1;
	}
	/**
	 *  Append a music file
	 *  
	 *  @param path		Music file path
	 *  @param fileName Music file name with extension
	 *  @return Music ID
	 */
	public int s3eAudioNative_addMusicFile(String path, String fileName) {
		try {
			gMusicPlayerKey++;
			
			StringBuilder builder = new StringBuilder();
			if (path != null) builder.append(path);
			if (fileName != null) builder.append(fileName);
			gMusicFileName.put(gMusicPlayerKey, builder.toString());
			return gMusicPlayerKey;
			
		} catch (Throwable error) {
			setAlertDialog("addMusicFile error", error.getLocalizedMessage());
		}
		return -1;
	}
	/**
	 *  Append a music URL
	 *  
	 *  @param url Music URL
	 *  @return error(-1) or Music ID
	 */
	public int s3eAudioNative_addMusicURL(String url) {
		return -1;
	}
}
