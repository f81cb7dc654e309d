/*
 * Drives VsCompView on the paused main looper, where one die tap plays your turn and the
 * computer's turn follows by itself. yourRoll waits for state 2 and comRoll for state 6, each
 * side's settled die, then overrides that pawn's cell, moveFrom and the face. canInput stays false
 * from the tap until the round ends; comTurn holds while the computer plays.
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

/** Against the computer: VsCompGameActivity's VsCompView plays a whole game. */
@RunWith(RobolectricTestRunner.class)
public class VsCompViewTest {
	private ActivityController<VsCompGameActivity> game;
	private VsCompView view;

	@Before
	public void start() {
		game = Robolectric.buildActivity(VsCompGameActivity.class).setup();
		view = Boards.board(game.get());
	}

	/** Runs your roll until the die settles, then puts your pawn and the face in place. */
	private void yourRoll(int from, int face) {
		// Your roll needs a tap first; the computer's needs none, so comRoll can follow yourRoll
		// directly.
		Boards.idleUntil(() -> view.state == 2);
		view.youPos = from;
		view.moveFrom = from;
		view.diceValue = face;
	}

	/** Runs the computer's roll until the die settles, then puts its pawn and the face in place. */
	private void comRoll(int from, int face) {
		Boards.idleUntil(() -> view.state == 6);
		view.comPos = from;
		view.moveFrom = from;
		view.diceValue = face;
	}

	@Test
	public void yourTapPlaysYourTurnThenTheComputersTurnRunsByItself() {
		Boards.tapDie(view);
		yourRoll(10, 3);
		Boards.idleUntil(() -> view.comTurn);
		assertEquals(13, (int) view.youPos);
		assertFalse(view.canInput);

		// Without a tap the computer's 10 + 5 = 15 runs on idle time, and your 13 is left alone.
		comRoll(10, 5);
		Boards.idleUntil(() -> view.canInput);
		assertEquals(15, (int) view.comPos);
		assertEquals(13, (int) view.youPos);
		assertFalse(view.comTurn);
	}

	@Test
	public void aTapOnTheYouCircleAlsoStartsARound() {
		// Unlike the one-player board, a tap 2 across and 13 down starts the round too, going
		// straight to state 1.
		Boards.tap(view, 2, 13);
		assertFalse(view.canInput);
		assertEquals(1, (int) view.state);
	}

	@Test
	public void snakesAndLaddersMoveEitherPawn() {
		Boards.tapDie(view);
		yourRoll(20, 2);
		// By the time the computer's die settles your move is done, so you are already on 76 from
		// 22; its 98 then slides to 11.
		comRoll(95, 3);
		assertEquals(76, (int) view.youPos);
		Boards.idleUntil(() -> view.canInput);
		assertEquals(11, (int) view.comPos);
	}

	@Test
	public void rollsPastCell100AreNotMoved() {
		Boards.tapDie(view);
		// 97 + 6 and 98 + 4 both pass index 99, so both pawns stay and the round ends with comTurn
		// false.
		yourRoll(97, 6);
		comRoll(98, 4);
		assertEquals(97, (int) view.youPos);
		Boards.idleUntil(() -> view.canInput);
		assertEquals(98, (int) view.comPos);
		assertFalse(view.comTurn);
	}

	@Test
	public void reachingCell100WinsOrLosesAndTheNextTapRestarts() {
		List<String> texts = new ArrayList<String>();
		Boards.tapDie(view);
		yourRoll(96, 3);
		Boards.idleUntil(() -> view.gameOver);
		Boards.draw(view, texts);
		assertTrue(texts.contains("You Win!!"));
		Boards.tap(view, 1, 1);
		assertFalse(view.gameOver);
		assertEquals(0, (int) view.youPos);

		Boards.tapDie(view);
		// You move to 11, then the computer's 97 + 2 = 99 reaches the last cell and you lose.
		yourRoll(10, 1);
		comRoll(97, 2);
		Boards.idleUntil(() -> view.gameOver);
		texts.clear();
		Boards.draw(view, texts);
		assertTrue(texts.contains("You Lose!!"));
		Boards.tap(view, 1, 1);
		assertEquals(0, (int) view.youPos);
		assertEquals(0, (int) view.comPos);
	}

	@Test
	public void noStepRunsWhileThePauseLastsAndTheRoundGoesOnAfterIt() {
		Boards.tapDie(view);
		yourRoll(10, 4);
		// Paused after your die settles: ten seconds pass on 10 in state 2, and after resume your
		// move reaches 14 before the computer's turn.
		game.pause();
		Boards.idle(10000);
		assertEquals(10, (int) view.youPos);
		assertEquals(2, (int) view.state);
		game.resume();
		Boards.idleUntil(() -> view.comTurn);
		assertEquals(14, (int) view.youPos);
	}

	@Test
	public void closingTheGameStopsTheBoardsRedraws() {
		Boards.assertClosingStopsRedraws(game, view);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsTheBoardPawnsDieAndBanner() {
		// You stay on cell 0, yellow at 0.6 across, and the computer sits on 9, red at 9.4; the
		// banner is expected to read "You Lose!!".
		view.comPos = 9;
		view.gameOver = true;
		List<String> texts = new ArrayList<String>();
		Bitmap screen = Boards.draw(view, texts);
		assertTrue(texts.contains("1") && texts.contains("100") && texts.contains("You Lose!!"));
		assertEquals(Color.parseColor("#C62828"), Boards.pixel(screen, view, 5, 13));
		assertEquals(Color.YELLOW, Boards.pixel(screen, view, 3.2f, 4.2f));
		assertEquals(Color.YELLOW, Boards.pixel(screen, view, 0.6f, 11.5f));
		assertEquals(Color.RED, Boards.pixel(screen, view, 9.4f, 11.5f));
	}
}
