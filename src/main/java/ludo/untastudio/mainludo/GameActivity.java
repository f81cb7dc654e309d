package ludo.untastudio.mainludo;

import android.app.Activity;
import android.os.Bundle;

/**
 * One player: shows a SolitaireView.
 * {@link #active} is true while the activity is resumed; the board takes no turn step while it
 * is false.
 */
public class GameActivity extends Activity {
	/**
	 * Static, so this is one flag for every GameActivity instance, not one per board.
	 */
	public static boolean active = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new SolitaireView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
	}
}
