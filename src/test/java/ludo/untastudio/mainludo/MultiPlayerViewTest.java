/*
 * Drives MultiPlayerView's four-player turns on the paused main looper. roll taps the die, waits
 * for it to settle, then overrides the mover's cell and the face so that each move is fixed. The
 * tests wait on turnReady for the end of a move and on gameOver for a win, and read positions as
 * cell indices 0 to 99.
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

/** Four players: MultiPlayerGameActivity's MultiPlayerView plays a whole game. */
@RunWith(RobolectricTestRunner.class)
public class MultiPlayerViewTest {
	private ActivityController<MultiPlayerGameActivity> game;
	private MultiPlayerView view;

	@Before
	public void start() {
		game = Robolectric.buildActivity(MultiPlayerGameActivity.class).setup();
		view = Boards.board(game.get());
	}

	/** Taps the die, runs the roll until it settles, then puts the current piece and the face in place. */
	private void roll(int from, int face) {
		Boards.tapDie(view);
		// The cell and face are written only after turnState reaches 2, when the roll is over, so
		// the move that follows starts from them.
		Boards.idleUntil(() -> view.turnState == 2);
		view.playerPositions[view.currentPlayer] = from;
		view.currentPlayerPosition = from;
		view.diceValue = face;
	}

	@Test
	public void eachTapPlaysTheCurrentPlayerAndPassesTheDie() {
		for (int turn = 1; turn <= 5; turn++) {
			int player = view.currentPlayer;
			roll(10, 3);
			Boards.idleUntil(() -> view.turnReady);
			assertEquals(13, (int) view.playerPositions[player]);
			// Turns 1 to 5 leave currentPlayer at 1, 2, 3, 0, 1: the die passes once a turn around
			// four players.
			assertEquals(turn % 4, (int) view.currentPlayer);
		}
	}

	@Test
	public void snakesAndLaddersMoveThePiece() {
		// 20 + 2 = 22 is the foot of PATH_FROM_22, so player 0 ends on its last entry, 76; player
		// 1's 95 + 3 = 98 is the head of PATH_FROM_98 and ends on 11.
		roll(20, 2);
		Boards.idleUntil(() -> view.turnReady);
		assertEquals(76, (int) view.playerPositions[0]);

		roll(95, 3);
		Boards.idleUntil(() -> view.turnReady);
		assertEquals(11, (int) view.playerPositions[1]);
	}

	@Test
	public void aRollPastCell100IsNotMovedAndTheDiePasses() {
		// 97 + 6 = 103 runs past index 99, so player 0 stays on 97, yet the die still passes and
		// player 1's 10 + 2 moves normally.
		roll(97, 6);
		Boards.idleUntil(() -> view.turnReady);
		assertEquals(97, (int) view.playerPositions[0]);
		assertEquals(1, (int) view.currentPlayer);

		roll(10, 2);
		Boards.idleUntil(() -> view.turnReady);
		assertEquals(12, (int) view.playerPositions[1]);
	}

	@Test
	public void reachingCell100NamesTheWinnerAndTheNextTapRestarts() {
		// Player 0 spends a turn so that player 1, GREEN, takes the winning 96 + 3 = 99.
		roll(10, 1);
		Boards.idleUntil(() -> view.turnReady);
		roll(96, 3);
		Boards.idleUntil(() -> view.gameOver);
		List<String> texts = new ArrayList<String>();
		Boards.draw(view, texts);
		assertTrue(texts.contains("Player GREEN wins!!"));

		Boards.tap(view, 1, 1);
		assertFalse(view.gameOver);
		for (int player = 0; player < 4; player++) {
			assertEquals(0, (int) view.playerPositions[player]);
		}
	}

	@Test
	public void noStepRunsWhileThePauseLastsAndTheTurnGoesOnAfterIt() {
		roll(10, 4);
		// Paused right after the die settles: for ten seconds the piece stays on 10 and turnState
		// stays 2; after resume the move finishes on 14.
		game.pause();
		Boards.idle(10000);
		assertEquals(10, (int) view.playerPositions[0]);
		assertEquals(2, (int) view.turnState);
		game.resume();
		Boards.idleUntil(() -> view.turnReady);
		assertEquals(14, (int) view.playerPositions[0]);
	}

	@Test
	public void closingTheGameStopsTheBoardsRedraws() {
		Boards.assertClosingStopsRedraws(game, view);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsTheBoardPiecesDieAndBanner() {
		// Players 0 to 3 on cells 0, 3, 5 and 8 read YELLOW, GREEN, BLUE and RED along the bottom
		// row; winnerIndex 2 gives the BLUE banner.
		view.playerPositions = new Integer[] {0, 3, 5, 8};
		view.winnerIndex = 2;
		view.gameOver = true;
		List<String> texts = new ArrayList<String>();
		Bitmap screen = Boards.draw(view, texts);
		assertTrue(texts.contains("1") && texts.contains("100") && texts.contains("Player BLUE wins!!"));
		assertEquals(Color.YELLOW, Boards.pixel(screen, view, 0.4f, 11.5f));
		assertEquals(Color.GREEN, Boards.pixel(screen, view, 3.6f, 11.5f));
		assertEquals(Color.BLUE, Boards.pixel(screen, view, 5.4f, 11.4f));
		assertEquals(Color.RED, Boards.pixel(screen, view, 8.6f, 11.6f));
		assertEquals(Color.parseColor("#C62828"), Boards.pixel(screen, view, 5, 13));
		assertEquals(Color.YELLOW, Boards.pixel(screen, view, 3.2f, 4.2f));
	}
}
