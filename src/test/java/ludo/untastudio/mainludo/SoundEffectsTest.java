/*
 * Checks the turn's sounds through Robolectric's ShadowSoundPool on the pool held by
 * SoundEffects.instance, counting the playbacks of each raw resource.
 */
package ludo.untastudio.mainludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** Sound effects: a turn plays its sounds through the app's SoundEffects. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {

	@Test
	public void aTurnPlaysRollSettleAndOneStepSoundACell() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The game is reached through the launcher's button, the same way a player opens it.
		main.findViewById(R.id.one_player).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		SolitaireView view = Boards.board(Robolectric.buildActivity(GameActivity.class, started).setup().get());
		ShadowSoundPool sounds = shadowOf(SoundEffects.instance.soundPool);

		Boards.tapDie(view);
		Boards.idleUntil(() -> view.rollsTaken.equals(view.rollLimit));
		Boards.idle(view.rollDelay);
		// Each of the rollLimit face changes plays roll once, and the settle plays once.
		assertEquals((int) view.rollLimit, sounds.getResourcePlaybacks(R.raw.roll).size());
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.settle).size());

		// From 10, any face 1 to 6 lands on 11 to 16, where no snake or ladder path starts, so the
		// step count equals the face and no jump plays.
		view.position = 10;
		view.lastPosition = 10;
		Boards.idleUntil(() -> view.canTouch);
		assertEquals((int) view.diceValue, sounds.getResourcePlaybacks(R.raw.step).size());
		assertFalse(sounds.wasResourcePlayed(R.raw.jump));
	}

	@Test
	public void aSnakeOrLadderPlaysTheJumpSound() {
		MultiPlayerView view = Boards.board(Robolectric.buildActivity(MultiPlayerGameActivity.class).setup().get());
		Boards.tapDie(view);
		Boards.idleUntil(() -> view.turnState == 2);
		// 20 + 2 = 22 is the foot of PATH_FROM_22, so exactly one jump plays.
		view.playerPositions[0] = 20;
		view.currentPlayerPosition = 20;
		view.diceValue = 2;
		Boards.idleUntil(() -> view.turnReady);
		assertEquals(1, shadowOf(SoundEffects.instance.soundPool).getResourcePlaybacks(R.raw.jump).size());
	}
}
