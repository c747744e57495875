/*
 * Forwards create, activity-result, resume, pause and back-key events to static Platform methods,
 * after any superclass call, passing the activity itself.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's start; the engine's own view is not part of this project.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Platform.onInit(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Platform.onActivityResult(requestCode, resultCode, data, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Platform.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Platform.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// No super call here, so the default back action of finishing the activity never runs;
		// exiting is left to Platform.onExit.
		Platform.onExit(this);
	}
}
