/*
 * Checks the launcher's four buttons in turn: each must carry its label and start the matching
 * game activity, and that activity must show its board type and hold its running flag true only
 * while resumed.
 */
package ludo.untastudio.mainludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher opens, and each button opens its game with its board. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonOpensItsGame() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The lambdas read each activity's static flag when called, so opens sees its value after
		// setup and again after pause.
		opens(main, R.id.one_player, "One player", GameActivity.class, SolitaireView.class, () -> GameActivity.active);
		opens(main, R.id.two_players, "Two players", TwoPlayerGameActivity.class, TwoPlayerView.class,
				() -> TwoPlayerGameActivity.gameActive);
		opens(main, R.id.vs_computer, "Against the computer", VsCompGameActivity.class, VsCompView.class,
				() -> VsCompGameActivity.isRunning);
		opens(main, R.id.four_players, "Four players", MultiPlayerGameActivity.class, MultiPlayerView.class,
				() -> MultiPlayerGameActivity.gameRunning);
	}

	/**
	 * word is the label the button must show; running reads the game's static flag.
	 */
	private static void opens(MainActivity main, int buttonId, String word, Class<? extends Activity> game,
			Class<?> board, BooleanSupplier running) {
		Button button = main.findViewById(buttonId);
		assertEquals(word, button.getText().toString());
		button.performClick();
		// Robolectric records the intent instead of launching it, so the game activity is built by
		// hand from that intent.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(game.getName(), started.getComponent().getClassName());

		// setup runs create, start and resume, so the running flag must already be true here.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(game, started).setup();
		assertTrue(board.isInstance(Boards.board(controller.get())));
		assertTrue(running.getAsBoolean());
		controller.pause();
		assertFalse(running.getAsBoolean());
	}
}
