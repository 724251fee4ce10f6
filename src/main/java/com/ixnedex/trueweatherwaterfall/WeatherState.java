package com.ixnedex.trueweatherwaterfall;

/**
 * State of the drawn scene: season, sky and background image, scene time (hourOfDay 0 at sunrise,
 * 12 at sunset), daylight progress, moon phase and the flags of the effects shown for the weather.
 */
public final class WeatherState {
	final TrueWeatherActivity activity;
	Season season;
	/** Sky gradient shown as the scene background. */
	org.anddev.andengine.d.d.a.e background;
	/** Season background image. */
	org.anddev.andengine.d.f.d sprite;
	org.anddev.andengine.opengl.c.a.a.a_2 texture;
	org.anddev.andengine.opengl.c.d.b textureRegion;
	float hourOfDay;
	/** Which demo script runs (0, 1 or 2). */
	float variant;
	/** Daylight from 0 (night) to 1 (noon). */
	float progress;
	float seasonLight;
	int moonPhase;
	/** Scroll position (0 to 1) the scene eases back to when no paging or panning runs. */
	float restPosition = 0.5f;
	boolean refreshPending;
	/** Birds may fly, at most maxBirds at once. */
	boolean daylight;
	int maxBirds;
	long lastFlashTime;
	int frameCount;
	float scale;
	/**
	 * Set when the scene must be redrawn from these fields.
	 */
	boolean needsUpdate;
	float speed;
	float offset;
	/**
	 * Effect flags for the current weather and season; all start false.
	 */
	boolean cloudy, overcast, winter, sunny, rain, storm, thunder, snow, dimSun, warmSun, haze, dawn, bright,
			chanceCloud, dusk, gloom, winterBright, winterSnow, spring, autumn, summer, bonus, fog;

	/**
	 * Only the activity is set here; every other field keeps the Java default (0, false or null)
	 * except restPosition, which starts at 0.5.
	 */
	WeatherState(TrueWeatherActivity activity) {
		this.activity = activity;
	}
}
