package ludo.untastudio.mainludo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Two players: shows a TwoPlayerView.
 * {@link #gameActive} is true while the activity is resumed; the board takes no turn step while it
 * is false.
 */
public class TwoPlayerGameActivity extends Activity {
	/**
	 * Static, so one flag serves every TwoPlayerGameActivity instance, not one per board.
	 */
	public static boolean gameActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TwoPlayerView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameActive = false;
	}
}
