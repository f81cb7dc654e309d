/*
 * Wires the launcher's four buttons from activity_main so that a click on each starts its game
 * activity. onCreate must set the layout first, because startOnClick looks each button up in it.
 */
package ludo.untastudio.mainludo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: one button for each game mode.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startOnClick(R.id.one_player, GameActivity.class);
		startOnClick(R.id.two_players, TwoPlayerGameActivity.class);
		startOnClick(R.id.vs_computer, VsCompGameActivity.class);
		startOnClick(R.id.four_players, MultiPlayerGameActivity.class);
	}

	/**
	 * game is final so that the anonymous listener can capture it.
	 */
	private void startOnClick(int buttonId, final Class<? extends Activity> game) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, game));
			}
		});
	}
}
