/*
 * Drives SolitaireView's one-token game on the paused main looper. roll taps the die, waits until
 * rollsTaken equals rollLimit and one more rollDelay passes, then overrides the token's cell and
 * the face. The tests then wait on canTouch, which stays false while a roll or move runs.
 */
package ludo.untastudio.mainludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** One player: GameActivity's SolitaireView plays a whole game. */
@RunWith(RobolectricTestRunner.class)
public class SolitaireViewTest {
	private ActivityController<GameActivity> game;
	private SolitaireView view;

	@Before
	public void start() {
		game = Robolectric.buildActivity(GameActivity.class).setup();
		view = Boards.board(game.get());
	}

	/** Taps the die and runs the roll until it settles, then puts the token and the face in place. */
	private void roll(int from, int face) {
		Boards.tapDie(view);
		Boards.idleUntil(() -> view.rollsTaken.equals(view.rollLimit));
		// The extra rollDelay lets the die settle before the token and face are overwritten.
		Boards.idle(view.rollDelay);
		view.position = from;
		view.lastPosition = from;
		view.diceValue = face;
	}

	@Test
	public void aTapOnTheDieRollsThenWalksTheToken() {
		List<Integer> faces = new ArrayList<Integer>();
		faces.add(view.diceValue);
		Boards.tapDie(view);
		faces.add(view.diceValue);
		// One face is recorded before the tap, one right after, then one each rollDelay up to
		// rollLimit + 2 entries, which makes rollLimit + 1 changes; 6 to 10 are expected, each
		// face differing from the one before.
		while (faces.size() < view.rollLimit + 2) {
			Boards.idle(view.rollDelay);
			faces.add(view.diceValue);
		}
		assertTrue(faces.size() - 1 >= 6 && faces.size() - 1 <= 10);
		for (int i = 1; i < faces.size(); i++) {
			assertNotEquals(faces.get(i - 1), faces.get(i));
		}
		assertFalse(view.canTouch);

		int face = view.diceValue;
		view.position = 10;
		view.lastPosition = 10;
		// The token steps one cell each advanceDelay: one delay takes it from 10 to 11, and it
		// stops on 10 plus the face.
		Boards.idle(view.advanceDelay);
		assertEquals(11, (int) view.position);
		Boards.idleUntil(() -> view.canTouch);
		assertEquals(10 + face, (int) view.position);
	}

	@Test
	public void aTapAwayFromTheDieDoesNotRoll() {
		// 2 across and 13 down lies left of the die, so after five seconds nothing has rolled and
		// the token is still on 0.
		Boards.tap(view, 2, 13);
		Boards.idle(5000);
		assertEquals(0, (int) view.rollsTaken);
		assertEquals(0, (int) view.position);
		assertTrue(view.canTouch);
	}

	@Test
	public void ladderFootAndSnakeHeadMoveTheTokenToThePathEnd() {
		roll(20, 2);
		// The token first stops on 22 with input still blocked, then climbs PATH_FROM_22 to 76;
		// later 95 + 3 = 98 slides down PATH_FROM_98 to 11.
		Boards.idleUntil(() -> view.position == 22);
		assertFalse(view.canTouch);
		Boards.idleUntil(() -> view.canTouch);
		assertEquals(76, (int) view.position);

		roll(95, 3);
		Boards.idleUntil(() -> view.canTouch);
		assertEquals(11, (int) view.position);
	}

	@Test
	public void aRollPastCell100IsNotMoved() {
		// 97 + 6 = 103 is past index 99, so the token stays and won stays false.
		roll(97, 6);
		Boards.idleUntil(() -> view.canTouch);
		assertEquals(97, (int) view.position);
		assertFalse(view.won);
	}

	@Test
	public void reachingCell100WinsAndTheNextTapRestarts() {
		// 96 + 3 lands on index 99, the last cell, which wins.
		roll(96, 3);
		Boards.idleUntil(() -> view.won);
		assertEquals(99, (int) view.position);
		List<String> texts = new ArrayList<String>();
		Boards.draw(view, texts);
		assertTrue(texts.contains("You Win!!"));

		Boards.tap(view, 1, 1);
		assertFalse(view.won);
		assertEquals(0, (int) view.position);
	}

	@Test
	public void noStepRunsWhileThePauseLastsAndTheMoveGoesOnAfterIt() {
		roll(10, 4);
		game.pause();
		Boards.idle(10000);
		assertEquals(10, (int) view.position);
		assertFalse(view.canTouch);
		game.resume();
		Boards.idleUntil(() -> view.canTouch);
		assertEquals(14, (int) view.position);
	}

	@Test
	public void closingTheGameStopsTheBoardsRedraws() {
		Boards.assertClosingStopsRedraws(game, view);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsTheBoardTokenDieAndWinBox() {
		view.won = true;
		List<String> texts = new ArrayList<String>();
		Bitmap screen = Boards.draw(view, texts);
		assertTrue(texts.contains("1") && texts.contains("100"));
		// With the token on cell 0, its middle reads yellow while near the cell's corner the
		// board's #FCE4EC shows.
		assertEquals(Color.parseColor("#FCE4EC"), Boards.pixel(screen, view, 0.15f, 11.85f));
		assertEquals(Color.YELLOW, Boards.pixel(screen, view, 0.5f, 11.5f));
		assertEquals(Color.parseColor("#C62828"), Boards.pixel(screen, view, 5, 13));
		assertEquals(Color.YELLOW, Boards.pixel(screen, view, 3.2f, 4.2f));
	}
}
