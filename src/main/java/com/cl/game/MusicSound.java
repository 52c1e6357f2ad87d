/*
 * Holds the game's audio state in static fields. Background music goes through a single Player
 * kept in curMusic, so pauseMusic and stopMusic act on whichever track playMusic last started.
 * Short effects use a SoundPool that initSound fills once, mapping each SOUND_NAME index to a pool
 * sample found by looking up the R.raw field named after the file. playSound(int) re-reads
 * CGame.isSoundOn on every call and plays only indexes that were loaded, so it plays nothing until
 * initAllMusicSount has run.
 */
package com.cl.game;

import android.media.AudioManager;
import android.media.SoundPool;

import com.cyvilia.blackwhite.BWMIDlet;
import com.cyvilia.blackwhite.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MusicSound {

	public static boolean isMusicOn = true;
	public static boolean isSoundOn = true;

	public static final int MUSIC_Menu = 0;
	public static final int MUSIC_Run = 1;

	public static Player curMusic;

	public static final String MUSIC_NAME[] = {
		"menu.wav",
		"bgm.wav",
	};

	public static final String SOUND_NAME[] = {
		"button.wav",
		"sound1.ogg",
		"sound2.ogg",
		"sound3.ogg",
		"sound4.ogg",
		"sound5.ogg",
		"sound6.ogg",
		"sound7.ogg",
		"sound7.ogg",
		"sound7.ogg",
		"sound7.ogg",
		"sound11.ogg",
		"sound12.ogg",
		"sound13.ogg",
		"sound14.ogg",
		"sound15.ogg",
		"sound16.ogg",
		"sound17.ogg",
		"sound17.ogg",
		"sound17.ogg",
		"sound17.ogg",
		"sound21.ogg",
		"sound22.ogg",
		"sound23.ogg",
		"sound24.ogg",
		"sound25.ogg",
		"sound26.ogg",
		"sound27.ogg",
		"sound27.ogg",
		"sound27.ogg",
		"sound27.ogg",
		"sound31.ogg",
		"sound32.ogg",
		"sound33.ogg",
		"sound34.ogg",
		"sound35.ogg",

		"error.ogg",
	};

	public static final int Sound_button = 0;
	/**
	 * Index of "error.ogg", the last of the 37 names; index 0 is "button.wav" and indexes 1 to 35
	 * are the numbered sounds.
	 */
	public static final int Sound_error = 36;

	public static void initAllMusicSount() {
		initSound();
	}

	public static final void playMusic(int fileID, int times) {
		// fileID indexes MUSIC_NAME (MUSIC_Menu or MUSIC_Run). If loading fails, curMusic becomes
		// null and nothing is started.
		curMusic = loadMusic(MUSIC_NAME[fileID]);
		if (curMusic != null) {
			curMusic.setLoopCount(times);
			curMusic.start();
		}
	}

	public static final void pauseMusic() {
		if (curMusic != null) {
			curMusic.pause();
		}
	}

	public static final void stopMusic() {
		if (curMusic != null) {
			curMusic.stop();
			curMusic = null;
		}
	}

	public static final Player loadMusic(String fileName) {
		Player res = null;
		try {
			res = Manager.createPlayer(BWMIDlet.midlet, fileName);

		} catch (Exception e) {

			// A failed load is only printed, and null is returned to the caller.
			e.printStackTrace();
		}
		return res;

	}

	public static final void playSound(Player sound, int times) {
		if (sound == null) {
			System.out.println("playSound:player is null!");
			return;
		}
		sound.setLoopCount(times);
		sound.start();

	}

	public static final void stopSound(Player player) {
		if (player == null) {
			System.out.println("stopSound:player is null!");
			return;
		}
		try {
			player.stop();
			// Clears curMusic only when it is the player stopped.
			if (player == curMusic) {
				curMusic = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static SoundPool soundPool = null;// 声音池
	private static Map<Integer, Integer> soundMap = new HashMap<Integer, Integer>();// 声音池中声音ID与自定义的声音ID的Map映射集合

	/**
	 * 初始化声音池
	 */
	public static void initSound()
	{
		// The stream limit equals the number of names, so all 37 effects can overlap; 100 is the
		// source-quality argument.
		soundPool = new SoundPool(SOUND_NAME.length, AudioManager.STREAM_MUSIC, 100);// 初始化声音池
		int i = 0;
		// The try wraps the whole loop, so one missing R.raw field ends loading there, while
		// sounds at earlier indexes stay mapped.
		try {
			while (i < SOUND_NAME.length)// 把所有声音加载到声音池中
			{
				String curSoundName = SOUND_NAME[i];
				// Strips the extension, e.g. "sound1.ogg" becomes "sound1", which must match an
				// R.raw field name; a name whose only dot is at position 0 is kept whole.
				int index = curSoundName.lastIndexOf(".");
				if (index > 0)// 有后缀
				{
					curSoundName = curSoundName.substring(0, index);
				}
				Field field = R.raw.class.getDeclaredField(curSoundName);
				// The field is static, so the argument passed to getInt is ignored.
				int resID = field.getInt(curSoundName);
				// 设置声音池MAP~需要R.java的id
				soundMap.put(i, soundPool.load(BWMIDlet.midlet, resID, 1));
				i++;
			}
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 播放声音
	 *
	 * @param whichOne
	 *            声音编号（SOUND_NAME中的下标）
	 */
	public static void playSound(int whichOne)
	{
		// Overwrites this class's flag with the game's setting each time, so a change in CGame
		// applies to the next effect.
		isSoundOn=CGame.isSoundOn;
		if (!isSoundOn)
			return;

		Integer obj = soundMap.get(whichOne);// 从声音池Map中取出对应的声音ID
		if (obj != null)// 声音存在
		{
			// StreamID //leftVolum//rightVolum//priority//loop//rate
			soundPool.play(obj.intValue(), 1.0F, 1.0F, 1, 0, 1.0F);
		}
	}
}
