package com.ixnedex.trueweatherwaterfall;

import android.content.Context;

/**
 * Keeps the place the scene is drawn for: started once with the context and the location's source
 * code, then given the position on each hourly refresh. Shared, as each caller makes a new one.
 */
final class SceneRenderer {
	/**
	 * Static, so every instance writes and reads the same place. latitude and longitude stay -1000
	 * until the first update.
	 */
	static Context context;
	static int code;
	static float latitude = -1000f, longitude = -1000f;

	final void start(Context context, int code) {
		SceneRenderer.context = context;
		SceneRenderer.code = code;
	}

	final void update(float latitude, float longitude) {
		SceneRenderer.latitude = latitude;
		SceneRenderer.longitude = longitude;
	}
}
