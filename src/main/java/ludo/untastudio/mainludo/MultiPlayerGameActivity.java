package ludo.untastudio.mainludo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Four players: shows a MultiPlayerView.
 * {@link #gameRunning} is true while the activity is resumed; the board takes no turn step while it
 * is false.
 */
public class MultiPlayerGameActivity extends Activity {
	/**
	 * Static, so one flag serves every MultiPlayerGameActivity instance, not one per board.
	 */
	public static boolean gameRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MultiPlayerView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameRunning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameRunning = false;
	}
}
