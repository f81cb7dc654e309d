package ludo.untastudio.mainludo;

import android.content.Context;
import android.media.SoundPool;

/**
 * The game's four sound effects in one SoundPool: 1 a die face change, 2 the die settling, 3 a
 * token step, 4 a snake or ladder jump. LudoApplication creates the instance that the boards use.
 */
public class SoundEffects {
	public static SoundEffects instance;

	SoundPool soundPool;
	private int[] soundIds = new int[4];

	public SoundEffects(Context context) {
		// At most four streams play at once.
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		// Loading is asynchronous; a sound played before its load finishes is not heard.
		soundIds[0] = soundPool.load(context, R.raw.roll, 1);
		soundIds[1] = soundPool.load(context, R.raw.settle, 1);
		soundIds[2] = soundPool.load(context, R.raw.step, 1);
		soundIds[3] = soundPool.load(context, R.raw.jump, 1);
	}

	/**
	 * Plays sound 1 to 4 at the given volume, 0 to 1 on both channels.
	 */
	public void play(int sound, float volume) {
		// sound is 1-based, so 1 plays soundIds[0], and 0 or 5 throws
		// ArrayIndexOutOfBoundsException. The sound plays once at priority 1 and normal rate.
		soundPool.play(soundIds[sound - 1], volume, volume, 1, 0, 1f);
	}
}
