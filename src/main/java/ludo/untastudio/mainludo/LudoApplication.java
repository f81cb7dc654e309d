package ludo.untastudio.mainludo;

import android.app.Application;

/**
 * The app: creates the sound effects before any board can play one.
 */
public class LudoApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created, so every board finds the
		// instance set.
		SoundEffects.instance = new SoundEffects(this);
	}
}
