/*
 * Drives TwoPlayerView's turns at one shared die on the paused main looper. state 0 waits for
 * player 1's tap and state 5 for player 2's; roll picks the mover from state, waits for that
 * player's settled die, state 2 or 6, then overrides that player's cell, moveStart and the face.
 * canRoll marks the end of a move and player2Turn whose turn is next.
 */
package ludo.untastudio.mainludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Two players: TwoPlayerGameActivity's TwoPlayerView plays a whole game. */
@RunWith(RobolectricTestRunner.class)
public class TwoPlayerViewTest {
	private ActivityController<TwoPlayerGameActivity> game;
	private TwoPlayerView view;

	@Before
	public void start() {
		game = Robolectric.buildActivity(TwoPlayerGameActivity.class).setup();
		view = Boards.board(game.get());
	}

	/** Taps the die for the player whose turn it is; once it settles, puts that player and the face in place. */
	private void roll(int from, int face) {
		// Any state other than 0 is taken as player 2's turn, so roll has to be called while a
		// player waits for a tap.
		final int moving = view.state == 0 ? 2 : 6;
		Boards.tapDie(view);
		Boards.idleUntil(() -> view.state == moving);
		if (moving == 2) {
			view.player1Pos = from;
		} else {
			view.player2Pos = from;
		}
		view.moveStart = from;
		view.diceValue = face;
	}

	@Test
	public void eachPlayersTapPlaysThatPlayersTurn() {
		roll(10, 3);
		Boards.idleUntil(() -> view.canRoll);
		assertEquals(13, (int) view.player1Pos);
		assertTrue(view.player2Turn);

		// Player 2 moves only on a tap: ten seconds later the board still waits in state 5 with
		// player 2 on 0.
		Boards.idle(10000);
		assertEquals(5, (int) view.state);
		assertEquals(0, (int) view.player2Pos);

		roll(10, 4);
		Boards.idleUntil(() -> view.canRoll);
		assertEquals(14, (int) view.player2Pos);
		assertEquals(13, (int) view.player1Pos);
		assertFalse(view.player2Turn);
		assertEquals(0, (int) view.state);
	}

	@Test
	public void snakesAndLaddersMoveEitherPlayer() {
		// Player 1 climbs from 20 + 2 = 22 to 76; player 2's 95 + 3 = 98 slides to 11.
		roll(20, 2);
		Boards.idleUntil(() -> view.canRoll);
		assertEquals(76, (int) view.player1Pos);

		roll(95, 3);
		Boards.idleUntil(() -> view.canRoll);
		assertEquals(11, (int) view.player2Pos);
	}

	@Test
	public void aRollPastCell100IsNotMovedAndTheDiePasses() {
		// 97 + 6 and 98 + 5 both pass index 99, so neither player moves, yet the die passes each
		// time and state returns to 0.
		roll(97, 6);
		Boards.idleUntil(() -> view.canRoll);
		assertEquals(97, (int) view.player1Pos);
		assertTrue(view.player2Turn);

		roll(98, 5);
		Boards.idleUntil(() -> view.canRoll);
		assertEquals(98, (int) view.player2Pos);
		assertFalse(view.player2Turn);
		assertEquals(0, (int) view.state);
	}

	@Test
	public void eitherPlayerWinsAndTheNextTapRestarts() {
		roll(96, 3);
		Boards.idleUntil(() -> view.gameOver);
		List<String> texts = new ArrayList<String>();
		Boards.draw(view, texts);
		assertTrue(texts.contains("Player 1 wins!!"));
		Boards.tap(view, 1, 1);
		assertFalse(view.gameOver);
		assertEquals(0, (int) view.player1Pos);

		// After the restart player 1 rolls for real, in state 1 while the die turns, so that
		// player 2 can win from 98 + 1 = 99.
		Boards.tapDie(view);
		assertEquals(1, (int) view.state);
		Boards.idleUntil(() -> view.canRoll);
		roll(98, 1);
		Boards.idleUntil(() -> view.gameOver);
		texts.clear();
		Boards.draw(view, texts);
		assertTrue(texts.contains("Player 2 wins!!"));
		// The restart also clears player2Turn, so player 1 opens the next game.
		Boards.tap(view, 1, 1);
		assertEquals(0, (int) view.player1Pos);
		assertEquals(0, (int) view.player2Pos);
		assertEquals(0, (int) view.state);
		assertFalse(view.player2Turn);
	}

	@Test
	public void noStepRunsWhileThePauseLastsAndTheTurnGoesOnAfterIt() {
		// Paused in state 2: nothing moves for ten seconds, and after resume player 1 completes 10
		// + 4 = 14.
		roll(10, 4);
		game.pause();
		Boards.idle(10000);
		assertEquals(10, (int) view.player1Pos);
		assertEquals(2, (int) view.state);
		game.resume();
		Boards.idleUntil(() -> view.canRoll);
		assertEquals(14, (int) view.player1Pos);
	}

	@Test
	public void closingTheGameStopsTheBoardsRedraws() {
		Boards.assertClosingStopsRedraws(game, view);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsTheBoardTokensDieAndBanner() {
		// Player 1 on cell 0 reads yellow and player 2 on cell 9 reads red, at the two ends of the
		// bottom row; the banner is expected to name player 2.
		view.player2Pos = 9;
		view.gameOver = true;
		List<String> texts = new ArrayList<String>();
		Bitmap screen = Boards.draw(view, texts);
		assertTrue(texts.contains("1") && texts.contains("100") && texts.contains("Player 2 wins!!"));
		assertEquals(Color.YELLOW, Boards.pixel(screen, view, 0.6f, 11.5f));
		assertEquals(Color.RED, Boards.pixel(screen, view, 9.4f, 11.5f));
		assertEquals(Color.parseColor("#C62828"), Boards.pixel(screen, view, 5, 13));
		assertEquals(Color.YELLOW, Boards.pixel(screen, view, 3.2f, 4.2f));
	}
}
