package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public class TrueWeatherActivity 
		extends BaseLiveWallpaperService 
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	// Debug flag
	public static boolean debugEnabled = false;
	private SharedPreferences prefs;

	// Update-thread objects
	volatile UpdateThread bgState;
	private CloudManager weatherScene;
	boolean isNight;
	int frameCount, forecastIndex;
	long startTime;
	private boolean isRunning;
	
	public final float baseScale;

	// Scene Layers & Screen Manager
	b scene;
	SpriteGroup[] sprites;
	org.anddev.andengine.c.b.c.b backgroundTexture;
	SkyGradientManager cameraController;
	PanController screen;
	
	// Weather & location management
	public ScrollFlags forecastMode;
	OverlayLayer weatherManager;
	Location location;
	WeatherState weatherState;
	volatile WeatherClockThread cloudState;
	ResourceStore dataSource;
	volatile RainDropThread rainState;
	WeatherSettings labels;
	SunTimes sunTimes;
	
	// System preferences and variables
	public SettingsData settings;

	e[] cloudSprites;
	WeatherTextureSet currentLayer;
	float currentScale;
	int[] colors;
	SceneLayer overlay;

	@Override
	public final b e() {
		if (debugEnabled) {
			K.a(new org.anddev.andengine.d.h.c());
		}
		this.scene = new b();
		this.scene.a(weatherState.backgroundLayer);
		if (weatherState.childLayer != null) {
			scene.b(weatherState.childLayer);
		}
		
		rebuildLayers();
		this.backgroundTexture = new org.anddev.andengine.c.b.c.b(new SceneUpdateListener(this));
		this.scene.a(backgroundTexture);
		 
		return scene;
	}
	
	final float getMaxLayerHeight() {
		float newOffset = 0.0f;
		try {
			// Fails over to the fallback below when the layer is not ready
			this.currentLayer.sunSprite.u();
			// Each sprite counts only when it is non-null, taller than the current best and its
			// a() check passes, so newOffset ends as the largest qualifying u().
			if (this.currentLayer.snowSprite != null && this.currentLayer.snowSprite.u() > 0)
				if (this.currentLayer.snowSprite.a())
					newOffset = this.currentLayer.snowSprite.u();
			if (this.currentLayer.moonSprite != null 
					&& this.currentLayer.moonSprite.u() > newOffset)
				if (this.currentLayer.moonSprite.a())
					newOffset = this.currentLayer.moonSprite.u();
			if (this.currentLayer.stormSprite != null && this.currentLayer.stormSprite.u() > newOffset)
				if (this.currentLayer.stormSprite.a())
					newOffset = this.currentLayer.stormSprite.u(); 
			if (this.currentLayer.rainSprite != null && this.currentLayer.rainSprite.u() > newOffset)
				if (this.currentLayer.rainSprite.a())
					newOffset = this.currentLayer.rainSprite.u(); 
			if (this.currentLayer.cloudSprite != null && this.currentLayer.cloudSprite.u() > newOffset)
				if (this.currentLayer.cloudSprite.a())
					newOffset = this.currentLayer.cloudSprite.u();
			// The offset is the tallest visible weather sprite plus 6/15 of the layer height, e.g.
			// height 300 adds 100 + 20 = 120.
			newOffset += this.currentLayer.height/3.0f + this.currentLayer.height/15.0f;
		} catch(Exception e) { newOffset = this.screen.pendingOffset / 2.0f; }
		this.screen.bounds.setOffset(newOffset);
		return newOffset;
	}
	
	/**
	 * Every provider value 0, 1 or 2 runs the same update, and any other value updates nothing;
	 * exceptions from the update are swallowed so a failed refresh never reaches the caller.
	 */
	final synchronized void refreshByProvider() {
		try {
			if (settings.provider == 0) 
				this.updateDisplay();
			else if (settings.provider == 1) 
					this.updateDisplay();
			else if (settings.provider == 2) 
					this.updateDisplay();
		} catch(Exception e) {}
	}
	
	@Override
	public final void h() {
		// Each worker thread is created only when its field is null, so repeated calls do not
		// start duplicates.
		if (this.bgState == null) {
			this.bgState = new UpdateThread();
			this.bgState.start();	
		}
		this.screen.startScrollThread();
		if (this.rainState == null) {
			this.rainState = new RainDropThread();
			this.rainState.start();	
		}
		if (this.cloudState == null) {
			this.cloudState = new WeatherClockThread();
			this.cloudState.start();
		}
	}
	
	@Override
	public final void i() {
		// Clearing the thread fields here lets the next h() call start fresh threads.
		this.rainState = null; 
		this.screen.stopScrollThread();
		this.bgState = null; 
		this.cloudState = null;
		// K is released once and nulled so a second call does not release it again.
		if (K != null) {
			this.K.h(); 
			this.K = null;
		}
		this.prefs.unregisterOnSharedPreferenceChangeListener(this);
		if (this.overlay != null)
			this.overlay.release();
	}

	@Override
	public final void j() {
		super.j();
		// Marks the forecast as idle while the wallpaper is not visible.
		this.forecastMode.idle=true;
	}

	@Override
	public final void k() {
		super.k();
		this.forecastMode.idle=false;
		// A pending night flag forces a full refresh on resume: the weather data is invalidated,
		// then display, sky and layout are rebuilt in that order.
		if (this.isNight == true) {
			this.isNight = false;
			this.weatherManager.invalidate();
			this.refreshByProvider();
			this.updateSkyByTime(null);
			this.updateLayout();
		} 
		// A paused forecast resumes from the first entry.
		if (this.forecastMode.paused == true){
			this.forecastMode.paused=false;
			this.forecastIndex=0;
			this.refreshByProvider();
			this.updateLayout();
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// Read on every change, whatever key changed; a non-numeric value throws
		// NumberFormatException out of this listener.
		this.startTime = Long.valueOf(sp.getString("time_change", "30")).longValue();
		// A null key matches no branch, so only startTime is refreshed.
		if (key != null) 
		{
			if (key.equals("city"))
			{
				this.weatherManager.setCity(this.prefs.getString("city", "noexist"), 0);
				// Sun times and season depend on the location, so they are recomputed only once a
				// location exists; the sky is refreshed either way.
				if (this.location != null)
				{
					this.location.update();
					if (this.sunTimes != null) 
						this.sunTimes.updateTimes(this.location); 
					this.updateSeason(false);
				}
				this.updateSkyByTime(null);
				// Location-dependent settings mark the weather for both reload and redraw.
				this.weatherManager.reloadPending = true;
				this.weatherManager.redrawPending=true;
			}
			else if (key.equals("language"))
			{
				this.weatherManager.setLanguage(Integer.valueOf(this.prefs.getString("language", "-1")).intValue());
				// The provider label is rebuilt because the name depends on the chosen language.
				this.labels.providerName = this.weatherManager.getProviderName(this.settings.provider);
				this.weatherManager.reloadPending = true;
				this.weatherManager.redrawPending=true;
			}
			else if (key.equals("provider"))
			{
					this.settings.provider = Integer.valueOf(this.prefs.getString("provider", "2"));
					this.labels.providerName = this.weatherManager.getProviderName(this.settings.provider);
					this.weatherManager.reloadPending = true;
					this.weatherManager.redrawPending=true;
			}
			else if (key.equals("sun_direction"))
			{
				this.settings.sunDirection = Integer.valueOf(this.prefs.getString("sun_direction", "0"));
				this.updateSkyByTime(null);
				this.updateWeather();
			}
			else if (key.equals("clouds_type"))
			{
				this.settings.cloudsType = Integer.valueOf(this.prefs.getString("clouds_type", "1"));
				this.updateSkyByTime(null);
				this.updateWeather();
				// Setting lastLevel to -2 forces the cloud manager to treat its next level as
				// changed; cloud type 0 also sets the rate level to -1.
				if (this.weatherScene != null) { 
					this.weatherScene.lastLevel=-2;
					if (this.settings.cloudsType ==0) 
						this.weatherScene.setRateLevel(-1);
				}
			}
			else if (key.equals("city2"))
			{
				this.weatherManager.setCity(this.prefs.getString("city2", "noexist"), 1);
			}
			else if (key.equals("camera"))
			{
				String pref = this.prefs.getString("camera", "3");
				this.screen.state.setMode(Integer.valueOf(pref).intValue());
			}
			else if (key.equals("scene_scale"))
			{ 
				// Percent values become fractions, e.g. "100" gives 1.0 and "75" gives 0.75.
				this.settings.sceneScale = Integer.valueOf(this.prefs.getString(
						"scene_scale", "100")).intValue()/100f;
				// The camera is fitted before the scene is rebuilt, so the scene uses the new
				// scale.
				this.fitCamera(); this.buildScene();
				this.screen.requestRedraw(); 
				this.updateWeather();
				this.updateLayout();
			}
			else if (key.equals("moon_scale"))
			{
				this.settings.moonScale = Integer.valueOf(this.prefs.getString(
						"moon_scale", "75")).intValue()/100f;
				// The moon sprite's size follows the target offset scaled by 1/1200 and the moon
				// fraction, e.g. offset 1200 at 75% gives 0.75.
				this.sprites[6].members[0].c(
						(this.screen.targetOffset / 1200f) * (this.settings.moonScale));
			}
			else if (key.equals("text_scale"))
			{
				this.settings.textScale = Integer.valueOf(this.prefs.getString(
						"text_scale", "60")).intValue()/100f;
				this.rebuildLayers();
			}
			else if (key.equals("text_color"))
			{
				this.settings.textColor = Integer.valueOf(this.prefs.getString("text_color", "75"));
				// Text colour changes only clear the layers; they are not rebuilt here.
				this.clearLayers();
			}
			else if (key.equals("birds"))
			{ 
				// Any birds value other than 0 turns birds on.
				if (Integer.valueOf(this.prefs.getString(
						"birds", "0")).intValue() == 0 ) {
					this.settings.showBirds = false;
				} else {
					this.settings.showBirds = true;
				} 
			} 
			else if (key.equals("auto_loc"))
			{ 
				// Boolean.valueOf yields true only for the text "true" in any case; any other
				// stored text reads as false.
				this.settings.autoLocation = Boolean.valueOf(this.prefs.getString(
						"auto_loc", "true"));
				if (this.location != null) { 
					this.location.update();
					if (this.sunTimes != null) 
						this.sunTimes.updateTimes(this.location); 
					this.updateSeason(false);
				} 
				this.updateSkyByTime(null);
				this.weatherManager.reloadPending = true;
				this.weatherManager.redrawPending=true;
			}
			else if (key.equals("units"))
			{
				this.settings.units = Integer.valueOf(this.prefs.getString("units", "0"));
				this.isRunning = false;
				this.weatherManager.units = this.settings.units;
				// Only provider 1 has its cached data invalidated when units change, before the
				// refresh.
				if (this.settings.provider == 1) 
					this.weatherManager.invalidate(); 
 				this.refreshByProvider();
			}
			else if (key.equals("text_pos"))
			{
				this.settings.textPosition = Integer.valueOf(this.prefs.getString(
						"text_pos", "1")); 
				this.refreshByProvider();
				this.updateLayout();
			}
			else if (key.equals("theme"))
			{
				this.settings.theme = Integer.valueOf(this.prefs.getString("theme", "0"));
				this.updateSeason(false); 
				this.updateSkyByTime(null);
				this.updateWeather();
			}
			else if (key.equals("scene_darkness"))
			{
				this.settings.sceneDarkness = Integer.valueOf(this.prefs.getString("scene_darkness", "2")); 
				this.updateSkyByTime(null);
				this.updateWeather();
				this.updateLayout();
			}
			else if (key.equals("blue_darkness"))
			{
				this.settings.blueDarkness = Boolean.valueOf(
						this.prefs.getString("blue_darkness", "true")); 
				this.updateSkyByTime(null);
				this.updateWeather();
				this.updateLayout();
			}
			else if (key.equals("only_deg"))
			{
				this.settings.onlyDegrees = Boolean.valueOf(
						this.prefs.getString("only_deg", "false")); 
				this.refreshByProvider();
				this.updateLayout();
			}
			else if (key.equals("moon_phase"))
			{
				this.settings.showMoonPhase = Boolean.valueOf(
						this.prefs.getString("moon_phase", "true")); 
				this.updateTimeOfDay(false, null);
			}
			
			else if (key.equals("doubletap_mode"))
			{
				this.settings.doubleTapMode = Integer.valueOf(this.prefs.getString("doubletap_mode", "1")); 
			}
			else if (key.equals("tripletap_mode"))
			{
				this.settings.tripleTapMode = Integer.valueOf(this.prefs.getString("tripletap_mode", "1")); 
			}
			else if (key.equals("show_feels_like"))
			{
				this.settings.showFeelsLike = Boolean.valueOf(
						this.prefs.getString("show_feels_like", "true")); 
				this.refreshByProvider(); 
				this.updateLayout();
			}
			else if (key.equals("rain_drops"))
			{
				this.settings.showRainDrops = Boolean.valueOf(
						this.prefs.getString("rain_drops", "true")); 
				this.updateWeather();
			}
			else if (key.equals("force_update"))
			{
				this.settings.forceUpdate = Integer.valueOf(
						this.prefs.getString("force_update", "0")); 
			} 
			else if (key.equals("show_wind"))
			{
				this.settings.showWind = Boolean.valueOf(
						this.prefs.getString("show_wind", "true")); 
				this.refreshByProvider();
				this.updateLayout();
			}
			else if (key.equals("show_humidity"))
			{
				this.settings.showHumidity = Boolean.valueOf(
						this.prefs.getString("show_humidity", "true")); 
				this.refreshByProvider();
				this.updateLayout();
			}
			else if (key.equals("show_city_update"))
			{
				this.settings.showCityUpdate = Boolean.valueOf(
						this.prefs.getString("show_city_update", "true")); 
				this.refreshByProvider(); 
				this.updateLayout();
			} 
			
			else if (key.equals("weather_bar"))
			{
				this.settings.weatherBarMode = Integer.valueOf(
						this.prefs.getString("weather_bar", "2")); 
				this.weatherManager.redrawPending= true;
			}
			else if (key.equals("weather_bar_color"))
			{
				this.settings.weatherBarColor = Integer.valueOf(
						this.prefs.getString("weather_bar_color", "0")); 
				this.refreshByProvider();
			}
		}
	}

}
