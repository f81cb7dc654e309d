package ludo.untastudio.mainludo;

import android.app.Activity;
import android.os.Bundle;

/**
 * You against the computer: shows a VsCompView.
 * {@link #isRunning} is true while the activity is resumed; the board takes no turn step while it
 * is false.
 */
public class VsCompGameActivity extends Activity {
	/**
	 * Static, so one flag serves every VsCompGameActivity instance, not one per board.
	 */
	public static boolean isRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new VsCompView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRunning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isRunning = false;
	}
}
