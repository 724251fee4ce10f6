package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.FloatMath;

import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.f.d;

/**
 * Live wallpaper service that maps the current weather condition and season onto sprite layers,
 * tints and sun and moon positions, and listens for preference changes.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener
{
	public static boolean globalFlag = false;

	float currentLevel;
	int currentIndex;

	private CloudManager weatherScene;
	LightingController palette;
	CurveTrack[] curveTracks;

	WeatherState weatherState;
	ParticleSystem screen;

	CloudGroup[] sprites;
	public SettingsData settings;
	WeatherCondition condition;

	// Sets the cloud, rain, snow and storm layers, the lighting and the sun and moon
	// positions from the current condition and season.
	public final synchronized void updateWeather() 
	{
		// Nothing is drawn until the sprite layers exist. Index 6 is checked because it is the
		// layer used further down without its own null guard on the shown path.
		if(sprites == null || sprites[6] == null)
			return;

		int layer = -1;
		float currentScale;

		// When the season changed, move the cloud layer to the season's position.
		int ordinal = weatherScene.weatherState.season.ordinal();
		if (ordinal != weatherScene.lastSeasonOrdinal)
		{
			weatherScene.lastSeasonOrdinal = ordinal;

			if (weatherScene.groups != null && weatherScene.groups[26] != null && weatherScene.groups[26].components[1] != null)
			{
				weatherScene.toSceneY(Float.parseFloat(weatherScene.context.getResources().getStringArray(R.array.clouds_y)[0]));
				float cloudX = weatherScene.toSceneX(weatherScene.cloudConfig.entries[ordinal].x);
				float cloudY = weatherScene.toSceneY(weatherScene.cloudConfig.entries[ordinal].y);
				org.anddev.andengine.d.b.b.f cloudComponent = (org.anddev.andengine.d.b.b.f) weatherScene.groups[26].components[1];
				String[] lifeValues = weatherScene.context.getResources().getStringArray(R.array.clouds_life);
				String[] endFactorValues = weatherScene.context.getResources().getStringArray(R.array.clouds_endfactor);
				float life = Float.parseFloat(lifeValues[0]);
				cloudComponent.a(cloudX, cloudY, Float.parseFloat(endFactorValues[0]) * life);
			}
		}

		// Every flag is cleared on each call, so a layer stays shown only if the branch for the
		// current condition sets its flag again. Adding a flag without resetting it here would
		// leave its layer stuck on.
		weatherState.cloudy = weatherState.overcast = weatherState.winter = weatherState.sunny = weatherState.rain = weatherState.storm = weatherState.thunder = weatherState.snow = weatherState.dimSun = weatherState.warmSun = weatherState.haze = weatherState.dawn = weatherState.bright = weatherState.chanceCloud = weatherState.dusk = weatherState.gloom = weatherState.winterBright = weatherState.winterSnow = weatherState.spring = weatherState.winter = weatherState.autumn = weatherState.summer = weatherState.bonus = weatherState.fog = false;

		if (this.condition == WeatherCondition.CLEAR) 
		{
			// Above progress 0.3 the brightness follows a quartic curve, and below it brightness
			// equals progress. The curve gives about 0.30 at 0.3, so the two pieces join without a
			// jump. At 0.5 it gives about 0.84, and at 1.0 about 1.001, which the clamp below caps
			// to 1.
			currentScale = weatherState.progress > 0.3 ? -2.609f + 16.442f * weatherState.progress - 28.575f * weatherState.progress * weatherState.progress + 22.274f * weatherState.progress * weatherState.progress * weatherState.progress - weatherState.progress * (6.531f * weatherState.progress * weatherState.progress * weatherState.progress) : weatherState.progress;

			if (currentScale > 1f)
				currentScale = 1f;

			palette.updateTint(currentScale, 0);
			applyCurve(weatherState.progress, curveTracks, 0);
			weatherState.daylight = true;

			if (weatherState.progress < 0.21f)
				weatherState.dimSun = true;

			if (weatherState.progress > 0.28f && weatherState.season != Season.WINTER)
				weatherState.warmSun = true;

			if (weatherState.progress < 0.17f)
				weatherState.dawn = true;

			if (weatherState.progress > 0.3f)
				weatherState.bright = true;

			if (weatherState.progress < 0.25f)
				weatherState.dusk = true;

			if (weatherState.progress > 0.4f && weatherState.season == Season.WINTER)
				weatherState.winterBright = true;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		} 
		else if (this.condition == WeatherCondition.PARTLY_SUNNY) 
		{
			// Same brightness curve and clamp as the clear branch.
			currentScale = weatherState.progress > 0.3 ? -2.609f + 16.442f * weatherState.progress - 28.575f * weatherState.progress * weatherState.progress + 22.274f * weatherState.progress * weatherState.progress * weatherState.progress - weatherState.progress * (6.531f * weatherState.progress * weatherState.progress * weatherState.progress) : weatherState.progress;

			if (currentScale > 1f)
				currentScale = 1f;

			palette.updateTint(currentScale, 0);
			applyCurve(weatherState.progress, curveTracks, 0);
			weatherState.cloudy = true;
			weatherState.daylight = true;

			if (weatherState.progress < 0.21f)
				weatherState.dimSun = true;

			if (weatherState.progress > 0.28f && weatherState.season != Season.WINTER)
				weatherState.warmSun = true;

			if (weatherState.progress < 0.17f)
				weatherState.dawn = true;

			if (weatherState.progress > 0.3f)
				weatherState.bright = true;

			if (weatherState.progress < 0.25f)
				weatherState.dusk = true;

			if (weatherState.progress > 0.4f && weatherState.season == Season.WINTER)
				weatherState.winterBright = true;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;

			layer = 1;
		} 
		else if (this.condition == WeatherCondition.MOSTLY_SUNNY) 
		{
			// Same brightness curve and clamp as the clear branch.
			currentScale = weatherState.progress > 0.3 ? -2.609f + 16.442f * weatherState.progress - 28.575f * weatherState.progress * weatherState.progress + 22.274f * weatherState.progress * weatherState.progress * weatherState.progress - weatherState.progress * (6.531f * weatherState.progress * weatherState.progress * weatherState.progress) : weatherState.progress;

			if (currentScale > 1f)
				currentScale = 1f;

			palette.updateTint(currentScale, 0);
			applyCurve(weatherState.progress, curveTracks, 0);
			weatherState.sunny = true;
			weatherState.daylight = true;

			if (weatherState.progress < 0.21f)
				weatherState.dimSun = true;

			if (weatherState.progress > 0.28f && weatherState.season != Season.WINTER)
				weatherState.warmSun = true;

			if (weatherState.progress < 0.17f)
				weatherState.dawn = true;

			if (weatherState.progress > 0.3f)
				weatherState.bright = true;

			if (weatherState.progress < 0.25f)
				weatherState.dusk = true;

			if (weatherState.progress > 0.4f && weatherState.season == Season.WINTER)
				weatherState.winterBright = true;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;

			layer = 0;
		}
		else if (this.condition == WeatherCondition.CLOUDY) 
		{
			// Cloudy skies never get brighter than 0.8, whatever the progress.
			currentScale = weatherState.progress > 0.8f ? 0.8f : weatherState.progress;
			palette.updateTint(currentScale, 0);
			applyCurve(weatherState.progress, curveTracks, 1);

			layer = 3;

			weatherState.cloudy = true;
			weatherState.overcast = true;
			weatherState.daylight = true;

			if (weatherState.progress > 0.35f && weatherState.season != Season.WINTER)
				weatherState.warmSun = true;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		}

		else if ((this.condition == WeatherCondition.MOSTLY_CLOUDY)) 
		{
			currentScale = weatherState.progress > 0.8f ? 0.8f : weatherState.progress;
			palette.updateTint(currentScale, 0);
			applyCurve(weatherState.progress, curveTracks, 1);
			layer = 2;

			weatherState.daylight = false;
			weatherState.cloudy = true;

			if (weatherState.progress > 0.27f)
				weatherState.chanceCloud = true;

			weatherState.daylight = true;

			if (weatherState.progress < 0.25f)
				weatherState.gloom = true;

			if (weatherState.progress > 0.3f && weatherState.season != Season.WINTER)
				weatherState.warmSun = true;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		}

		else if (this.condition == WeatherCondition.RAIN) 
		{
			currentScale = weatherState.progress > 0.7f ? 0.7f : weatherState.progress;
			palette.updateTint(currentScale, 0);
			// The rain curve is driven by the clamped scale, capped at 0.7, rather than by raw
			// progress.
			applyCurve(currentScale, curveTracks, 1);

			layer = 3;

			weatherState.cloudy = true;
			weatherState.overcast = true;
			weatherState.daylight = false;
			weatherState.rain = true;

			// Rates scale with pendingOffset times scaleFactor. Heavy rain divides by 10 and 11,
			// while light rain divides by 70 and 65, so light rain gets values about seven times
			// smaller.
			sprites[8].emitters[0].emissionRate = (screen.pendingOffset * screen.scaleFactor) / 10.0f;
			sprites[8].emitters[0].spawnInterval = (screen.pendingOffset * screen.scaleFactor) / 11.0f;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;

		} 
		else if (this.condition == WeatherCondition.LIGHT_RAIN) 
		{
			currentScale = weatherState.progress;
			palette.updateTint(weatherState.progress, 0);
			applyCurve(weatherState.progress, curveTracks, 1);

			layer = 3;
			weatherState.daylight = false;
			weatherState.cloudy = true;
			weatherState.overcast = true;
			weatherState.rain = true;

			sprites[8].emitters[0].emissionRate = (screen.pendingOffset * screen.scaleFactor) / 70.0f;
			sprites[8].emitters[0].spawnInterval = (screen.pendingOffset * screen.scaleFactor) / 65.0f;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		} 
		else if ((this.condition == WeatherCondition.CHANCE_RAIN)) 
		{
			currentScale = weatherState.progress;

			palette.updateTint(weatherState.progress, 0);
			applyCurve(weatherState.progress, curveTracks, 1);

			if (weatherState.progress > 0.27f)
				weatherState.chanceCloud = true;

			weatherState.daylight = false;
			weatherState.cloudy = true;
			weatherState.overcast = true;

			// Intermittent rain. Rain is on while less than 1500 ms have passed since
			// lastFlashTime. It then stays off until more than 3000 ms have passed, when the timer
			// restarts. The "> 0" test keeps rain off on the same millisecond the timer was reset.
			// One cycle is 1.5 s of rain and then 1.5 s without.
			if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) < 1500 && SystemClock.elapsedRealtime() - weatherState.lastFlashTime > 0)
			{
				weatherState.rain = true;
				sprites[8].emitters[0].emissionRate = (screen.pendingOffset * screen.scaleFactor) / 10.0f;
				sprites[8].emitters[0].spawnInterval = (screen.pendingOffset * screen.scaleFactor) / 11.0f;
			} 
			else
			{
				if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) > 3000)
					weatherState.lastFlashTime = SystemClock.elapsedRealtime();

				weatherState.rain = false;
			}

			layer = 2;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;

		}
		else if (this.condition == WeatherCondition.RAIN_SNOW) 
		{
			currentScale = weatherState.progress > 0.8 ? 0.8f : weatherState.progress;

			palette.updateTint(currentScale, 0);
			applyCurve(currentScale, curveTracks, 2);

			weatherState.sunny = true;
			weatherState.daylight = false;
			weatherState.rain = true;
			sprites[8].emitters[0].emissionRate = (screen.pendingOffset * screen.scaleFactor) / 70.0f;
			sprites[8].emitters[0].spawnInterval = (screen.pendingOffset * screen.scaleFactor) / 65.0f;
			weatherState.snow = true;
			sprites[13].emitters[0].emissionRate = (screen.pendingOffset * screen.scaleFactor) / 90.0f;
			sprites[13].emitters[0].spawnInterval = sprites[13].emitters[0].emissionRate;

			layer = 2;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		} 
		else if (this.condition == WeatherCondition.CHANCE_SNOW) 
		{
			currentScale = weatherState.progress > 0.8 ? 0.8f : weatherState.progress;

			palette.updateTint(currentScale, 0);
			applyCurve(currentScale, curveTracks, 2);

			weatherState.daylight = false;

			// Same intermittent pattern for snow: on for 1500 ms, and the timer restarts after
			// 4800 ms, so each cycle has about 3.3 s without snow.
			if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) < 1500 && SystemClock.elapsedRealtime() - weatherState.lastFlashTime > 0)
			{
				weatherState.snow = true;
				// spawnInterval copies emissionRate, so this divisor sets both values for snow.
				// The divisor is 20 here and 90 for the lighter snow conditions.
				sprites[13].emitters[0].emissionRate = (screen.pendingOffset * screen.scaleFactor) / 20.0f;
				sprites[13].emitters[0].spawnInterval = sprites[13].emitters[0].emissionRate;
			} 
			else 
			{
				if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) > 4800)
					weatherState.lastFlashTime = SystemClock.elapsedRealtime();

				weatherState.snow = false;
			}

		} 
		else if (this.condition == WeatherCondition.SNOW) 
		{
			currentScale = weatherState.progress > 0.8 ? 0.8f : weatherState.progress;

			palette.updateTint(currentScale, 0);
			applyCurve(currentScale, curveTracks, 2);

			weatherState.daylight = false;

			weatherState.snow = true;
			sprites[13].emitters[0].emissionRate = (screen.pendingOffset * screen.scaleFactor) / 20.0f;
			sprites[13].emitters[0].spawnInterval = sprites[13].emitters[0].emissionRate;
		} 
		else if (this.condition == WeatherCondition.LIGHT_SNOW) 
		{
			currentScale = weatherState.progress > 0.8 ? 0.8f : weatherState.progress;

			palette.updateTint(currentScale, 0);
			applyCurve(currentScale, curveTracks, 2);

			weatherState.daylight = false;

			weatherState.snow = true;
			sprites[13].emitters[0].emissionRate = (screen.pendingOffset * screen.scaleFactor) / 90.0f;
			sprites[13].emitters[0].spawnInterval = sprites[13].emitters[0].emissionRate;
		} 
		else if (this.condition == WeatherCondition.STORM) 
		{
			currentScale = weatherState.progress > 0.6 ? 0.6f : weatherState.progress;

			palette.updateTint(currentScale, 0);
			layer = 3;
			// Darkens the tint in proportion to brightness. At the 0.6 cap the factor is 1 - 0.4 *
			// 0.8 = 0.68, and at 0 it is 0.2, so the tint never reaches full black.
			float factor = 1f - (1f - currentScale) * 0.8f;

			weatherState.tint.a(factor, factor, factor);
			weatherState.cloudy = true;
			weatherState.overcast = true;
			weatherState.daylight = false;
			weatherState.storm = true;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		} 
		else if (this.condition == WeatherCondition.CHANCE_STORM) 
		{
			currentScale = weatherState.progress > 0.6 ? 0.6f : weatherState.progress;

			palette.updateTint(currentScale, 0);
			layer = 3;
			float factor = 1f - (1f - currentScale) * 0.8f;

			weatherState.tint.a(factor, factor, factor);

			if (weatherState.progress > 0.27f)
				weatherState.chanceCloud = true;

			weatherState.cloudy = true;
			weatherState.overcast = true;
			weatherState.daylight = false;


			// Same on/off cycle as chance rain: storm is on for 1500 ms, and the timer restarts
			// after 3000 ms.
			if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) < 1500 && SystemClock.elapsedRealtime() - weatherState.lastFlashTime > 0)
			{				
				weatherState.storm = true;
			} 
			else
			{
				if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) > 3000)
					weatherState.lastFlashTime = SystemClock.elapsedRealtime();

				weatherState.storm = false;
			}

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;

		} 
		else if (this.condition == WeatherCondition.TSTORM) 
		{
			// Once the flash has finished (flashState 1) and its random delay has passed, a new
			// delay between 1500 and 5500 is drawn. The state is then reset and the flash time is
			// stamped, which starts the next flash.
			if((sprites[10].emitters[0].flashState == 1) && (SystemClock.elapsedRealtime() - sprites[10].emitters[0].flashStart) > sprites[10].flashDelays[0]) 
			{
				sprites[10].flashDelays[0] = d.a(1500, 5500);
				sprites[10].emitters[0].flashState = 0;
				sprites[10].flashTimes[0] = SystemClock.elapsedRealtime();
			}

			// For 500 ms after a flash the tint is doubled to 2.0 and the palette gets a 0.1
			// offset, giving the lightning brightening. Outside that window the usual storm
			// darkening applies.
			if ((SystemClock.elapsedRealtime() - sprites[10].flashTimes[0]) < 500)
			{
				currentScale = weatherState.progress > 0.55 ? 0.55f : weatherState.progress;

				palette.updateTint(currentScale,0.1f);
				weatherState.tint.a(2.0f, 2.0f, 2.0f);
			} 
			else 
			{
				currentScale = weatherState.progress > 0.55 ? 0.55f : weatherState.progress;
				palette.updateTint(currentScale, 0);

				float factor = 1f - (1f - currentScale) * 0.8f; 
				weatherState.tint.a(factor, factor, factor);
			}

			layer = 3;
			weatherState.cloudy = true;
			weatherState.overcast = true;
			weatherState.daylight = false;
			weatherState.storm = true;
			weatherState.thunder = true;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		} 
		else if (this.condition == WeatherCondition.TSTORM_CHANCE) 
		{
			if ((sprites[10].emitters[0].flashState == 1) && (SystemClock.elapsedRealtime() - sprites[10].emitters[0].flashStart) > sprites[10].flashDelays[0]) 
			{
				sprites[10].flashDelays[0] = d.a(1500, 5500);
				sprites[10].emitters[0].flashState = 0;
				sprites[10].flashTimes[0] = SystemClock.elapsedRealtime();
			}

			if ((SystemClock.elapsedRealtime() - sprites[10].flashTimes[0]) < 500) 
			{
				currentScale = weatherState.progress > 0.55 ? 0.55f : weatherState.progress;

				palette.updateTint(currentScale, 0.1f);
				weatherState.tint.a(2.0f, 2.0f, 2.0f);
			} 
			else 
			{
				currentScale = weatherState.progress > 0.55 ? 0.55f : weatherState.progress;
				palette.updateTint(currentScale, 0);

				float factor = 1f - (1f - currentScale) * 0.8f; 
				weatherState.tint.a(factor, factor, factor);
			}

			weatherState.daylight = false;

			layer = 3;

			weatherState.cloudy = true;
			weatherState.overcast = true;

			if (weatherState.progress > 0.27f)
				weatherState.chanceCloud = true;

			weatherState.thunder = true;

			// A longer cycle than the other chance conditions: storm is on for 2000 ms, and the
			// timer restarts after 4000 ms.
			if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) < 2000 && SystemClock.elapsedRealtime() - weatherState.lastFlashTime > 0) 
			{
				weatherState.storm = true;
			} 
			else 
			{
				if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) > 4000)
					weatherState.lastFlashTime = SystemClock.elapsedRealtime();

				weatherState.storm = false;
			}

			if (weatherState.season == Season.WINTER && currentIndex > 2) {
				weatherState.winterSnow = true;
			}

		} 
		else if (this.condition == WeatherCondition.FOG) 
		{
			currentScale = weatherState.progress > 0.8 ? 0.8f : weatherState.progress;

			palette.updateTint(currentScale, 0);
			applyCurve(currentScale, curveTracks, 0);

			if (weatherState.progress > 0.27f)
				weatherState.chanceCloud = true;

			if (weatherState.progress < 0.25f)
				weatherState.gloom = true;

			weatherState.fog = true;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		}
		
		if (weatherState.season == Season.AUTUMN) 
			weatherState.autumn = true;
		
		if (weatherState.season == Season.SPRING) 
			weatherState.spring = true;
		
		if (weatherState.season == Season.WINTER) 
			weatherState.winter = true;
		
		if (weatherState.season == Season.SUMMER) 
			weatherState.summer = true;
		
		if (weatherState.season == Season.BONUS1) 
			weatherState.bonus = true;
		
		// With weatherBarColor 0, separate cloud, overcast and sunny layers are shown. Any other
		// value hides those three and uses the combined layer 26 driven by the layer level picked
		// above. A level of -1 means no cloud level, so layer 26 is hidden.
		if(settings.weatherBarColor == 0)
		{
			if (weatherState.cloudy) 
				this.attachLayerSprites(this.sprites[0]); 
			else 
				this.hideLayer(0);

			if (weatherState.overcast) 
				this.attachLayerSprites(this.sprites[7]); 
			else
				this.hideLayer(7); 

			if (weatherState.sunny) 
				this.attachLayerSprites(this.sprites[15]); 
			else 
				this.hideLayer(15);

			hideLayer(26);
		}
		else
		{
			this.hideLayer(0);
			this.hideLayer(7);
			this.hideLayer(15);
			weatherScene.setRateLevel(layer);
			
			if(layer != -1)
				this.attachLayerSprites(this.sprites[26]);
			else 
				this.hideLayer(26);
		}
		
		if (weatherState.rain) 
		{
			this.attachLayerSprites(this.sprites[8]); 
				
			if(settings.showRainDrops)
				this.attachLayerSprites(this.sprites[27]);
		}
		else 
			this.hideLayer(8); 

		if (weatherState.storm) 
		{
			this.attachLayerSprites(this.sprites[9]); 
				
			if(settings.showRainDrops)
				this.attachLayerSprites(this.sprites[27]);
		}
		else 
			this.hideLayer(9);
		
		// The raindrop layer 27 is hidden only when there is neither rain nor storm, or when
		// raindrops are turned off in settings. It is kept if either of the two shows it.
		if(!(weatherState.storm || weatherState.rain) || !settings.showRainDrops)
		{
			this.hideLayer(27);
		}
		
		if (weatherState.rain) 
			this.attachLayerSprites(this.sprites[8]); 
		else 
			this.hideLayer(8); 

		if (weatherState.storm) 
			this.attachLayerSprites(this.sprites[9]); 
		else 
			this.hideLayer(9);

		if (weatherState.thunder) 
			this.attachLayerSprites(this.sprites[10]); 
		else 
			this.hideLayer(10);

		if (weatherState.fog) 
			this.attachLayerSprites(this.sprites[12]); 
		else 
			this.hideLayer(12);
		
		if (weatherState.snow) 
			this.attachLayerSprites(this.sprites[13]); 
		else
			this.hideLayer(13);
	
		if (weatherState.autumn) 
			this.attachLayerSprites(this.sprites[21]); 
		else 
			this.hideLayer(21);
	 
		if (weatherState.spring) 
			this.attachLayerSprites(this.sprites[23]); 
		else 
			this.hideLayer(23);

		if (weatherState.winter) 
			this.attachLayerSprites(this.sprites[25]); 
		else 
			this.hideLayer(25);

		if (weatherState.bonus) 
			this.attachLayerSprites(this.sprites[24]); 
		else 
			this.hideLayer(24);
		
		if (weatherState.summer) 
			this.attachLayerSprites(this.sprites[22]); 
		else 
			this.hideLayer(22);

		if (weatherState.dimSun) 
			this.attachLayerSprites(this.sprites[1]); 
		else 
			this.hideLayer(1); 
	
		if (weatherState.warmSun) 
			this.attachLayerSprites(this.sprites[2]); 
		else 
			this.hideLayer(2);

		if (weatherState.haze) 
			this.attachLayerSprites(this.sprites[4]); 
		else 
			this.hideLayer(4);
		
		if (weatherState.dawn) 
			this.attachLayerSprites(this.sprites[5]); 
		else
			this.hideLayer(5);

		// The sun sprite is placed only when a renderer exists. Without one, the sun layers are
		// still hidden below when their flags are off.
		if ((weatherState.bright || weatherState.chanceCloud) && weatherState.renderer != null) 
		{
			// A non-zero weatherBarMode mirrors the clock around 6, so the sun travels the
			// opposite way.
			float time = (settings.weatherBarMode == 0)? weatherState.timeOfDay: 12.0f - weatherState.timeOfDay;

			// Horizontal sun position is linear in time. At time 5.5 it sits at pendingOffset / 2
			// - 64, and each hour moves it by the renderer product times 1.375 / 17.
			float xPos = weatherState.renderer.u() * weatherState.renderer.g() * 1.375f / 17.0f * (time - 5.5f) + screen.pendingOffset / 2.0f - 64.0f;
			float yPos;

			// The sun height follows a sine of progress and is lowered and flattened per season.
			// Winter and the bonus season use smaller factors for a lower arc.
			if (weatherState.season == Season.AUTUMN)
				yPos = screen.targetOffset * applySceneScale(0.67f) - FloatMath.sin((weatherState.progress - 0.3f) / 0.7f) * screen.targetOffset * 0.37f - time * screen.targetOffset * 0.043f;
			else if (weatherState.season == Season.SPRING)
				yPos = screen.targetOffset * applySceneScale(0.67f) - FloatMath.sin((weatherState.progress - 0.3f) / 0.7f) * screen.targetOffset * 0.37f - time * screen.targetOffset * 0.043f;
			else if (weatherState.season == Season.WINTER)
				yPos = screen.targetOffset * applySceneScale(0.25f) - FloatMath.sin((weatherState.progress - 0.3f) / 0.7f) * screen.targetOffset * 0.2f;
			else if (weatherState.season == Season.BONUS1)
				yPos = screen.targetOffset * applySceneScale(0.35f) - FloatMath.sin((weatherState.progress - 0.3f) / 0.7f) * screen.targetOffset * 0.3f;
			else
				yPos = screen.targetOffset * applySceneScale(0.6f) - FloatMath.sin((weatherState.progress - 0.3f) / 0.7f) * screen.targetOffset * 0.6f;

			org.anddev.andengine.d.b.a.e tempSprite;

			if (weatherState.bright) 
			{
				tempSprite = (org.anddev.andengine.d.b.a.e) sprites[3].emitters[0].getSprite();
				tempSprite.b(xPos); 
				tempSprite.c(yPos - 64.0f);

				// The second sun sprite is positioned only when layer 3 has exactly two emitters.
				// It is offset 192 left and 56 below the first.
				if (sprites[3].emitters.length == 2) 
				{
					tempSprite = (org.anddev.andengine.d.b.a.e) sprites[3].emitters[1].getSprite();
					tempSprite.b(xPos - 192.0f); 
					tempSprite.c(yPos - 8.0f);
				}

				this.attachLayerSprites(this.sprites[3]); 
			} 
			else if (weatherState.chanceCloud) 
			{
				tempSprite = (org.anddev.andengine.d.b.a.e) sprites[17].emitters[0].getSprite();
				tempSprite.b(xPos); 
				tempSprite.c(yPos - 64.0f);

				this.attachLayerSprites(this.sprites[17]);
			}
		}
		
		// These are hidden outside the positioning block, so they also go away when the renderer
		// is missing.
		if (!weatherState.bright)
			this.hideLayer(3); 

		if (!weatherState.chanceCloud) 
			this.hideLayer(17);

		if ((weatherState.dusk || weatherState.gloom) && weatherState.renderer != null) 
		{
			// Mirrors the clock around 18 when weatherBarMode is non-zero, matching the sun's
			// mirroring.
			float time = (settings.weatherBarMode == 0)? weatherState.timeOfDay: 36.0f - weatherState.timeOfDay;

			// Moon x is pendingOffset / 2 at time 18. The step per hour is the same product
			// divided by 14 instead of 17.
			float xPos = weatherState.renderer.u() * weatherState.renderer.g() * 1.375f / 14.0f * (time - 18.0f) + screen.pendingOffset / 2.0f;
			float yPos;

			if (weatherState.season == Season.AUTUMN)
				yPos = screen.targetOffset * 0.63f - FloatMath.cos((time - 18.0f) / 3.0f) * screen.targetOffset * 0.25f - (time - 12.0f) * screen.targetOffset * 0.043f;
			else if (weatherState.season == Season.SPRING)
				yPos = screen.targetOffset * 0.63f - FloatMath.cos((time - 18.0f) / 3.0f) * screen.targetOffset * 0.25f - (time - 12.0f) * screen.targetOffset * 0.043f;
			else if (weatherState.season == Season.WINTER)
				yPos = screen.targetOffset * 0.35f - FloatMath.cos((time - 18.0f) / 3.0f) * screen.targetOffset * 0.21f - (time - 12.0f) * screen.targetOffset * 0.01f;
			else if (weatherState.season == Season.BONUS1)
				yPos = screen.targetOffset * 0.45f - FloatMath.cos((time - 18.0f) / 3.0f) * screen.targetOffset * 0.35f;
			else
				yPos = screen.targetOffset * 0.65f - FloatMath.cos((time - 18.0f) / 3.0f) * screen.targetOffset * 0.45f;

			this.attachLayerSprites(this.sprites[6]);
			// The glyph is shifted by 128 on both axes, so xPos and yPos mark its centre.
			sprites[6].glyphs[0].a_(xPos - 128.0f, yPos - 128.0f);	
			sprites[6].glyphs[0].a(true); 

			// Dusk shows the moon at full alpha and white. Gloom uses half alpha and a blue-green
			// tint of 0.5, 0.7, 0.7.
			if (weatherState.dusk) 
			{
				sprites[6].glyphs[0].d(1f); 
				sprites[6].glyphs[0].a(1f, 1f, 1f); 
			} 
			else if (weatherState.gloom) 
			{
				sprites[6].glyphs[0].d(0.5f); 
				sprites[6].glyphs[0].a(0.5f, 0.7f, 0.7f); 
			}

		} 
		else 
		{
			// Hides the glyph as well as the layer, so the moon does not stay visible on its own.
			if (sprites[6] != null) 
			{
				sprites[6].glyphs[0].a(false); 
				this.hideLayer(6);
			}
		}
		if(weatherState.daylight) 
		{
			for (int i = 0; i < sprites[16].tints.length; i++) 
			{
				float intensity = weatherState.progress;

				// In winter the red channel is halved, giving a colder light.
				if(weatherState.season == Season.WINTER) 
					sprites[16].tints[i].a(0.5f * intensity, intensity, intensity);
				else 
					sprites[16].tints[i].a(intensity, intensity, intensity);
			} 

			if (weatherState.season == Season.WINTER) 
			{
				// Winter steps through frames more slowly. At progress 0.5, winter gives (0.7 /
				// 0.7) = 1, while other seasons give (0.7 / 0.2) = 3.5, truncated to 3. At 1.0 the
				// values are 1 and 6.
				weatherState.frameIndex = (int) ((weatherState.progress + 0.2) / 0.7f);
			}
			else 
			{
				weatherState.frameIndex = (int) ((weatherState.progress + 0.2) / 0.2f);
			}
		}				
	}

}
