package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;
import android.os.Handler;
import java.util.Date;

import com.ixnedex.trueweatherwaterfall.astro.AstroDate;
import com.ixnedex.trueweatherwaterfall.astro.MoonPhase;

import org.anddev.andengine.d.b.b.a;
import org.anddev.andengine.d.b.c.f;
import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * Live wallpaper service
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService 
										implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static boolean debugEnabled = false;
	public static boolean showClouds = true;
	public static boolean demoActive = false;
	public static boolean showSnow = true;
	
	// Salt bytes: set the application's own values here
	private static final byte[] presetBytes = new byte[20];
	
	BoundsList curveTracks[];
	
	Location location;
	
	/** Label set currently shown */
	WeatherTextureSet currentLayer;
	
	WeatherCondition condition;
	
	/** Main scene */
	b scene;
	
	private org.anddev.andengine.c.c.b renderer;
	
	private PanController screen;
	
	private SharedPreferences prefs; 
	
	long lastFrameTime;
	
	long lastUpdateTime;
	
	OverlayLayer weatherManager;
	
	private org.anddev.andengine.c.a.a_2 textureAtlas;
	
	volatile UpdateThread bgState;
	
	private com.a.a.b.a.m imageLoader;
	private com.a.a.b.a.i imageCache;
	
	volatile WeatherClockThread cloudState;
	
	volatile RainDropThread rainState;
	
	org.anddev.andengine.c.b.c.b backgroundTexture;
	
	SkyLayer skyLayer;
	
	int refreshCounter;
	
	PageLayout weatherState;
	
	/** Reference width and height */
	public final float baseScale = 2048.f;
	public final float baseHeight = 1024.f;
	
	public ScrollFlags forecastMode = new ScrollFlags();
	
	int frameCount = 0;
	
	ResourceStore dataSource = new ResourceStore();
	
	EffectLayer sprites[] = new EffectLayer[28];
	
	private float lastOffset = -1.f;
	
	private float lastWind = -1.f;
	
	private int lastRotation = 0;
	
	private int currentRotation = 0;
	
	private long lastTapTime = 0;
	
	private long pauseEnd = 0;
	
	private int cycleIndex = 0;
	private long cycleStart = 0;
	
	private boolean isPaused = false;
	
	private boolean isLoading = false;
	
	float currentScale = 0.f;
	
	private float lastPosition = -100.f;
	
	float scaleFactor = 1.f;
	
	long startTime = 1;
	
	private boolean isTouched = false;
	
	int colors[] = new int[50];
	
	int yOffsets[] = new int[50];
	
	private boolean isEnabled = true;
	
	e cloudSprites[] = new e[10];
	
	SkyGradientManager cameraController = new SkyGradientManager(this);
	
	LightingController palette = new LightingController(this);
	
	public boolean visible = false;
	
	ScrollHandler scrollHandler = new ScrollHandler(K, forecastMode);
	
	boolean chanceOfPrecip = false;
	
	boolean birdsEnabled = false;
	
	int forecastIndex = 0;
	
	float alpha = 0.5f;
	
	boolean needsRefresh = false;
	
	boolean isVisible = true;
	
	private boolean isRunning = false;
	
	private int pendingCount = 0;
	
	SunTimes sunTimes = new SunTimes(this);
	
	WeatherTextureSet hourLabels[] = new WeatherTextureSet[6];
	
	int currentIndex = 0;
	
	WeatherSettings weatherSettings = new WeatherSettings();
	
	public SettingsData settings = new SettingsData();
	
	private com.a.a.a.a.a.c.i updateCallback = new WeatherUpdateCallback(this);
	
	final Handler mainHandler = new UiHandler(this);
	
	/** Linear ramp from startTemp to endTemp as position goes from 0.13 to 0.2, clamped from below */
	public static float interpolateTemp(float startTemp, float endTemp, float position) {
		float ftemp = (endTemp - startTemp) / 0.07000001f * (position - 0.13f) + startTemp;
		if (startTemp < endTemp) {
			if (ftemp < startTemp) {
				ftemp = startTemp;
			}
		}
		else
		{
			if (ftemp < endTemp) {
				ftemp = endTemp;
			}
		}
		return ftemp;	
	}
	
	/** Wind chill below 72F with wind above 2, heat index from 80F and 40% humidity;
	 * units 0 and 2 get the result in Celsius */
	private int computeApparentTemp(int t, int h, int w) {
		float temp = t;
		float wind = w;
		float hum = h;
		int t1;
		// Wind chill applies only below 72F with wind above 2. Because the heat index needs 80F or
		// more, at most one of the two formulas replaces t.
		if (t < 72 && w > 2) {
			float w2 = (float)Math.pow(wind, 0.16f);
			float chill = w2*(0.4275f*temp)+(35.74f+0.6215f*temp-35.75f*w2);
			// Rounds half away from zero, so negative chills round down rather than toward zero.
			if (chill < 0.f)
				t1 = (int)(chill-0.5f);
			else
				t1 = (int)(chill+0.5f);
		}
		else {
			t1 = t;
		}
		if (t >= 80 && h >= 40) {
			float h2 = hum*hum;
			float t2 = temp*temp;
			float t3 = temp*0.0008528f*h2+(hum*(0.001228f*t2)
					+(-42.38f+2.049f*temp+10.14f*hum-0.2248f*temp*hum-0.006838f*t2-0.05482f*h2))
					-h2*(1.99e-06f*t2);
			if (t3 < 0.f)
				t1 = (int)(t3-0.5f);
			else
				t1 = (int)(t3+1.0f);
		}
		// Units 0 and 2 convert the Fahrenheit result to Celsius with 5/9 and symmetric rounding.
		// For example, 50F gives 18 * 0.5556 = 10.
		if (settings.temperatureUnit == 0 || settings.temperatureUnit == 2) {
			t1 = t1-32;
			float temp2 = t1*0.5555556f;
			t1 = (int)(temp2 >= 0.f ? temp2+0.5f : temp2-0.5f);
		}
		return t1;
	}
	
	private void configureDropSprites(
			float scale,
			int i,
			int j,
			float al,
			float bs,float bh,float vh1, float vh2, float vh3, float min_h, float max_h,
			org.anddev.andengine.d.b.b.g s,
			float lifetime,
			float alpha,
			float v1x,
			float v2x,
			float mh, float mhv) {
		// Heights and sizes are given in reference units and scaled here to the current screen.
		float min_hs = min_h*scale;
		float max_hs = max_h*scale;
		float bh_s = bh*scale;
		float bs_s = bs*scale;
		// Configures two particle systems, j and j + 1, so systems must have at least j + 2
		// entries.
		sprites[i].systems[j].a(s);
		sprites[i].systems[j].a(new org.anddev.andengine.d.b.b.j(sprites[i].systems[j].v()));
		sprites[i].systems[j].a(new org.anddev.andengine.d.b.b.l(v1x, v2x));
		sprites[i].systems[j].a(new org.anddev.andengine.d.b.b.r(bs_s*vh1*1.1f, bs_s*vh2, 0.f, 0.f));
		sprites[i].systems[j].a(new a(0.f, 0.f, al*min_hs, al*max_hs));
		sprites[i].systems[j].a(new f(lifetime));
		// Alpha holds constant for the first 80% of the lifetime, then fades to 0 over the last
		// 20%.
		sprites[i].systems[j].a(new org.anddev.andengine.d.b.c.a(alpha, alpha, 0.f*lifetime, 0.8f*lifetime));
		sprites[i].systems[j].a(new org.anddev.andengine.d.b.c.a(alpha, 0.f, 0.8f*lifetime, 1.0f*lifetime));
		sprites[i].systems[j].a(new org.anddev.andengine.d.b.c.i(0.5f*bh_s, 0.8f*bh_s*1.0f, 0.0f*bh_s, 2.0f*bh_s*1.0f, 64.0f, 0.0f, 0.0f*lifetime, 0.5f*lifetime));
		sprites[i].systems[j].a(new org.anddev.andengine.d.b.c.i(0.8f*bh_s*1.0f, 1.6f*bh_s*1.0f, 2.0f*bh_s*1.0f, 4.0f*bh_s*1.0f, 64.0f, 0.0f, 0.5f*lifetime, lifetime));
		sprites[i].systems[j].b(false);
		sprites[i].systems[j].a(22);
		
		// The second system always uses the layer's first texture region, unlike the first system,
		// which uses the region passed in as s.
		int j2 = j + 1;
		sprites[i].systems[j2].a(sprites[i].regions[0]);
		sprites[i].systems[j2].a(new org.anddev.andengine.d.b.b.j(sprites[i].systems[j2].v()));
		sprites[i].systems[j2].a(new org.anddev.andengine.d.b.b.r(bs_s*vh1, bs_s*vh3, 0.f, 0.f));
		sprites[i].systems[j2].a(new a(0.f, 0.f, al*min_hs, al*max_hs));
		sprites[i].systems[j2].a(new org.anddev.andengine.d.b.b.l(v1x, v2x));
		sprites[i].systems[j2].a(new f(lifetime));
		sprites[i].systems[j2].a(new org.anddev.andengine.d.b.c.a(0.9f, 1.f, 0.f*lifetime, 0.3f*lifetime));
		sprites[i].systems[j2].a(new org.anddev.andengine.d.b.c.i(bh_s*mhv*1.0f, 1.0f*bh_s*1.0f, 0.0f*bh_s, 2.4f*bh_s*1.0f, 
				128.0f, mh, lifetime*0.0f, lifetime*0.5f));
		sprites[i].systems[j2].a(new org.anddev.andengine.d.b.c.i(1.0f*bh_s*1.0f, 1.0f*bh_s*1.0f*1.5f, 2.4f*bh_s*1.0f, 4.8f*bh_s*1.0f, 
				128.0f, mh, lifetime*0.5f, lifetime));
		sprites[i].systems[j2].b(false);
		sprites[i].systems[j2].a(21);
	}
	
	/** Interpolates the background colour of the given track at position x */
	private void applyCurve(float x, BoundsList tracks[], int track) {
		if (tracks==null || track < 0 || track >= tracks.length) {
			return;
		}
		int i;
		// Entries are searched as if sorted by descending left. The loop stops at the segment with
		// left[i] >= x >= left[i+1]. If no segment matches, i ends on the last entry and its
		// values are used unchanged.
		for (i = 0; i < tracks[track].items.length - 1; i++) {
			if (tracks[track].items[i].left >=x && tracks[track].items[i+1].left <=x) {
				break;
			}
		}
		float top, h1, d;
		if (i == tracks[track].items.length - 1) {
			top = tracks[track].items[i].top;
			h1 = tracks[track].items[i].right;
			d = tracks[track].items[i].bottom;
		}
		else
		{
			float x1 = tracks[track].items[i].left;
			float x2 = tracks[track].items[1+i].left;
			float h = tracks[track].items[i].top;
			float h2 = tracks[track].items[1+i].top;
			float d1 = tracks[track].items[i].right;
			float d2 = tracks[track].items[1+i].right;
			float d3 = tracks[track].items[i].bottom;
			BoundsEntry[] entries = tracks[track].items;
			float d4 = entries[1+i].bottom;
			// Linear interpolation between the two entries. Two adjacent entries with equal left
			// values would divide by zero here.
			top = h2+ (h-h2)/(x1-x2)*(x-x2);
			d = d4+ (d3-d4)/(x1-x2)*(x-x2);
			h1 = (d1-d2)/(x1-x2)*(x-x2)+ d2;
		}
		skyLayer.background.a(top, h1, d);
	}
	
	private void disableLayer(int i) {
		if (sprites[i] != null && sprites[i].systems != null) {
			for (int k = 0; k < sprites[i].systems.length; k++) {
				sprites[i].systems[k].b(false);
			}
		}
	}
	
	static void attachEntity(TrueWeatherActivity activity, org.anddev.andengine.d.f.a entity) {
		try {
			if (activity.scene != null && entity != null) {
				activity.scene.b(entity);
				activity.scene.k();
			}
		} catch (Exception ex) {
			org.anddev.andengine.f.a_2.a(ex.getMessage());
		}
	}
	
	private static void hideLabels(WeatherTextureSet labels) {
		// Only moonSprite is checked. The other label sprites are assumed to exist whenever it
		// does.
		if (labels == null || labels.moonSprite == null)
			return;
		labels.sunSprite.a(false);
		labels.moonSprite.a(false);
		labels.cloudSprite.a(false);
		labels.rainSprite.a(false);
		labels.snowSprite.a(false);
		labels.stormSprite.a(false);
	}
	
	private synchronized void attachLayerSprites(EffectLayer layer) {
		if (layer == null || scene==null)
			return;
		if (layer.systems != null) {
			// If the first system already reports p(), the layer is treated as already shown and
			// nothing is attached again.
			if (layer.systems[0].p())
				return;
			for (int i = 0; i < layer.systems.length; i++) {
				// With no disabled mask every system is enabled; otherwise only entries marked 0
				// are enabled.
				if (layer.disabled == null)
					layer.systems[i].b(true);
				else if (layer.disabled[i] == 0)
					layer.systems[i].b(true);
				// The attach flags keep an entity from being added to the scene twice when a layer
				// is shown repeatedly.
				if (layer.systemAttached[i] == 0) {
					scene.b(layer.systems[i]);
					scene.k();
					layer.systemAttached[i] = 1;
				}
			}
		}
		if (layer.sprites != null) {
			for (int i = 0; i < layer.sprites.length; i++) {
				if (layer.attached[i] == false) {
					scene.b(layer.sprites[i]);
					scene.k();
					layer.attached[i] = true;
				}
			}
		}
		if (layer.overlays != null) {
			for (int i = 0; i < layer.overlays.length; i++) {
				if (layer.attached[i] == false) {
					scene.b(layer.overlays[i]);
					scene.k();
					layer.attached[i] = true;
				}
			}
		}
	}
	
	/**
	 * The moon label is reused as the message line and all other labels are hidden.
	 */
	private synchronized void showMessage(String msg) {
		if (currentLayer == null || currentLayer.moonSprite == null)
			return;
		currentLayer.moonSprite.a(msg);
		currentLayer.moonSprite.a(true);
		currentLayer.sunSprite.a(false);
		currentLayer.cloudSprite.a(false);
		currentLayer.rainSprite.a(false);
		currentLayer.snowSprite.a(false);
		currentLayer.stormSprite.a(false);
		getMaxLayerHeight();
	}
	
	private synchronized void showTwoLineMessage(String msg1, String msg2) {
		if (currentLayer == null || currentLayer.moonSprite == null)
			return;
		currentLayer.moonSprite.a(msg1);
		currentLayer.moonSprite.a(true);
		// The storm label carries the second message line.
		currentLayer.stormSprite.a(msg2);
		currentLayer.stormSprite.a(true);
		currentLayer.sunSprite.a(false);
		currentLayer.cloudSprite.a(false);
		currentLayer.rainSprite.a(false);
		currentLayer.snowSprite.a(false);
		getMaxLayerHeight();
	}
	
	static float abs(float f) {
		if (f < 0.f) {
			return -f;
		}
		return f;
	}
	
	/** Compute index of the moon phase icon
	 * @param date The date object, we can pass null if not setup
	 * @return A value between 0 and 7; 4 when the phase is not shown or cannot be computed
	 */
	private int computeTimeIndex(Date date) {
		int index = 0;
		if (settings != null && settings.showFeelsLike == false) {
			index = 4; 
		}
		else {
			try {
				MoonPhase sa;
				if (date != null) {
					AstroDate t = new AstroDate(date.getYear()+1900, date.getMonth(), date.getDate(), date.getHours());
					sa = new MoonPhase(t);
				}
				else {
					sa = new MoonPhase();
				}
				// Illumination from 0 to 100 maps to frames 0 to 4. For example, 50 gives frame 2.
				int frame = (int)(sa.getIllumination()/25.f+0.5f);
				// Waning mirrors the frame into the range 4 to 8, so 50% illumination while waning
				// gives frame 6.
				if (sa.isWaning() == true) {
					// Reverse from 7 to 0
					frame = 8-frame;
				}
				// Frame 8, which is waning at 0% illumination, wraps to frame 0 so the result
				// stays within 0 to 7.
				if (frame > 7) {
					frame = 0;
				}
				// Check if we are south hemisphere
				if (location.hasLocation() == true && location.latitude < 0.0) {
					frame = 8-frame;
					if (frame == 8) {
						return index;
					}
				}
				index = frame;
			} catch (Exception ex) {
				index = 4;
			}
		}
		return index;
	}
}
