package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;
import android.os.StrictMode;
import java.util.Calendar;
import java.util.Date;

import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

/**
 * Live wallpaper service that builds the weather scene and listens for preference changes so it
 * can reapply settings.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {

	public SettingsData settings;
	private SharedPreferences prefs;

	public static boolean debugEnabled = false;

	EffectLayer[] sprites;
	SkyGradientManager cameraController;
	private CloudManager weatherScene;
	ResourceStore dataSource;
	private com.a.a.a.a.a.c.i uiListener;
	WeatherState weatherState;
	public boolean visible;
	Location location;

	BoundsList curveTracks[];

	float currentScale;

	LightingController palette;

	PanController screen;

	org.anddev.andengine.c.b.c.b backgroundTexture;

	float alpha;

	/**
	 * Picks the season from the date, or from a fixed setting, and rebuilds the season-dependent
	 * state only when the season changes or first is true.
	 */
	public final void updateSeason(boolean first) {
		final Calendar cal = Calendar.getInstance();
		boolean north;
		Season season = Season.SPRING;
		// Without coordinates the northern calendar is used.
		if (location.hasCoordinates()) {
			north = location.latitude >= 0;
		} else {
			north = true;
		}
		// Calendar.MONTH is zero-based, so one is added. The key uses 32 per month, which is more
		// than any day count, so keys from different months never overlap and can be compared in
		// order. For example, March 20 gives 32*3+20 = 116, June 21 gives 213, September 22 gives
		// 310 and December 21 gives 405.
		int month = cal.get(Calendar.MONTH) + 1;
		// month-day key: 32 per month plus the day of the month
		int value = 32 * month + cal.get(Calendar.DATE);

		// A units value of 0 means the season follows the date. The values 1 to 4 pin a season,
		// and any other value selects BONUS1.
		if (settings.units == 0) {

			if (north) {
				season = Season.WINTER;
				// Keys from 116 up to, but not including, 405 fall in one of the three inner
				// ranges. Everything else, from December 21 through March 19, wraps around the
				// year end into the fourth season.
				if ((value >= 116) && (value < 405)) {
					if ((value >= 116) && (value < 213)) {
						season = Season.SPRING;
					} else if ((value >= 213) && (value < 310)) {
						season = Season.SUMMER;
					} else if ((value >= 310) && (value < 405)) {
						season = Season.AUTUMN;
					}
				} else {
					season = Season.WINTER;
				}
			} else {
				// The southern hemisphere uses the same boundaries with the seasons shifted by
				// half a year.
				if ((value >= 116) && (value < 405)) {
					if ((value >= 116) && (value < 213)) {
						season = Season.AUTUMN;
					} else if ((value >= 213) && (value < 310)) {
						season = Season.WINTER;
					} else if ((value >= 310) && (value < 405)) {
						season = Season.SPRING;
					}
				} else {
					season = Season.SUMMER;
				}
			}
		} else {
			if (settings.units == 1) {
				season = Season.SPRING;
			} else if (settings.units == 2) {
				season = Season.SUMMER;
			} else if (settings.units == 3) {
				season = Season.AUTUMN;
			} else if (settings.units == 4) {
				season = Season.WINTER;
			} else {
				season = Season.BONUS1;
			}
		}

		// Skipping the rebuild when the season is unchanged avoids resetting the layer-16 alphas
		// and reloading the background on every call.
		if (season != weatherState.season || first) {

			// move the layer-16 entities off screen
			if (sprites != null) {
				if (sprites[16] != null) {
					for (int c = 0; c < sprites[16].entities.length; c++) {
						sprites[16].entities[c].a_(-50000, 200);
						sprites[16].alphas[c] = 1f;
					}
				}
			}
			// The new season is stored before the background and weather are updated, so both read
			// the new value.
			weatherState.season = season;
			updateBackgroundTexture();

			// Sprites can still be null during the first call from b(), so the weather update
			// waits until the scene exists.
			if (sprites != null) {
				updateWeather();
			}

			if (weatherScene != null) {
				weatherScene.lastLevel = -2;
			}
		}
	}

	/**
	 * Stores the part of the day for the given date. On the first call the index is forced to 4,
	 * whatever the date.
	 */
	public final void updateTimeOfDay(boolean first, Date date) {
		int dayPart = computeTimeIndex(date);
		// Nothing happens before weatherState exists, not even the sprite update.
		if (weatherState != null) {
			if (first) {
				dayPart = 4;
			}
			weatherState.timeIndex = dayPart;

			// Each link in the chain can be null before the scene is built, so each one is checked
			// before setTimeIndex.
			if (sprites != null && sprites[6] != null
					&& sprites[6].bodies[0] != null) {
				sprites[6].bodies[0].setTimeIndex(dayPart);
			}
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void b() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		try {
			// permitAll lifts the main-thread restrictions on disk and network access for this
			// thread.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.permitAll().build());
		} catch (java.lang.NoClassDefFoundError e) { // StrictMode is missing before Gingerbread

		}

		// weatherState has to exist before setLayout, CloudManager and updateSeason, because all
		// three read it.
		weatherState = new WeatherState(this) ;

		screen.setLayout(weatherState);

		weatherScene = new CloudManager(weatherState, sprites, dataSource, K,
				getApplicationContext());

		if (settings.showSun) {
			final SceneRenderer nb = new SceneRenderer();
			nb.start(getApplicationContext(), location.code);
		}

		// This runs before curveTracks, the tints and buildScene are set up. It must therefore not
		// depend on them, and sprites may still be null here.
		updateSeason(true);

		// These reset the frame count, scale, time index and offset after updateSeason. The
		// timeIndex of 0 set here replaces any value written earlier.
		weatherState.frameCount = 0;
		cameraController.refreshGradients();
		weatherState.scale = 1.0f;
		weatherState.timeIndex = 0;
		weatherState.needsUpdate = true;
		weatherState.speed = 4.0f;
		weatherState.offset = 0f;

		// Five slots are allocated, but only indices 0 to 2 are filled here. Slots 3 and 4 stay
		// null.
		curveTracks = new BoundsList[5];

		// Track 0 has six points, and its left values fall from 1.0 to 0.0. Tracks 1 and 2 have
		// three points each, and their left values also run from 1.0 to 0.0.
		curveTracks[0] = new BoundsList(this);
		curveTracks[0].items = new Bounds[6];
		curveTracks[0].items[0] = new Bounds(this);
		curveTracks[0].items[0].left = 1.0f;
		curveTracks[0].items[0].top = 0.7f;
		curveTracks[0].items[0].right = 1.0f;
		curveTracks[0].items[0].bottom = 1.0f;
		curveTracks[0].items[1] = new Bounds(this);
		curveTracks[0].items[1].left = 0.5f;
		curveTracks[0].items[1].top = 0.65f;
		curveTracks[0].items[1].right = 0.85f;
		curveTracks[0].items[1].bottom = 0.85f;
		curveTracks[0].items[2] = new Bounds(this);
		curveTracks[0].items[2].left = 0.4f;
		curveTracks[0].items[2].top = 0.469f;
		curveTracks[0].items[2].right = 0.67f;
		curveTracks[0].items[2].bottom = 0.67f;
		curveTracks[0].items[3] = new Bounds(this);
		curveTracks[0].items[3].left = 0.3f;
		curveTracks[0].items[3].top = 0.922f;
		curveTracks[0].items[3].right = 0.58f;
		curveTracks[0].items[3].bottom = 0.24f;
		curveTracks[0].items[4] = new Bounds(this);
		curveTracks[0].items[4].left = 0.2f;
		curveTracks[0].items[4].top = 0.38f;
		curveTracks[0].items[4].right = 0.4f;
		curveTracks[0].items[4].bottom = 0.45f;
		curveTracks[0].items[5] = new Bounds(this);
		curveTracks[0].items[5].left = 0.0f;
		curveTracks[0].items[5].top = 0.22f;
		curveTracks[0].items[5].right = 0.37f;
		curveTracks[0].items[5].bottom = 0.37f;

		curveTracks[1] = new BoundsList(this);
		curveTracks[1].items = new Bounds[3];
		curveTracks[1].items[0] = new Bounds(this);
		curveTracks[1].items[0].left = 1.0f;
		curveTracks[1].items[0].top = 1.0f;
		curveTracks[1].items[0].right = 1.0f;
		curveTracks[1].items[0].bottom = 0.80f;
		curveTracks[1].items[1] = new Bounds(this);
		curveTracks[1].items[1].left = 0.4f;
		curveTracks[1].items[1].top = 0.70f;
		curveTracks[1].items[1].right = 0.7f;
		curveTracks[1].items[1].bottom = 0.56f;
		curveTracks[1].items[2] = new Bounds(this);
		curveTracks[1].items[2].left = 0.0f;
		curveTracks[1].items[2].top = 0.36f;
		curveTracks[1].items[2].right = 0.50f;
		curveTracks[1].items[2].bottom = 0.40f;

		curveTracks[2] = new BoundsList(this);
		curveTracks[2].items = new Bounds[3];
		curveTracks[2].items[0] = new Bounds(this);
		curveTracks[2].items[0].left = 1.0f;
		curveTracks[2].items[0].top = 1.0f;
		curveTracks[2].items[0].right = 1.0f;
		curveTracks[2].items[0].bottom = 0.90f;
		curveTracks[2].items[1] = new Bounds(this);
		curveTracks[2].items[1].left = 0.4f;
		curveTracks[2].items[1].top = 0.70f;
		curveTracks[2].items[1].right = 0.7f;
		curveTracks[2].items[1].bottom = 0.56f;
		curveTracks[2].items[2] = new Bounds(this);
		curveTracks[2].items[2].left = 0.0f;
		curveTracks[2].items[2].top = 0.50f;
		curveTracks[2].items[2].right = 0.45f;
		curveTracks[2].items[2].bottom = 0.40f;

		// Each season and condition gets three factors. CLEAR, PARTLY_SUNNY and MOSTLY_SUNNY are
		// 1.0, 1.0, 1.0 in every season. FOG is 0.70, 0.80, 1.00 in every season.
		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.CLEAR
				.ordinal()].set(1.00f, 1.00f, 1.00f);
		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.PARTLY_SUNNY
				.ordinal()].set(1.00f, 1.00f, 1.00f);
		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.MOSTLY_SUNNY
				.ordinal()].set(1.00f, 1.00f, 1.00f);

		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.CLOUDY
				.ordinal()].set(0.70f, 1.00f, 1.00f);
		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.MOSTLY_CLOUDY
				.ordinal()].set(0.70f, 1.00f, 1.00f);

		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.RAIN.ordinal()]
				.set(0.70f, 1.00f, 1.00f);
		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.LIGHT_RAIN
				.ordinal()].set(0.70f, 1.00f, 1.00f);
		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.CHANCE_RAIN
				.ordinal()].set(0.70f, 1.00f, 1.00f);

		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.RAIN_SNOW
				.ordinal()].set(0.60f, 0.90f, 1.00f);
		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.CHANCE_SNOW
				.ordinal()].set(0.60f, 0.90f, 1.00f);

		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.SNOW.ordinal()]
				.set(0.55f, 0.90f, 1.00f);
		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.LIGHT_SNOW
				.ordinal()].set(0.55f, 0.90f, 1.00f);

		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.STORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);
		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.CHANCE_STORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);

		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.TSTORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);
		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.TSTORM_CHANCE
				.ordinal()].set(0.55f, 0.80f, 0.80f);

		palette.tints[Season.SUMMER.ordinal()].conditions[WeatherCondition.FOG.ordinal()]
				.set(0.70f, 0.80f, 1.00f);

		// The WINTER cloud and rain triples are darker than the SUMMER ones. The snow, storm and
		// fog triples match SUMMER.
		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.CLEAR
				.ordinal()].set(1.00f, 1.00f, 1.00f);
		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.PARTLY_SUNNY
				.ordinal()].set(1.00f, 1.00f, 1.00f);
		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.MOSTLY_SUNNY
				.ordinal()].set(1.00f, 1.00f, 1.00f);

		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.CLOUDY
				.ordinal()].set(0.70f, 0.85f, 0.90f);
		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.MOSTLY_CLOUDY
				.ordinal()].set(0.70f, 0.85f, 0.90f);

		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.RAIN.ordinal()]
				.set(0.50f, 0.65f, 0.80f);
		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.LIGHT_RAIN
				.ordinal()].set(0.50f, 0.65f, 0.80f);
		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.CHANCE_RAIN
				.ordinal()].set(0.50f, 0.65f, 0.80f);

		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.RAIN_SNOW
				.ordinal()].set(0.60f, 0.90f, 1.00f);
		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.CHANCE_SNOW
				.ordinal()].set(0.60f, 0.90f, 1.00f);

		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.SNOW.ordinal()]
				.set(0.55f, 0.90f, 1.00f);
		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.LIGHT_SNOW
				.ordinal()].set(0.55f, 0.90f, 1.00f);

		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.STORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);
		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.CHANCE_STORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);

		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.TSTORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);
		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.TSTORM_CHANCE
				.ordinal()].set(0.55f, 0.80f, 0.80f);

		palette.tints[Season.WINTER.ordinal()].conditions[WeatherCondition.FOG.ordinal()]
				.set(0.70f, 0.80f, 1.00f);

		// AUTUMN is the only season whose CLOUDY and MOSTLY_CLOUDY values differ from each other.
		// Its RAIN_SNOW and CHANCE_SNOW values also differ.
		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.CLEAR
				.ordinal()].set(1.00f, 1.00f, 1.00f);
		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.PARTLY_SUNNY
				.ordinal()].set(1.00f, 1.00f, 1.00f);
		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.MOSTLY_SUNNY
				.ordinal()].set(1.00f, 1.00f, 1.00f);

		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.CLOUDY
				.ordinal()].set(0.70f, 0.90f, 1.00f);
		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.MOSTLY_CLOUDY
				.ordinal()].set(0.70f, 1.00f, 1.00f);

		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.RAIN.ordinal()]
				.set(0.50f, 0.90f, 1.00f);
		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.LIGHT_RAIN
				.ordinal()].set(0.50f, 0.90f, 1.00f);
		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.CHANCE_RAIN
				.ordinal()].set(0.50f, 0.90f, 1.00f);

		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.RAIN_SNOW
				.ordinal()].set(0.50f, 0.90f, 1.00f);
		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.CHANCE_SNOW
				.ordinal()].set(0.65f, 0.90f, 1.00f);

		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.SNOW.ordinal()]
				.set(0.65f, 0.90f, 1.00f);
		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.LIGHT_SNOW
				.ordinal()].set(0.65f, 0.90f, 1.00f);

		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.STORM
				.ordinal()].set(0.70f, 0.90f, 1.00f);
		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.CHANCE_STORM
				.ordinal()].set(0.70f, 0.90f, 1.00f);

		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.TSTORM
				.ordinal()].set(0.60f, 0.80f, 0.90f);
		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.TSTORM_CHANCE
				.ordinal()].set(0.60f, 0.80f, 0.90f);

		palette.tints[Season.AUTUMN.ordinal()].conditions[WeatherCondition.FOG.ordinal()]
				.set(0.70f, 0.80f, 1.00f);

		// The SPRING values are identical to the SUMMER values. A change to one season does not
		// carry over to the other.
		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.CLEAR
				.ordinal()].set(1.00f, 1.00f, 1.00f);
		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.PARTLY_SUNNY
				.ordinal()].set(1.00f, 1.00f, 1.00f);
		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.MOSTLY_SUNNY
				.ordinal()].set(1.00f, 1.00f, 1.00f);

		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.CLOUDY
				.ordinal()].set(0.70f, 1.00f, 1.00f);
		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.MOSTLY_CLOUDY
				.ordinal()].set(0.70f, 1.00f, 1.00f);

		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.RAIN.ordinal()]
				.set(0.70f, 1.00f, 1.00f);
		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.LIGHT_RAIN
				.ordinal()].set(0.70f, 1.00f, 1.00f);
		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.CHANCE_RAIN
				.ordinal()].set(0.70f, 1.00f, 1.00f);

		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.RAIN_SNOW
				.ordinal()].set(0.60f, 0.90f, 1.00f);
		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.CHANCE_SNOW
				.ordinal()].set(0.60f, 0.90f, 1.00f);

		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.SNOW.ordinal()]
				.set(0.55f, 0.90f, 1.00f);
		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.LIGHT_SNOW
				.ordinal()].set(0.55f, 0.90f, 1.00f);

		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.STORM.ordinal()]
				.set(0.55f, 0.80f, 0.80f);
		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.CHANCE_STORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);

		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.TSTORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);
		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.TSTORM_CHANCE
				.ordinal()].set(0.55f, 0.80f, 0.80f);

		palette.tints[Season.SPRING.ordinal()].conditions[WeatherCondition.FOG.ordinal()]
				.set(0.70f, 0.80f, 1.00f);

		// The BONUS1 values repeat the WINTER values entry for entry.
		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.CLEAR
				.ordinal()].set(1.00f, 1.00f, 1.00f);
		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.PARTLY_SUNNY
				.ordinal()].set(1.00f, 1.00f, 1.00f);
		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.MOSTLY_SUNNY
				.ordinal()].set(1.00f, 1.00f, 1.00f);

		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.CLOUDY
				.ordinal()].set(0.70f, 0.85f, 0.90f);
		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.MOSTLY_CLOUDY
				.ordinal()].set(0.70f, 0.85f, 0.90f);

		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.RAIN.ordinal()]
				.set(0.50f, 0.65f, 0.80f);
		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.LIGHT_RAIN
				.ordinal()].set(0.50f, 0.65f, 0.80f);
		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.CHANCE_RAIN
				.ordinal()].set(0.50f, 0.65f, 0.80f);

		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.RAIN_SNOW
				.ordinal()].set(0.60f, 0.90f, 1.00f);
		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.CHANCE_SNOW
				.ordinal()].set(0.60f, 0.90f, 1.00f);

		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.SNOW.ordinal()]
				.set(0.55f, 0.90f, 1.00f);
		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.LIGHT_SNOW
				.ordinal()].set(0.55f, 0.90f, 1.00f);

		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.STORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);
		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.CHANCE_STORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);

		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.TSTORM
				.ordinal()].set(0.55f, 0.80f, 0.80f);
		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.TSTORM_CHANCE
				.ordinal()].set(0.55f, 0.80f, 0.80f);

		palette.tints[Season.BONUS1.ordinal()].conditions[WeatherCondition.FOG.ordinal()]
				.set(0.70f, 0.80f, 1.00f);

		// The scene is built only after the tracks and tints are filled, so anything it reads from
		// them is already set.
		buildScene();

		System.currentTimeMillis();

		alpha = 0.5f;
		// This starts from CLEAR with alpha 0.5 until the preferences apply real data.
		setWeatherCondition(WeatherCondition.CLEAR);

		// The listener is registered only after the scene exists, so a preference change never
		// arrives before the scene is built.
		prefs.registerOnSharedPreferenceChangeListener(this);
		// The listener is called once by hand with a null key so the current stored preferences
		// take effect immediately.
		onSharedPreferenceChanged(prefs, null);
	}
}
