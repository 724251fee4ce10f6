package com.ixnedex.trueweatherwaterfall;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import java.util.Calendar;
import java.util.Date;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.ixnedex.trueweatherwaterfall.provider.WeatherProvider;

public class TrueWeatherActivity extends BaseLiveWallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final byte[] SALT;

	// ===========================================================
	// Fields
	// ===========================================================

	public static boolean debugEnabled = false;
	public static boolean licenseCheckEnabled = true;
	public static boolean demoActive = false;

	SceneLayer overlay;
	public SettingsData settings;
	public boolean visible;
	private SharedPreferences prefs;
	PanController screen;
	b scene;
	private LicenseCheckerCallback licenseCallback;
	private LicenseChecker licenseChecker;
	private com.a.a.a.a.a.c.i providerClient;

	ResourceStore dataSource;
	private org.anddev.andengine.c.a.a_2 sceneCamera;
	org.anddev.andengine.c.b.c.b mBackgroundTexture;
	private org.anddev.andengine.c.c.b renderer;
	e[] cloudSprites;
	TouchListener cameraController;
	long lastUpdateTime;
	public ScrollFlags forecastMode;
	volatile RainDropThread rainState;
	private boolean isFirstRun;
	WeatherManager weatherManager;
	Location location;
	boolean isNight;
	public final float baseScale;
	float intensity;
	int[] yOffsets;
	boolean birdsEnabled;
	boolean chanceOfPrecip;
	SunTimes sunTimes;
	WeatherSettings labels;
	int lastSeasonOrdinal;
	OverlayLayer currentLayer;
	int forecastIndex;
	WeatherCondition condition;
	WeatherState weatherState;
	private boolean isVisible;
	private int lastRotation;
	private int currentRotation;
	

	/**
	 * Positive offsets show an up arrow and negative ones a down arrow with the absolute value, so
	 * the percentage never carries a minus sign.
	 */
	private void updateWeatherText() {
		int currentOffset = getCurrentOffset();
		String bars = "";
		if (currentOffset >= 0) {
			bars = labels.getTrendLabel() + ": \u2197" + Integer.toString(currentOffset)
					+ "%";
		} else {
			currentOffset = -currentOffset;
			bars = labels.getTrendLabel() + ": \u2198" + Integer.toString(currentOffset)
					+ "%";
		}

		// The no-data panel is only shown once sun times exist, because its text includes sunrise
		// and sunset.
		if (sunTimes != null)
			overlay
					.showInfo(getResources().getString(R.string.no_data),
							getResources().getString(R.string.change_provider),
							"", -100, R.drawable.unknown,
							"\u21e7 " + this.sunTimes.getSunriseText() + " / "
							+ this.sunTimes.getSunsetText() + " \u21e9", "?",
							bars);
	}

	private void resetLayerScales() {
		if (this.currentLayer != null && currentLayer.moonSprite != null) {
			currentLayer.moonSprite.d(1f);
			currentLayer.moonSprite.a(1f, 1f, 1f);

			currentLayer.stormSprite.d(1f);
			currentLayer.stormSprite.a(1f, 1f, 1f);

			currentLayer.cloudSprite.d(1f);
			currentLayer.cloudSprite.a(1f, 1f, 1f);

			currentLayer.rainSprite.d(1f);
			currentLayer.rainSprite.a(1f, 1f, 1f);
		}
	}

	/**
	 * Only provider 1 reacts. If no forecast time is stored, it always falls back to live time
	 * with isNight cleared. Both outer branches differ only in setting isNight first.
	 */
	private void toggleWeatherRefresh() {
		if (settings.provider == 1) {
			if (isNight) {
				if (!weatherManager.hasForecastTime()) {
					isNight = false;
					weatherManager.resetForecastTime();
					updateTimeOfDay(false, null);
					refreshByProvider();
					updateSkyByTime((Date) null);
					updateWeather();
				} else {
					refreshByProvider();
					updateSkyByTime(weatherManager.forecastTime);
					updateTimeOfDay(false, weatherManager.forecastTime);
					updateWeather();
				}
			} else {
				isNight = true;
				if (!weatherManager.hasForecastTime()) {
					isNight = false;
					weatherManager.resetForecastTime();
					updateTimeOfDay(false, null);
					refreshByProvider();
					updateSkyByTime((Date) null);
					updateWeather();
				} else {
					refreshByProvider();
					updateSkyByTime(weatherManager.forecastTime);
					updateTimeOfDay(false, weatherManager.forecastTime);
					updateWeather();
				}
			}
		}
	}

	/**
	 * cm.getActiveNetworkInfo() is queried three times, so a network change in between can make
	 * the results disagree.
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		} else {
			return cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected();
		}
	}

	/**
	 * Blends the scale toward 1 by intensity. With intensity 0.75 and scale 0.6, the result is 1 -
	 * 0.4 * 0.75 = 0.7. With intensity 0 it always returns 1.
	 */
	final float applySceneScale(float scale) {
		float baseScaleOffset = 1 - scale;
		baseScaleOffset *= intensity;
		return 1 - baseScaleOffset;
	}

	/**
	 * Builds the engine. weatherManager, location and prefs are created first because the
	 * preference reads below feed settings and weatherManager.
	 */
	@Override
	public final org.anddev.andengine.c.a_2 a() {
		WeatherProvider provider = new WeatherProvider(getApplicationContext(),
				this.providerClient, labels);
		this.weatherManager = new WeatherManager(getApplicationContext(),
				provider, labels);
		this.location = new Location(this, this.settings, this.weatherManager);

		this.prefs = getSharedPreferences("livewallpapertemplatesettings", 0);
		this.overlay = new SceneLayer(
				getApplicationContext(), this.settings);
		isVisible = true;

		dataSource.addStrings(getApplicationContext().getResources()
				.getStringArray(R.array.spring));
		dataSource.addStrings(getApplicationContext().getResources()
				.getStringArray(R.array.summer));
		dataSource.addStrings(getApplicationContext().getResources()
				.getStringArray(R.array.autumn));
		dataSource.addStrings(getApplicationContext().getResources()
				.getStringArray(R.array.winter));
		dataSource.addStrings(getApplicationContext().getResources()
				.getStringArray(R.array.bonus));
		
		Display display = ((WindowManager)
				getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// getSize exists only from API 11. NoSuchMethodError covers devices that report a higher
		// level without it. Widths under 50 are treated as bogus and replaced with 480x800.
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				Point size = new Point();
				display.getSize(size);
				screen.width = size.x;
				screen.height = size.y;
            } else {
            	screen.width = display.getWidth();
            	screen.height = display.getHeight();
            }
		} catch (NoSuchMethodError e) {
			screen.width = display.getWidth();
			screen.height = display.getHeight();
			if (screen.width < 50) {
				screen.width = 480;
				screen.height = 800;
			}
        }
		
		// For "24_colors", "auto_loc", "doubletap_mode", "tripletap_mode", "to_gpu" and "camera",
		// a missing key is written back with its default, so later reads and listeners see a
		// stored value.
		String sitem = prefs.getString("24_colors", "noexist");

		if (sitem.equals("noexist")) {
			sitem = prefs.getString("24_colors", "true");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("24_colors", "true");
			editor.commit();
		}
		
		RenderOptions.use24BitColors = Boolean.valueOf(sitem);
	
		sitem = prefs.getString("auto_loc", "noexist");

		if (sitem.equals("noexist")) {
			sitem = prefs.getString("auto_loc", "true");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("auto_loc", "true");
			editor.commit();
		}	
		
		this.settings.autoLocation = Boolean.valueOf(sitem);
		
		String item = prefs.getString("doubletap_mode", "noexist");

		if (item.equals("noexist")) {
			item = prefs.getString("doubletap_mode", "1");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("doubletap_mode", "1");
			editor.commit();
		}

		this.settings.doubleTapMode = Integer.valueOf(item);
		
		item = prefs.getString("tripletap_mode", "noexist");

		if (item.equals("noexist")) {
			item = prefs.getString("tripletap_mode", "2");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("tripletap_mode", "2");
			editor.commit();
		}

		this.settings.tripleTapMode = Integer.valueOf(item);
		
		item = prefs.getString("to_gpu", "noexist");
		
		if (item.equals("noexist")) {
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("to_gpu", "false");
			editor.commit();
			RenderOptions.toGpu = false;
		}
		else
			RenderOptions.toGpu = Boolean.valueOf(item);

		this.weatherManager.setCity(
				prefs.getString("city", ""), 0);

		this.weatherManager.setCity(
				prefs.getString("city2", ""), 1);
		
		this.settings.provider = Integer.valueOf(prefs.getString(
				"provider", "2"));
		
		this.settings.sunDirection = Integer.valueOf(prefs.getString("sun_direction", "0"));
		this.settings.cloudsType = Integer.valueOf(prefs.getString("clouds_type", "1"));
		
		this.weatherManager.setLanguage(Integer.valueOf(prefs.getString(
				"language", "-1")));
		
		this.labels.providerInfo = weatherManager.getProviderInfo(this.settings.provider);

		// no stored units means the settings have never been saved
		String check = prefs.getString("units", "NoExist");
		if (check != null) {
			if (check.equals("NoExist"))
				isFirstRun = true;
			else
				isFirstRun = false;
		} else
			isFirstRun = false;
		
		this.settings.units = Integer.valueOf(prefs.getString(
				"units",  "0")); 
		this.weatherManager.units = this.settings.units;
		
		this.settings.textPosition = Integer.valueOf(prefs.getString("text_pos", "1"));
		
		this.settings.onlyDegrees = Boolean.valueOf(prefs.getString("only_deg", "false"));	
		
		this.settings.theme = Integer.valueOf(prefs.getString("theme", "0")); 

		this.settings.showMoonPhase = Boolean.valueOf(prefs.getString("moon_phase", "true"));
		this.settings.showRainDrops = Boolean.valueOf(prefs.getString("rain_drops", "true"));

		this.settings.showFeelsLike = Boolean.valueOf(prefs.getString(
				"show_feels_like", "true"));
		this.settings.showWind = Boolean.valueOf(prefs.getString(
				"show_wind", "true"));
		this.settings.showHumidity = Boolean.valueOf(prefs.getString(
				"show_humidity", "true"));
		this.settings.showCityUpdate = Boolean.valueOf(prefs.getString(
				"show_city_update", "true"));
		this.settings.forceUpdate = Integer.valueOf(prefs.getString(
				"force_update", "0"));
		this.settings.fps = Integer.valueOf(prefs
				.getString("fps", "40"));

		// Screens over 1024 on either side default to 75% scale and others to 100%. A stored 0 or
		// missing value is replaced once with 75 or 100, and then reread.
		if ((this.screen.width > 1024) || (this.screen.height > 1024))
			this.settings.sceneScale = Integer.valueOf(prefs.getString(
					"scene_scale", "75")) / 100f;
		else
			this.settings.sceneScale = Integer.valueOf(prefs.getString(
					"scene_scale", "100")) / 100f;
		
		if (Integer.valueOf(prefs.getString(
				"scene_scale", "0")) == 0) {
			SharedPreferences.Editor editor = prefs.edit();
			if (this.settings.sceneScale < 0.9f) {
				editor.putString("scene_scale", Integer.toString(75));
			} else {
				editor.putString("scene_scale", Integer.toString(100));
			}
			editor.commit();
		}
		
		// The final scale always comes from the stored value, and intensity follows it so
		// applySceneScale uses the same factor.
		this.settings.sceneScale = Integer.valueOf(prefs.getString(
				"scene_scale", "100")) / 100f;
		this.intensity = settings.sceneScale;

		this.settings.moonScale = Integer
				.valueOf(prefs.getString("moon_scale", "75")) / 100f;
		this.settings.textScale = Integer
				.valueOf(prefs.getString("text_scale", "60")) / 100f;

		this.settings.textColor = Integer.valueOf(prefs.getString(
				"text_color", "0")); 

		if (Integer.valueOf(prefs.getString(
				"birds", "0")) == 0)
			this.settings.showBirds = false;
		else
			this.settings.showBirds = true;

		this.settings.sceneDarkness = Integer.valueOf(prefs.getString(
				"scene_darkness", "2"));
		this.settings.blueDarkness = Boolean.valueOf(prefs.getString("blue_darkness", "true"));
		this.settings.lowGraphics = Boolean.valueOf(prefs.getString("low_graphics", "false"));
		this.settings.weatherBar = Integer.valueOf(prefs.getString(
				"weather_bar", "2"));
		this.settings.weatherBarColor = Integer.valueOf(prefs.getString(
				"weather_bar_color", "0")); 
		
		this.screen.scaleFactor = 3f;

		this.lastUpdateTime = 0;
		display.getMetrics(screen.metrics);

		String camera = prefs.getString("camera", "noexist");
		if (camera.equals("noexist")) {
			camera = prefs.getString("camera", "3");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("camera", "3");
			editor.commit();
		}
		
		this.screen.cameraState.setMode(Integer.valueOf(camera));

		for (int i = 0; i < this.yOffsets.length; i++) {
			this.yOffsets[i] = 0;
		}

		this.lastRotation = display.getRotation();
		this.currentRotation = display.getRotation();
		
		// The license check runs asynchronously. Its result arrives through licenseCallback after
		// the engine is returned.
		if (licenseCheckEnabled) {

			String androidId = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			licenseCallback = new LicenseCallback();

			licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
					new AESObfuscator(SALT, getPackageName(), androidId)),
					"YOUR_BASE64_PUBLIC_KEY");
			licenseChecker.checkAccess(licenseCallback);
		}
		
		this.sceneCamera = new org.anddev.andengine.c.a.a_2(screen.width,
				screen.height);

		screen.setCamera(sceneCamera);
		
		final org.anddev.andengine.c.c.a_2 engineOptions = new org.anddev.andengine.c.c.a_2(
				renderer,
				new org.anddev.andengine.c.c.a.b(
						(int) screen.width,
						(int) screen.height),
				this.sceneCamera);
		
		// fps read from preferences sets the engine's frame rate.
		return new org.anddev.andengine.c.d(engineOptions, settings.fps);
	}

	public final e createCloudBackground(int[] textures,
			org.anddev.andengine.opengl.c.a.a.a.a.e textureClass) {

		org.anddev.andengine.opengl.c.a.a.a_2 CloudsTexture = new org.anddev.andengine.opengl.c.a.a.a_2(256,
				256, org.anddev.andengine.opengl.c.f.f);

		org.anddev.andengine.opengl.c.a.a.a.b sourceBuilder = new org.anddev.andengine.opengl.c.a.a.a.b();

		org.anddev.andengine.opengl.c.d.b assetSource = org.anddev.andengine.opengl.c.a.a.b.a(
				CloudsTexture, new org.anddev.andengine.opengl.c.a.a.a.a.d(
						sourceBuilder,
						new org.anddev.andengine.opengl.c.a.a.a.a.a.b(), textures,
						textureClass));

		K.f().a(CloudsTexture);

		org.anddev.andengine.d.f.d fullscreenCloudLayer = new SceneBackgroundSprite(
				this, screen.width,
				screen.height, assetSource);
		fullscreenCloudLayer.a(774, 0);

		return new e(fullscreenCloudLayer);
	}

	/**
	 * Runs only when the width changes, for example on rotation. Night and paused forecast modes
	 * are left first so the rebuilt scene shows live time.
	 */
	@Override
	public final void a(int i, int j) {
		Display display = ((WindowManager)
				getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		currentRotation = display.getRotation();

		if (i != screen.width) {

			if (this.isNight) {
				this.isNight = false;
				this.weatherManager.resetForecastTime();
				refreshByProvider();
				updateSkyByTime((Date) null);
				updateLayout();
			}

			if (this.forecastMode.paused) {
				this.forecastMode.paused = false;
				forecastIndex = 0;
				refreshByProvider();
				updateLayout();
			}
			
			screen.width = i;
			screen.height = j;

			// The camera must be resized before fitCamera and the rebuild so the layers use the
			// new dimensions.
			sceneCamera.a(screen.width,
					screen.height);
			fitCamera();
			buildScene();
			rebuildLayers();
			updateWeather();
			updateLayout();

			screen.requestRedraw();
		}
	}

	@Override
	public final void a(MotionEvent mev) {
		this.screen.onTouch(mev);
	}

	public final void setWeatherCondition(final WeatherCondition newCondition) {
		if (weatherState != null) {
			condition = newCondition;
			if (condition == WeatherCondition.CLEAR) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[0];
			} else if (condition == WeatherCondition.MOSTLY_SUNNY) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[0];
			} else if (condition == WeatherCondition.PARTLY_SUNNY) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[0];
			} else if (condition == WeatherCondition.MOSTLY_CLOUDY) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[1];
			} else if (condition == WeatherCondition.CLOUDY) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[1];
			} else if (condition == WeatherCondition.RAIN) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[1];
			} else if (condition == WeatherCondition.STORM) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[2];
			} else if (condition == WeatherCondition.CHANCE_STORM) {
				chanceOfPrecip = true;
				weatherState.background = cloudSprites[2];
			} else if (condition == WeatherCondition.TSTORM) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[2];
			} else if (condition == WeatherCondition.TSTORM_CHANCE) {
				chanceOfPrecip = true;
				weatherState.background = cloudSprites[2];
			} else if (condition == WeatherCondition.LIGHT_RAIN) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[1];
			} else if (condition == WeatherCondition.CHANCE_RAIN) {
				chanceOfPrecip = true;
				weatherState.background = cloudSprites[1];
			} else if (condition == WeatherCondition.FOG) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[0];
			} else if (condition == WeatherCondition.RAIN_SNOW) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[1];
			} else if (condition == WeatherCondition.SNOW) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[1];
			} else if (condition == WeatherCondition.CHANCE_SNOW) {
				chanceOfPrecip = true;
				weatherState.background = cloudSprites[1];
			} else if (condition == WeatherCondition.LIGHT_SNOW) {
				chanceOfPrecip = false;
				weatherState.background = cloudSprites[1];
			}
			// The background is pushed to the scene and the sky is redrawn only once the scene has
			// been built. Before that, only the state is updated.
			if (scene != null) {
				this.scene.a(weatherState.background);
				updateSkyByTime((Date) null);
				updateWeather();
			}
		}
	}

	public final void updateSkyByTime(Date dtTime) {
		float eveningEnd = 16f;
		float nightStart = 21f;

		if (weatherState != null) {
			if ((!(TrueWeatherActivity.demoActive)) && (!forecastMode.paused)) {
				int h;
				int m;
				if (dtTime == null) {
					Calendar cal = Calendar.getInstance();
					h = cal.get(Calendar.HOUR_OF_DAY);
					m = cal.get(Calendar.MINUTE);
				} else {
					h = dtTime.getHours();
					m = dtTime.getMinutes();
				}
				if (sunTimes != null && sunTimes.sunriseMinute != -1 && sunTimes.sunsetMinute != -1) {
					// scene time: sunrise maps to 0, sunset to 12, next sunrise to 24
					float now = h * 60 + m;
					float dayTime;
					if (sunTimes.sunriseMinute <= sunTimes.sunsetMinute) {
						if (now >= sunTimes.sunriseMinute && now < sunTimes.sunsetMinute) {
							float rise = sunTimes.sunriseMinute;
							dayTime = (now - rise) * (12f / (sunTimes.sunsetMinute - rise));
						} else {
							float set = sunTimes.sunsetMinute;
							float nextRise = sunTimes.sunriseMinute + 1440;
							// Times before sunset are moved into the next day by adding 1440, so
							// night stays one continuous span. With set 1080 and next rise 1800,
							// 03:00 (180 -> 1620) gives 540 * 12 / 720 + 12 = 21.
							dayTime = ((now < set ? now + 1440f : now) - set) * (12f / (nextRise - set)) + 12f;
							// Exactly at the next sunrise the night formula reaches 24, so it is
							// wrapped back to the start of the day.
							if (dayTime >= 24f) {
								dayTime = 0f;
							}
							if (sunTimes.duskMinute != -1) {
								float dusk = sunTimes.duskMinute;
								// Dusk and dawn go through the same night mapping as the current
								// time, so the brightness ramps below line up with the real
								// twilight. Without them the fixed values 16 and 21 apply.
								eveningEnd = ((dusk < set ? dusk + 1440f : dusk) - set) * (12f / (nextRise - set)) + 12f;
								float dawn = sunTimes.dawnMinute;
								nightStart = ((dawn < set ? dawn + 1440f : dawn) - set) * (12f / (nextRise - set)) + 12f;
							} else {
								eveningEnd = 16f;
								nightStart = 21f;
							}
						}
					} else if (now < sunTimes.sunriseMinute && now >= sunTimes.sunsetMinute) {
						float set = sunTimes.sunsetMinute;
						float rise = sunTimes.sunriseMinute;
						dayTime = (now - set) * (12f / (rise - set)) + 12f;
						if (sunTimes.dawnMinute != -1) {
							// This branch tests dawnMinute but reads duskMinute as well, so both
							// are assumed to be set together.
							eveningEnd = (sunTimes.duskMinute - set) * (12f / (rise - set)) + 12f;
							nightStart = (sunTimes.dawnMinute - set) * (12f / (rise - set)) + 12f;
						} else {
							eveningEnd = 16f;
							nightStart = 21f;
						}
					} else {
						float rise = sunTimes.sunriseMinute;
						dayTime = ((now < rise ? now + 1440f : now) - rise) * (12f / (sunTimes.sunsetMinute + 1440 - rise));
						if (dayTime >= 24f) {
							dayTime = 0f;
						}
					}
					weatherState.dayTime = dayTime;
				} else {
					// Without sun times, 06:00 is taken as sunrise. 14:30 gives 14.5 - 6 = 8.5,
					// and 03:00 gives -3 + 24 = 21.
					weatherState.dayTime = h + m / 60f;
					weatherState.dayTime = weatherState.dayTime - 6;
					if (weatherState.dayTime < 0) {
						weatherState.dayTime = weatherState.dayTime + 24;
					}
				}
			} else if (forecastMode.paused) {
				// A paused forecast always shows scene time 6, the brightest point of the day.
				weatherState.dayTime = 6;
			}
			// Brightness rises from 0.3 at scene time 0 to about 1.0 at 6 (0.3 + 6 * 0.11666),
			// falls back to 0.3 at 12, then to 0 at eveningEnd. It stays at 0 until nightStart and
			// climbs back to 0.3 by 24.
			if (weatherState.dayTime <= 6) {
				weatherState.brightness = 0.3f + (weatherState.dayTime * 0.11666f);
			} else if ((weatherState.dayTime > 6) && (weatherState.dayTime <= 12)) {
				weatherState.brightness = 0.3f + ((12 - weatherState.dayTime) * 0.11666f);
			} else if ((weatherState.dayTime > 12) && (weatherState.dayTime <= eveningEnd)) {
				// If eveningEnd comes out at exactly 12, this divides by zero.
				weatherState.brightness = ((eveningEnd - weatherState.dayTime) * 0.3f) / (eveningEnd - 12);
			} else if ((weatherState.dayTime > eveningEnd) && (weatherState.dayTime <= nightStart)) {
				weatherState.brightness = 0f;
			} else if ((weatherState.dayTime > nightStart) && (weatherState.dayTime <= 24)) {
				weatherState.brightness = ((weatherState.dayTime - nightStart) * 0.3f) / (24 - nightStart);
			}
			int ordinal = weatherState.season.ordinal();
			// The season light is only recomputed when the season ordinal changes, so
			// lastSeasonOrdinal must start at a value no ordinal has for the first call to set it.
			if (ordinal != lastSeasonOrdinal) {
				lastSeasonOrdinal = ordinal;
				if (ordinal == 2) {
					weatherState.seasonLight = 0.7f;
				} else if (ordinal == 3) {
					weatherState.seasonLight = 0.5f;
				} else if (ordinal == 1) {
					weatherState.seasonLight = 0.2f;
				} else if (ordinal == 4) {
					weatherState.seasonLight = 0.2f;
				} else {
					weatherState.seasonLight = 0.5f;
				}
			}
			 
			// sceneDarkness sets a floor under the night brightness. Level 0 raises it only in
			// winter, and values above 4 leave the scene fully dark.
			if (settings.sceneDarkness == 0) {
				if (weatherState.season == Season.WINTER) {
					if (weatherState.brightness < 0.1f) {
						weatherState.brightness = 0.1f;
					}
				} 	
			} else if (settings.sceneDarkness == 1) {
				if (weatherState.brightness < 0.06f) {
					weatherState.brightness = 0.06f;
				}
			} else if (settings.sceneDarkness == 2) {
				if (weatherState.brightness < 0.09f) {
					weatherState.brightness = 0.09f;
				}
			} else if (settings.sceneDarkness == 3) {
				if (weatherState.brightness < 0.13f) {
					weatherState.brightness = 0.13f;
				}
			} else if (settings.sceneDarkness == 4) {
				if (weatherState.brightness < 0.15f) {
					weatherState.brightness = 0.15f;
				}
			}
		}
	}

}
