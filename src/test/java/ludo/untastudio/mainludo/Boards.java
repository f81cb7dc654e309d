package ludo.untastudio.mainludo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

/**
 * What the board tests share: the board an activity shows, taps in board cells, the paused main
 * looper's clock, and drawing into a bitmap.
 */
final class Boards {
	private Boards() {
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V board(Activity activity) {
		// The content view's first child is the view that the activity passed to setContentView.
		return (V) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A tap (down, then up) at the given cell coordinates, as every board lays out its cells. */
	static void tap(View board, float cellsAcross, float cellsDown) {
		DisplayMetrics metrics = board.getResources().getDisplayMetrics();
		// Every board is 11 cells across and 18 down the screen. On a 1100 by 1800 screen, cell
		// (5, 13) is pixel (500, 1300).
		float x = cellsAcross * metrics.widthPixels / 11f;
		float y = cellsDown * metrics.heightPixels / 18f;
		// Both events come at the same point and time, so the board sees a tap with no movement.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void tapDie(View board) {
		// Cell (5, 13) is where every board draws its die.
		tap(board, 5, 13);
	}

	/** Closes the board's game, then checks that the board is no longer redrawn. */
	static void assertClosingStopsRedraws(ActivityController<? extends Activity> game, View board) {
		// After destroy, any redraw still queued on the main looper would show up within the
		// second of idling.
		game.pause().stop().destroy();
		// Cleared after destroy, so only invalidations that happen later count.
		shadowOf(board).clearWasInvalidated();
		idle(1000);
		assertFalse("a closed board is still redrawn", shadowOf(board).wasInvalidated());
	}

	static void idle(long millis) {
		// Runs the tasks due within the next millis on the paused main looper and moves its clock
		// forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the board's handlers 100 ms at a time until done holds, for at most a minute. */
	static void idleUntil(BooleanSupplier done) {
		// 600 rounds of 100 ms make one minute of looper time. The check runs before each round,
		// so a state that is already reached costs no time.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			idle(100);
		}
		// Checked once more so that a timeout fails the test instead of passing silently.
		assertTrue("the board never reached the awaited state", done.getAsBoolean());
	}

	/** Draws the board into a screen-sized bitmap, collecting the texts that it draws. */
	static Bitmap draw(View board, final List<String> texts) {
		DisplayMetrics metrics = board.getResources().getDisplayMetrics();
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		// Records each drawText string before drawing it, so tests can check texts without reading
		// pixels.
		board.draw(new Canvas(bitmap) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		return bitmap;
	}

	/** The colour at the given cell coordinates of a drawn board. */
	static int pixel(Bitmap bitmap, View board, float cellsAcross, float cellsDown) {
		DisplayMetrics metrics = board.getResources().getDisplayMetrics();
		// Truncates to whole pixels: 0.4 of a cell on a 1100-pixel-wide screen is pixel 40.
		return bitmap.getPixel((int) (cellsAcross * metrics.widthPixels / 11f), (int) (cellsDown * metrics.heightPixels / 18f));
	}
}
