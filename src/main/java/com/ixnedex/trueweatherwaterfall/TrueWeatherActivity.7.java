package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;
import android.os.SystemClock;
import java.util.Date;

import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public class TrueWeatherActivity extends BaseLiveWallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static boolean debugEnabled = false;
	public static boolean demoActive = false;

	WeatherState weatherState;
	WeatherTextureSet currentLayer;
	SunTimes sunTimes;
	PanController screen;
	EffectLayer sprites[];
	OverlayLayer weatherManager;
	private CloudManager weatherScene;
	public SettingsData settings;
	Location location;

	public boolean visible;
	public ScrollFlags forecastMode;

	int forecastIndex;

	boolean chanceOfPrecip, isNight;
	boolean isEnabled;

	private long mLastTapTime;
	private long mPreviousTapTime;

	@Override
	protected final void b(int pX, int pY) {
		// Tap timing uses elapsedRealtime so wall-clock changes cannot create or break a
		// multi-tap.
		final long nowTime = SystemClock.elapsedRealtime();
		// a tap 100-600 ms after the last recorded one counts as a double tap
		if (nowTime - mLastTapTime <= 600L && nowTime - mLastTapTime >= 100L) {
			// the tap before that was recent too: triple tap
			if (nowTime - mPreviousTapTime < 600L) {
				if (settings.textPosition == 2) {

					// The day-mode switch turns demo mode off first so the new mode is drawn with
					// normal layer scales.
					demoActive = false;
					resetLayerScales();
					showMessage("Loading...");
					// The 200 ms sleep runs on the calling thread; the message is shown first so
					// it is visible during the pause.
					try { Thread.sleep(200L, 0); } catch (InterruptedException e) { e.printStackTrace(); }
					if (weatherManager.dayMode == 0) {
						weatherManager.setDayMode(1);
					} else {
						weatherManager.setDayMode(0);
					}
					forecastMode.paused = false;
					isNight = false;
					if (settings.themeIndex == 1) weatherManager.resetForecast();
					forecastIndex = 0;

					// Location, sun times and season are only refreshed when a location exists;
					// layout and sky are updated either way.
					if (location != null) {
						location.refresh();
						if (sunTimes != null) {
							sunTimes.calculate(location);
						}
						updateSeason(false);
					}

					updateLayout();
					updateSkyByTime((Date) null);
					// Both flags are set so the overlay reloads its data and its weather code.
					weatherManager.refresh = weatherManager.refreshCode = true;
				} else if (settings.textPosition == 1) {
					demoActive = false;
					resetLayerScales();
					weatherScene.lastLevel = -2;
					if (settings.themeIndex == 0 || settings.themeIndex == 2) {
						// forecast mode
						if (settings.themeIndex == 2) {
							// The location is passed only when entering the forecast from index 0,
							// not on every step through the days.
							if (forecastIndex == 0)
								weatherManager.setLocation((float) location.latitude, (float) location.longitude);
						}
						isNight = false;
						if (weatherManager.getForecast() != null) {
							// forecastIndex steps through 1..dayCount and then wraps to 0, so
							// there are dayCount + 1 states, with 0 being the live view; for
							// example 3 days cycles 0,1,2,3,0.
							if (forecastIndex < weatherManager.getForecast().getDayCount()) {
								forecastMode.paused = true;
								forecastIndex++;
							} else {
								forecastMode.paused = false;
								isNight = false;
								forecastIndex = 0;
							}
						} else {
							forecastMode.paused = false;
							isNight = false;
							forecastIndex = 0;
						}

						refreshByProvider();

						updateLayout();
					} else toggleWeatherRefresh();
				}
			} else if (settings.cloudsType == 4 && !forecastMode.paused) {
				showMessage("Updating...");
				try { Thread.sleep(200L, 0); } catch (InterruptedException e) { e.printStackTrace(); }
				weatherManager.refresh = weatherManager.refreshCode = true;
			} else if (settings.cloudsType == 3 && !forecastMode.paused) {
				if (demoActive) {
					if (isEnabled) {
						refreshByProvider();
						weatherManager.refreshCode = true;
						updateTimeOfDay(false, null);
						demoActive = false;
						updateSeason(false);
						resetLayerScales();
						updateLayout();
					}
				} else {
					updateTimeOfDay(true, null);
					demoActive = true;
					if (!isEnabled)
						showTwoLineMessage("DEMO ...", "License error...");
					else
						showTwoLineMessage("DEMO ...", "");

					// Demo mode resets the scene offset to the origin.
					weatherState.offsetX = weatherState.offsetY = 0.0F;
				}
			} else if (settings.cloudsType == 2 && !forecastMode.paused) {
				demoActive = false;
				resetLayerScales();
				showMessage("Loading...");
				try { Thread.sleep(200L, 0); } catch (InterruptedException e) { e.printStackTrace(); }
				if (weatherManager.dayMode == 0) {
					weatherManager.setDayMode(1);
				} else {
					weatherManager.setDayMode(0);
				}
				forecastMode.paused = false;
				forecastIndex = 0;
				isNight = false;
				if (settings.themeIndex == 1) weatherManager.resetForecast();

				if (location != null) {
					location.refresh();
					if (sunTimes != null) {
						sunTimes.calculate(location);
					}
					updateSeason(false);
				}

				updateLayout();
				updateSkyByTime((Date) null);
				weatherManager.refresh = weatherManager.refreshCode = true;
			} else if (settings.cloudsType == 1 || forecastMode.paused || isNight) {
				demoActive = false;
				resetLayerScales();
				weatherScene.lastLevel = -2;
				if (settings.themeIndex == 0 || settings.themeIndex == 2) {
					// forecast mode
					if (settings.themeIndex == 2) {
						if (forecastIndex == 0)
							weatherManager.setLocation((float) location.latitude, (float) location.longitude);
					}
					isNight = false;
					if (weatherManager.getForecast() != null) {
						if (forecastIndex < weatherManager.getForecast().getDayCount()) {
							forecastMode.paused = true;
							forecastIndex++;
						} else {
							forecastMode.paused = false;
							isNight = false;
							forecastIndex = 0;
							updateSkyByTime((Date) null);
						}
					} else {
						forecastMode.paused = false;
						isNight = false;
						forecastIndex = 0;
					}

					refreshByProvider();

					updateLayout();
				} else toggleWeatherRefresh();
			}
			// After a multi-tap the baseline shifts so the next tap is measured against it.
			mPreviousTapTime = mLastTapTime;
		} else {
			mPreviousTapTime = mLastTapTime;
			mLastTapTime = nowTime;
		}
	}

	@Override
	public final void c(float xOffset) {
		screen.scrollTo(xOffset);
	}

	public final void updateLayout() {
		// Layout is skipped until settings, sprites and the current layer all exist.
		if (settings != null && sprites != null && currentLayer != null) {
			float sunX, sunY;
			// Bounds are recalculated before clamping so the clamp uses the new sizes.
			screen.bounds.recalculate();
			screen.bounds.clamp();

			if (settings.sunDirection == 0) {
				sunX = 100f;
				// With targetOffset 1400 this gives 700 - 100 = 600, just above the middle.
				sunY = screen.targetOffset / 2f - screen.targetOffset / 14f;
			} else if (settings.sunDirection == 1) {
				sunX = 100f;
				// With targetOffset 1400 this gives about 93, near the top.
				sunY = screen.targetOffset / 15f;
			} else if (settings.sunDirection == 2) {
				sunX = 100f;
				sunY = screen.targetOffset / 2f - screen.targetOffset / 14f;
			} else if (settings.sunDirection == 3) {
				sunX = 100f;
				// With targetOffset 1400 this gives 1400 - 373.3 = 1026.7, lower on the screen.
				sunY = screen.targetOffset - screen.targetOffset / 3.75f;
			} else if (settings.sunDirection == 4) {

				sunX = screen.bounds.items;
				sunY = screen.targetOffset / 15f;
			} else if (settings.sunDirection == 5) {
				// The midpoint of the two bounds gives the horizontal centre option.
				sunX = (screen.bounds.activity + screen.bounds.items) / 2f;
				sunY = screen.targetOffset / 15f;
			} else if (settings.sunDirection == 6) {
				sunX = screen.bounds.activity;
				sunY = screen.targetOffset / 15f;
			} else if (settings.sunDirection == 7) {
				sunX = screen.bounds.items;
				sunY = screen.targetOffset / 2f - screen.targetOffset / 14f;
			} else if (settings.sunDirection == 8) {
				sunX = (screen.bounds.activity + screen.bounds.items) / 2f;
				sunY = screen.targetOffset / 2f - screen.targetOffset / 14f;
			} else if (settings.sunDirection == 9) {
				sunX = screen.bounds.activity;
				sunY = screen.targetOffset / 2f - screen.targetOffset / 14f;
			} else if (settings.sunDirection == 10) {
				sunX = screen.bounds.items;
				sunY = screen.targetOffset - screen.targetOffset / 3.75f;
			} else if (settings.sunDirection == 11) {
				sunX = (screen.bounds.activity + screen.bounds.items) / 2f;
				sunY = screen.targetOffset - screen.targetOffset / 3.75f;
			} else if (settings.sunDirection == 12) {
				sunX = screen.bounds.activity;
				sunY = screen.targetOffset - screen.targetOffset / 3.75f;

			} else if (settings.sunDirection == 13) {
				sunX = screen.bounds.items;
				sunY = screen.targetOffset / 15f;
			} else if (settings.sunDirection == 14) {
				sunX = (screen.bounds.activity + screen.bounds.items) / 2f;
				sunY = screen.targetOffset / 2f - screen.targetOffset / 14f;
			} else if (settings.sunDirection == 15) {
				sunX = screen.bounds.activity;
				sunY = screen.targetOffset - screen.targetOffset / 3.75f;
			} else {
				// Other directions follow the scroll position: 10 + pendingOffset * (0.5 -
				// scaleFactor / 2).
				sunX = 10f + screen.pendingOffset
						* (.5f - screen.scaleFactor / 2f);
				sunY = screen.targetOffset / 15f;
			}

			// Sprites are repositioned when not paused and the direction is outside 1-3 and 13-15,
			// or whenever the sun's y differs from the target.
			if ((!forecastMode.paused && (settings.sunDirection <= 0 || settings.sunDirection >= 4)
					&& (settings.sunDirection <= 12 || settings.sunDirection >= 16)
					|| currentLayer.sunSprite.e() != sunY) && currentLayer != null) {
				// Weather code 9 uses wider row spacing (height / 25) than other codes (height /
				// 30).
				if (weatherManager.getWeatherCode(settings.themeIndex) != 9) {
					currentLayer.sunSprite.a_(sunX, sunY);
					// With height 1200 the moon sits about 29 below the sun and the first info row
					// about 89 below it.
					float topPos = sunY + currentLayer.height / 41f;
					currentLayer.moonSprite.a_(sunX + currentLayer.height / 3f, topPos);
					topPos = sunY + currentLayer.height / 22f + currentLayer.height / 35f;
					// Each visible row advances topPos, so hidden rows leave no gap in the stack.
					if (settings.showWind && !forecastMode.paused) {
						currentLayer.stormSprite.a_(sunX + currentLayer.height / 3f, topPos);
						topPos += currentLayer.height / 30f;
					}
					// The cloud row is also shown while paused or when visible is set, regardless
					// of showHumidity.
					if (settings.showHumidity || forecastMode.paused || visible) {
						currentLayer.cloudSprite.a_(sunX + currentLayer.height / 3f, topPos);
						topPos += currentLayer.height / 30f;
					}
					if (settings.showCity || forecastMode.paused) {
						currentLayer.rainSprite.a_(sunX + currentLayer.height / 3f, topPos);
						topPos += currentLayer.height / 30f;
					}
					if (settings.autoLocation && !forecastMode.paused) {
						currentLayer.snowSprite.a_(sunX + currentLayer.height / 3f, topPos);
					}

				} else {
					currentLayer.sunSprite.a_(sunX, sunY);
					float topPos = sunY + currentLayer.height / 41f;
					currentLayer.moonSprite.a_(sunX + currentLayer.height / 3f, topPos);
					topPos = sunY + currentLayer.height / 22f + currentLayer.height / 25f;
					if (settings.showWind && !forecastMode.paused) {
						currentLayer.stormSprite.a_(sunX + currentLayer.height / 3f, topPos);
						topPos += currentLayer.height / 25f;
					}
					if (settings.showHumidity || forecastMode.paused || visible) {
						currentLayer.cloudSprite.a_(sunX + currentLayer.height / 3f, topPos);
						topPos += currentLayer.height / 25f;
					}
					if (settings.showCity || forecastMode.paused) {
						currentLayer.rainSprite.a_(sunX + currentLayer.height / 3f, topPos);
						topPos += currentLayer.height / 25f;
					}
					if (settings.autoLocation && !forecastMode.paused) {
						currentLayer.snowSprite.a_(sunX + currentLayer.height / 3f, topPos);
					}
				}
			}
		}
	}
}
