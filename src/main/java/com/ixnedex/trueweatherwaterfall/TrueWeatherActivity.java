/*
 * Draws a layered live-wallpaper scene of the current weather over a seasonal background image and
 * prints the readings as text labels. a() reads the preferences and builds the engine. b() picks
 * the season and fills the 28-slot sprites array through buildScene. e() creates the scene, so
 * each of the three needs what the one before it sets. updateDisplay turns WeatherManager data
 * into label text, a notification and wind settings, then setWeatherCondition picks a sky gradient
 * and, once the scene exists, runs updateSkyByTime and updateWeather, which attaches or detaches
 * whole layers by condition flags. Taps, scrolling, resizes and preference changes all funnel into
 * these methods, several of them synchronized on this object.
 */
package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;
import android.os.Handler;
import java.util.Date;
import javax.microedition.khronos.opengles.GL10;

import com.ixnedex.trueweatherwaterfall.astro.AstroDate;
import com.ixnedex.trueweatherwaterfall.astro.MoonPhase;

import org.anddev.andengine.d.b.b.a;
import org.anddev.andengine.d.b.c.f;
import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.f.d;
import org.anddev.andengine.opengl.c.d.c;
import android.graphics.Color;
import android.graphics.Typeface;
import com.ixnedex.trueweatherwaterfall.sensor.OrientationSensor;
import com.ixnedex.trueweatherwaterfall.weather.Condition;
import com.ixnedex.trueweatherwaterfall.weather.CurrentConditions;
import com.ixnedex.trueweatherwaterfall.weather.ForecastDay;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import java.util.Calendar;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.ixnedex.trueweatherwaterfall.provider.WeatherProvider;
import android.os.StrictMode;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import android.os.SystemClock;
import android.util.FloatMath;

/**
 * Live wallpaper service
 * <p>
 * Live wallpaper service that builds the layered weather scene and listens for shared preference
 * changes.
 * <p>
 * Live wallpaper service that turns the current weather report into on-screen labels, a weather
 * effect, particle wind settings and, when licensed, a status notification.
 * <p>
 * Live wallpaper service that builds the weather scene and listens for preference changes so it
 * can reapply settings.
 * <p>
 * Live wallpaper service that maps the current weather condition and season onto sprite layers,
 * tints and sun and moon positions, and listens for preference changes.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService 
										implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * When true, e() hands an extra org.anddev.andengine.d.h.c entity to K.a before it builds the
	 * scene.
	 */
	public static boolean debugEnabled = false;

	public static boolean showClouds = true;
	/**
	 * Static, so one value is shared by every instance. While it is true, updateSkyByTime leaves
	 * hourOfDay alone and updateDisplay skips the live label text. The tap handler's double-tap
	 * mode 3 turns it on and off, and several other taps clear it.
	 */
	public static boolean demoActive = false;
	public static boolean showSnow = true;
	
	// Salt bytes: set the application's own values here
	private static final byte[] SALT = new byte[] {46, -65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89};
	
	/**
	 * Brightness curves that applyCurve reads by index. b() fills slots 0 to 2 with points ordered
	 * by falling left value. updateWeather asks only for tracks 0, 1 and 2.
	 */
	BoundsList curveTracks[];
	
	/**
	 * Location source. Its latitude decides the hemisphere in updateSeason and
	 * computeMoonPhaseFrame, its name feeds the update label and the notification, and its
	 * coordinates go to the manager when forecast stepping starts for provider 2.
	 */
	Location location;
	
	/** Label set currently shown */
	WeatherTextureSet currentLabels;
	
	/**
	 * Last condition passed to setWeatherCondition. updateWeather branches on this value, not on
	 * the data in the manager.
	 */
	WeatherCondition condition;
	
	/** Main scene */
	b scene;
	
	private org.anddev.andengine.c.c.b renderer;
	
	
	/**
	 * Opened in a() under the name livewallpapertemplatesettings. b() registers this object as its
	 * change listener and i() removes it again.
	 */
	private SharedPreferences prefs; 
	
	long minutesSinceUpdate;
	
	/**
	 * Reset to 0 in a().
	 */
	long lastUpdateTime;
	
	/**
	 * Created in a() around a WeatherProvider. It holds the current data, the station index, the
	 * report time, the units and the forceUpdate and needsRedraw flags that taps and preference
	 * changes raise.
	 */
	WeatherManager weatherManager;
	
	
	/**
	 * Started by h() when null and set back to null by i(). Volatile, so a write made on one
	 * thread is visible to reads on others.
	 */
	volatile UpdateThread updateThread;
	
	
	/**
	 * Same life cycle as updateThread: started by h() when null and cleared by i().
	 */
	volatile WeatherClockThread clockThread;
	
	/**
	 * Same life cycle as the other two worker fields.
	 */
	volatile BirdThread birdThread;
	
	/**
	 * Created in e() with a SceneUpdateListener and handed to the scene.
	 */
	org.anddev.andengine.c.b.c.b backgroundTexture;
	
	int refreshCounter;
	
	/**
	 * Created in b(). It holds the season, the scene time hourOfDay, the light level progress, the
	 * moon frame, the background sprite and texture, and the effect flags that updateWeather
	 * recomputes on every call.
	 */
	WeatherState weatherState;
	
	/** Reference width and height */
	public final float baseWidth = 2048.f;
	/**
	 * Together with baseWidth this gives a fixed 2:1 reference size. loadBackground allocates the
	 * season texture at 2048 by 1024 divided by its sample factor.
	 */
	public final float baseHeight = 1024.f;
	
	/**
	 * Its paused flag marks forecast browsing, and its idle flag is set by j() and cleared by k().
	 * The PanController gets the same object, so both sides see one set of flags.
	 */
	public ScrollFlags forecastMode = new ScrollFlags();
	
	/**
	 * Number of sprites slots in use. buildScene raises it to 28 only after the last layer is
	 * complete.
	 */
	int layerCount = 0;
	
	/**
	 * Receives the spring, summer, autumn, winter and bonus string arrays, in that order, in a().
	 * It is then passed to the CloudManager created in b().
	 */
	ResourceStore dataSource = new ResourceStore();
	
	/**
	 * One Layer per scene layer, and the array index is the layer number used everywhere in this
	 * class. buildScene itself assigns every slot except 26.
	 */
	Layer sprites[] = new Layer[28];
	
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
	
	/**
	 * Read from the time_change preference, default 30, on every preference change whatever the
	 * key.
	 */
	long changeInterval = 1;
	
	private boolean isTouched = false;
	
	int colors[] = new int[50];
	
	/**
	 * Set to 0 in a().
	 */
	int yOffsets[] = new int[50];
	
	/**
	 * Gates the notification in updateDisplay and picks the text of the demo messages. It is also
	 * required before demo mode can be left by double tap.
	 */
	boolean isEnabled = true;
	
	/**
	 * setWeatherCondition uses slots 0, 1 and 2 as the clear, cloudy and storm backdrops.
	 */
	e skyGradients[] = new e[10];
	
	/**
	 * b() and fitCamera call refreshGradients on it.
	 */
	SkyGradientManager skyGradientManager = new SkyGradientManager(this);
	
	/**
	 * updateWeather passes a brightness and an extra value to updateTint. b() fills its per-season
	 * and per-condition tint table.
	 */
	LightingController palette = new LightingController(this);
	
	/**
	 * When true, updateLayout places the humidity label even while humidity is switched off.
	 */
	public boolean visible = false;
	
	/**
	 * Built at field initialisation with K and forecastMode. It owns the screen width, height,
	 * scaleFactor, pan bounds, metrics and the scroll thread.
	 */
	PanController screen = new PanController(K, forecastMode);
	
	/**
	 * Set by setWeatherCondition. It is true only for CHANCE_STORM, TSTORM_CHANCE, CHANCE_RAIN and
	 * CHANCE_SNOW.
	 */
	boolean chanceOfPrecip = false;
	
	boolean birdsEnabled = false;
	
	/**
	 * 0 means live conditions. Values 1 up to the forecast's day count select forecast entry
	 * forecastIndex - 1 in updateDisplay.
	 */
	int forecastIndex = 0;
	
	/**
	 * Set to 0.5 in b().
	 */
	float alpha = 0.5f;
	
	boolean needsRefresh = false;
	
	/**
	 * Set to true in a().
	 */
	boolean isVisible = true;
	
	/**
	 * Cleared when the units preference changes.
	 */
	private boolean isRunning = false;
	
	private int pendingCount = 0;
	
	/**
	 * Holds the sunrise, sunset, dawn and dusk minutes. updateSkyByTime maps the clock onto scene
	 * time with them, and the notification shows the sunrise and sunset texts.
	 */
	SunTimes sunTimes = new SunTimes(this);
	
	/**
	 * Cache of up to six label sets, one per text size. rebuildLayers reuses the slot whose width
	 * and height match exactly.
	 */
	WeatherTextureSet labelSets[] = new WeatherTextureSet[6];
	
	/**
	 * updateWeather sets weatherState.winterSnow in winter only when this is above 2.
	 */
	int currentIndex = 0;
	
	/**
	 * Localised label strings and the language index. Before its highLabels, lowLabels and
	 * locatingTexts arrays are indexed, updateDisplay writes an out-of-range language back as 0.
	 */
	WeatherSettings texts = new WeatherSettings();
	
	/**
	 * Preference values read in a() and kept current by onSharedPreferenceChanged.
	 */
	public SettingsData settings = new SettingsData();
	
	/**
	 * Callback handed to the WeatherProvider that a() creates.
	 */
	private com.a.a.a.a.a.c.i providerClient = new WeatherUpdateCallback(this);
	
	final Handler mainHandler = new ScreenRefreshHandler(this);
	
	/** Linear ramp from startTemp to endTemp as position goes from 0.13 to 0.2, clamped from below */
	public static float interpolateTemp(float startTemp, float endTemp, float position) {
		// The slope is the span divided by 0.07, the width of 0.13 to 0.2. With start 10 and end
		// 20, position 0.165 gives 10 / 0.07 * 0.035 + 10 = 15. Position 0.1 gives about 5.7,
		// which is raised to 10. Position 0.27 gives 30, because only the lower end is clamped.
		float temp = (endTemp - startTemp) / 0.07000001f * (position - 0.13f) + startTemp;
		// The clamp value is whichever end is smaller, so a falling ramp is floored at endTemp
		// rather than at startTemp.
		if (startTemp < endTemp) {
			if (temp < startTemp) {
				temp = startTemp;
			}
		}
		else
		{
			if (temp < endTemp) {
				temp = endTemp;
			}
		}
		return temp;	
	}
	
	/** Wind chill below 72F with wind above 2, heat index from 80F and 40% humidity;
	 * units 0 and 2 get the result in Celsius */
	private int computeFeelsLike(int t, int h, int w) {
		// Both callers in updateDisplay pass a Fahrenheit temperature, a humidity percentage and a
		// wind speed in mph. The result starts as t and is replaced by the wind chill or the heat
		// index when their range applies. The two ranges, t below 72 and t from 80 up, never
		// overlap.
		float temp = t;
		float wind = w;
		float hum = h;
		int feelsLike;
		if (t < 72 && w > 2) {
			// This is the wind-chill formula 35.74 + 0.6215T - 35.75V^0.16 + 0.4275T*V^0.16 with
			// its terms regrouped. For 30F and 10 mph, 10^0.16 is about 1.445, so chill is 18.54 +
			// 2.71 = 21.25, rounded to 21.
			float w2 = (float)Math.pow(wind, 0.16f);
			float chill = w2*(0.4275f*temp)+(35.74f+0.6215f*temp-35.75f*w2);
			// The int cast truncates toward zero, so 0.5 is added or subtracted first to round
			// half away from zero: -6.6 becomes -7.1 and then -7, not -6.
			if (chill < 0.f)
				feelsLike = (int)(chill-0.5f);
			else
				feelsLike = (int)(chill+0.5f);
		}
		else {
			feelsLike = t;
		}
		if (t >= 80 && h >= 40) {
			// The heat-index regression in temperature and humidity, with its terms reordered. For
			// 90F and 50 percent the terms sum to about 93.9, stored as 94.
			float h2 = hum*hum;
			float t2 = temp*temp;
			float heatIndex = temp*0.0008528f*h2+(hum*(0.001228f*t2)
					+(-42.38f+2.049f*temp+10.14f*hum-0.2248f*temp*hum-0.006838f*t2-0.05482f*h2))
					-h2*(1.99e-06f*t2);
			if (heatIndex < 0.f)
				feelsLike = (int)(heatIndex-0.5f);
			else
				feelsLike = (int)(heatIndex+0.5f);
		}
		// Units 0 and 2 report Celsius. The rounded Fahrenheit value is shifted by 32, scaled by
		// 5/9 and rounded again: 21F gives -11 * 0.5556 = -6.1, stored as -6.
		if (settings.units == 0 || settings.units == 2) {
			feelsLike = feelsLike-32;
			float celsius = feelsLike*0.5555556f;
			feelsLike = (int)(celsius >= 0.f ? celsius+0.5f : celsius-0.5f);
		}
		return feelsLike;
	}
	
	/**
	 * Configures two neighbouring particle systems of layer i, j and j + 1, with the same motion
	 * ranges. buildScene calls it for the splash layers 21 to 25 with j set to 0 or 2, so the
	 * pairs are systems 0-1 and 2-3. Heights, base size and velocities are all multiplied by
	 * scale, which callers compute as height / 1024 times intensity. The s argument goes only to
	 * system j; system j + 1 gets sprites[i].modifiers[0], which every caller also passes as s, so
	 * both share one object.
	 */
	private void applyCurveOrConfigure(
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
		// Example from layer 21: height 2048 and intensity 1 make scale 2, so min_h 50 and max_h
		// 70 become 100 and 140, and bh 0.9 becomes 1.8.
		float min_hs = min_h*scale;
		float max_hs = max_h*scale;
		float bh_s = bh*scale;
		float bs_s = bs*scale;
		sprites[i].particleSystems[j].a(s);
		sprites[i].particleSystems[j].a(new org.anddev.andengine.d.b.b.j(sprites[i].particleSystems[j].v()));
		sprites[i].particleSystems[j].a(new org.anddev.andengine.d.b.b.l(v1x, v2x));
		// The first velocity range raises vh1 by 10 percent. With bs_s 2 and vh1 -45 that gives
		// -99, and vh2 -32 gives -64.
		sprites[i].particleSystems[j].a(new org.anddev.andengine.d.b.b.r(bs_s*vh1*1.1f, bs_s*vh2, 0.f, 0.f));
		sprites[i].particleSystems[j].a(new a(0.f, 0.f, al*min_hs, al*max_hs));
		sprites[i].particleSystems[j].a(new f(lifetime));
		// The two c.a entries take value pairs over a lifetime split at 80 percent: (alpha, alpha)
		// from 0 to 0.8 * lifetime, then (alpha, 0) up to the end. With lifetime 6.5 the split
		// falls at 5.2.
		sprites[i].particleSystems[j].a(new org.anddev.andengine.d.b.c.a(alpha, alpha, 0.f*lifetime, 0.8f*lifetime));
		sprites[i].particleSystems[j].a(new org.anddev.andengine.d.b.c.a(alpha, 0.f, 0.8f*lifetime, 1.0f*lifetime));
		// The two d.b.c.i entries cover the first and second halves of the lifetime, with their
		// ranges set as multiples of bh_s.
		sprites[i].particleSystems[j].a(new org.anddev.andengine.d.b.c.i(0.5f*bh_s, 0.8f*bh_s*1.0f, 0.0f*bh_s, 2.0f*bh_s*1.0f, 64.0f, 0.0f, 0.0f*lifetime, 0.5f*lifetime));
		sprites[i].particleSystems[j].a(new org.anddev.andengine.d.b.c.i(0.8f*bh_s*1.0f, 1.6f*bh_s*1.0f, 2.0f*bh_s*1.0f, 4.0f*bh_s*1.0f, 64.0f, 0.0f, 0.5f*lifetime, lifetime));
		sprites[i].particleSystems[j].b(false);
		sprites[i].particleSystems[j].a(22);
		
		// The second system of the pair. Layers with only two systems are called with j 0, so j2
		// is 1.
		int j2 = j + 1;
		sprites[i].particleSystems[j2].a(sprites[i].modifiers[0]);
		sprites[i].particleSystems[j2].a(new org.anddev.andengine.d.b.b.j(sprites[i].particleSystems[j2].v()));
		sprites[i].particleSystems[j2].a(new org.anddev.andengine.d.b.b.r(bs_s*vh1, bs_s*vh3, 0.f, 0.f));
		sprites[i].particleSystems[j2].a(new a(0.f, 0.f, al*min_hs, al*max_hs));
		sprites[i].particleSystems[j2].a(new org.anddev.andengine.d.b.b.l(v1x, v2x));
		sprites[i].particleSystems[j2].a(new f(lifetime));
		// Unlike system j, this system gets the pair 0.9 and 1 over the first 30 percent of its
		// life and no second step. mhv scales the first value of its first i entry, and mh is
		// passed where system j has 0.
		sprites[i].particleSystems[j2].a(new org.anddev.andengine.d.b.c.a(0.9f, 1.f, 0.f*lifetime, 0.3f*lifetime));
		sprites[i].particleSystems[j2].a(new org.anddev.andengine.d.b.c.i(bh_s*mhv*1.0f, 1.0f*bh_s*1.0f, 0.0f*bh_s, 2.4f*bh_s*1.0f, 
				128.0f, mh, lifetime*0.0f, lifetime*0.5f));
		sprites[i].particleSystems[j2].a(new org.anddev.andengine.d.b.c.i(1.0f*bh_s*1.0f, 1.0f*bh_s*1.0f*1.5f, 2.4f*bh_s*1.0f, 4.8f*bh_s*1.0f, 
				128.0f, mh, lifetime*0.5f, lifetime));
		sprites[i].particleSystems[j2].b(false);
		sprites[i].particleSystems[j2].a(21);
	}
	
	/** Interpolates the background colour of the given track at position x */
	private void applyCurve(float x, BoundsList tracks[], int track) {
		// Returns early on a null array or a track index outside it.
		if (tracks==null || track < 0 || track >= tracks.length) {
			return;
		}
		int i;
		// Tracks are stored with left falling from 1.0 to 0.0, so the loop looks for the first
		// segment with items[i].left >= x >= items[i+1].left.
		for (i = 0; i < tracks[track].items.length - 1; i++) {
			if (tracks[track].items[i].left >=x && tracks[track].items[i+1].left <=x) {
				break;
			}
		}
		float top, right, bottom;
		// When no segment matches, i ends at the last index and that item's values are used
		// unchanged. This happens, for example, for an x above 1.0. A single-item track also lands
		// here.
		if (i == tracks[track].items.length - 1) {
			top = tracks[track].items[i].top;
			right = tracks[track].items[i].right;
			bottom = tracks[track].items[i].bottom;
		}
		else
		{
			float x1 = tracks[track].items[i].left;
			float x2 = tracks[track].items[1+i].left;
			float top1 = tracks[track].items[i].top;
			float top2 = tracks[track].items[1+i].top;
			float right1 = tracks[track].items[i].right;
			float right2 = tracks[track].items[1+i].right;
			float bottom1 = tracks[track].items[i].bottom;
			float bottom2 = tracks[track].items[1+i].bottom;
			// Linear interpolation between the two bracketing points. On track 1, x 0.7 lies
			// between left 1.0 and 0.4. That gives top = 0.70 + (0.30 / 0.6) * 0.3 = 0.85, right =
			// 0.85 and bottom = 0.56 + (0.24 / 0.6) * 0.3 = 0.68.
			top = top2+ (top1-top2)/(x1-x2)*(x-x2);
			bottom = bottom2+ (bottom1-bottom2)/(x1-x2)*(x-x2);
			right = (right1-right2)/(x1-x2)*(x-x2)+ right2;
		}
		// The three values go to the gradient object that setWeatherCondition last stored in
		// weatherState.background.
		weatherState.background.a(top, right, bottom);
	}
	
	/**
	 * Passes false to b on every particle system of slot i, the counterpart of attachLayerSprites
	 * passing true. The systems stay in the scene, and slots without systems are left alone.
	 */
	private void hideLayer(int i) {
		if (sprites[i] != null && sprites[i].particleSystems != null) {
			for (int k = 0; k < sprites[i].particleSystems.length; k++) {
				sprites[i].particleSystems[k].b(false);
			}
		}
	}
	
	/**
	 * Static helper that adds an entity to the activity's scene and then calls k(). Any Exception
	 * is caught and its message passed to org.anddev.andengine.f.a_2.a, so it never reaches the
	 * caller.
	 */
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
	
	/**
	 * Passes false to a on all six labels of one set. It runs on every cached set before
	 * rebuildLayers picks one, and again in clearLayers.
	 */
	private static void hideLayer(WeatherTextureSet labels) {
		// Only conditionLabel is checked. The other label sprites are assumed to exist whenever it
		// does.
		if (labels == null || labels.conditionLabel == null)
			return;
		labels.temperatureLabel.a(false);
		labels.conditionLabel.a(false);
		labels.humidityLabel.a(false);
		labels.updateLabel.a(false);
		labels.feelsLikeLabel.a(false);
		labels.windLabel.a(false);
	}
	
	/**
	 * Synchronized on this object, like the other methods here that change the scene. Each
	 * particle system, sprite and overlay is added to the scene at most once, tracked in
	 * systemAttached, attached and overlayAttached. Repeated calls from updateWeather therefore
	 * only pass true to b again.
	 */
	private synchronized void attachLayerSprites(Layer layer) {
		if (layer == null || scene==null)
			return;
		if (layer.particleSystems != null) {
			// Allocated lazily, so a layer starts with every system marked as not yet in the
			// scene.
			if (layer.systemAttached == null)
				layer.systemAttached = new int[layer.particleSystems.length];
			// If p() on the first system returns true, the call ends here, and this layer's
			// sprites and overlays are not attached either.
			if (layer.particleSystems[0].p())
				return;
			for (int i = 0; i < layer.particleSystems.length; i++) {
				// A disabled array, when present, keeps entries marked non-zero from getting
				// b(true). A null array lets every system through.
				if (layer.disabled == null)
					layer.particleSystems[i].b(true);
				else if (layer.disabled[i] == 0)
					layer.particleSystems[i].b(true);
				// scene.k() follows each addition, as at every other place in this class that adds
				// to the scene.
				if (layer.systemAttached[i] == 0) {
					scene.b(layer.particleSystems[i]);
					scene.k();
					layer.systemAttached[i] = 1;
				}
			}
		}
		if (layer.sprites != null) {
			for (int i = 0; i < layer.sprites.length; i++) {
				// attached must be allocated whenever sprites is; buildScene does that for the
				// moon layer 6.
				if (layer.attached[i] == false) {
					scene.b(layer.sprites[i]);
					scene.k();
					layer.attached[i] = true;
				}
			}
		}
		if (layer.overlays != null) {
			// Allocated lazily, in the same way as systemAttached.
			if (layer.overlayAttached == null)
				layer.overlayAttached = new boolean[layer.overlays.length];
			for (int i = 0; i < layer.overlays.length; i++) {
				if (layer.overlayAttached[i] == false) {
					scene.b(layer.overlays[i]);
					scene.k();
					layer.overlayAttached[i] = true;
				}
			}
		}
	}
	
	/**
	 * The condition label is reused as the message line and all other labels are hidden.
	 */
	private synchronized void showMessage(String msg) {
		// Returns quietly until rebuildLayers has created a label set.
		if (currentLabels == null || currentLabels.conditionLabel == null)
			return;
		currentLabels.conditionLabel.a(msg);
		currentLabels.conditionLabel.a(true);
		currentLabels.temperatureLabel.a(false);
		currentLabels.humidityLabel.a(false);
		currentLabels.updateLabel.a(false);
		currentLabels.feelsLikeLabel.a(false);
		currentLabels.windLabel.a(false);
		// Recomputes the scroll offset from the widest visible label, which is now the message.
		updateLabelOffset();
	}
	
	/**
	 * Used for the demo messages. The first line goes to the condition label and the second to the
	 * wind label, which otherwise shows the wind reading.
	 */
	private synchronized void showTwoLineMessage(String msg1, String msg2) {
		if (currentLabels == null || currentLabels.conditionLabel == null)
			return;
		currentLabels.conditionLabel.a(msg1);
		currentLabels.conditionLabel.a(true);
		// The wind label carries the second message line.
		currentLabels.windLabel.a(msg2);
		currentLabels.windLabel.a(true);
		currentLabels.temperatureLabel.a(false);
		currentLabels.humidityLabel.a(false);
		currentLabels.updateLabel.a(false);
		currentLabels.feelsLikeLabel.a(false);
		updateLabelOffset();
	}
	
	/**
	 * Plain float absolute value. -0.0f is returned unchanged, because it is not below zero.
	 */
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
	private int computeMoonPhaseFrame(Date date) {
		// Stays 0 unless a branch below changes it. The southern-hemisphere early return hands
		// back this 0.
		int index = 0;
		// A null settings object skips this check, and the phase is computed.
		if (settings != null && settings.showMoonPhase == false) {
			index = 4; 
		}
		else {
			try {
				MoonPhase moonPhase;
				if (date != null) {
					// Date.getYear counts from 1900, hence the + 1900. The month, day and hour are
					// passed exactly as the Date getters return them.
					AstroDate t = new AstroDate(date.getYear()+1900, date.getMonth(), date.getDate(), date.getHours());
					moonPhase = new MoonPhase(t);
				}
				else {
					// Without a date the no-argument MoonPhase constructor is used.
					moonPhase = new MoonPhase();
				}
				// Illumination is divided by 25 and rounded: 60 gives (int)(2.4 + 0.5) = 2.
				int frame = (int)(moonPhase.getIllumination()/25.f+0.5f);
				if (moonPhase.isWaning() == true) {
					// Reverse from 7 to 0
					frame = 8-frame;
				}
				// A waning frame of 0 turns into 8, which is mapped back to 0. Frame 4 is the same
				// either way, since 8 - 4 = 4.
				if (frame > 7) {
					frame = 0;
				}
				// Check if we are south hemisphere
				if (location.isValid() == true && location.latitude < 0.0) {
					// The frame is mirrored again for the southern hemisphere, so a waxing 2
					// becomes 6. Only frame 0 would become 8, and that case returns index, still
					// 0.
					frame = 8-frame;
					if (frame == 8) {
						return index;
					}
				}
				index = frame;
			} catch (Exception ex) {
				// Any exception from the astronomy code falls back to frame 4, the same frame used
				// when the phase display is switched off.
				index = 4;
			}
		}
		return index;
	}


	/**
	 * Created in b() with weatherState, sprites, dataSource and K. buildScene and updateWeather
	 * call into it for the cloud layer 26 and its offsets.
	 */
	private CloudManager cloudManager;
	float wind_speed;
	/**
	 * Copied from settings.sceneScale in a(). It scales the glow, splash and sun heights and
	 * drives applySceneScale.
	 */
	float intensity;

	/**
	 * Creates every particle layer on the first call; on later calls the
	 * existing layers are only repositioned and reset.
	 */
	private void buildScene() {

		// Called from b(), after a width change in a(int, int), and after a scene_scale change,
		// each time after scaleFactor has been set. Nearly every emitter below takes its width
		// from screen.width times screen.scaleFactor. The cloud manager gets the same dimensions
		// first.
		this.cloudManager.setDimensions(this.screen.width,
				this.screen.height, this.screen.scaleFactor);

		// layer 0: dark clouds
		int layer = 0;
		// Values are cut to int before being stored as float, so positions land on whole pixels.
		// For example, width 720 gives cloudx 394.
		float cloudx = (int) (this.screen.width / 2.0f + 34.0f);
		// With width 720 and scaleFactor 1.0, cloudwidth is 720.
		float cloudwidth = (int) (this.screen.width * this.screen.scaleFactor);
		// Every block follows one pattern. On the first call it creates the Layer with its
		// textures, regions and systems. On later calls it moves the existing object returned by
		// r() with a, d and e, then calls u, t and h on the system. Either way, the a(...) entries
		// that follow are added again on each pass.
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			// A 512 by 512 texture holding cloud.png as a 1 by 1 tiled region. Layers 7 and 15
			// reuse this region instead of loading their own, so this layer must be built before
			// them.
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "cloud.png", 1, 1);
			K.f().a(this.sprites[layer].textures[0]);
			// With onlyDegrees false and cloudwidth 720, the three numbers come to 0.4, about 0.41
			// and (int) 24.0 = 24. With onlyDegrees true they are 0.48, about 0.51 and 14.
			if (!this.settings.onlyDegrees) {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.height / 11.0f - 128.0f,
								cloudwidth, 1.0f),
						cloudwidth / 1800.0f, cloudwidth / 1750.0f, (int) (cloudwidth / 600.0f * 20.0f),
						this.sprites[layer].tiledRegions[0], 2);
			} else {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.height / 11.0f - 128.0f,
								cloudwidth, 1.0f),
						cloudwidth / 1500.0f, cloudwidth / 1400.0f, (int) (cloudwidth / 1000.0f * 20.0f),
						this.sprites[layer].tiledRegions[0], 2);
			}
			// GL_SRC_ALPHA with GL_ONE is the additive blend pair, so overlapping particles add up
			// rather than cover each other.
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		} else {
			// Later calls move the existing emitter instead of allocating new textures and
			// systems.
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(cloudx, -this.screen.height / 11.0f - 128.0f);
			emitter.d(cloudwidth);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.l(0.0f, 360.0f));
		// The last two values are height / 17, about 75.3 for height 1280.
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(-10.0f,
				-30.0f, this.screen.height / 17.0f, this.screen.height / 17.0f));
		// -height / 400 is -3.2 for height 1280.
		this.sprites[layer].particleSystems[0].a(new a(
				0.0f, 0.0f, -this.screen.height / 400.0f, -this.screen.height / 400.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.height));
		// cloudSize is height / 800, 1.6 for height 1280, so the j entry runs from 2.56 to 0.8
		// between 0 and 10.
		float cloudSize = this.screen.height / 800.0f;
		this.sprites[layer].particleSystems[0].a(new f(10.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(1.6f * cloudSize,
				cloudSize * 0.5f, 0.0f, 10.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f,
				0.5f, 0.0f, 2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.5f,
				0.0f, 2.0f, 10.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(3);

		// layer 1: flares
		layer++;
		// Flares start 34 pixels right of the centre with an emitter as tall as the screen.
		// raySize is floored at 0.6, so a 320-pixel-high screen gets 0.6 instead of about 0.46.
		float startX = (int) (this.screen.width / 2.0f + 34.0f);
		float startY = (int) (this.screen.height / 2.0f);
		float spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);
		float raySize = this.screen.height / 700.0f;
		if (raySize < 0.6f)
			raySize = 0.6f;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].textureRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Flare7.png");
			K.f().a(this.sprites[layer].textures[0]);

			// For spriteWidth 720 the three numbers are 18, about 18.5 and (int) 24 * 5 + 100 =
			// 220.
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(startX - 64.0f, startY, spriteWidth,
							this.screen.height),
					spriteWidth / 40.0f, spriteWidth / 39.0f, (int) (spriteWidth / 30.0f) * 5 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		} else {

			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(startX - 64.0f, startY);
			emitter.d(spriteWidth);
			emitter.e(this.screen.height);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(2.0f, 6.0f,
				-3.0f, -4.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.9f, 0.9f,
				1.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.o(0.1f,
				0.4f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.b(0.1f));
		this.sprites[layer].particleSystems[0].a(new f(5.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.02f * raySize,
				0.2f * raySize, 0.0f, 3.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.2f * raySize,
				0.0f, 3.0f, 5.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(0);

		// layer 2: glow
		layer++;
		// startX is not set again for layers 3 and 5, so both keep this value, half of
		// width.
		startX = (int) (this.screen.width / 2.0f);
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);
		// raySize grows with intensity: height 1280 at intensity 0.75 gives about 1.07, with a
		// floor of 0.4.
		raySize = this.screen.height / 900.0f * this.intensity;
		if (raySize < 0.4f)
			raySize = 0.4f;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].textureRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Glow2.png");
			K.f().a(this.sprites[layer].textures[0]);

			// Autumn places the emitter lower, at applySceneScale(0.8) of the height, and half as
			// tall. With intensity 1 that is 0.8 of the height against 0.6 otherwise.
			// loadBackground repeats this choice on a season change, using backgroundZoom for the
			// height instead of intensity.
			if (this.weatherState.season == Season.AUTUMN) {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX,
								this.screen.height * this.applySceneScale(0.8f),
								1.2f * spriteWidth, this.screen.height * 0.25f * this.intensity),
						spriteWidth / 80.0f, spriteWidth / 79.0f,
						(int) (spriteWidth / 79.0f) * 8 + 100,
						this.sprites[layer].textureRegions[0]);

			} else {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX,
								this.screen.height * this.applySceneScale(0.6f),
								1.2f * spriteWidth, this.screen.height * 0.5f * this.intensity),
						spriteWidth / 80.0f, spriteWidth / 79.0f,
						(int) (spriteWidth / 79.0f) * 8 + 100,
						this.sprites[layer].textureRegions[0]);

			}
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		} else {
			if (this.weatherState.season == Season.AUTUMN) {
				org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
						.r();
				emitter.a(startX, this.screen.height * this.applySceneScale(0.8f));
				emitter.d(1.2f * spriteWidth);
				emitter.e(this.screen.height * 0.25f * this.intensity);
			} else {
				org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
						.r();
				emitter.a(startX, this.screen.height * this.applySceneScale(0.6f));
				emitter.d(1.2f * spriteWidth);
				emitter.e(this.screen.height * 0.5f * this.intensity);
			}
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(-30.0f,
				30.0f, -5.0f, 2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(1.0f, 0.8f,
				0.5f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.o(0.1f,
				0.7f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.b(0.5f));
		this.sprites[layer].particleSystems[0].a(new f(8.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.02f * raySize,
				0.1f * raySize, 0.0f, 4.8f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.1f * raySize,
				0.0f, 4.8f, 8.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(20);

		// layer 3: sun and sun rays
		layer++;
		// beamSize is height / 300 with a floor of 1, so 1280 gives about 4.27.
		float beamHeight = (int) (this.screen.height / 2.0f);
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);
		float beamSize = this.screen.height / 300.0f;
		if (beamSize < 1.0f)
			beamSize = 1.0f;
		if (this.sprites[layer] == null) {

			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;

			// The second emitter (sun rays) exists only when onlyDegrees was false at the time
			// this layer was first built. Every later access to index 1 checks that it exists.
			if (!this.settings.onlyDegrees) {
				this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[2];
			} else
				this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];

			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[2];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[2];
			// The sun system reuses layer 1's Flare7 region (layer - 2). It starts at startX,
			// which still holds width / 2 from layer 2, and at a third of half the height.
			// updateWeather moves it along the sun path on every pass.
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.e(startX, beamHeight / 3.0f),
					4.0f, 4.0f, (int) (spriteWidth / 79.0f) * 8 + 100,
					this.sprites[layer - 2].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			if (!this.settings.onlyDegrees) {
				// The 512 by 16 sun_rays3 texture uses option c.f.f, while most layers here use
				// c.f.b.
				this.sprites[layer].textures[1] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 16,
						org.anddev.andengine.opengl.c.f.f);
				this.sprites[layer].textureRegions[1] = org.anddev.andengine.opengl.c.a.a.b.a(
						this.sprites[layer].textures[1], this, "sun_rays3.png");
				K.f().a(this.sprites[layer].textures[1]);
				this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.e(startX, 60.0f + beamHeight),
						2.0f, 2.0f, 200,
						this.sprites[layer].textureRegions[1]);

				this.sprites[layer].particleSystems[1].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			}

		} else {
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
			// A length of 2 is the only sign that the rays system exists, so this length test
			// stands in for a null check.
			if (this.sprites[layer].particleSystems.length == 2) {
				this.sprites[layer].particleSystems[1].u();
				this.sprites[layer].particleSystems[1].t();
				this.sprites[layer].particleSystems[1].h();
			}

		}

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.5f, 0.5f,
				0.1f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0].a(new f(2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.16f * beamSize,
				beamSize, 0.0f, 2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(1.0f,
				0.0f, 0.0f, 2.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(10);

		if (this.sprites[layer].particleSystems.length == 2) {
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.b.k());
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.b.g(1.0f,
					0.7f, 0.3f));
			this.sprites[layer].particleSystems[1].a(new f(4.0f));
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.c.a(0.0f, 0.13f, 0.0f,
					2.0f));
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.c.a(0.13f, 0.0f, 2.0f,
					4.0f));
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.c.j(1.5f * beamSize,
					7.5f * beamSize, 0.0f, 4.0f));
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.c.h(12.0f, 4.0f));

			this.sprites[layer].particleSystems[1].b(false);
			this.sprites[layer].particleSystems[1].a(14);
		}

		// layer 4: placeholder
		layer++;

		// Layer 4 never gets systems or sprites here. The slot exists so hideLayer and
		// attachLayerSprites have an object, and updateWeather attaches it only when
		// weatherState.haze is set.
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
		}

		// layer 5: falling glow particles
		layer++;
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);
		// beamSize is height / 600 with a floor of 0.6, so 1280 gives about 2.13.
		beamSize = this.screen.height / 600.0f;
		if (beamSize < 0.6f)
			beamSize = 0.6f;
		if (this.sprites[layer] == null) {

			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			// Reuses layer 2's Glow2 region (layer - 3), spawned 200 pixels above the top across
			// the scaled width, with startX still width / 2. updateWeather attaches it only while
			// weatherState.dawn is set.
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(startX, -200.0f,
							spriteWidth, 10.0f),
					0.25f, 0.7f, (int) (spriteWidth / 79.0f) * 8 + 10,
					this.sprites[layer - 3].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		} else {

			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(startX, -200.0f);
			emitter.d(spriteWidth);
			emitter.e(10.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}
		// With height 1280 the four values are about 426.7, 853.3, 640 and 853.3.
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(
				this.screen.height / 3.0f, this.screen.height / 1.5f, this.screen.height / 2.0f,
				this.screen.height / 1.5f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(1.0f, 1.0f,
				1.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.o(0.5f,
				1.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.b(0.6f));
		this.sprites[layer].particleSystems[0].a(new f(1.7f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.5f, 1.0f,
				0.0f, 1.7f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(
				0.01f * beamSize, 0.1f * beamSize, 0.0f, 1.53f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(
				0.1f * beamSize, 0.0f, 1.53f, 1.615f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(2);

		// layer 6: moon
		layer++;
		// The moon scale is height / 1200 times the moon_scale fraction. onSharedPreferenceChanged
		// recomputes the same product when moon_scale changes.
		float baseMoonScale = this.screen.height / 1200.0f;

		if (this.sprites[layer] == null) {

			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(1024,
					512, org.anddev.andengine.opengl.c.f.b);
			// MoonPhase.png is cut into 4 by 2 tiles, eight frames, which matches the 0 to 7 range
			// of computeMoonPhaseFrame.
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "MoonPhase.png", 4, 2);
			K.f().a(this.sprites[layer].textures[0]);

			this.sprites[layer].sprites = new org.anddev.andengine.d.f.e[1];
			// The sprite starts 500 pixels above the top; updateWeather places it on the moon
			// path.
			this.sprites[layer].sprites[0] = new org.anddev.andengine.d.f.e(
					this.screen.width / 2.0f, -500.0f,
					this.sprites[layer].tiledRegions[0]);

			this.sprites[layer].sprites[0].c(baseMoonScale * this.settings.moonScale);

			// weatherState.moonPhase is the frame last chosen by updateMoonPhase, or 0 from b()
			// before that.
			this.sprites[layer].sprites[0].b(this.weatherState.moonPhase);
			// attachLayerSprites needs attached to track this single sprite.
			this.sprites[layer].attached = new boolean[1];
			this.sprites[layer].attached[0] = false;

		} else {
			this.sprites[layer].sprites[0].c(baseMoonScale * this.settings.moonScale);

			this.sprites[layer].sprites[0].b(this.weatherState.moonPhase);

		}

		this.sprites[layer].sprites[0].a(1);

		// layer 7: dark clouds, second band
		layer++;
		// Second cloud band: 128 pixels left of centre, emitted from height / 4.6 + 128 above the
		// top, over the scaled width less 60.
		cloudx = (int) (this.screen.width / 2.0f - 128.0f);
		cloudwidth = (int) (this.screen.width * this.screen.scaleFactor);
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			if (!this.settings.onlyDegrees) {
				// Reuses the cloud.png region of layer 0 (layer - 7).
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.height / 4.6f - 128.0f,
								cloudwidth - 60.0f, 1.0f),
						0.3f, 0.7f, 20,
						this.sprites[layer - 7].tiledRegions[0], 2);
			} else {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.height / 4.6f - 128.0f,
								cloudwidth - 60.0f, 1.0f),
						0.1f, 0.3f, 20,
						this.sprites[layer - 7].tiledRegions[0], 2);
			}
			// Unlike the glow layers, these clouds are drawn as plain alpha blends.
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(cloudx, -this.screen.height / 4.6f - 128.0f);
			emitter.d(cloudwidth - 60.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.6f, 0.6f,
				0.6f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(-10.0f,
				-30.0f, this.screen.height / 17.0f, this.screen.height / 17.0f));

		// -height / 300 here, against -height / 400 for layer 0.
		this.sprites[layer].particleSystems[0].a(new a(
				0.0f, 0.0f, -this.screen.height / 300.0f, -this.screen.height / 300.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.height));
		cloudSize = this.screen.height / 800.0f;
		this.sprites[layer].particleSystems[0].a(new f(16.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(2.0f * cloudSize,
				cloudSize * 1.3f, 0.0f, 16.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f,
				1.0f, 0.0f, 3.2f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(1.0f,
				0.0f, 3.2f, 16.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(3);

		// layer 8: rain drops
		layer++;

		// Rain starts 200 pixels right of centre. Its emitter is 150 pixels wider than the scaled
		// width and 20 percent of the height tall.
		cloudx = (int) (this.screen.width / 2.0f + 200.0f);
		cloudwidth = (int) (this.screen.width * this.screen.scaleFactor);
		float sizeScale = this.screen.height / 800.0f;

		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].textureRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "drop2.png");
			K.f().a(this.sprites[layer].textures[0]);
			// For cloudwidth 720 the numbers are about 65.5, 72 and (int) 72 * 5 = 360.
			// updateWeather overwrites this system's u and a fields on each pass: width times
			// scaleFactor over 10 and 11 for heavy rain, or over 70 and 65 for light rain.
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(cloudx, -200.0f,
							150.0f + cloudwidth,
							this.screen.height * 0.2f),
					cloudwidth / 11.0f, cloudwidth / 10.0f,
					(int) (cloudwidth / 10.0f) * 5,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			// Two slots are kept so that updateDisplay can later cast modifiers[0] to d.b.b.i and
			// modifiers[1] to d.b.b.l and retune them for wind.
			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[2];
		} else {

			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(cloudx, -200.0f);
			emitter.d(150.0f + cloudwidth);
			emitter.e(this.screen.height * 0.2f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		// Replaced on every call and added to the system, so the stored reference is always the
		// one added last. updateDisplay calls a(1.5 * windStrength, 1.5 * windStrength) on it.
		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.i(-this.screen.height / 5.0f,
				-this.screen.height / 4.5f, this.screen.height / 5.0f, this.screen.height / 1.3f,
				0.1f * sizeScale, sizeScale * 0.3f);
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[0]);
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.4f, 0.5f,
				0.5f));
		// updateDisplay calls a on this with the rain angle in degrees plus 90.
		this.sprites[layer].modifiers[1] = new org.anddev.andengine.d.b.b.l();
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[1]);

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.height));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());
		this.sprites[layer].particleSystems[0].a(new f(3.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(22);

		// layer 9: slanted rain
		layer++;
		// raySize is height / 800 with a floor of 0.5.
		raySize = this.screen.height / 800.0f;
		if (raySize < 0.5f)
			raySize = 0.5f;
		if (this.sprites[layer] == null) {
			float centerX = this.screen.width / 2.0f;
			// viewWidth is u() times g() of the background sprite, the same product updateDisplay
			// uses as the scaled background width.
			float viewWidth = this.weatherState.sprite.u() * this.weatherState.sprite.g();
			// extra width so that slanted drops still cover the whole screen
			float slantWidth = (float) Math.tan(0.6f) * (this.screen.height + 100.0f);
			float emitWidth = viewWidth + slantWidth;
			// Shifting left by half the extra width centres the widened emitter. With height 1280,
			// tan(0.6) * 1380 is about 944, so the emitter starts 472 left of centre and is
			// viewWidth + 944 wide.
			startX = centerX - slantWidth / 2.0f;
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			if (!this.settings.onlyDegrees) {
				// Reuses layer 8's drop2 region (layer - 1).
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX, -100.0f, emitWidth,
								this.screen.height * 0.2f),
						this.screen.width
								* this.screen.scaleFactor / 4.0f,
						this.screen.width
								* this.screen.scaleFactor / 3.0f,
						(int) (this.screen.width
								* this.screen.scaleFactor / 3.0f) * 4,
						this.sprites[layer - 1].textureRegions[0]);
			} else {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX, -100.0f, emitWidth,
								this.screen.height * 0.1f),
						this.screen.width
								* this.screen.scaleFactor / 11.0f,
						this.screen.width
								* this.screen.scaleFactor / 10.0f,
						(int) (this.screen.width
								* this.screen.scaleFactor / 9.0f) * 4,
						this.sprites[layer - 1].textureRegions[0]);

			}

			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		} else {
			float centerX = this.screen.width / 2.0f;
			float viewWidth = this.weatherState.sprite.u() * this.weatherState.sprite.g();
			float slantWidth = (float) Math.tan(0.6f) * (this.screen.height + 100.0f);
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(centerX - slantWidth / 2.0f, -100.0f);
			emitter.d(viewWidth + slantWidth);
			// The rebuild path reapplies the 0.1 or 0.2 height from the current onlyDegrees value.
			// The numbers passed when the system was first built stay as they were.
			emitter.e(this.screen.height * (this.settings.onlyDegrees ? 0.1f : 0.2f));
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.s(
				this.screen.height / 1.3f, this.screen.height / 1.3f, this.screen.height / 1.2f,
				this.screen.height / 0.7f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.4f, 0.5f,
				0.5f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.m(
				0.1f * raySize, 0.3f * raySize));
		this.sprites[layer].particleSystems[0].a(new f(1.5f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f, 0.7f, 0.0f,
				0.15f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.7f, 0.0f, 1.3499999f,
				1.5f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(22);

		// layer 10: lightning
		layer++;
		// Lightning sits 128 pixels left of centre, at 30 percent of the height less 128.
		cloudx = (int) (this.screen.width / 2.0f) - 128;
		cloudwidth = (int) (this.screen.width * this.screen.scaleFactor);

		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "ElectricGroup1.png", 1,
					1);
			K.f().a(this.sprites[layer].textures[0]);
			// A single system with 1 as its third number. updateWeather reads its v and w fields
			// to pace the flashes.
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(cloudx, this.screen.height * 0.3f - 128.0f,
							cloudwidth, this.screen.height * 0.1f),
					100.0f, 100.0f, 1,
					this.sprites[layer].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			// modifiers[0] holds the d.b.b.n object that loadBackground retunes by season.
			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];
		} else {
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(cloudx, this.screen.height * 0.3f - 128.0f);
			emitter.d(cloudwidth);
			emitter.e(this.screen.height * 0.1f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.9f, 0.7f,
				1.0f));
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(30.0f, 60.0f));
		// WINTER and BONUS1 get height / 700 and the other seasons height / 500. loadBackground,
		// run on a season change, picks height / 700 for SPRING and AUTUMN instead.
		if (this.weatherState.season != Season.WINTER && this.weatherState.season != Season.BONUS1) {
			this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.n(
					this.screen.height / 500.0f);
		} else
			this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.n(
					this.screen.height / 700.0f);
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[0]);
		this.sprites[layer].particleSystems[0].a(new f(0.5833333f,
				0.7f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f, 0.8f, 0.0f,
				0.21000001f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.8f, 0.1f, 0.48999998f,
				0.7f));
		this.sprites[layer].particleSystems[0].b(false);
		// v is set to 1 and w to 1, so the first storm pass in updateWeather can start a flash at
		// once: elapsedRealtime minus 1 exceeds any delay from 1500 to 5500 once the device has
		// been up that long.
		this.sprites[layer].particleSystems[0].v = 1;
		this.sprites[layer].particleSystems[0].w = 1;
		this.sprites[layer].particleSystems[0].a(3);
		// random delay between flashes
		this.sprites[layer].flashDelays = new int[1];
		this.sprites[layer].flashTimes = new long[1];
		// The delay before the next flash is drawn again on every call, between 1500 and 5500.
		// flashTimes is set back to 0.
		this.sprites[layer].flashDelays[0] = d.a(1500, 5500);
		this.sprites[layer].flashTimes[0] = 0L;

		// layer 11: placeholder
		layer++;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
		}

		// layer 12: white clouds
		layer++;
		// White clouds are centred 64 pixels left, emitted over a band that starts at 60 percent
		// of the height. updateWeather attaches them only while weatherState.fog is set.
		startX = (int) (this.screen.width / 2.0f);
		cloudwidth = (int) (this.screen.width * this.screen.scaleFactor);
		sizeScale = this.screen.height / 800.0f;
		if (this.sprites[layer] == null) {

			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "whitecloud.png", 1, 1);
			K.f().a(this.sprites[layer].textures[0]);
			if (!this.settings.onlyDegrees) {
				// For cloudwidth 720 the numbers are about 1.71, 1.8 and (int) 27 = 27.
				// onlyDegrees divides by roughly six times more, giving about 0.3, 0.3 and 4.
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX - 64.0f, this.screen.height * 0.6f,
								cloudwidth, this.screen.height * 0.6f),
						cloudwidth / 420.0f,
						cloudwidth / 400.0f, (int) (cloudwidth / 400.0f * 15.0f),
						this.sprites[layer].tiledRegions[0], 2);
			} else {

				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX - 64.0f, this.screen.height * 0.6f,
								cloudwidth, this.screen.height * 0.6f),
						cloudwidth / 2420.0f,
						cloudwidth / 2400.0f, (int) (cloudwidth / 2400.0f * 15.0f),
						this.sprites[layer].tiledRegions[0], 2);
			}
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		} else {

			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(startX - 64.0f, this.screen.height * 0.6f);
			emitter.d(cloudwidth);
			emitter.e(this.screen.height * 0.6f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.l(0.0f, 360.0f));
		this.sprites[layer].particleSystems[0]
				.a(new a(-3.0f, 3.0f, -3.0f, 1.0f));

		if (!this.settings.onlyDegrees) {
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.b.m(1.5f * sizeScale,
							2.5f * sizeScale));
		} else {
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.b.m(2.0f * sizeScale,
							2.8f * sizeScale));
		}

		float parts;

		// parts serves as the value passed to f and as the end of the second step. The first step
		// ends at 35 percent of it: 2.8 for 8, or 1.75 for 5.
		if (!this.settings.onlyDegrees) {
			parts = 8.0f;
		} else {
			parts = 5.0f;
		}

		this.sprites[layer].particleSystems[0]
				.a(new f(parts));

		if (!this.settings.onlyDegrees) {
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.c.a(0.0f, 0.35f, 0.0f,
							0.35f * parts));
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.c.a(0.35f, 0.0f,
							0.35f * parts, parts));
		} else {
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.c.a(0.0f, 0.45f, 0.0f,
							0.35f * parts));
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.c.a(0.45f, 0.0f,
							0.35f * parts, parts));
		}

		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(25);

		// layer 13: snow
		layer++;
		// parts is reused here as the snow number: cloudwidth 720 gives 36 for the first two
		// values and (int)(216 + 100) = 316 for the third.
		startX = (int) (this.screen.width / 2.0f) - 32;
		cloudwidth = (int) (this.screen.width * this.screen.scaleFactor);
		parts = cloudwidth / 20.0f;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Snow1.png", 1,
					1);
			K.f().a(this.sprites[layer].textures[0]);
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(startX, -30.0f, cloudwidth - 60.0f,
							1.0f),
					parts, parts, (int) (6.0f * parts + 100.0f),
					this.sprites[layer].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			// Two slots, so updateDisplay can retune modifiers[0] (a d.b.b.r) and modifiers[1] (an
			// a) for wind.
			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[2];
		} else {
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(startX, -30.0f);
			emitter.d(cloudwidth - 60.0f);
			emitter.e(1.0f);

			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}
		// snowSize is height / 800 with a floor of 0.6.
		float snowSize = this.screen.height / 800.0f;
		if (snowSize < 0.6f)
			snowSize = 0.6f;
		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.r(-30.0f, 30.0f,
				this.screen.height / 7.0f, this.screen.height / 4.0f);
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.q());
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[0]);
		// Starts at zero; updateDisplay writes the wind values into it.
		this.sprites[layer].modifiers[1] = new a(0.0f, 0.0f, 0.0f, 0.0f);
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[1]);
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.m(
				0.1f * snowSize, snowSize * 0.6f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.height));
		this.sprites[layer].particleSystems[0].a(new f(6.0f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(1.0f, 0.0f, 4.8f,
				6.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(22);

		// layer 14: placeholder, always recreated
		layer++;
		this.sprites[layer] = new Layer();
		this.sprites[layer].layerId = layer;

		// layer 15: dark clouds, third band
		layer++;
		// Third cloud band, 80 pixels above the top instead of 128, reusing layer 0's region
		// (layer - 15). updateWeather attaches it while weatherState.sunny is set and
		// weatherBarColor is 0.
		cloudx = (int) (this.screen.width / 2.0f - 128.0f);
		cloudwidth = (int) (this.screen.width * this.screen.scaleFactor);
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			if (!this.settings.onlyDegrees) {
				// For cloudwidth 720 the numbers are about 0.46, 0.6 and (int) 9 = 9.
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.height / 11.0f - 80.0f,
								cloudwidth, 1.0f),
						cloudwidth / 1580.0f, cloudwidth / 1200.0f, (int) (cloudwidth / 800.0f * 10.0f),
						this.sprites[layer - 15].tiledRegions[0], 2);
			} else {

				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.height / 11.0f - 80.0f,
								cloudwidth, 1.0f),
						cloudwidth / 2580.0f, cloudwidth / 2200.0f, (int) (cloudwidth / 1800.0f * 10.0f),
						this.sprites[layer - 15].tiledRegions[0], 2);
			}
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		} else {

			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(cloudx, -this.screen.height / 11.0f - 80.0f);
			emitter.d(cloudwidth);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.l(0.0f, 360.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(-10.0f,
				-30.0f, this.screen.height / 17.0f,
				this.screen.height / 17.0f));

		this.sprites[layer].particleSystems[0].a(new a(
				0.0f, 0.0f, -this.screen.height / 400.0f,
				-this.screen.height / 400.0f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.height));

		cloudSize = this.screen.height / 800.0f;

		this.sprites[layer].particleSystems[0].a(new f(10.0f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(1.8f * cloudSize,
				cloudSize * 0.3f, 0.0f, 10.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f,
				0.35f, 0.0f, 2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.35f,
				0.0f, 2.0f, 10.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(3);

		// layer 16: birds
		layer++;
		// Birds get no layerId and no particle systems. Five sprites each get their own 512 by 512
		// texture of bird.png cut 5 by 5, plus position, speed, activation and state arrays of the
		// same length. updateSeason and updateWeather also read these arrays.
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[5];
			this.sprites[layer].tiledRegions = new c[5];
			this.sprites[layer].birds = new org.anddev.andengine.d.f.a[5];
			this.sprites[layer].activated = new boolean[this.sprites[layer].birds.length];
			this.sprites[layer].xPositions = new float[this.sprites[layer].birds.length];
			this.sprites[layer].yPositions = new float[this.sprites[layer].birds.length];
			this.sprites[layer].speeds = new float[this.sprites[layer].birds.length];
			this.sprites[layer].states = new int[this.sprites[layer].birds.length];
			for (int i = 0; i < this.sprites[layer].birds.length; i++) {
				this.sprites[layer].textures[i] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
						org.anddev.andengine.opengl.c.f.b);
				this.sprites[layer].tiledRegions[i] = org.anddev.andengine.opengl.c.a.a.b.a(
						this.sprites[layer].textures[i], this, "bird.png", 5, 5);
				K.f().a(this.sprites[layer].textures[i]);

				this.sprites[layer].birds[i] = new org.anddev.andengine.d.f.a(
						this.sprites[layer].tiledRegions[i]);
				this.sprites[layer].birds[i].o();
				this.sprites[layer].speeds[i] = 1.0f;
				this.sprites[layer].birds[i].a(false);
				this.sprites[layer].birds[i].a(4);
				this.sprites[layer].activated[i] = false;
				this.sprites[layer].states[i] = 0;
			}
		} else {
			for (int i = 0; i < this.sprites[layer].birds.length; i++) {
				// On a rebuild each bird is passed (-50000, 200) through a_, the same values
				// updateSeason uses, and its speed is reset to 1.
				this.sprites[layer].birds[i].a_(-50000.0f, 200.0f);
				this.sprites[layer].speeds[i] = 1.0f;
			}
		}

		// layer 17: lightning flash
		layer++;
		// This flare sits at the cloudx left over from layer 10, width / 2 - 128, and at a third
		// of half the height. updateWeather moves it along the sun path when chanceCloud is set
		// without bright.
		beamHeight = (int) (this.screen.height / 2.0f);
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);
		// raySize is height / 250 with a floor of 1.
		raySize = this.screen.height / 250.0f;
		if (raySize < 1.0f)
			raySize = 1.0f;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].textureRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Flare5.png");
			K.f().a(this.sprites[layer].textures[0]);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.e(cloudx, beamHeight / 3.0f),
					4.0f, 4.0f, (int) (spriteWidth / 79.0f) * 8 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		} else {

			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

		}

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.3f, 0.3f,
				0.1f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0].a(new f(2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.16f * raySize,
				raySize, 0.0f, 2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f,
				0.4f, 0.0f, 0.6f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.4f,
				0.0f, 0.6f, 2.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(10);

		// layer 18: sparkles near the bottom
		layer++;
		// Four emitters near the bottom share one Flare8 region. The rebuild branch repeats the
		// same four positions.
		startX = (int) (this.screen.width / 2.0f - 64.0f);
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);
		raySize = this.screen.height / 900.0f;
		if (raySize < 0.3f)
			raySize = 0.3f;

		if (this.sprites[layer] == null) {

			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[4];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].textureRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Flare8.png");
			K.f().a(this.sprites[layer].textures[0]);

			// The wide emitter spans 1.1 times the scaled width just above the bottom. Systems 1
			// to 3 are narrow strips offset by 0.25, -0.13 and 0.42 of the scaled width from
			// startX.
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(startX,
							this.screen.height - this.screen.height * 0.07f - 64.0f,
							1.1f * spriteWidth, this.screen.height * 0.1f),
					spriteWidth / 100.0f, spriteWidth / 100.0f,
					(int) (spriteWidth / 50.0f) * 3 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(
							0.25f * spriteWidth + startX,
							this.screen.height - this.screen.height * 0.17f - 64.0f,
							spriteWidth / 12.0f, this.screen.height * 0.3f),
					spriteWidth / 600.0f, spriteWidth / 600.0f,
					(int) (spriteWidth / 300.0f) * 3 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[1].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			this.sprites[layer].particleSystems[2] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(startX - 0.13f * spriteWidth,
							this.screen.height - this.screen.height * 0.18f - 64.0f,
							0.3f * spriteWidth,
							this.screen.height * 0.1f), spriteWidth / 500.0f,
					spriteWidth / 500.0f,
					(int) (spriteWidth / 250.0f) * 3 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[2].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			this.sprites[layer].particleSystems[3] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(0.42f * spriteWidth + startX,
							this.screen.height - this.screen.height * 0.2f - 64.0f,
							spriteWidth / 10.0f,
							this.screen.height * 0.3f), spriteWidth / 600.0f,
					spriteWidth / 600.0f,
					(int) (spriteWidth / 300.0f) * 3 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[3].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		} else {

			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(startX,
					this.screen.height - this.screen.height * 0.07f - 64.0f);
			emitter.d(1.1f * spriteWidth);
			emitter.e(this.screen.height * 0.1f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[1]
					.r();
			emitter.a(0.25f * spriteWidth + startX,
					this.screen.height - this.screen.height * 0.17f - 64.0f);
			emitter.d(spriteWidth / 12.0f);
			emitter.e(this.screen.height * 0.3f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[2]
					.r();
			emitter.a(startX - 0.13f * spriteWidth,
					this.screen.height - this.screen.height * 0.18f - 64.0f);
			emitter.d(0.3f * spriteWidth);
			emitter.e(this.screen.height * 0.1f);
			this.sprites[layer].particleSystems[2].u();
			this.sprites[layer].particleSystems[2].t();
			this.sprites[layer].particleSystems[2].h();

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[3]
					.r();
			emitter.a(0.42f * spriteWidth + startX,
					this.screen.height - this.screen.height * 0.2f - 64.0f);
			emitter.d(spriteWidth / 10.0f);
			emitter.e(this.screen.height * 0.3f);
			this.sprites[layer].particleSystems[3].u();
			this.sprites[layer].particleSystems[3].t();
			this.sprites[layer].particleSystems[3].h();

		}

		// The shared settings are applied to all four systems on every call.
		for (int i = 0; i < this.sprites[layer].particleSystems.length; i++) {
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.b.k());
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.b.g(1.0f, 1.0f, 1.0f));
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.b.m(0.02f * raySize,
					0.1f * raySize));
			this.sprites[layer].particleSystems[i].a(new f(1.5f));
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.a(0.0f,
					0.5f, 0.0f, 0.75f));
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.a(0.5f,
					0.0f, 0.75f, 1.5f));

			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.h(45.0f, 1.5f));

			this.sprites[layer].particleSystems[i].b(false);
			this.sprites[layer].particleSystems[i].a(20);
		}

		// layer 19: droplets
		layer++;

		// Three drop emitters reuse layer 13's Snow1 region (layer - 6) and use the
		// GL_ONE_MINUS_SRC_ALPHA blend.
		startX = (int) (this.screen.width / 2.0f) - 32;
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);

		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[3];

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(
							startX - 0.2f * spriteWidth,
							this.screen.height - this.screen.height * 0.55f - 32.0f,
							0.15f * spriteWidth, this.screen.height * 0.05f),
					0.1f, 0.5f, 5,
					this.sprites[layer - 6].tiledRegions[0], 2);

			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(0.245f * spriteWidth
							+ startX,
							this.screen.height - this.screen.height * 0.3f - 32.0f,
							0.1f * spriteWidth, this.screen.height * 0.07f),
					0.2f, 0.3f, 5,
					this.sprites[layer - 6].tiledRegions[0], 2);

			this.sprites[layer].particleSystems[1].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			this.sprites[layer].particleSystems[2] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(0.42f * spriteWidth
							+ startX,
							this.screen.height - this.screen.height * 0.33f - 32.0f,
							0.12f * spriteWidth,
							this.screen.height * 0.07f), 0.2f, 0.4f, 5,
					this.sprites[layer - 6].tiledRegions[0], 2);

			this.sprites[layer].particleSystems[2].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		} else {

			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(startX - 0.2f * spriteWidth,
					this.screen.height - this.screen.height * 0.55f - 32.0f);
			emitter.d(0.15f * spriteWidth);
			emitter.e(this.screen.height * 0.05f);

			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[1]
					.r();
			emitter.a(0.245f * spriteWidth
					+ startX,
					this.screen.height - this.screen.height * 0.3f - 32.0f);
			emitter.d(0.1f * spriteWidth);
			emitter.e(this.screen.height * 0.07f);

			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[2]
					.r();
			emitter.a(0.42f * spriteWidth
					+ startX,
					this.screen.height - this.screen.height * 0.33f - 32.0f);
			emitter.d(0.12f * spriteWidth);
			emitter.e(this.screen.height * 0.07f);

			this.sprites[layer].particleSystems[2].u();
			this.sprites[layer].particleSystems[2].t();
			this.sprites[layer].particleSystems[2].h();

		}

		float dropletSize = this.screen.height / 800.0f;
		if (dropletSize < 0.6f)
			dropletSize = 0.6f;

		// Reallocated on every call, with one d.b.b.g entry per system.
		this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[this.sprites[layer].particleSystems.length];
		for (int i = 0; i < this.sprites[layer].particleSystems.length; i++) {
			this.sprites[layer].modifiers[i] = new org.anddev.andengine.d.b.b.g(0.9f, 0.9f,
					0.9f);

			this.sprites[layer].particleSystems[i]
					.a(this.sprites[layer].modifiers[i]);

			// Every system gets the value from system 0's v(), not its own.
			this.sprites[layer].particleSystems[i]
					.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
			this.sprites[layer].particleSystems[i]
					.a(new org.anddev.andengine.d.b.b.l(0.0f, 360.0f));
			this.sprites[layer].particleSystems[i]
					.a(new org.anddev.andengine.d.b.b.r(0.0f, 0.0f, this.screen.height / 6.0f,
							this.screen.height / 6.0f));
			this.sprites[layer].particleSystems[i].a(new a(0.0f, 0.0f,
					this.screen.height / 2.0f, this.screen.height / 2.0f));
			this.sprites[layer].particleSystems[i]
					.a(new org.anddev.andengine.d.b.b.m(0.7f * dropletSize, 0.9f * dropletSize));

			// System 0 gets height * 0.7 and the other two height * 0.9.
			if (i == 0)
				this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.b.p(this.screen.height * 0.7f));
			else
				this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.b.p(this.screen.height * 0.9f));
			this.sprites[layer].particleSystems[i]
					.a(new f(2.0f));
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.e());

			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.a(0.0f,
					1.0f, 0.0f, 0.1f));
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.a(1.0f,
					0.0f, 1.6f, 2.0f));

			this.sprites[layer].particleSystems[i].b(false);
			this.sprites[layer].particleSystems[i].a(22);
		}

		// layer 20: placeholder
		layer++;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
		}

		// layers 21 to 25: splashes and spray
		layer++;

		startX = (int) (this.screen.width / 2.0f) - 8;
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);

		// splashIntensity is height / 1024 times intensity: 1280 at 0.75 gives 0.9375. It is
		// passed as scale to applyCurveOrConfigure.
		float splashIntensity = this.screen.height / 1024.0f;
		splashIntensity *= this.intensity;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[4];
			// Layer 21 owns both splash textures, and layers 22 to 25 index back to it with layer
			// - 1 to layer - 4, so it must be built before them.
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[2];
			this.sprites[layer].tiledRegions = new c[2];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(256, 256,
					org.anddev.andengine.opengl.c.f.f);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Splash4.png", 2, 2);
			K.f().a(this.sprites[layer].textures[0]);
			this.sprites[layer].textures[1] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
					org.anddev.andengine.opengl.c.f.f);
			this.sprites[layer].tiledRegions[1] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[1], this, "whitecloud1.png", 2, 2);
			K.f().a(this.sprites[layer].textures[1]);

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];

			// ring_x sits 0.325 of the scaled width right of centre, and ring_y rises with
			// intensity: at intensity 1 it is 30 percent of the height from the top.
			float ring_x = startX
					+ this.screen.width * this.screen.scaleFactor * 0.325f;
			float ring_y = this.screen.height * (1.0f - 0.7f * this.intensity);

			// System 0 of each pair emits from the ring point. System 1 starts 64 pixels further
			// left and 90 higher, with the whitecloud1 region.
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 64.0f, ring_y, spriteWidth / 45.0f,
							1.0f),
					7.0f, 7.0f, 142,
					this.sprites[layer].tiledRegions[0], 2);
			// The premultiplied alpha blend goes with the texture option used for these splash
			// textures.
			this.sprites[layer].particleSystems[0].a(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// g(6.5, 20) is called on each splash system only when it is built; the rebuild path
			// calls q() instead.
			this.sprites[layer].particleSystems[0].g(6.5f, 20.0f);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 128.0f, ring_y - 90.0f, spriteWidth / 45.0f,
							1.0f),
					2.0f, 3.0f, 142,
					this.sprites[layer].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[1].a(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.sprites[layer].particleSystems[1].g(6.5f, 20.0f);

			float ring_x2 = startX
					+ this.screen.width * this.screen.scaleFactor * 0.072f;
			float ring_y2 = this.screen.height * (1.0f - 0.53999996f * this.intensity);

			this.sprites[layer].particleSystems[2] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x2 - 64.0f, ring_y2, spriteWidth / 80.0f, 1.0f),
					7.0f, 7.0f, 142,
					this.sprites[layer].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[2].a(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.sprites[layer].particleSystems[2].g(6.5f, 20.0f);

			this.sprites[layer].particleSystems[3] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x2 - 128.0f, ring_y2 - 90.0f,
							spriteWidth / 80.0f, 1.0f), 3.0f, 4.0f, 142,
					this.sprites[layer].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[3].a(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.sprites[layer].particleSystems[3].g(6.5f, 20.0f);

		} else {

			float ring_x = startX
					+ this.screen.width * this.screen.scaleFactor * 0.325f;
			float ring_y = (1.0f - 0.7f * this.intensity) * this.screen.height;
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(ring_x - 64.0f, ring_y);
			emitter.d(spriteWidth / 45.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[1]
					.r();
			emitter.a(ring_x - 128.0f, ring_y - 90.0f);
			emitter.d(spriteWidth / 45.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();

			float ring_x2 = startX
					+ this.screen.width * this.screen.scaleFactor * 0.072f;
			float ring_y2 = (1.0f - 0.53999996f * this.intensity) * this.screen.height;

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[2]
					.r();
			emitter.a(ring_x2 - 64.0f, ring_y2);
			emitter.d(spriteWidth / 80.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[2].u();
			this.sprites[layer].particleSystems[2].t();
			this.sprites[layer].particleSystems[2].h();

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[3]
					.r();
			emitter.a(ring_x2 - 128.0f, ring_y2 - 90.0f);
			emitter.d(spriteWidth / 80.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[3].u();
			this.sprites[layer].particleSystems[3].t();
			this.sprites[layer].particleSystems[3].h();

			// q() runs on each system only on rebuilds.
			this.sprites[layer].particleSystems[0].q();
			this.sprites[layer].particleSystems[1].q();
			this.sprites[layer].particleSystems[2].q();
			this.sprites[layer].particleSystems[3].q();

		}

		// A fresh shared g entry on every call. It is kept in modifiers[0] and passed as s to
		// applyCurveOrConfigure.
		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.g(1.0f,
				1.0f, 1.0f);

		// Pairs 0-1 and 2-3. The second pair uses smaller al, bs and bh values.
		this.applyCurveOrConfigure(splashIntensity, 21, 0, 1.0f, 1.0f,
				0.9f, -45.0f, -32.0f, -32.0f, 50.0f, 70.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				6.5f, 1.0f, -10.0f, 10.0f, 90.0f, 0.0f);
		this.applyCurveOrConfigure(splashIntensity, 21, 2,
				0.8f, 0.4f, 0.3f, -40.0f, -30.0f, -35.0f, 50.0f, 70.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				6.5f, 1.0f, -10.0f, 10.0f, 90.0f, 0.0f);

		// layer 22: two systems using layer 21's regions (layer - 1), placed 0.08 of the scaled
		// width left of centre and 27 percent of the height times intensity up from the bottom.
		layer++;

		startX = (int) (this.screen.width / 2.0f) - 8;
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);

		splashIntensity = this.screen.height / 1024.0f;
		splashIntensity *= this.intensity;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[2];

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];

			float ring_x = startX
					- this.screen.width * this.screen.scaleFactor * 0.08f;
			float ring_y = this.screen.height * (1.0f - 0.26999998f * this.intensity);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 64.0f, ring_y, spriteWidth / 7.0f,
							1.0f),
					8.0f, 8.0f, 148,
					this.sprites[layer - 1].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			// System 1 uses a d.b.a.g emitter built from three numbers, so the rebuild branch
			// casts to that type instead of d.b.a.f.
			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.g(ring_x - 128.0f, ring_y - 90.0f, spriteWidth / 7.0f),
					9.0f, 10.0f, 148,
					this.sprites[layer - 1].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[1].a(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.sprites[layer].particleSystems[0].g(5.0f, 20.0f);
			this.sprites[layer].particleSystems[1].g(5.0f, 20.0f);

		} else {

			float ring_x = startX
					- this.screen.width * this.screen.scaleFactor * 0.08f;
			float ring_y = (1.0f - 0.26999998f * this.intensity) * this.screen.height;
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(ring_x - 64.0f, ring_y);
			emitter.d(spriteWidth / 7.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			org.anddev.andengine.d.b.a.g emitter2 = (org.anddev.andengine.d.b.a.g) this.sprites[layer].particleSystems[1]
					.r();
			emitter2.a(ring_x - 128.0f, ring_y - 90.0f);
			emitter2.d(spriteWidth / 7.0f);
			emitter2.e(1.0f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();
			this.sprites[layer].particleSystems[0].q();
			this.sprites[layer].particleSystems[1].q();
		}

		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.g(1.0f,
				1.0f, 1.0f);
		// bs 0 makes both d.b.b.r ranges zero for this pair.
		this.applyCurveOrConfigure(splashIntensity, 22, 0, 1.1f,
				0.0f, 1.0f, -10.0f, 10.0f, 10.0f, 50.0f, 70.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				5.0f, 0.2f, -10.0f, 10.0f, 90.0f, 0.0f);

		// layer 23: the same shape as layer 22, using layer 21's regions (layer - 2), 0.07 of the
		// scaled width right of centre and 37 percent up.
		layer++;

		startX = (int) (this.screen.width / 2.0f) - 8;
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);

		splashIntensity = this.screen.height / 1024.0f;
		splashIntensity *= this.intensity;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[2];

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];

			float ring_x = startX
					+ this.screen.width * this.screen.scaleFactor * 0.07f;
			float ring_y = this.screen.height * (1.0f - 0.37f * this.intensity);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 64.0f, ring_y, spriteWidth / 12.0f,
							1.0f),
					8.0f, 8.0f, 98,
					this.sprites[layer - 2].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.g(ring_x - 128.0f, ring_y - 100.0f, spriteWidth / 12.0f),
					10.0f, 10.0f, 100,
					this.sprites[layer - 2].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[1].a(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.sprites[layer].particleSystems[0].g(5.0f, 20.0f);
			this.sprites[layer].particleSystems[1].g(5.0f, 20.0f);

		} else {

			float ring_x = this.screen.width * this.screen.scaleFactor * 0.07f
					+ startX;
			float ring_y = (1.0f - 0.37f * this.intensity) * this.screen.height;
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(ring_x - 64.0f, ring_y);
			emitter.d(spriteWidth / 12.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			org.anddev.andengine.d.b.a.g emitter2 = (org.anddev.andengine.d.b.a.g) this.sprites[layer].particleSystems[1]
					.r();
			emitter2.a(ring_x - 128.0f, ring_y - 100.0f);
			emitter2.d(spriteWidth / 12.0f);
			emitter2.e(1.0f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();
			this.sprites[layer].particleSystems[0].q();
			this.sprites[layer].particleSystems[1].q();
		}

		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.g(1.0f,
				1.0f, 1.0f);
		// Differs from layer 22 in its heights, 60 to 80, and in its last two arguments, mh 100
		// and mhv 0.05.
		this.applyCurveOrConfigure(splashIntensity, 23, 0, 1.1f,
				0.0f, 0.8f, -10.0f, 10.0f, 10.0f, 60.0f, 80.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				5.0f, 0.2f, -10.0f, 10.0f, 100.0f, 0.05f);

		// layer 24: four systems laid out like layer 21 but to the left, at -0.31 and -0.33 of the
		// scaled width, using layer 21's regions (layer - 3).
		layer++;

		startX = (int) (this.screen.width / 2.0f) - 8;
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);

		splashIntensity = this.screen.height / 1024.0f;
		splashIntensity *= this.intensity;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[4];

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];

			float ring_x = startX
					- this.screen.width * this.screen.scaleFactor * 0.31f;
			float ring_y = this.screen.height * (1.0f - 0.32f * this.intensity);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 64.0f, ring_y, spriteWidth / 45.0f,
							1.0f),
					8.0f, 8.0f, 148,
					this.sprites[layer - 3].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 128.0f, ring_y - 90.0f, spriteWidth / 45.0f,
							1.0f),
					2.0f, 3.0f, 148,
					this.sprites[layer - 3].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[1].a(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			float ring_x2 = startX
					- this.screen.width * this.screen.scaleFactor * 0.33f;
			float ring_y2 = this.screen.height * (1.0f - 0.29000002f * this.intensity);

			this.sprites[layer].particleSystems[2] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x2 - 64.0f, ring_y2, spriteWidth / 80.0f,
							1.0f),
					8.0f, 8.0f, 148,
					this.sprites[layer - 3].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[2].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			this.sprites[layer].particleSystems[3] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x2 - 128.0f, ring_y2 - 90.0f, spriteWidth / 80.0f,
							1.0f),
					3.0f, 4.0f, 148,
					this.sprites[layer - 3].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[3].a(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			this.sprites[layer].particleSystems[0].g(6.5f, 20.0f);
			this.sprites[layer].particleSystems[1].g(6.5f, 20.0f);
			this.sprites[layer].particleSystems[2].g(6.5f, 20.0f);
			this.sprites[layer].particleSystems[3].g(6.5f, 20.0f);

		} else {

			float ring_x = startX
					- this.screen.width * this.screen.scaleFactor * 0.31f;
			float ring_y = (1.0f - 0.32f * this.intensity) * this.screen.height;
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(ring_x - 64.0f, ring_y);
			emitter.d(spriteWidth / 45.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[1]
					.r();
			emitter.a(ring_x - 128.0f, ring_y - 90.0f);
			emitter.d(spriteWidth / 45.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();

			float ring_x2 = startX
					- this.screen.width * this.screen.scaleFactor * 0.33f;
			float ring_y2 = (1.0f - 0.29000002f * this.intensity) * this.screen.height;

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[2]
					.r();
			emitter.a(ring_x2 - 64.0f, ring_y2);
			emitter.d(spriteWidth / 80.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[2].u();
			this.sprites[layer].particleSystems[2].t();
			this.sprites[layer].particleSystems[2].h();

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[3]
					.r();
			emitter.a(ring_x2 - 128.0f, ring_y2 - 90.0f);
			emitter.d(spriteWidth / 80.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[3].u();
			this.sprites[layer].particleSystems[3].t();
			this.sprites[layer].particleSystems[3].h();
			this.sprites[layer].particleSystems[0].q();
			this.sprites[layer].particleSystems[1].q();
			this.sprites[layer].particleSystems[2].q();
			this.sprites[layer].particleSystems[3].q();

		}

		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.g(1.0f,
				1.0f, 1.0f);

		// Positive vh values here, against negative ones on layer 21.
		this.applyCurveOrConfigure(splashIntensity, 24, 0, 1.0f, 1.0f,
				0.9f, 55.0f, 45.0f, 45.0f, 50.0f, 70.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				6.5f, 0.2f, -10.0f, 10.0f, 90.0f, 0.0f);
		this.applyCurveOrConfigure(splashIntensity, 24, 2,
				0.8f, 0.4f, 0.3f, 70.0f, 60.0f, 65.0f, 50.0f, 70.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				6.5f, 0.2f, -10.0f, 10.0f, 90.0f, 0.0f);

		// layer 25: two systems slightly right of centre, at 0.06 of the scaled width, using layer
		// 21's regions (layer - 4).
		layer++;

		startX = (int) (this.screen.width / 2.0f) - 8;
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);

		splashIntensity = this.screen.height / 1024.0f;
		splashIntensity *= this.intensity;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[2];

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];

			float ring_x = startX
					+ this.screen.width * this.screen.scaleFactor * 0.06f;
			float ring_y = this.screen.height * (1.0f - 0.32f * this.intensity);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 64.0f, ring_y, spriteWidth / 25.0f,
							1.0f),
					10.0f, 10.0f, 160,
					this.sprites[layer - 4].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 128.0f, ring_y - 90.0f, spriteWidth / 20.0f,
							1.0f),
					10.0f, 11.0f, 160,
					this.sprites[layer - 4].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[1].a(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.sprites[layer].particleSystems[0].g(5.0f, 20.0f);
			this.sprites[layer].particleSystems[1].g(5.0f, 20.0f);

		} else {

			float ring_x = this.screen.width * this.screen.scaleFactor * 0.06f
					+ startX;
			float ring_y = (1.0f - 0.32f * this.intensity) * this.screen.height;
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			emitter.a(ring_x - 64.0f, ring_y);
			emitter.d(spriteWidth / 25.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[1]
					.r();
			emitter.a(ring_x - 128.0f, ring_y - 90.0f);
			emitter.d(spriteWidth / 20.0f);
			emitter.e(1.0f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();
			this.sprites[layer].particleSystems[0].q();
			this.sprites[layer].particleSystems[1].q();
		}

		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.g(1.0f,
				1.0f, 1.0f);
		// The only call with larger heights, 100 to 130, and with v1x and v2x of 20 and 45.
		this.applyCurveOrConfigure(splashIntensity, 25, 0,
				1.1f, 1.0f, 1.0f, -110.0f, -100.0f,
				-100.0f, 100.0f, 130.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				5.0f, 0.2f, 20.0f, 45.0f, 90.0f, 0.0f);

		// Slot 26 is not assigned in this method. The cloud arrays read from resources here go to
		// cloudManager, which was given this same sprites array in b().
		this.cloudManager.updateCloudData(
				getResources().getStringArray(R.array.clouds_x),
				getResources().getStringArray(R.array.clouds_y),
				getResources().getStringArray(R.array.clouds_size_x),
				getResources().getStringArray(R.array.clouds_size_y),
				getResources().getStringArray(R.array.clouds_center_to_x),
				getResources().getStringArray(R.array.clouds_center_to_y),
				getResources().getStringArray(R.array.clouds_scale),
				getResources().getStringArray(R.array.clouds_speed),
				getResources().getStringArray(R.array.clouds_rate),
				getResources().getStringArray(R.array.clouds_life),
				getResources().getStringArray(R.array.clouds_alpha),
				getResources().getStringArray(R.array.clouds_endfactor),
				getResources().getStringArray(R.array.clouds_order));

		// layer 27: drops
		layer = 27;
		// layerCount is set to 27 while this layer is being built and becomes 28 when it is
		// finished.
		this.layerCount = layer;
		spriteWidth = (int) (this.screen.width * this.screen.scaleFactor);
		// startY now holds the full height and becomes the emitter height.
		startY = this.screen.height;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.f);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "drops.png", 2, 2);
			K.f().a(this.sprites[layer].textures[0]);
			// The offset is reset and reapplied before its screenX is read as the emitter x.
			this.cloudManager.offset.reset();
			this.cloudManager.applyOffset(this.cloudManager.offset);
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(this.cloudManager.offset.screenX,
							this.screen.height / 2.0f - 64.0f, spriteWidth, startY),
					10.0f, 13.0f, 50,
					this.sprites[layer].tiledRegions[0], 2);

			this.sprites[layer].particleSystems[0].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[2];
		} else {
			this.cloudManager.offset.reset();
			this.cloudManager.applyOffset(this.cloudManager.offset);
			org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();

			emitter.a(this.cloudManager.offset.screenX, this.screen.height / 2.0f - 64.0f);
			emitter.d(spriteWidth);
			emitter.e(startY);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

		}

		// dropSize is height / 320 with a floor of 0.5.
		float dropSize = this.screen.height / 320.0f;
		if (dropSize < 0.5f)
			dropSize = 0.5f;

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		// modifiers[1] scales with cloudManager.getViewScale(): 30 and 60 times that value.
		this.sprites[layer].modifiers[1] = new a(0.0f, 0.0f,
				this.cloudManager.getViewScale() * 30.0f, this.cloudManager.getViewScale() * 60.0f);
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[1]);
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.m(
				0.4f * dropSize, dropSize * 0.6f));
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.b());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.height));
		this.sprites[layer].particleSystems[0].a(new f(2.5f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.3f, 0.0f, 1.0f,
				2.5f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(40);

		// Refresh runs after all layers exist, so that layerCount covers index 27.
		this.cloudManager.resetCache();
		this.layerCount = layer + 1;

	}


			
	

	/**
	 * sceneScale as applied to the background. fitCamera and loadBackground raise it when the
	 * zoomed image would be narrower than the screen, and loadBackground uses it for the glow
	 * emitter height.
	 */
	float backgroundZoom;
	
	
    
    
    
        
    
    
    /**
     * Hides and forgets every cached label set, then rebuilds, so the next set is created from
     * scratch with the current colours. onSharedPreferenceChanged calls it when text_color
     * changes.
     */
    private synchronized void clearLayers() {
    	for (int i = 0; i < labelSets.length; i ++) {
    		if (labelSets[i] != null) {
    			hideLayer(labelSets[i]);
    		}
    	}
    	
    	for (int i = 0; i < labelSets.length; i ++) {
    		labelSets[i] = null;
    	}
    	
    	rebuildLayers();
    }
    
    /**
     * Picks or creates the label set for the current text size and attaches it to the scene. The
     * size is the screen size times textScale, with the height capped at 1920. The first slot
     * whose width and height match exactly is reused, and the first empty slot gets a new set.
     * When all six slots are taken and none matches, slot 0 is used. The method ends by laying out
     * the labels and rewriting their text.
     */
    private synchronized void rebuildLayers() {
    	// Every cached set first gets false on all six labels; refreshByProvider at the end sets
    	// the chosen set's flags again.
    	for (int i = 0; i < labelSets.length; i ++) {
    		if (labelSets[i] != null) {
    			hideLayer(labelSets[i]);
    		}
    	}
   		       
    	float hourWidth = this.screen.width * this.settings.textScale;
    	float hourHeight = this.screen.height * this.settings.textScale;
    	
    	float texScale = 1.0f;
    	
    	// The cap keeps the aspect ratio. A 3840-pixel height at textScale 0.6 is 2304, so the
    	// width is scaled by 1920 / 2304 and the height set to 1920.
    	if (hourHeight > 1920) {
    		hourWidth = hourWidth * 1920.0f / hourHeight;
    		hourHeight = 1920;
    	}
    	    	
    	int layerID = 0;
      	for (; layerID < labelSets.length; layerID ++) {
      		if (labelSets[layerID] == null) {
      		  // when an empty slot is found, we create a new layer
      		  labelSets[layerID] = new WeatherTextureSet(this);
      		  
      	      // texScale is hourHeight / 800 with a floor of 1, so 768 gives 0.96 and is raised to
      	      // 1.
      	      texScale = hourHeight / 800.0f;
      	      if (texScale < 1) texScale = 1;

      		  labelSets[layerID].width = hourWidth;
      		  labelSets[layerID].height = hourHeight;

      		  // Each set loads its own 1024 by 512 title texture and two 512 by 512 label
      		  // textures.
      		  labelSets[layerID].titleTexture = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, org.anddev.andengine.opengl.c.f.f);
      		  org.anddev.andengine.opengl.c.a.a.b.a(labelSets[layerID].titleTexture, this, "1024_512.png");
        	  K.f().a(labelSets[layerID].titleTexture);
        	  
              // Font size is hourHeight / 7 for the temperature, / 21 for the condition and / 31
              // for the small labels: 768 gives about 110, 37 and 25. sceneDarkness 0 to 5 picks
              // the colour pairs.
              if (this.settings.sceneDarkness == 0)
              {
            	  labelSets[layerID].titleFont = new org.anddev.andengine.opengl.b.g(labelSets[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 7, Color.rgb(0, 0, 0), texScale * 1, Color.rgb(250, 250, 250));
              }
              else if (this.settings.sceneDarkness == 1)
              {
            	  labelSets[layerID].titleFont = new org.anddev.andengine.opengl.b.g(labelSets[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 7, Color.rgb(0, 0, 0), texScale * 1, Color.rgb(250, 250, 250));
              }
              else if (this.settings.sceneDarkness == 2)
              {
            	  labelSets[layerID].titleFont = new org.anddev.andengine.opengl.b.g(labelSets[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 7, Color.rgb(0, 0, 0), texScale * 1, Color.rgb(103, 200, 255));
              }
              else if (this.settings.sceneDarkness == 3)
              {
            	  labelSets[layerID].titleFont = new org.anddev.andengine.opengl.b.g(labelSets[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 7, Color.rgb(0, 0, 100), texScale * 3, Color.rgb(200, 0, 255));
              }
              else if (this.settings.sceneDarkness == 4)
              {
            	  labelSets[layerID].titleFont = new org.anddev.andengine.opengl.b.g(labelSets[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 7, Color.rgb(255, 105, 180), texScale * 3, Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 5)
              {
            	  labelSets[layerID].titleFont = new org.anddev.andengine.opengl.b.g(labelSets[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 7, Color.rgb(124, 255, 0), texScale * 3, Color.rgb(0, 0, 0));
              }
              K.g().a(labelSets[layerID].titleFont);
              // Text layer
              labelSets[layerID].temperatureLabel = new org.anddev.andengine.d.g.a(labelSets[layerID].titleFont, "");                
              labelSets[layerID].temperatureLabel.a(false);
              labelSets[layerID].temperatureLabel.d(0.5f);
              labelSets[layerID].temperatureLabel.a(31);
              
              // Side text
              labelSets[layerID].labelTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.f);
              org.anddev.andengine.opengl.c.a.a.b.a(labelSets[layerID].labelTexture, this, "512_512.png");
              K.f().a(labelSets[layerID].labelTexture);

              if (this.settings.sceneDarkness == 0) {
                  labelSets[layerID].labelFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 21, Color.rgb(255, 255, 255), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 1) {
                  labelSets[layerID].labelFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 21, Color.rgb(0, 0, 0), Color.rgb(200, 200, 200));
              }
              else if (this.settings.sceneDarkness == 2) {
                  labelSets[layerID].labelFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 21, Color.rgb(103, 200, 255), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 3) {
                  labelSets[layerID].labelFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 21, Color.rgb(200, 0, 255), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 4) {
                  labelSets[layerID].labelFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 21, Color.rgb(255, 105, 180), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 5) {
                  labelSets[layerID].labelFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeight / 21, Color.rgb(124, 255, 0), Color.rgb(0, 0, 0));
              }
              K.g().a(labelSets[layerID].labelFont);
              
              labelSets[layerID].conditionLabel = new org.anddev.andengine.d.g.a(labelSets[layerID].labelFont, "", org.anddev.andengine.f.c_2.LEFT, 35);
              labelSets[layerID].conditionLabel.a(false);
              labelSets[layerID].conditionLabel.d(1.0f);
              labelSets[layerID].conditionLabel.a(1f, 1f, 1f);
              labelSets[layerID].conditionLabel.a(31);

              
              // Small Text
              labelSets[layerID].smallTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.f);
              org.anddev.andengine.opengl.c.a.a.b.a(labelSets[layerID].smallTexture, this, "512_512.png");
              K.f().a(labelSets[layerID].smallTexture);

              if (this.settings.sceneDarkness == 0) {
            	  labelSets[layerID].smallFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeight / 31, Color.rgb(220, 220, 220), Color.rgb(40, 40, 40));
              }
              else if (this.settings.sceneDarkness == 1) {
            	  labelSets[layerID].smallFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeight / 31, Color.rgb(0, 0, 0), Color.rgb(200, 200, 200));
              }
              else if (this.settings.sceneDarkness == 2) {
            	  labelSets[layerID].smallFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeight / 31, Color.rgb(103, 200, 255), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 3) {
            	  labelSets[layerID].smallFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeight / 31, Color.rgb(200, 0, 255), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 4) {
            	  labelSets[layerID].smallFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeight / 31, Color.rgb(255, 105, 180), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 5) {
            	  labelSets[layerID].smallFont = new org.anddev.andengine.opengl.b.e(labelSets[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeight / 31, Color.rgb(124, 255, 0), Color.rgb(0, 0, 0));
              }
              K.g().a(labelSets[layerID].smallFont);
              
              labelSets[layerID].humidityLabel = new org.anddev.andengine.d.g.a(labelSets[layerID].smallFont, "", org.anddev.andengine.f.c_2.LEFT, 35);
              labelSets[layerID].humidityLabel.a(false);
              labelSets[layerID].humidityLabel.d(1.0f);
              labelSets[layerID].humidityLabel.a(31);

              labelSets[layerID].windLabel = new org.anddev.andengine.d.g.a(labelSets[layerID].smallFont, "", org.anddev.andengine.f.c_2.LEFT, 45);
              labelSets[layerID].windLabel.a(false);
              labelSets[layerID].windLabel.d(1.0f);
              labelSets[layerID].windLabel.a(31);

              labelSets[layerID].feelsLikeLabel = new org.anddev.andengine.d.g.a(labelSets[layerID].smallFont, "", org.anddev.andengine.f.c_2.LEFT, 38);
              labelSets[layerID].feelsLikeLabel.a(false);
              labelSets[layerID].feelsLikeLabel.d(1.0f);
              labelSets[layerID].feelsLikeLabel.a(31);

              labelSets[layerID].updateLabel = new org.anddev.andengine.d.g.a(labelSets[layerID].smallFont, "", org.anddev.andengine.f.c_2.LEFT, 65);
              labelSets[layerID].updateLabel.a(false);
              labelSets[layerID].updateLabel.d(1.0f);
              // Only sceneDarkness 0 passes 0.7, 0.7, 0.7 to the update label's a.
              if (this.settings.sceneDarkness == 0) {
            	  labelSets[layerID].updateLabel.a(0.7f, 0.7f, 0.7f);
              }
              labelSets[layerID].updateLabel.a(31);
              
              this.updateLabelOffset();
              break;
      		}
      		else if ((labelSets[layerID].width == hourWidth) && (labelSets[layerID].height == hourHeight)) {
      			// if it finds a layer with exactly the same width/height, nothing needs to be updated
      			break;
      		}
      	}
      	
      	// use first layer if none matches
      	if (layerID == labelSets.length) layerID = 0;
    	
        currentLabels = labelSets[layerID];
    	if (currentLabels != null) {
    		if (scene != null) {
                  // visible records that this set's six labels have been added to the scene, so
                  // each set is added only once.
                  if (!currentLabels.visible) {
                	  	currentLabels.visible = true;
                	  	
                	  	scene.b(currentLabels.temperatureLabel);
                	  	scene.b(currentLabels.conditionLabel);
                	  	scene.b(currentLabels.windLabel);
                	  	scene.b(currentLabels.feelsLikeLabel);
                	  	scene.b(currentLabels.updateLabel);
                	  	scene.b(currentLabels.humidityLabel);
              		  }
    	    	scene.k();
    		}
    	}
    	// Layout comes before text: updateLayout places the labels, then refreshByProvider fills
    	// them.
    	updateLayout();
    	refreshByProvider();
    }

    /**
     * Refits the existing background sprite to the current screen and sceneScale, so
     * loadBackground must already have created weatherState.sprite. It repeats the fit
     * loadBackground does on the first load, then refreshes the sky gradients and rewrites the
     * labels.
     */
    private void fitCamera() {
        final WeatherState background = this.weatherState; // the season background lives in the weather state
        float imageHeight = background.sprite.v();
        float imageWidth = background.sprite.u();
        background.sprite.a(1.0F, 1.0F, 1.0F);
        backgroundZoom = settings.sceneScale;
        // fit the image to the screen height or width, whichever is tighter
        float scale;
        // Compares aspect ratios. A 2048 by 1024 image on a 720 by 1280 screen is wider than the
        // screen (2 against 0.56), so the height decides: 1280 / 1024 * zoom, or 1.25 at zoom 1.
        if (imageWidth / imageHeight > screen.width / screen.height) {
            scale = screen.height / imageHeight * backgroundZoom;
        } else {
            scale = screen.width / imageWidth * backgroundZoom;
        }
        // never let the image get narrower than the screen
        if (scale * imageWidth < screen.width) {
            // Example: a 1280 by 600 screen has aspect 2.13, so the width scale is chosen. Zoom
            // 0.75 gives 0.625 * 0.75 = 0.47, only 960 pixels wide. The branch undoes the zoom:
            // baseScale is 0.625, backgroundZoom goes back to 1.0 and scale to 0.625, exactly the
            // screen width.
            float baseScale = scale / backgroundZoom;
            backgroundZoom = screen.width / imageWidth / baseScale;
            scale = screen.width / imageWidth;
        }
        background.sprite.c(scale);
        // x centres the unscaled image width on the screen, and y anchors the image from the
        // bottom using i().
        background.sprite.a_(screen.width / 2.0F - imageWidth / 2.0F,
                screen.height - imageHeight / 2.0F - imageHeight / 2.0F * background.sprite.i());
        // screen.scaleFactor relates the image width to the screen width at the applied scale. The
        // particle emitters in loadBackground read it to set their spawn width, so it must be
        // updated before they are adjusted.
        screen.scaleFactor = imageWidth / screen.width * background.sprite.g();
        // refreshByProvider then rewrites the label texts, and with them the label offset, for the
        // new size.
        skyGradientManager.refreshGradients();
        refreshByProvider();
    }

    /**
     * Loads the image for weatherState.season into the background texture and creates the sprite
     * on first use. It then retunes the lightning, glow and splash layers that depend on the
     * season. Every exception inside is swallowed, so a failed image load leaves the previous
     * region in place.
     */
    private synchronized void loadBackground() {
        final WeatherState background = this.weatherState; // the season background lives in the weather state
        int textureDivisor = 1;
        if (background != null) {
            // downsampling factor for the season image, based on the larger screen side
            int sampleSize = (int) (1024.0F / (screen.width > screen.height ? screen.width : screen.height));
            // sampleSize is 1024 divided by the longer side, truncated: 800 gives 1 and 512 gives
            // 2. Any side longer than 1024 gives 0, which is raised to 1 here.
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            int evenSampleSize;
            // An odd factor above 1 is rounded down to even, so 3 becomes 2.
            if (sampleSize > 1) {
                evenSampleSize = sampleSize / 2 * 2;
            } else {
                evenSampleSize = sampleSize;
            }
            org.anddev.andengine.d.f.d previousSprite = background.sprite;
            try {
                // The texture size is fixed when the texture is first created. Later season
                // changes load into the same texture, so the divisor is only computed then.
                if (background.texture == null) {
                    if (evenSampleSize >= 0) {
                        textureDivisor = evenSampleSize;
                    }
                    // With divisor 1 the texture is 2048 by 1024, the baseWidth by baseHeight
                    // size; divisor 2 gives 1024 by 512.
                    background.texture = new org.anddev.andengine.opengl.c.a.a.a_2(2048 / textureDivisor, 1024 / textureDivisor,
                            org.anddev.andengine.opengl.c.f.f);
                }
                // The image loader gets sampleSize itself, not the even-rounded value used for the
                // texture size.
                if (background.season == Season.SUMMER) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(background.texture, getApplicationContext(), "summer.png", sampleSize);
                } else if (background.season == Season.WINTER) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(background.texture, getApplicationContext(), "winter.png", sampleSize);
                } else if (background.season == Season.AUTUMN) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(background.texture, getApplicationContext(), "autumn.png", sampleSize);
                } else if (background.season == Season.SPRING) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(background.texture, getApplicationContext(), "spring.png", sampleSize);
                } else if (background.season == Season.BONUS1) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(background.texture, getApplicationContext(), "bonus1.png", sampleSize);
                }
                K.f().a(background.texture);
                // The sprite is built and fitted only the first time. After that, only its texture
                // region changes, and the fit is left to fitCamera.
                if (background.sprite == null) {
                    background.sprite = new org.anddev.andengine.d.f.d(screen.width / 2.0F, screen.height / 2.0F, background.textureRegion);
                    float imageHeight = background.sprite.v();
                    float imageWidth = background.sprite.u();
                    background.sprite.a(1.0F, 1.0F, 1.0F);
                    backgroundZoom = settings.sceneScale;
                    float scale;
                    if (imageWidth / imageHeight > screen.width / screen.height) {
                        scale = screen.height / imageHeight * backgroundZoom;
                    } else {
                        scale = screen.width / imageWidth * backgroundZoom;
                    }
                    if (scale * imageWidth < screen.width) {
                        float baseScale = scale / backgroundZoom;
                        backgroundZoom = screen.width / imageWidth / baseScale;
                        scale = screen.width / imageWidth;
                    }
                    background.sprite.c(scale);
                    background.sprite.a_(screen.width / 2.0F - imageWidth / 2.0F,
                            screen.height - imageHeight / 2.0F - imageHeight / 2.0F * background.sprite.i());
                    // Only the first creation passes true to a; later loads leave that setting as
                    // it was.
                    background.sprite.a(true);
                    screen.scaleFactor = imageWidth / screen.width * background.sprite.g();
                }
                // WINTER passes 11 to a and every other season passes 10.
                if (background.season == Season.SUMMER) {
                    background.sprite.a(10);
                } else if (background.season == Season.WINTER) {
                    background.sprite.a(11);
                } else if (background.season == Season.AUTUMN) {
                    background.sprite.a(10);
                } else if (background.season == Season.SPRING) {
                    background.sprite.a(10);
                } else if (background.season == Season.BONUS1) {
                    background.sprite.a(10);
                }
                if (scene != null) {
                    scene.k();
                }
                // The null chain covers the first call from b(), which runs before buildScene has
                // filled the sprites array.
                if (sprites != null && sprites[10] != null && sprites[10].modifiers != null && sprites[10].modifiers[0] != null) {
                    org.anddev.andengine.d.b.b.n initializer = (org.anddev.andengine.d.b.b.n) sprites[10].modifiers[0];
                    // SPRING and AUTUMN get height / 700, and the other seasons height / 500.
                    if (background.season != Season.SPRING && background.season != Season.AUTUMN) {
                        initializer.a(screen.height / 500.0F);
                    } else {
                        initializer.a(screen.height / 700.0F);
                    }
                }
                // The glow emitter is placed as in buildScene, but its height uses backgroundZoom,
                // which the fit may have raised above sceneScale, instead of intensity.
                if (sprites != null && sprites[2] != null) {
                    if (background.season == Season.AUTUMN) {
                        org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) sprites[2].particleSystems[0].r();
                        emitter.a((int) (screen.width / 2.0F), screen.height * applySceneScale(0.8F));
                        emitter.d((int) (screen.width * screen.scaleFactor));
                        emitter.e(screen.height * 0.25F * backgroundZoom);
                    } else {
                        org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) sprites[2].particleSystems[0].r();
                        emitter.a((int) (screen.width / 2.0F), screen.height * applySceneScale(0.6F));
                        emitter.d((int) (screen.width * screen.scaleFactor));
                        emitter.e(screen.height * 0.5F * backgroundZoom);
                    }
                }
                if (sprites != null && sprites[21] != null) {
                    // h() is called on every splash system of layers 21 to 25. The loop expects
                    // all five slots to exist once slot 21 does, which buildScene provides.
                    for (int layer = 21; layer <= 25; layer++) {
                        for (int system = 0; system < sprites[layer].particleSystems.length; system++) {
                            sprites[layer].particleSystems[system].h();
                        }
                    }
                }
            } catch (Exception ex) {}
        }
    }

	/**
	 * Returns a whole-number reading from a new OrientationSensor. updateDisplay and
	 * updateWeatherText show it as the trend percentage. With showFeelsLike off it returns 4
	 * without reading the sensor.
	 */
	private int getCurrentOffset() {
		int offset = 0;
    	if (this.settings != null && !this.settings.showFeelsLike) return 4;
    	
    	try {
    		OrientationSensor orientation = new OrientationSensor();

    		// An inverted orientation flips the sign.
    		int multiplier = orientation.isInverted() ? -1 : 1;
    		
    		// Rounds half away from zero: -2.6 gives (int)(-3.1) = -3, and 2.4 gives 2. An
    		// inverted reading of -2.6 ends as 3.
    		if (orientation.getReading() < 0) {
    			offset = (int)(orientation.getReading() - 0.5f);
    		}
    		else {
    			offset = (int)(orientation.getReading() + 0.5f);
    		}
    		offset = offset * multiplier;
    	}
    	catch (Exception ex) {
    		// don´t do anything
    	}
    	
    	// An exception leaves offset at 0.
    	return offset;
    }


    int updateCount;
    float scale;
    /**
     * Cleared after updateDisplay has chosen the no-data message. While it is true, that message
     * reads Loading... instead of No data.
     */
    private boolean loadPending;
    /**
     * Set true when updateDisplay puts up the no-data labels, and false again as soon as a reading
     * or forecast day is shown.
     */
    public boolean noData;
    boolean fallbackSource;
    /**
     * Celsius temperature of the current reading, or of the forecast high in forecast mode; 0 when
     * there is no data.
     */
    int currentTemperature;
    /**
     * Wind in mph divided by 20, or 0.5 in forecast mode and without data. updateDisplay
     * multiplies the particle wind strength by it.
     */
    float windFactor;
    /**
     * Selects the long HH:mm - E dd.MM. form of the update label.
     */
    boolean showFullDate;

    /**
     * Synchronized entry point that turns the weather manager's data into label text, a weather
     * condition, a notification and wind settings for the rain and snow layers. It has three data
     * paths: live current conditions, a forecast day while forecastMode.paused is set, and no data
     * at all. All three end with the wind and demo handling. refreshByProvider is the usual caller
     * and swallows its exceptions.
     */
    private synchronized void updateDisplay() {
        // Fields are copied to locals once, so the rest of the method works on one fixed set of
        // references.
        final WeatherManager manager = weatherManager;
        final Location locationInfo = location;
        final WeatherTextureSet labels = currentLabels;
        int hasData = 0;
        Condition condition = Condition.UNKNOWN;
        int iconId = R.drawable.transparent;
        // hasData stays 0 on every path that finds nothing, which brings up the placeholder labels
        // near the end.
        if (manager.getCurrentData() != null) {
            CurrentConditions current = manager.getCurrentData().getConditions();
            String conditionText;
            // Live path: current conditions exist and no forecast day is being shown.
            if (current != null && !forecastMode.paused) {
                if (current.getConditionText() != null) {
                    condition = current.getCondition();
                    hasData = 1;
                    noData = false;
                    conditionText = current.getConditionText();
                    current.getIconCode();
                    if (conditionText != null && settings != null && sprites != null && currentLabels != null) {
                        // In demo mode the label updates below are skipped, and the else at the
                        // end passes false to a on all six labels instead.
                        if (!demoActive) {
                            currentTemperature = current.getTempCelsius();
                            String tempText;
                            // Units 0 and 2 show Celsius; all other units show Fahrenheit.
                            if (settings.units != 0 && settings.units != 2) {
                                tempText = current.getTempFahrenheit().toString();
                            } else {
                                tempText = current.getTempCelsius().toString();
                            }
                            if (tempText != null) {
                                // pad short values so the degree sign keeps its place
                                if (tempText.length() == 1) {
                                    // One character gets four leading spaces and two characters
                                    // get two: 5 becomes '    5°' and 12 becomes '  12°', while
                                    // -12 is left as '-12°'.
                                    labels.temperatureLabel.a("    " + tempText + "\u00b0");
                                } else if (tempText.length() == 2) {
                                    labels.temperatureLabel.a("  " + tempText + "\u00b0");
                                } else {
                                    org.anddev.andengine.d.g.a label = labels.temperatureLabel;
                                    String value = String.valueOf(tempText);
                                    label.a(new StringBuilder(value).append("\u00b0").toString());
                                }
                            }
                            // textPosition 0 turns off the temperature here and, further down,
                            // every other detail label.
                            if (settings.textPosition != 0) {
                                labels.temperatureLabel.a(true);
                            } else {
                                labels.temperatureLabel.a(false);
                            }
                            int windMph = 0;
                            // For providers other than 0 and 2 the wind comes from free text, and
                            // the first signed integer is taken, so 'W at 30' yields 30.
                            if (settings.provider != 0 && settings.provider != 2) {
                                String windText = current.getWindText();
                                if (windText != null) {
                                    Matcher matcher = Pattern.compile("-?\\d+").matcher(windText);
                                    if (matcher.find()) {
                                        windMph = Integer.parseInt(matcher.group());
                                    } else {
                                        windMph = 0;
                                    }
                                    // the feed reports km/h, convert to mph
                                    if (manager.feedUnits.isMetric()) {
                                        // Metric feeds are converted back to mph with rounding: 30
                                        // km/h gives 30 / 1.609344 + 0.5 = 19.1, stored as 19.
                                        windMph = (int) (windMph / 1.609344F + 0.5F);
                                    }
                                }
                            } else {
                                windMph = current.getWindMph();
                            }
                            // windFactor is 1 at 20 mph; 19 mph gives 0.95.
                            windFactor = windMph / 20.0F;
                            // The detail labels need onlyDegrees off and a textPosition other than
                            // 0.
                            if (!settings.onlyDegrees && settings.textPosition != 0) {
                                if (conditionText != null) {
                                    labels.conditionLabel.a(conditionText);
                                }
                                labels.conditionLabel.a(true);
                                String windText;
                                if (settings.provider != 0 && settings.provider != 2) {
                                    windText = current.getWindText();
                                    if (settings.units == 0 && manager.getUnitMode(settings.provider) == 0 && windText != null) {
                                        // rewrite "... at N mph" as km/h
                                        int atIndex = windText.lastIndexOf("at");
                                        if (atIndex != -1) {
                                            // Example: 'From NW at 10 mph' has 'at' at index 8, so
                                            // the prefix is 'From NW at ' and the number runs from
                                            // index 11 to just before 'mph', giving '10'. That
                                            // becomes (int)(16.09 + 0.5) = 16 and the text 'From
                                            // NW at 16 km/h'. A number that fails to parse keeps
                                            // the original text.
                                            String prefix = windText.substring(0, atIndex + 3);
                                            int mphIndex = windText.lastIndexOf("mph");
                                            atIndex += 3;
                                            String mphValue = windText.substring(atIndex, mphIndex - 1);
                                            try {
                                                int kph = (int) (Integer.parseInt(mphValue) * 1.609344F + 0.5);
                                                String start = String.valueOf(prefix);
                                                String converted = new StringBuilder(start).append(Integer.toString(kph))
                                                        .append(" km/h").toString();
                                                windText = new String(converted);
                                            } catch (NumberFormatException ignored) {}
                                        }
                                    }
                                } else if (settings.units == 0) {
                                    // Providers 0 and 2 build the wind text from numeric fields.
                                    // Units 0 shows km/h and other units mph, and language 2 gets
                                    // its own unit suffix.
                                    if (texts.language != 2) {
                                        String label = String.valueOf(texts.getWindLabel());
                                        String text = new StringBuilder(label).append(Integer.toString(current.getWindKph()))
                                                .append(" km/h").toString();
                                        windText = new String(text);
                                    } else {
                                        String label = String.valueOf(texts.getWindLabel());
                                        String text = new StringBuilder(label).append(Integer.toString(current.getWindKph()))
                                                .append(" \u043a\u043c/\u0447").toString();
                                        windText = new String(text);
                                    }
                                } else if (texts.language != 2) {
                                    String label = String.valueOf(texts.getWindLabel());
                                    String text = new StringBuilder(label).append(Integer.toString(current.getWindMph())).append(" mph")
                                            .toString();
                                    windText = new String(text);
                                } else {
                                    String label = String.valueOf(texts.getWindLabel());
                                    String text = new StringBuilder(label).append(Integer.toString(current.getWindMph()))
                                            .append(" \u043c\u0438\u043b\u044c/\u0447").toString();
                                    windText = new String(text);
                                }
                                if (windText != null) {
                                    labels.windLabel.a(windText);
                                }
                                // The text is set before the showWind test, so it is stored
                                // whatever the flag says.
                                if (settings.showWind && windText != null) {
                                    labels.windLabel.a(true);
                                } else {
                                    labels.windLabel.a(false);
                                }
                                String humidityText;
                                // Free-text providers supply the whole humidity text. Providers 0
                                // and 2 get the localised label put in front of the value.
                                if (settings.provider != 0 && settings.provider != 2) {
                                    humidityText = current.getHumidityText();
                                } else {
                                    current.getHumidityText();
                                    String label = String.valueOf(texts.getHumidityLabel());
                                    String text = new StringBuilder(label).append(current.getHumidityText()).toString();
                                    humidityText = new String(text);
                                }
                                if (humidityText != null) {
                                    labels.humidityLabel.a(humidityText);
                                }
                                if (settings.showHumidity && humidityText != null) {
                                    labels.humidityLabel.a(true);
                                } else {
                                    labels.humidityLabel.a(false);
                                }
                                int humidity = 0;
                                if (humidityText != null) {
                                    // The first integer in the text is taken as the percentage:
                                    // 'Humidity: 65%' gives 65, and text without a number gives 0.
                                    Matcher matcher = Pattern.compile("-?\\d+").matcher(humidityText);
                                    humidity = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
                                }
                                if (settings.showFeelsLike) {
                                    // Feels-like always starts from Fahrenheit and mph.
                                    // computeFeelsLike converts to Celsius itself for units 0 and
                                    // 2, which matches the suffix chosen here.
                                    int feelsLike = computeFeelsLike(current.getTempFahrenheit().intValue(), humidity, windMph);
                                    if (settings.units != 0 && settings.units != 2) {
                                        org.anddev.andengine.d.g.a label = labels.feelsLikeLabel;
                                        String prefix = String.valueOf(texts.getFeelsLikeLabel());
                                        label.a(new StringBuilder(prefix).append(feelsLike).append("\u00b0F").toString());
                                    } else {
                                        org.anddev.andengine.d.g.a label = labels.feelsLikeLabel;
                                        String prefix = String.valueOf(texts.getFeelsLikeLabel());
                                        label.a(new StringBuilder(prefix).append(feelsLike).append("\u00b0C").toString());
                                    }
                                    labels.feelsLikeLabel.a(true);
                                } else {
                                    labels.feelsLikeLabel.a(false);
                                }
                                // 24-hour HH:mm, so the label reads like 'name (14:05)'.
                                DateFormat format = new SimpleDateFormat("HH:mm");
                                if (settings.showCityUpdate) {
                                    // Source types 0 and 2 take the same steps. They prefer the
                                    // location name when an update time exists, then the station
                                    // name, and then fall back to the time of the reading itself.
                                    if (manager.sourceType == 0) {
                                        if (current.getStation() != null) {
                                            if (manager.updateTime != null && locationInfo.name != null) {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(locationInfo.name);
                                                label.a(new StringBuilder(prefix).append(" (").append(format.format(manager.updateTime))
                                                        .append(")").toString());
                                            } else if (manager.updateTime != null) {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(current.getStation());
                                                label.a(new StringBuilder(prefix).append(" (").append(format.format(manager.updateTime))
                                                        .append(")").toString());
                                            } else {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(current.getStation());
                                                StringBuilder builder = new StringBuilder(prefix).append(" (");
                                                long time = current.getTime();
                                                label.a(builder.append(format.format(new Date(time))).append(")").toString());
                                            }
                                            labels.updateLabel.a(true);
                                        } else {
                                            org.anddev.andengine.d.g.a label = labels.updateLabel;
                                            String prefix = String.valueOf(locationInfo.name);
                                            label.a(new StringBuilder(prefix).append(" (").append(format.format(manager.updateTime))
                                                    .append(")").toString());
                                            labels.updateLabel.a(true);
                                        }
                                    } else if (manager.sourceType == 2) {
                                        if (current.getStation() != null) {
                                            if (manager.updateTime != null && locationInfo.name != null) {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(locationInfo.name);
                                                label.a(new StringBuilder(prefix).append(" (").append(format.format(manager.updateTime))
                                                        .append(")").toString());
                                            } else if (manager.updateTime != null) {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(current.getStation());
                                                label.a(new StringBuilder(prefix).append(" (").append(format.format(manager.updateTime))
                                                        .append(")").toString());
                                            } else {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(current.getStation());
                                                StringBuilder builder = new StringBuilder(prefix).append(" (");
                                                long time = current.getTime();
                                                label.a(builder.append(format.format(new Date(time))).append(")").toString());
                                            }
                                            labels.updateLabel.a(true);
                                        } else {
                                            org.anddev.andengine.d.g.a label = labels.updateLabel;
                                            String prefix = String.valueOf(locationInfo.name);
                                            label.a(new StringBuilder(prefix).append(" (").append(format.format(manager.updateTime))
                                                    .append(")").toString());
                                            labels.updateLabel.a(true);
                                        }
                                    } else if (manager.validTime != null) {
                                        // Other source types show the validity time. With
                                        // fallbackSource set, only provider 1 gets the text,
                                        // although the label is switched on either way.
                                        if (!fallbackSource || settings.provider == 1) {
                                            if (settings.provider != 0 && manager.updateTime != null) {
                                                if (locationInfo.name != null) {
                                                    // The upper-cased name, followed by either the long
                                                    // date form or 'Valid at HH:mm'.
                                                    if (showFullDate) {
                                                        DateFormat dateFormat = new SimpleDateFormat("HH:mm - E dd.MM.");
                                                        org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                        String prefix = String.valueOf(locationInfo.name.toUpperCase());
                                                        label.a(new StringBuilder(prefix).append(", Time ")
                                                                .append(dateFormat.format(manager.validTime)).toString());
                                                    } else {
                                                        org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                        String prefix = String.valueOf(locationInfo.name.toUpperCase());
                                                        label.a(new StringBuilder(prefix).append(", Valid at ")
                                                                .append(format.format(manager.validTime)).toString());
                                                    }
                                                }
                                            } else if (locationInfo.name != null) {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(locationInfo.name);
                                                label.a(new StringBuilder(prefix).append(", ").append(texts.getUpdatedLabel())
                                                        .append(format.format(manager.validTime)).toString());
                                            } else {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(texts.getUpdatedLabel());
                                                label.a(new StringBuilder(prefix).append(format.format(manager.validTime)).toString());
                                            }
                                        }
                                        labels.updateLabel.a(true);
                                    } else {
                                        labels.updateLabel.a(false);
                                    }
                                } else {
                                    labels.updateLabel.a(false);
                                }
                            } else {
                                labels.conditionLabel.a(false);
                                labels.windLabel.a(false);
                                labels.humidityLabel.a(false);
                                labels.updateLabel.a(false);
                                labels.feelsLikeLabel.a(false);
                            }
                            // After new texts the scroll bound follows the widest label, and the
                            // screen is asked to redraw.
                            updateLabelOffset();
                            screen.requestRedraw();
                        } else if (currentLabels != null && labels.conditionLabel != null) {
                            labels.temperatureLabel.a(false);
                            labels.conditionLabel.a(false);
                            labels.windLabel.a(false);
                            labels.humidityLabel.a(false);
                            labels.updateLabel.a(false);
                            labels.feelsLikeLabel.a(false);
                        }
                    }
                } else {
                    hasData = 0;
                    conditionText = null;
                }
            } else if (forecastMode.paused) {
                // Forecast path: forecastIndex is 1-based here, so index 1 shows the first
                // forecast entry.
                ArrayList forecast = manager.getCurrentData().getForecast();
                noData = false;
                hasData = 1;
                ForecastDay day;
                if (forecast.size() != 0 && (day = (ForecastDay) forecast.get(forecastIndex - 1)) != null) {
                    // A throwaway CurrentConditions turns the day's text and icon code into a
                    // Condition. Provider 2 uses the day's alternative icon code.
                    CurrentConditions dayConditions = new CurrentConditions();
                    if (settings.provider == 2) {
                        dayConditions.setConditionText(day.getConditionText());
                        dayConditions.setIconCode(day.getAltIconCode());
                    } else {
                        dayConditions.setConditionText(day.getConditionText());
                        dayConditions.setIconCode(day.getIconCode());
                    }
                    condition = dayConditions.getCondition();
                    conditionText = day.getConditionText();
                    day.getIconCode();
                    String dayName = day.getDayName();
                    // Day names are cut to three characters for the large label, so 'Monday' shows
                    // as 'Mon'.
                    String shortName = dayName.length() > 3 ? dayName.substring(0, 3) : dayName;
                    labels.temperatureLabel.a(shortName);
                    labels.temperatureLabel.a(true);
                    labels.conditionLabel.a(conditionText);
                    labels.conditionLabel.a(true);
                    // ForecastDay.toCelsius converts the high for currentTemperature. The labels
                    // use the same conversion for units 0 and 2.
                    currentTemperature = ForecastDay.toCelsius(day.getHigh());
                    windFactor = 0.5F;
                    String high;
                    String low;
                    if (settings.units != 0 && settings.units != 2) {
                        high = day.getHigh().toString();
                        low = day.getLow().toString();
                    } else {
                        high = ForecastDay.toCelsius(day.getHigh()).toString();
                        low = ForecastDay.toCelsius(day.getLow()).toString();
                    }
                    // In forecast mode the wind label carries the high and the humidity label the
                    // low, each with its localised prefix.
                    org.anddev.andengine.d.g.a highLabel = labels.windLabel;
                    WeatherSettings highTexts = texts;
                    // An out-of-range language index is written back as 0 before the array is
                    // indexed, so later reads also see 0.
                    if (highTexts.language < 0 || highTexts.language >= highTexts.languageNames.length) {
                        highTexts.language = 0;
                    }
                    String highPrefix = String.valueOf(highTexts.highLabels[highTexts.language]);
                    highLabel.a(new StringBuilder(highPrefix).append(high).append("\u00b0").toString());
                    labels.windLabel.a(true);
                    org.anddev.andengine.d.g.a lowLabel = labels.humidityLabel;
                    WeatherSettings lowTexts = texts;
                    if (lowTexts.language < 0 || lowTexts.language >= lowTexts.languageNames.length) {
                        lowTexts.language = 0;
                    }
                    String lowPrefix = String.valueOf(lowTexts.lowLabels[lowTexts.language]);
                    lowLabel.a(new StringBuilder(lowPrefix).append(low).append("\u00b0").toString());
                    labels.humidityLabel.a(true);
                    labels.updateLabel.a(false);
                    labels.feelsLikeLabel.a(false);
                } else {
                    conditionText = null;
                }
            } else {
                hasData = 0;
                conditionText = null;
            }
            // Sun times are fetched the first time they are missing, and the sky is recomputed
            // from them.
            if (sunTimes.sunrise == null) {
                sunTimes.updateTimes(location);
                updateSkyByTime(null);
            }
            // Only provider 1 with a non-null text reaches this table, which maps the condition
            // string, ignoring case, to an icon and a WeatherCondition. Unlisted strings, and the
            // other providers outside 0 and 2, set no condition at all.
            if (settings.provider != 0 && settings.provider != 2) {
                if (settings.provider == 1 && conditionText != null) {
                    if (conditionText.equalsIgnoreCase("Partly Sunny")) {
                        // hourOfDay below 12 means between sunrise and sunset on updateSkyByTime's
                        // scale, so the day icon is used; otherwise the night icon is used.
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.partly_cloudy
                                : R.drawable.partly_cloudy_night;
                        setWeatherCondition(WeatherCondition.PARTLY_SUNNY);
                    } else if (conditionText.equalsIgnoreCase("Scattered Thunderstorms")) {
                        iconId = R.drawable.t_strom;
                        setWeatherCondition(WeatherCondition.TSTORM_CHANCE);
                    } else if (conditionText.equalsIgnoreCase("Showers")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.chance_rain
                                : R.drawable.chance_rain_night;
                        setWeatherCondition(WeatherCondition.CHANCE_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Rain Showers")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.chance_rain
                                : R.drawable.chance_rain_night;
                        setWeatherCondition(WeatherCondition.CHANCE_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Scattered Showers")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.chance_rain
                                : R.drawable.chance_rain_night;
                        setWeatherCondition(WeatherCondition.CHANCE_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Rain and Snow")) {
                        iconId = R.drawable.rain_snow;
                        setWeatherCondition(WeatherCondition.RAIN_SNOW);
                    } else if (conditionText.equalsIgnoreCase("Overcast")) {
                        iconId = R.drawable.cloudy;
                        setWeatherCondition(WeatherCondition.CLOUDY);
                    } else if (conditionText.equalsIgnoreCase("Light Snow")) {
                        iconId = R.drawable.light_snow;
                        setWeatherCondition(WeatherCondition.LIGHT_SNOW);
                    } else if (conditionText.equalsIgnoreCase("Freezing Drizzle")) {
                        iconId = R.drawable.rain;
                        setWeatherCondition(WeatherCondition.RAIN);
                    } else if (conditionText.equalsIgnoreCase("Drizzle")) {
                        iconId = R.drawable.rain;
                        setWeatherCondition(WeatherCondition.RAIN);
                    } else if (conditionText.equalsIgnoreCase("Chance of Rain")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.chance_rain
                                : R.drawable.chance_rain_night;
                        setWeatherCondition(WeatherCondition.CHANCE_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Chance of Showers")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.chance_rain
                                : R.drawable.chance_rain_night;
                        setWeatherCondition(WeatherCondition.CHANCE_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Sunny")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.clear_day
                                : R.drawable.clear_night;
                        setWeatherCondition(WeatherCondition.CLEAR);
                    } else if (conditionText.equalsIgnoreCase("Clear")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.clear_day
                                : R.drawable.clear_night;
                        setWeatherCondition(WeatherCondition.CLEAR);
                    } else if (conditionText.equalsIgnoreCase("Mostly Sunny")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.clear_day
                                : R.drawable.clear_night;
                        setWeatherCondition(WeatherCondition.MOSTLY_SUNNY);
                    } else if (conditionText.equalsIgnoreCase("Mostly Clear")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.clear_day
                                : R.drawable.clear_night;
                        setWeatherCondition(WeatherCondition.MOSTLY_SUNNY);
                    } else if (conditionText.equalsIgnoreCase("Partly Cloudy")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.partly_cloudy
                                : R.drawable.partly_cloudy_night;
                        setWeatherCondition(WeatherCondition.PARTLY_SUNNY);
                    } else if (conditionText.equalsIgnoreCase("Mostly Cloudy")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.mostly_cloudy
                                : R.drawable.mostly_cloudy_night;
                        setWeatherCondition(WeatherCondition.MOSTLY_CLOUDY);
                    } else if (conditionText.equalsIgnoreCase("Chance of Storm")) {
                        iconId = R.drawable.t_strom;
                        setWeatherCondition(WeatherCondition.CHANCE_STORM);
                    } else if (conditionText.equalsIgnoreCase("Rain")) {
                        iconId = R.drawable.rain;
                        setWeatherCondition(WeatherCondition.RAIN);
                    } else if (conditionText.equalsIgnoreCase("Chance of Snow")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.chance_snow
                                : R.drawable.chance_snow_night;
                        setWeatherCondition(WeatherCondition.CHANCE_SNOW);
                    } else if (conditionText.equalsIgnoreCase("Cloudy")) {
                        iconId = R.drawable.cloudy;
                        setWeatherCondition(WeatherCondition.CLOUDY);
                    } else if (conditionText.equalsIgnoreCase("Mist")) {
                        iconId = R.drawable.fog;
                        setWeatherCondition(WeatherCondition.FOG);
                    } else if (conditionText.equalsIgnoreCase("Storm")) {
                        iconId = R.drawable.rain;
                        setWeatherCondition(WeatherCondition.STORM);
                    } else if (conditionText.equalsIgnoreCase("Thunderstorm")) {
                        iconId = R.drawable.t_strom;
                        setWeatherCondition(WeatherCondition.TSTORM);
                    } else if (conditionText.equalsIgnoreCase("Chance of TStorm")) {
                        iconId = R.drawable.t_strom;
                        setWeatherCondition(WeatherCondition.TSTORM_CHANCE);
                    } else if (conditionText.equalsIgnoreCase("Sleet")) {
                        iconId = R.drawable.rain_snow;
                        setWeatherCondition(WeatherCondition.RAIN_SNOW);
                    } else if (conditionText.equalsIgnoreCase("Snow")) {
                        iconId = R.drawable.snow;
                        setWeatherCondition(WeatherCondition.SNOW);
                    } else if (conditionText.equalsIgnoreCase("Icy")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.clear_day
                                : R.drawable.clear_night;
                        setWeatherCondition(WeatherCondition.CLEAR);
                    } else if (conditionText.equalsIgnoreCase("Dust")) {
                        iconId = R.drawable.fog;
                        setWeatherCondition(WeatherCondition.FOG);
                    } else if (conditionText.equalsIgnoreCase("Smoke")) {
                        iconId = R.drawable.fog;
                        setWeatherCondition(WeatherCondition.FOG);
                    } else if (conditionText.equalsIgnoreCase("Haze")) {
                        iconId = R.drawable.fog;
                        setWeatherCondition(WeatherCondition.FOG);
                    } else if (conditionText.equalsIgnoreCase("Flurries")) {
                        iconId = R.drawable.snow;
                        setWeatherCondition(WeatherCondition.SNOW);
                    } else if (conditionText.equalsIgnoreCase("Light Rain")) {
                        iconId = R.drawable.light_rain;
                        setWeatherCondition(WeatherCondition.LIGHT_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Snow Showers")) {
                        iconId = weatherState.hourOfDay < 12.0F ? R.drawable.chance_snow
                                : R.drawable.chance_snow_night;
                        setWeatherCondition(WeatherCondition.CHANCE_SNOW);
                    } else if (conditionText.equalsIgnoreCase("Hail")) {
                        iconId = R.drawable.cloudy;
                        setWeatherCondition(WeatherCondition.CLOUDY);
                    } else if (conditionText.equalsIgnoreCase("Fog")) {
                        iconId = R.drawable.fog;
                        setWeatherCondition(WeatherCondition.FOG);
                    }
                }
            } else if (condition == Condition.CLEAR) {
                // Providers 0 and 2 map the parsed Condition instead. Night icons apply only while
                // no forecast day is shown, so forecast days always get day icons.
                iconId = !(weatherState.hourOfDay < 12.0F) && !forecastMode.paused ? R.drawable.clear_night
                        : R.drawable.clear_day;
                setWeatherCondition(WeatherCondition.CLEAR);
            } else if (condition == Condition.THUNDERSTORM) {
                iconId = R.drawable.t_strom;
                setWeatherCondition(WeatherCondition.TSTORM);
            } else if (condition == Condition.SNOW) {
                iconId = R.drawable.snow;
                setWeatherCondition(WeatherCondition.SNOW);
            } else if (condition == Condition.RAIN) {
                iconId = R.drawable.rain;
                setWeatherCondition(WeatherCondition.RAIN);
            } else if (condition == Condition.DRIZZLE) {
                iconId = R.drawable.light_rain;
                setWeatherCondition(WeatherCondition.LIGHT_RAIN);
            } else if (condition == Condition.SNOW_RAIN) {
                iconId = R.drawable.rain_snow;
                setWeatherCondition(WeatherCondition.RAIN_SNOW);
            } else if (condition == Condition.LOW_RAIN) {
                iconId = R.drawable.light_rain;
                setWeatherCondition(WeatherCondition.LIGHT_RAIN);
            } else if (condition == Condition.PARTLY_CLOUDY) {
                iconId = !(weatherState.hourOfDay < 12.0F) && !forecastMode.paused ? R.drawable.partly_cloudy_night
                        : R.drawable.partly_cloudy;
                setWeatherCondition(WeatherCondition.PARTLY_SUNNY);
            } else if (condition == Condition.MOSTLY_CLOUDY) {
                iconId = !(weatherState.hourOfDay < 12.0F) && !forecastMode.paused ? R.drawable.mostly_cloudy_night
                        : R.drawable.mostly_cloudy;
                setWeatherCondition(WeatherCondition.MOSTLY_CLOUDY);
            } else if (condition == Condition.MIST) {
                iconId = R.drawable.fog;
                setWeatherCondition(WeatherCondition.FOG);
            } else if (condition == Condition.ICY_SLEET) {
                iconId = R.drawable.rain_snow;
                setWeatherCondition(WeatherCondition.RAIN_SNOW);
            } else if (condition == Condition.CHANCE_TSTROM) {
                iconId = R.drawable.t_strom;
                setWeatherCondition(WeatherCondition.TSTORM_CHANCE);
            } else if (condition == Condition.CHANCE_RAIN) {
                iconId = !(weatherState.hourOfDay < 12.0F) && !forecastMode.paused ? R.drawable.chance_rain_night
                        : R.drawable.chance_rain;
                setWeatherCondition(WeatherCondition.CHANCE_RAIN);
            } else if (condition == Condition.CHANCE_SNOW) {
                iconId = !(weatherState.hourOfDay < 12.0F) && !forecastMode.paused ? R.drawable.chance_snow_night
                        : R.drawable.chance_snow;
                setWeatherCondition(WeatherCondition.CHANCE_SNOW);
            } else if (condition == Condition.FOG) {
                iconId = R.drawable.fog;
                setWeatherCondition(WeatherCondition.FOG);
            } else if (condition == Condition.FLURRIES) {
                iconId = R.drawable.light_snow;
                setWeatherCondition(WeatherCondition.LIGHT_SNOW);
            } else if (condition == Condition.CLOUDY) {
                iconId = R.drawable.cloudy;
                setWeatherCondition(WeatherCondition.CLOUDY);
            } else {
                // Anything unmatched, including UNKNOWN, falls back to CLEAR with the day icon.
                iconId = R.drawable.clear_day;
                setWeatherCondition(WeatherCondition.CLEAR);
            }
            // Current conditions can be missing in forecast mode; the summaries need them.
            if (current != null) {
                // place becomes the location line of the notification. '?' remains when none of
                // the rules below applies.
                String place = "?";
                if (manager.sourceType != 0 && manager.sourceType != 2) {
                    if (manager.validTime != null && (!fallbackSource || settings.provider == 1)) {
                        if (settings.provider != 0 && manager.updateTime != null) {
                            if (locationInfo.name != null) {
                                boolean fullDate = showFullDate;
                                place = locationInfo.name.toUpperCase();
                            }
                        } else {
                            place = locationInfo.name != null ? locationInfo.name : texts.getUpdatedLabel();
                        }
                    }
                } else {
                    // Source types 0 and 2 use the location name when there is both an update time
                    // and a name, otherwise the station name, and the location name when there is
                    // no station.
                    place = current.getStation() != null ? manager.updateTime != null && locationInfo.name != null ? locationInfo.name : current.getStation() : locationInfo.name;
                }
                String windSummary = "";
                String humiditySummary = "";
                // 180 is what the notification gets when units is outside 0 to 3; that case also
                // clears place.
                int notifyTemp = 180;
                // Units 0 uses km/h and Celsius, 1 mph and Fahrenheit, 2 mph and Celsius, and 3
                // m/s and Celsius.
                if (settings.units == 0) {
                    String summaryPrefix = String.valueOf(current.getConditionText());
                    windSummary = new StringBuilder(summaryPrefix).append(", ").append(Integer.toString(current.getWindKph())).append(" ")
                            .append(getResources().getString(R.string.kph)).toString();
                    String humidityPrefix = String.valueOf(texts.getHumidityLabel());
                    humiditySummary = new StringBuilder(humidityPrefix).append(current.getHumidityText()).toString();
                    notifyTemp = current.getTempCelsius();
                } else if (settings.units == 1) {
                    String summaryPrefix = String.valueOf(current.getConditionText());
                    windSummary = new StringBuilder(summaryPrefix).append(", ").append(Integer.toString(current.getWindMph())).append(" ")
                            .append(getResources().getString(R.string.mph)).toString();
                    String humidityPrefix = String.valueOf(texts.getHumidityLabel());
                    humiditySummary = new StringBuilder(humidityPrefix).append(current.getHumidityText()).toString();
                    notifyTemp = current.getTempFahrenheit();
                } else if (settings.units == 2) {
                    String summaryPrefix = String.valueOf(current.getConditionText());
                    windSummary = new StringBuilder(summaryPrefix).append(", ").append(Integer.toString(current.getWindMph())).append(" ")
                            .append(getResources().getString(R.string.mph)).toString();
                    String humidityPrefix = String.valueOf(texts.getHumidityLabel());
                    humiditySummary = new StringBuilder(humidityPrefix).append(current.getHumidityText()).toString();
                    notifyTemp = current.getTempCelsius();
                } else if (settings.units == 3) {
                    String summaryPrefix = String.valueOf(current.getConditionText());
                    windSummary = new StringBuilder(summaryPrefix).append(", ").append(Integer.toString(current.getWindMs())).append(" ")
                            .append(getResources().getString(R.string.ms)).toString();
                    String humidityPrefix = String.valueOf(texts.getHumidityLabel());
                    humiditySummary = new StringBuilder(humidityPrefix).append(current.getHumidityText()).toString();
                    notifyTemp = current.getTempCelsius();
                } else {
                    place = "";
                }
                String humidityValue = current.getHumidityText();
                int humidityPercent;
                if (humidityValue != null) {
                    Matcher matcher = Pattern.compile("-?\\d+").matcher(humidityValue);
                    humidityPercent = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
                } else {
                    humidityPercent = 0;
                }
                // Zero or more is shown with an up arrow and its value. A negative reading is
                // shown with a down arrow and its absolute value, so -3 prints as 3%.
                int trend = getCurrentOffset();
                String trendText;
                if (trend >= 0) {
                    String trendLabel = String.valueOf(texts.getPressureLabel());
                    trendText = new StringBuilder(trendLabel).append(": \u2197").append(Integer.toString(trend)).append("%").toString();
                } else {
                    String trendLabel = String.valueOf(texts.getPressureLabel());
                    trendText = new StringBuilder(trendLabel).append(": \u2198").append(Integer.toString(-trend)).append("%").toString();
                }
                // The notification is updated only while isEnabled is true.
                if (isEnabled) {
                    WeatherNotification notifier = notification;
                    String sunText = "\u21e7 " + sunTimes.getSunriseText() + " / " + sunTimes.getSunsetText() + " \u21e9";
                    String feelsLikePrefix = String.valueOf(texts.getFeelsLikeLabel());
                    // The feels-like value here uses current.getWindMph() directly, not the parsed
                    // windMph from the label path.
                    notifier.showInfo(windSummary, place, humiditySummary, notifyTemp, iconId, sunText,
                            new StringBuilder(feelsLikePrefix).append(" ").append(Integer.toString(computeFeelsLike(current.getTempFahrenheit().intValue(), humidityPercent, current.getWindMph())))
                            .append("\u00b0").toString(), trendText);
                }
            }
        } else {
            // Without current data the notification falls back to the no-data message.
            updateWeatherText();
        }
        // Placeholder labels when nothing could be shown. The reason is chosen in order: no
        // network, then an invalid location, then loading or no data.
        if (hasData == 0 && labels != null) {
            currentTemperature = 0;
            windFactor = 0.5F;
            labels.temperatureLabel.a("  --\u00b0");
            labels.temperatureLabel.a(true);
            if (!isNetworkAvailable()) {
                labels.conditionLabel.a(texts.getOfflineText());
                labels.conditionLabel.a(true);
                labels.windLabel.a(texts.getWaitHint());
            } else if (!locationInfo.isValid()) {
                // While automatic location is on and the manager's status is 0, a locating text is
                // shown.
                if (settings.autoLocation && manager.status == 0) {
                    org.anddev.andengine.d.g.a conditionLabel = labels.conditionLabel;
                    WeatherSettings strings = texts;
                    if (strings.language < 0 || strings.language >= strings.languageNames.length) {
                        strings.language = 0;
                    }
                    conditionLabel.a(strings.locatingTexts[strings.language]);
                    labels.conditionLabel.a(true);
                    labels.windLabel.a(texts.getLocatingHint());
                } else {
                    labels.conditionLabel.a("No data");
                    labels.conditionLabel.a(true);
                    labels.windLabel.a(texts.getNoDataHint());
                }
            } else {
                if (manager != null) {
                    // Loading... shows while the manager is loading or loadPending is set.
                    // loadPending is then cleared, so it covers only one refresh.
                    if (!manager.isLoading && !loadPending) {
                        labels.conditionLabel.a("No data");
                        labels.windLabel.a(texts.getNoDataHint());
                    } else {
                        labels.conditionLabel.a("Loading...");
                        labels.windLabel.a(texts.getWaitHint());
                    }
                } else {
                    labels.conditionLabel.a("No data");
                    labels.windLabel.a(texts.getNoDataHint());
                }
                loadPending = false;
                labels.conditionLabel.a(true);
            }
            labels.windLabel.a(true);
            labels.humidityLabel.a(false);
            labels.updateLabel.a(false);
            labels.feelsLikeLabel.a(false);
            updateLabelOffset();
            noData = true;
        }
        // scale the particle effects with the wind strength
        if (weatherState != null && weatherState.sprite != null) {
            // Wind strength scales with the scaled background width: u() * g() of 2560 with
            // windFactor 0.5 gives 2560 * 0.5 * 0.13 * 1.7 = 282.9.
            float windStrength = weatherState.sprite.u() * windFactor * 0.13F * weatherState.sprite.g() * 1.7F;
            // Spring retune of layer 21: its system 0's u becomes windFactor / 0.25 + 0.1 and a
            // becomes half of that, so windFactor 0.5 gives 2.1 and 1.05. The velocity part runs
            // only when modifiers[0] is a d.b.b.r.
            if (weatherState.season == Season.SPRING && sprites != null && sprites[21] != null) {
                org.anddev.andengine.d.b.b.r velocity = sprites[21].modifiers[0] instanceof org.anddev.andengine.d.b.b.r ? (org.anddev.andengine.d.b.b.r) sprites[21].modifiers[0] : null;
                a acceleration = velocity != null ? (a) sprites[21].modifiers[2] : null;
                sprites[21].particleSystems[0].u = windFactor / 0.25F + 0.1F;
                sprites[21].particleSystems[0].a = sprites[21].particleSystems[0].u / 2.0F;
                if (velocity != null) {
                    velocity.a(windStrength / 2.0F, 0.7F * windStrength / 2.0F, screen.height / 7.0F * scale, screen.height / 4.0F * scale);
                    acceleration.a(windStrength / 4.0F, windStrength / 2.0F);
                }
            }
            if (sprites != null) {
                float centerX = screen.width / 2.0F;
                float scaledWidth = weatherState.sprite.u() * weatherState.sprite.g();
                // The rain angle comes from height / 1.7 against 1.5 * windStrength. With no wind
                // it is pi / 2, so tan(angle - 1.5705) is about 0.0003 and the shift almost nil.
                // With height 1280 and windStrength 500, atan2(752.9, 750) is about 0.787 and
                // tan(-0.783) about -1.0, so the shift is about 1374. The emitter then widens by
                // 1374 and starts 687 left of centre.
                float angle = (float) Math.atan2(screen.height / 1.7F, 1.5F * windStrength);
                float shift = -(float) Math.tan(angle - 1.5705F) * (screen.height + 100.0F);
                float emitterWidth = scaledWidth + shift;
                float emitterX = centerX - shift / 2.0F;
                if (sprites[8] != null) {
                    org.anddev.andengine.d.b.b.i gravity = (org.anddev.andengine.d.b.b.i) sprites[8].modifiers[0];
                    org.anddev.andengine.d.b.b.l rotation = (org.anddev.andengine.d.b.b.l) sprites[8].modifiers[1];
                    if (gravity != null) {
                        gravity.a(1.5F * windStrength, 1.5F * windStrength);
                    }
                    if (rotation != null) {
                        org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) sprites[8].particleSystems[0].r();
                        emitter.a(emitterX, -100.0F);
                        emitter.d(emitterWidth);
                        emitter.e(100.0F);
                        // The rotation gets the angle in degrees plus 90, so 45.1 becomes 135.1 in
                        // the example above.
                        rotation.a((float) Math.toDegrees(angle) + 90.0F);
                    }
                }
                Math.tan(angle - 1.5705F);
                float height = screen.height;
                // Snow divides windStrength by 3.4 and uses height / 5. mistShift keeps tan's
                // negative sign, so subtracting it widens the emitter and adding half of it moves
                // the emitter left, the same effect as in the rain code.
                float mistStrength = windStrength / 3.4F;
                float mistCenterX = screen.width / 2.0F;
                float mistScaledWidth = weatherState.sprite.u() * weatherState.sprite.g();
                float mistShift = (float) Math.tan((float) Math.atan2(screen.height / 5.0F, 1.5F * mistStrength) - 1.5705F) * (screen.height + 100.0F);
                float mistWidth = mistScaledWidth - mistShift;
                float mistX = mistCenterX + mistShift / 2.0F;
                if (sprites[13] != null) {
                    org.anddev.andengine.d.b.b.r mistVelocity = (org.anddev.andengine.d.b.b.r) sprites[13].modifiers[0];
                    if (mistVelocity != null) {
                        org.anddev.andengine.d.b.a.f mistEmitter = (org.anddev.andengine.d.b.a.f) sprites[13].particleSystems[0].r();
                        mistEmitter.a(mistX, -100.0F);
                        mistEmitter.d(mistWidth);
                        mistEmitter.e(100.0F);
                        // extra is a fiftieth of the scaled background width. It is added to the
                        // first velocity bound and taken off the second.
                        float extra = weatherState.sprite.u() * weatherState.sprite.g() / 50.0F;
                        mistVelocity.a(mistStrength + extra, mistStrength / 2.0F - extra);
                        ((a) sprites[13].modifiers[1]).a(mistStrength / 3.0F, mistStrength / 6.0F);
                    }
                }
            }
        }
        // Demo mode repeats its message on every refresh; otherwise the label scales and colours
        // are reset to 1.
        if (demoActive) {
            if (!isEnabled) {
                showTwoLineMessage("DEMO ...", "License error...");
            } else {
                showTwoLineMessage("DEMO ...", "");
            }
        } else {
            resetLayerScales();
        }
    }


	// ===========================================================
	// Constants
	// ===========================================================


	// ===========================================================
	// Fields
	// ===========================================================

	public static boolean licenseCheckEnabled = true;

	/**
	 * Created in a(). updateDisplay and updateWeatherText post to it, and i() releases it.
	 */
	WeatherNotification notification;
	private LicenseCheckerCallback licenseCallback;
	/**
	 * Created in a() when licenseCheckEnabled is set; checkAccess reports to licenseCallback.
	 */
	private LicenseChecker licenseChecker;

	/**
	 * Created in a() at the screen size and resized in a(int, int).
	 */
	private org.anddev.andengine.c.a.a_2 sceneCamera;
	/**
	 * True when the units preference had never been written at the time a() ran.
	 */
	private boolean isFirstRun;
	/**
	 * True while provider 1 shows the report time instead of live time. Resize, resume, station
	 * switches and forecast steps clear it.
	 */
	boolean showsReportTime;
	/**
	 * Starts at -1, so the first updateSkyByTime call always sets seasonLight.
	 */
	int lastSeasonOrdinal = -1;
	

	/**
	 * Fills the notification for the no-data case with the orientation trend and the sun times,
	 * passing temperature -100 and the unknown icon.
	 */
	private void updateWeatherText() {
		int currentOffset = getCurrentOffset();
		String trendText = "";
		if (currentOffset >= 0) {
			trendText = texts.getPressureLabel() + ": \u2197" + Integer.toString(currentOffset)
					+ "%";
		} else {
			// Negated so the percentage prints without a minus sign after the down arrow.
			currentOffset = -currentOffset;
			trendText = texts.getPressureLabel() + ": \u2198" + Integer.toString(currentOffset)
					+ "%";
		}

		if (sunTimes != null)
			notification
					.showInfo(getResources().getString(R.string.no_data),
							getResources().getString(R.string.change_provider),
							"", -100, R.drawable.unknown,
							"\u21e7 " + this.sunTimes.getSunriseText() + " / "
							+ this.sunTimes.getSunsetText() + " \u21e9", "?",
							trendText);
	}

	/**
	 * Passes 1 to d and (1, 1, 1) to a on the condition, wind, humidity and update labels. The
	 * temperature and feels-like labels are not touched.
	 */
	private void resetLayerScales() {
		if (this.currentLabels != null && currentLabels.conditionLabel != null) {
			currentLabels.conditionLabel.d(1f);
			currentLabels.conditionLabel.a(1f, 1f, 1f);

			currentLabels.windLabel.d(1f);
			currentLabels.windLabel.a(1f, 1f, 1f);

			currentLabels.humidityLabel.d(1f);
			currentLabels.humidityLabel.a(1f, 1f, 1f);

			currentLabels.updateLabel.d(1f);
			currentLabels.updateLabel.a(1f, 1f, 1f);
		}
	}

	/**
	 * Only provider 1 reacts. If no report time is stored, it always falls back to live time
	 * with showsReportTime cleared. Both outer branches differ only in setting showsReportTime first.
	 */
	private void toggleReportTime() {
		if (settings.provider == 1) {
			if (showsReportTime) {
				if (!weatherManager.hasReportTime()) {
					showsReportTime = false;
					weatherManager.resetReportTime();
					updateMoonPhase(false, null);
					refreshByProvider();
					updateSkyByTime(null);
					updateWeather();
				} else {
					refreshByProvider();
					// The report time drives both sky and moon, so the scene shows the moment of
					// the report instead of now.
					updateSkyByTime(weatherManager.reportTime);
					updateMoonPhase(false, weatherManager.reportTime);
					updateWeather();
				}
			} else {
				showsReportTime = true;
				if (!weatherManager.hasReportTime()) {
					showsReportTime = false;
					weatherManager.resetReportTime();
					updateMoonPhase(false, null);
					refreshByProvider();
					updateSkyByTime(null);
					updateWeather();
				} else {
					refreshByProvider();
					updateSkyByTime(weatherManager.reportTime);
					updateMoonPhase(false, weatherManager.reportTime);
					updateWeather();
				}
			}
		}
	}

	/**
	 * cm.getActiveNetworkInfo() is queried once, so a network change in between cannot make the
	 * checks disagree.
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		} else {
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null
					&& info.isAvailable()
					&& info.isConnected();
		}
	}

	/**
	 * Blends a height fraction toward 1 by intensity: 1 - (1 - scale) * intensity. Intensity 1
	 * returns scale, 0 returns 1, and 0.8 at intensity 0.75 gives 0.85.
	 */
	final float applySceneScale(float scale) {
		float baseScaleOffset = 1 - scale;
		baseScaleOffset *= intensity;
		return 1 - baseScaleOffset;
	}

	/**
	 * Engine setup. It builds the weather objects, reads every preference into settings, measures
	 * the display, starts the license check and returns the engine sized to the screen. b() relies
	 * on the prefs, location and settings set here.
	 */
	@Override
	public final org.anddev.andengine.c.a_2 a() {
		// The provider reports back through providerClient and shares the texts object with the
		// manager.
		WeatherProvider provider = new WeatherProvider(getApplicationContext(),
				this.providerClient, texts);
		this.weatherManager = new WeatherManager(getApplicationContext(),
				provider, texts);
		this.location = new Location(this, this.settings, this.weatherManager);

		this.prefs = getSharedPreferences("livewallpapertemplatesettings", Context.MODE_PRIVATE);
		this.notification = new WeatherNotification(
				getApplicationContext(), this.settings);
		isVisible = true;

		// The five season arrays are appended in spring, summer, autumn, winter, bonus order.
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
		try {
			// Display.getSize exists only from API level 13, above HONEYCOMB's 11. Levels 11 and
			// 12 therefore throw NoSuchMethodError and land in the catch, which falls back to
			// getWidth and getHeight.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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
			// A width under 50 from the old getters is treated as unusable and replaced by 480 by
			// 800.
			if (screen.width < 50) {
				screen.width = 480;
				screen.height = 800;
			}
        }
		
		// The 'noexist' default detects a missing key. The key is then written with its default
		// and committed, so later runs read the stored value. The same pattern is used for
		// auto_loc, doubletap_mode, tripletap_mode, to_gpu and camera.
		String flagValue = prefs.getString("24_colors", "noexist");

		if (flagValue.equals("noexist")) {
			flagValue = prefs.getString("24_colors", "true");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("24_colors", "true");
			editor.commit();
		}
		
		// Boolean.valueOf is true only for the text 'true', ignoring case; any other stored value
		// reads as false.
		RenderOptions.use24BitColors = Boolean.valueOf(flagValue);
	
		flagValue = prefs.getString("auto_loc", "noexist");

		if (flagValue.equals("noexist")) {
			flagValue = prefs.getString("auto_loc", "true");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("auto_loc", "true");
			editor.commit();
		}	
		
		this.settings.autoLocation = Boolean.valueOf(flagValue);
		
		String item = prefs.getString("doubletap_mode", "noexist");

		if (item.equals("noexist")) {
			item = prefs.getString("doubletap_mode", "1");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("doubletap_mode", "1");
			editor.commit();
		}

		// A stored value that is not a number makes Integer.valueOf throw NumberFormatException
		// out of a().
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
		
		// A missing to_gpu is written as 'false' and RenderOptions.toGpu is set directly.
		if (item.equals("noexist")) {
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("to_gpu", "false");
			editor.commit();
			RenderOptions.toGpu = false;
		}
		else
			RenderOptions.toGpu = Boolean.valueOf(item);

		// Two cities are set: index 0 from city and index 1 from city2.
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
		
		this.texts.providerInfo = weatherManager.getProviderInfo(this.settings.provider);

		// no stored units means the settings have never been saved
		String storedUnits = prefs.getString("units", "NoExist");
		// getString returns its default only when the key is absent, so 'NoExist' marks a first
		// run.
		if (storedUnits != null) {
			if (storedUnits.equals("NoExist"))
				isFirstRun = true;
			else
				isFirstRun = false;
		} else
			isFirstRun = false;
		
		// The manager gets the same units value, since its wind and time handling depend on it.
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
		this.settings.locationMode = Integer.valueOf(prefs.getString(
				"force_update", "0"));
		this.settings.fps = Integer.valueOf(prefs
				.getString("fps", "40"));

		// Screens with a side over 1024 default to a 75 percent scene scale, and others to 100.
		if ((this.screen.width > 1024) || (this.screen.height > 1024))
			this.settings.sceneScale = Integer.valueOf(prefs.getString(
					"scene_scale", "75")) / 100f;
		else
			this.settings.sceneScale = Integer.valueOf(prefs.getString(
					"scene_scale", "100")) / 100f;
		
		// When scene_scale has never been stored, the '0' default triggers writing 75 or 100 from
		// the value just computed, so the read after it returns that value. A 1080 by 1920 screen
		// stores 75 and ends with sceneScale 0.75.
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
		
		this.settings.sceneScale = Integer.valueOf(prefs.getString(
				"scene_scale", "100")) / 100f;
		// intensity starts equal to the scene scale. applySceneScale and the glow and splash
		// layers read it.
		this.intensity = settings.sceneScale;

		// Percentage preferences are divided by 100, so moon_scale 75 gives 0.75 and text_scale 60
		// gives 0.6.
		this.settings.moonScale = Integer
				.valueOf(prefs.getString("moon_scale", "75")) / 100f;
		this.settings.textScale = Integer
				.valueOf(prefs.getString("text_scale", "60")) / 100f;

		this.settings.textColor = Integer.valueOf(prefs.getString(
				"text_color", "0")); 

		// Any stored birds value other than 0 turns birds on.
		if (Integer.valueOf(prefs.getString(
				"birds", "0")) == 0)
			this.settings.showBirds = false;
		else
			this.settings.showBirds = true;

		this.settings.sceneDarkness = Integer.valueOf(prefs.getString(
				"scene_darkness", "2"));
		this.settings.blueDarkness = Boolean.valueOf(prefs.getString("blue_darkness", "true"));
		this.settings.lowGraphics = Boolean.valueOf(prefs.getString("low_graphics", "false"));
		this.settings.weatherBarMode = Integer.valueOf(prefs.getString(
				"weather_bar", "2"));
		this.settings.weatherBarColor = Integer.valueOf(prefs.getString(
				"weather_bar_color", "0")); 
		
		// scaleFactor stays 3 until loadBackground or fitCamera computes it from the background
		// image.
		this.screen.scaleFactor = 3f;

		this.lastUpdateTime = 0;
		// Fills screen.metrics with the display metrics.
		display.getMetrics(screen.metrics);

		String camera = prefs.getString("camera", "noexist");
		if (camera.equals("noexist")) {
			camera = prefs.getString("camera", "3");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("camera", "3");
			editor.commit();
		}
		
		// camera defaults to '3' and sets the pan mode of the screen state.
		this.screen.state.setMode(Integer.valueOf(camera));

		for (int i = 0; i < this.yOffsets.length; i++) {
			this.yOffsets[i] = 0;
		}

		// Both rotation fields start at the current rotation; a(int, int) refreshes
		// currentRotation.
		this.lastRotation = display.getRotation();
		this.currentRotation = display.getRotation();
		
		// The license check starts here and reports asynchronously to an AdCallbackListener. The
		// policy's AES helper is keyed with SALT, the package name and the device's ANDROID_ID.
		if (licenseCheckEnabled) {

			String androidId = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			licenseCallback = new AdCallbackListener(this, (byte) 0);

			licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
					new AESObfuscator(SALT, getPackageName(), androidId)),
					"YOUR_BASE64_PUBLIC_KEY");
			licenseChecker.checkAccess(licenseCallback);
		}
		
		// The camera and the resolution policy both use the screen size measured above.
		this.sceneCamera = new org.anddev.andengine.c.a.a_2(screen.width,
				screen.height);

		screen.setCamera(sceneCamera);
		
		final org.anddev.andengine.c.c.a_2 engineOptions = new org.anddev.andengine.c.c.a_2(
				renderer,
				new org.anddev.andengine.c.c.a.b(
						(int) screen.width,
						(int) screen.height),
				this.sceneCamera);
		
		// The frame rate comes from the fps preference, default 40.
		return new org.anddev.andengine.c.d(engineOptions, settings.fps);
	}

	/**
	 * Builds a full-screen SceneBackgroundSprite from a 256 by 256 texture whose region is
	 * generated from the given textures array and textureClass, and returns it wrapped in an e.
	 */
	public final e createTexture(int[] textures,
			org.anddev.andengine.opengl.c.a.a.a.a.e textureClass) {

		org.anddev.andengine.opengl.c.a.a.a_2 cloudsTexture = new org.anddev.andengine.opengl.c.a.a.a_2(256,
				256, org.anddev.andengine.opengl.c.f.f);

		org.anddev.andengine.opengl.c.a.a.a.b sourceBuilder = new org.anddev.andengine.opengl.c.a.a.a.b();

		org.anddev.andengine.opengl.c.d.b assetSource = org.anddev.andengine.opengl.c.a.a.b.a(
				cloudsTexture, new org.anddev.andengine.opengl.c.a.a.a.a.d(
						sourceBuilder,
						new org.anddev.andengine.opengl.c.a.a.a.a.a.b(), textures,
						textureClass));

		K.f().a(cloudsTexture);

		org.anddev.andengine.d.f.d fullscreenCloudLayer = new SceneBackgroundSprite(
				this, screen.width,
				screen.height, assetSource);
		fullscreenCloudLayer.a(774, 0);

		return new e(fullscreenCloudLayer);
	}

	/**
	 * Runs only when the width changes, for example on rotation. Report-time and paused forecast modes
	 * are left first so the rebuilt scene shows live time.
	 */
	@Override
	public final void a(int width, int height) {
		Display display = ((WindowManager)
				getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// currentRotation is refreshed on every call, even when the width is unchanged.
		currentRotation = display.getRotation();

		if (width != screen.width) {

			if (this.showsReportTime) {
				this.showsReportTime = false;
				this.weatherManager.resetReportTime();
				refreshByProvider();
				updateSkyByTime(null);
				updateLayout();
			}

			if (this.forecastMode.paused) {
				this.forecastMode.paused = false;
				forecastIndex = 0;
				refreshByProvider();
				updateLayout();
			}
			
			// The order matters. The new size goes to the camera, fitCamera derives scaleFactor
			// from it, and buildScene reads that scaleFactor for every emitter. rebuildLayers then
			// makes labels for the new size, and updateWeather reattaches layers before the layout
			// is placed.
			screen.width = width;
			screen.height = height;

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
	public final void a(MotionEvent event) {
		// All touch events go to the PanController.
		this.screen.onTouch(event);
	}

	/**
	 * Stores the condition and picks the sky gradient for it, then, once a scene exists, installs
	 * that gradient and recomputes sky time and layers. Gradient 0 covers the clear and sunny
	 * conditions and fog, gradient 1 clouds, rain and snow, and gradient 2 the storm conditions.
	 */
	public final void setWeatherCondition(final WeatherCondition newCondition) {
		if (weatherState != null) {
			condition = newCondition;
			if (condition == WeatherCondition.CLEAR) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[0];
			} else if (condition == WeatherCondition.MOSTLY_SUNNY) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[0];
			} else if (condition == WeatherCondition.PARTLY_SUNNY) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[0];
			} else if (condition == WeatherCondition.MOSTLY_CLOUDY) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[1];
			} else if (condition == WeatherCondition.CLOUDY) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[1];
			} else if (condition == WeatherCondition.RAIN) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[1];
			} else if (condition == WeatherCondition.STORM) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[2];
			} else if (condition == WeatherCondition.CHANCE_STORM) {
				chanceOfPrecip = true;
				weatherState.background = skyGradients[2];
			} else if (condition == WeatherCondition.TSTORM) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[2];
			} else if (condition == WeatherCondition.TSTORM_CHANCE) {
				chanceOfPrecip = true;
				weatherState.background = skyGradients[2];
			} else if (condition == WeatherCondition.LIGHT_RAIN) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[1];
			} else if (condition == WeatherCondition.CHANCE_RAIN) {
				chanceOfPrecip = true;
				weatherState.background = skyGradients[1];
			} else if (condition == WeatherCondition.FOG) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[0];
			} else if (condition == WeatherCondition.RAIN_SNOW) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[1];
			} else if (condition == WeatherCondition.SNOW) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[1];
			} else if (condition == WeatherCondition.CHANCE_SNOW) {
				chanceOfPrecip = true;
				weatherState.background = skyGradients[1];
			} else if (condition == WeatherCondition.LIGHT_SNOW) {
				chanceOfPrecip = false;
				weatherState.background = skyGradients[1];
			}
			// Before e() creates the scene only the fields change; e() installs
			// weatherState.background itself.
			if (scene != null) {
				this.scene.a(weatherState.background);
				updateSkyByTime(null);
				updateWeather();
			}
		}
	}

	/**
	 * Converts a clock time into weatherState.hourOfDay, a scene time in which sunrise is 0,
	 * sunset 12 and the next sunrise 24. It then derives weatherState.progress, the light level
	 * that updateWeather feeds to the tints. A null date means now. Demo mode leaves hourOfDay as
	 * it is, and a shown forecast day pins it to 6.
	 */
	public final void updateSkyByTime(Date dtTime) {
		// 16 and 21 are the fallback scene times for the end of the evening fade and the start of
		// the night rise; known dusk and dawn minutes replace them.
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
						// Day case, with sunrise 360 and sunset 1080 (6:00 and 18:00): 15:00 is
						// minute 900, so dayTime = 540 * 12 / 720 = 9.
						if (now >= sunTimes.sunriseMinute && now < sunTimes.sunsetMinute) {
							float rise = sunTimes.sunriseMinute;
							dayTime = (now - rise) * (12f / (sunTimes.sunsetMinute - rise));
						} else {
							float set = sunTimes.sunsetMinute;
							float nextRise = sunTimes.sunriseMinute + 1440;
							// Night: minutes before sunset are moved to the next day. At 21:00
							// that gives (1260 - 1080) * 12 / 720 + 12 = 15. At 3:00, minute 180
							// becomes 1620, giving 21.
							dayTime = ((now < set ? now + 1440f : now) - set) * (12f / (nextRise - set)) + 12f;
							if (dayTime >= 24f) {
								dayTime = 0f;
							}
							if (sunTimes.duskMinute != -1) {
								float dusk = sunTimes.duskMinute;
								// Dusk and dawn go through the same night mapping. Dusk at 19:00
								// gives (1140 - 1080) / 60 + 12 = 13. Dawn at 5:30, minute 330
								// moved to 1770, gives 23.5.
								eveningEnd = ((dusk < set ? dusk + 1440f : dusk) - set) * (12f / (nextRise - set)) + 12f;
								float dawn = sunTimes.dawnMinute;
								nightStart = ((dawn < set ? dawn + 1440f : dawn) - set) * (12f / (nextRise - set)) + 12f;
							} else {
								eveningEnd = 16f;
								nightStart = 21f;
							}
						}
					} else if (now < sunTimes.sunriseMinute && now >= sunTimes.sunsetMinute) {
						// When sunriseMinute falls after sunsetMinute within the day and now lies
						// between them, that span is mapped from 12 at sunset to 24 at sunrise.
						float set = sunTimes.sunsetMinute;
						float rise = sunTimes.sunriseMinute;
						dayTime = (now - set) * (12f / (rise - set)) + 12f;
						if (sunTimes.dawnMinute != -1) {
							eveningEnd = (sunTimes.duskMinute - set) * (12f / (rise - set)) + 12f;
							nightStart = (sunTimes.dawnMinute - set) * (12f / (rise - set)) + 12f;
						} else {
							eveningEnd = 16f;
							nightStart = 21f;
						}
					} else {
						// Remaining case with sunrise after sunset: daytime wraps past midnight,
						// so minutes before sunrise move a day on and the span from sunrise to the
						// next-day sunset maps to 0 to 12.
						float rise = sunTimes.sunriseMinute;
						dayTime = ((now < rise ? now + 1440f : now) - rise) * (12f / (sunTimes.sunsetMinute + 1440 - rise));
						if (dayTime >= 24f) {
							dayTime = 0f;
						}
					}
					weatherState.hourOfDay = dayTime;
				} else {
					// Without sun times, 6:00 is taken as sunrise: 15:30 gives 9.5, and 3:00 gives
					// -3, wrapped to 21.
					weatherState.hourOfDay = h + m / 60f;
					weatherState.hourOfDay = weatherState.hourOfDay - 6;
					if (weatherState.hourOfDay < 0) {
						weatherState.hourOfDay = weatherState.hourOfDay + 24;
					}
				}
			} else if (forecastMode.paused) {
				// Scene time 6 is the brightest point of the progress curve, so forecast days are
				// drawn at full daylight.
				weatherState.hourOfDay = 6;
			}
			// progress peaks at 0.3 + 6 * 0.11666 = 1.0 at scene time 6 and falls back to 0.3 at
			// 12 (sunset). It fades linearly to 0 by eveningEnd, stays 0 until nightStart and
			// climbs back to 0.3 at 24. Time 9 gives 0.65; time 14 with eveningEnd 16 gives 0.15.
			if (weatherState.hourOfDay <= 6) {
				weatherState.progress = 0.3f + (weatherState.hourOfDay * 0.11666f);
			} else if ((weatherState.hourOfDay > 6) && (weatherState.hourOfDay <= 12)) {
				weatherState.progress = 0.3f + ((12 - weatherState.hourOfDay) * 0.11666f);
			} else if ((weatherState.hourOfDay > 12) && (weatherState.hourOfDay <= eveningEnd)) {
				weatherState.progress = ((eveningEnd - weatherState.hourOfDay) * 0.3f) / (eveningEnd - 12);
			} else if ((weatherState.hourOfDay > eveningEnd) && (weatherState.hourOfDay <= nightStart)) {
				weatherState.progress = 0f;
			} else if ((weatherState.hourOfDay > nightStart) && (weatherState.hourOfDay <= 24)) {
				weatherState.progress = ((weatherState.hourOfDay - nightStart) * 0.3f) / (24 - nightStart);
			}
			// seasonLight changes only when the season ordinal changes: 2 gives 0.7, 3 gives 0.5,
			// 1 and 4 give 0.2, and anything else 0.5.
			int ordinal = weatherState.season.ordinal();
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
			 
			// sceneDarkness sets a floor under progress: 0.06, 0.09, 0.13 and 0.15 for settings 1
			// to 4, 0.1 in winter only for setting 0, and no floor for other values.
			if (settings.sceneDarkness == 0) {
				if (weatherState.season == Season.WINTER) {
					if (weatherState.progress < 0.1f) {
						weatherState.progress = 0.1f;
					}
				} 	
			} else if (settings.sceneDarkness == 1) {
				if (weatherState.progress < 0.06f) {
					weatherState.progress = 0.06f;
				}
			} else if (settings.sceneDarkness == 2) {
				if (weatherState.progress < 0.09f) {
					weatherState.progress = 0.09f;
				}
			} else if (settings.sceneDarkness == 3) {
				if (weatherState.progress < 0.13f) {
					weatherState.progress = 0.13f;
				}
			} else if (settings.sceneDarkness == 4) {
				if (weatherState.progress < 0.15f) {
					weatherState.progress = 0.15f;
				}
			}
		}
	}












	/**
	 * Picks the season from the date and hemisphere, or from the theme preference. It reloads the
	 * background and layers when the season differs from the current one, or whenever first is
	 * true, as on the call from b().
	 */
	public final void updateSeason(boolean first) {
		final Calendar cal = Calendar.getInstance();
		boolean north;
		Season season = Season.SPRING;
		if (location.isValid()) {
			north = location.latitude >= 0;
		} else {
			north = true;
		}
		int month = cal.get(Calendar.MONTH) + 1;
		// month-day key: 32 per month plus the day of the month
		int monthDayKey = 32 * month + cal.get(Calendar.DATE);

		// A theme value of 0 means the season follows the date. The values 1 to 4 pin a season,
		// and any other value selects BONUS1.
		if (settings.theme == 0) {

			// Thresholds in the month-day key: 116 = 32 * 3 + 20 (20 March), 213 = 32 * 6 + 21 (21
			// June), 310 = 32 * 9 + 22 (22 September) and 405 = 32 * 12 + 21 (21 December). 4 July
			// is 228, which is summer in the north.
			if (north) {
				season = Season.WINTER;
				if ((monthDayKey >= 116) && (monthDayKey < 405)) {
					if ((monthDayKey >= 116) && (monthDayKey < 213)) {
						season = Season.SPRING;
					} else if ((monthDayKey >= 213) && (monthDayKey < 310)) {
						season = Season.SUMMER;
					} else if ((monthDayKey >= 310) && (monthDayKey < 405)) {
						season = Season.AUTUMN;
					}
				} else {
					season = Season.WINTER;
				}
			} else {
				// The southern hemisphere uses the same boundaries with the seasons shifted by
				// half a year, so 4 July there is winter.
				if ((monthDayKey >= 116) && (monthDayKey < 405)) {
					if ((monthDayKey >= 116) && (monthDayKey < 213)) {
						season = Season.AUTUMN;
					} else if ((monthDayKey >= 213) && (monthDayKey < 310)) {
						season = Season.WINTER;
					} else if ((monthDayKey >= 310) && (monthDayKey < 405)) {
						season = Season.SPRING;
					}
				} else {
					season = Season.SUMMER;
				}
			}
		} else {
			if (settings.theme == 1) {
				season = Season.SPRING;
			} else if (settings.theme == 2) {
				season = Season.SUMMER;
			} else if (settings.theme == 3) {
				season = Season.AUTUMN;
			} else if (settings.theme == 4) {
				season = Season.WINTER;
			} else {
				season = Season.BONUS1;
			}
		}

		// first forces a reload even when the season has not changed.
		if (season != weatherState.season || first) {

			// move the layer-16 entities off screen
			if (sprites != null) {
				// Each bird of layer 16 is passed (-50000, 200) through a_ and its speed reset to
				// 1, as buildScene does on a rebuild.
				if (sprites[16] != null) {
					for (int c = 0; c < sprites[16].birds.length; c++) {
						sprites[16].birds[c].a_(-50000, 200);
						sprites[16].speeds[c] = 1f;
					}
				}
			}
			weatherState.season = season;
			// loadBackground reads weatherState.season, so the field is set first.
			loadBackground();

			if (sprites != null) {
				// updateWeather itself returns at once until sprites[6] exists.
				updateWeather();
			}

			if (cloudManager != null) {
				// The same -2 is written after forecast taps and clouds_type changes.
				cloudManager.lastLevel = -2;
			}
		}
	}

	/**
	 * Stores the moon phase frame for the given date. On the first call the index is forced to 4,
	 * whatever the date.
	 */
	public final void updateMoonPhase(boolean first, Date date) {
		// computeMoonPhaseFrame already returns 4 when the phase display is off; first then
		// overrides any other result.
		int moonFrame = computeMoonPhaseFrame(date);
		if (weatherState != null) {
			if (first) {
				moonFrame = 4;
			}
			weatherState.moonPhase = moonFrame;

			// Each link in the chain can be null before the scene is built, so each one is checked
			// before its frame is set.
			if (sprites != null && sprites[6] != null
					&& sprites[6].sprites[0] != null) {
				sprites[6].sprites[0].b(moonFrame);
			}
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void b() {
		// Resource and scene setup after a(). It creates weatherState and the cloud manager and
		// picks the season, which loads the background and sets scaleFactor. It then fills the
		// curve and tint tables, builds every layer and applies the CLEAR condition. buildScene
		// must come after updateSeason(true), because its emitter widths read scaleFactor and
		// weatherState.sprite.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		try {
			// permitAll lifts the StrictMode thread checks, so this thread may do disk and network
			// work.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.permitAll().build());
		} catch (java.lang.NoClassDefFoundError e) { // StrictMode is missing before Gingerbread

		}

		weatherState = new WeatherState(this) ;

		screen.setWeatherState(weatherState);

		// CloudManager receives the same sprites array that buildScene fills.
		cloudManager = new CloudManager(weatherState, sprites, dataSource, K,
				getApplicationContext());

		if (settings.showSun) {
			new SceneRenderer().start(getApplicationContext(), location.code);
		}

		updateSeason(true);

		// Initial weatherState values, set before the first layers are built.
		weatherState.frameCount = 0;
		skyGradientManager.refreshGradients();
		weatherState.scale = 1.0f;
		weatherState.moonPhase = 0;
		weatherState.needsUpdate = true;
		weatherState.speed = 4.0f;
		weatherState.offset = 0f;

		// Five track slots, of which 0 to 2 are filled. Each track lists points from left 1.0 down
		// to 0.0, because applyCurve scans for items[i].left >= x >= items[i+1].left. Track 0
		// serves clear and sunny conditions and fog, track 1 clouds and rain, and track 2 snow and
		// rain with snow.
		curveTracks = new BoundsList[5];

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

		// Tint table with three values per season and condition. Clear and sunny conditions get 1,
		// 1, 1 in every season, and worse weather lowers the values, down to 0.55, 0.8, 0.8 for
		// storms in summer.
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

		// Winter lowers clouds and rain further than summer: 0.7, 0.85, 0.9 for clouds and 0.5,
		// 0.65, 0.8 for rain.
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

		// Autumn uses its own storm values and gives CLOUDY and MOSTLY_CLOUDY different rows.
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

		// Spring repeats the summer rows.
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

		// BONUS1 repeats the winter rows.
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

		// Layers are built only now, after the season image has set scaleFactor.
		buildScene();

		System.currentTimeMillis();

		alpha = 0.5f;
		// CLEAR is the starting condition until updateDisplay supplies another. The scene does not
		// exist yet, so only the fields change.
		setWeatherCondition(WeatherCondition.CLEAR);

		// The listener is registered before a manual call with a null key, which only refreshes
		// changeInterval.
		prefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(prefs, null);
	}







	/**
	 * Time of the tap that opened the current tap window, and of the one before it, in
	 * elapsedRealtime milliseconds.
	 */
	private long mLastTapTime;
	private long mPreviousTapTime;

	@Override
	protected final void b(int pX, int pY) {
		// Tap handler. A tap 100 to 600 ms after mLastTapTime counts as a double tap, and if it
		// also comes within 600 ms of mPreviousTapTime it is a triple tap. Double taps do not move
		// mLastTapTime, so taps at 0, 300 and 500 ms run the double action at 300 and the triple
		// action at 500, both measured from the tap at 0.
		final long nowTime = SystemClock.elapsedRealtime();
		// a tap 100-600 ms after the last recorded one counts as a double tap
		if (nowTime - mLastTapTime <= 600L && nowTime - mLastTapTime >= 100L) {
			// the tap before that was recent too: triple tap
			if (nowTime - mPreviousTapTime < 600L) {
				// Triple-tap mode 2 switches between station 0 and 1 and leaves forecast and
				// report-time modes. It then reloads location, sun times and season before asking
				// the manager to fetch and redraw.
				if (settings.tripleTapMode == 2) {

					// The station switch turns demo mode off first so the new mode is drawn with
					// normal layer scales.
					demoActive = false;
					resetLayerScales();
					showMessage("Loading...");
					// The 200 ms sleep runs on the thread that delivered the tap, after the
					// Loading... message has been set.
					try { Thread.sleep(200L, 0); } catch (InterruptedException e) { e.printStackTrace(); }
					if (weatherManager.stationIndex == 0) {
						weatherManager.setStation(1);
					} else {
						weatherManager.setStation(0);
					}
					forecastMode.paused = false;
					showsReportTime = false;
					if (settings.provider == 1) weatherManager.resetReportTime();
					forecastIndex = 0;

					if (location != null) {
						location.update();
						if (sunTimes != null) {
							sunTimes.updateTimes(location);
						}
						updateSeason(false);
					}

					updateLayout();
					updateSkyByTime(null);
					// Both flags are set so the weather is downloaded again and the display redrawn.
					weatherManager.forceUpdate = weatherManager.needsRedraw = true;
				} else if (settings.tripleTapMode == 1) {
					// Triple-tap mode 1 steps through forecast days for providers 0 and 2, or
					// toggles the report time for other providers.
					demoActive = false;
					resetLayerScales();
					cloudManager.lastLevel = -2;
					if (settings.provider == 0 || settings.provider == 2) {
						// forecast mode
						if (settings.provider == 2) {
							// For provider 2, the manager gets the current coordinates when
							// stepping away from the live view.
							if (forecastIndex == 0)
								weatherManager.setLocation(location.latitude, location.longitude);
						}
						showsReportTime = false;
						if (weatherManager.getCurrentData() != null) {
							// forecastIndex counts from 1 up to the day count, then wraps to 0,
							// back to live conditions: with 3 days, taps give 1, 2, 3, 0.
							if (forecastIndex < weatherManager.getCurrentData().getDayCount()) {
								forecastMode.paused = true;
								forecastIndex++;
							} else {
								forecastMode.paused = false;
								showsReportTime = false;
								forecastIndex = 0;
							}
						} else {
							forecastMode.paused = false;
							showsReportTime = false;
							forecastIndex = 0;
						}

						refreshByProvider();

						updateLayout();
					} else toggleReportTime();
				}
			} else if (settings.doubleTapMode == 4 && !forecastMode.paused) {
				// Double-tap mode 4 only forces a fetch, and only outside forecast mode.
				showMessage("Updating...");
				try { Thread.sleep(200L, 0); } catch (InterruptedException e) { e.printStackTrace(); }
				weatherManager.forceUpdate = weatherManager.needsRedraw = true;
			} else if (settings.doubleTapMode == 3 && !forecastMode.paused) {
				// Mode 3 toggles demo mode. Leaving it requires isEnabled. Entering it sets the
				// moon to frame 4 and both scene time and variant to 0.
				if (demoActive) {
					if (isEnabled) {
						refreshByProvider();
						weatherManager.needsRedraw = true;
						updateMoonPhase(false, null);
						demoActive = false;
						updateSeason(false);
						resetLayerScales();
						updateLayout();
					}
				} else {
					updateMoonPhase(true, null);
					demoActive = true;
					if (!isEnabled)
						showTwoLineMessage("DEMO ...", "License error...");
					else
						showTwoLineMessage("DEMO ...", "");

					weatherState.hourOfDay = weatherState.variant = 0.0F;
				}
			} else if (settings.doubleTapMode == 2 && !forecastMode.paused) {
				// Mode 2 performs the same station switch as triple-tap mode 2.
				demoActive = false;
				resetLayerScales();
				showMessage("Loading...");
				try { Thread.sleep(200L, 0); } catch (InterruptedException e) { e.printStackTrace(); }
				if (weatherManager.stationIndex == 0) {
					weatherManager.setStation(1);
				} else {
					weatherManager.setStation(0);
				}
				forecastMode.paused = false;
				forecastIndex = 0;
				showsReportTime = false;
				if (settings.provider == 1) weatherManager.resetReportTime();

				if (location != null) {
					location.update();
					if (sunTimes != null) {
						sunTimes.updateTimes(location);
					}
					updateSeason(false);
				}

				updateLayout();
				updateSkyByTime(null);
				weatherManager.forceUpdate = weatherManager.needsRedraw = true;
			} else if (settings.doubleTapMode == 1 || forecastMode.paused || showsReportTime) {
				// Mode 1 steps forecast days like triple-tap mode 1. Every double tap while a
				// forecast day is showing also lands here, whatever the mode, because the other
				// modes require forecastMode.paused to be false. Wrapping back to 0 here also
				// recomputes the sky.
				demoActive = false;
				resetLayerScales();
				cloudManager.lastLevel = -2;
				if (settings.provider == 0 || settings.provider == 2) {
					// forecast mode
					if (settings.provider == 2) {
						if (forecastIndex == 0)
							weatherManager.setLocation(location.latitude, location.longitude);
					}
					showsReportTime = false;
					if (weatherManager.getCurrentData() != null) {
						if (forecastIndex < weatherManager.getCurrentData().getDayCount()) {
							forecastMode.paused = true;
							forecastIndex++;
						} else {
							forecastMode.paused = false;
							showsReportTime = false;
							forecastIndex = 0;
							updateSkyByTime(null);
						}
					} else {
						forecastMode.paused = false;
						showsReportTime = false;
						forecastIndex = 0;
					}

					refreshByProvider();

					updateLayout();
				} else toggleReportTime();
			}
			// After a multi-tap only mPreviousTapTime moves, to the tap that opened the window.
			mPreviousTapTime = mLastTapTime;
		} else {
			mPreviousTapTime = mLastTapTime;
			mLastTapTime = nowTime;
		}
	}

	@Override
	public final void c(float xOffset) {
		// Wallpaper scroll offsets go to the PanController.
		screen.onValueChanged(xOffset);
	}

	/**
	 * Places the temperature label at a spot chosen by sunDirection and stacks the other labels
	 * below it, a third of the label height to the right. Only labels whose flags apply get a new
	 * position, so the rows close up when wind or humidity are off.
	 */
	public final void updateLayout() {
		// Layout is skipped until settings, sprites and the current label set all exist.
		if (settings != null && sprites != null && currentLabels != null) {
			float textX, textY;
			// bounds.update and clamp run first, because directions 4 to 15 read minOffset and
			// maxOffset.
			screen.bounds.update();
			screen.bounds.clamp();

			if (settings.sunDirection == 0) {
				textX = 100f;
				// With height 1400 this gives 700 - 100 = 600, just above the middle.
				textY = screen.height / 2f - screen.height / 14f;
			} else if (settings.sunDirection == 1) {
				textX = 100f;
				// With height 1400 this gives about 93, near the top.
				textY = screen.height / 15f;
			} else if (settings.sunDirection == 2) {
				textX = 100f;
				textY = screen.height / 2f - screen.height / 14f;
			} else if (settings.sunDirection == 3) {
				textX = 100f;
				// With height 1400 this gives 1400 - 373.3 = 1026.7, lower on the screen.
				textY = screen.height - screen.height / 3.75f;
			} else if (settings.sunDirection == 4) {

				// Directions 4 to 15 use the pan bounds: minOffset, their midpoint or maxOffset,
				// combined with a top, middle or lower row. Directions 13 to 15 take one of each
				// along a diagonal.
				textX = screen.bounds.minOffset;
				textY = screen.height / 15f;
			} else if (settings.sunDirection == 5) {
				textX = (screen.bounds.maxOffset + screen.bounds.minOffset) / 2f;
				textY = screen.height / 15f;
			} else if (settings.sunDirection == 6) {
				textX = screen.bounds.maxOffset;
				textY = screen.height / 15f;
			} else if (settings.sunDirection == 7) {
				textX = screen.bounds.minOffset;
				textY = screen.height / 2f - screen.height / 14f;
			} else if (settings.sunDirection == 8) {
				textX = (screen.bounds.maxOffset + screen.bounds.minOffset) / 2f;
				textY = screen.height / 2f - screen.height / 14f;
			} else if (settings.sunDirection == 9) {
				textX = screen.bounds.maxOffset;
				textY = screen.height / 2f - screen.height / 14f;
			} else if (settings.sunDirection == 10) {
				textX = screen.bounds.minOffset;
				textY = screen.height - screen.height / 3.75f;
			} else if (settings.sunDirection == 11) {
				textX = (screen.bounds.maxOffset + screen.bounds.minOffset) / 2f;
				textY = screen.height - screen.height / 3.75f;
			} else if (settings.sunDirection == 12) {
				textX = screen.bounds.maxOffset;
				textY = screen.height - screen.height / 3.75f;

			} else if (settings.sunDirection == 13) {
				textX = screen.bounds.minOffset;
				textY = screen.height / 15f;
			} else if (settings.sunDirection == 14) {
				textX = (screen.bounds.maxOffset + screen.bounds.minOffset) / 2f;
				textY = screen.height / 2f - screen.height / 14f;
			} else if (settings.sunDirection == 15) {
				textX = screen.bounds.maxOffset;
				textY = screen.height - screen.height / 3.75f;
			} else {
				// Other directions follow the scroll position: 10 + width * (0.5 -
				// scaleFactor / 2).
				textX = 10f + screen.width
						* (.5f - screen.scaleFactor / 2f);
				textY = screen.height / 15f;
			}

			// Sprites are repositioned when not paused and the direction is outside 1-3 and 13-15,
			// or whenever the temperature label's y differs from textY.
			if ((!forecastMode.paused && (settings.sunDirection <= 0 || settings.sunDirection >= 4)
					&& (settings.sunDirection <= 12 || settings.sunDirection >= 16)
					|| currentLabels.temperatureLabel.e() != textY) && currentLabels != null) {
				// Text language 9 uses wider row spacing (height / 25) than other languages (height /
				// 30).
				if (weatherManager.getTextLanguage(settings.provider) != 9) {
					currentLabels.temperatureLabel.a_(textX, textY);
					// With height 1200 the condition label sits about 29 below the temperature and
					// the first info row about 89 below it.
					float topPos = textY + currentLabels.height / 41f;
					// The condition label sits a third of the label height to the right, 400
					// pixels at height 1200.
					currentLabels.conditionLabel.a_(textX + currentLabels.height / 3f, topPos);
					topPos = textY + currentLabels.height / 22f + currentLabels.height / 35f;
					if (settings.showWind && !forecastMode.paused) {
						currentLabels.windLabel.a_(textX + currentLabels.height / 3f, topPos);
						// Each row shown adds height / 30, which is 40 at height 1200.
						topPos += currentLabels.height / 30f;
					}
					if (settings.showHumidity || forecastMode.paused || visible) {
						currentLabels.humidityLabel.a_(textX + currentLabels.height / 3f, topPos);
						topPos += currentLabels.height / 30f;
					}
					if (settings.showCityUpdate || forecastMode.paused) {
						currentLabels.updateLabel.a_(textX + currentLabels.height / 3f, topPos);
						topPos += currentLabels.height / 30f;
					}
					// The feels-like label is placed only while autoLocation is on and no forecast
					// day is shown.
					if (settings.autoLocation && !forecastMode.paused) {
						currentLabels.feelsLikeLabel.a_(textX + currentLabels.height / 3f, topPos);
					}

				} else {
					currentLabels.temperatureLabel.a_(textX, textY);
					float topPos = textY + currentLabels.height / 41f;
					currentLabels.conditionLabel.a_(textX + currentLabels.height / 3f, topPos);
					// Language 9 uses height / 25 for the first gap and for each row, 48 at height
					// 1200.
					topPos = textY + currentLabels.height / 22f + currentLabels.height / 25f;
					if (settings.showWind && !forecastMode.paused) {
						currentLabels.windLabel.a_(textX + currentLabels.height / 3f, topPos);
						topPos += currentLabels.height / 25f;
					}
					if (settings.showHumidity || forecastMode.paused || visible) {
						currentLabels.humidityLabel.a_(textX + currentLabels.height / 3f, topPos);
						topPos += currentLabels.height / 25f;
					}
					if (settings.showCityUpdate || forecastMode.paused) {
						currentLabels.updateLabel.a_(textX + currentLabels.height / 3f, topPos);
						topPos += currentLabels.height / 25f;
					}
					if (settings.autoLocation && !forecastMode.paused) {
						currentLabels.feelsLikeLabel.a_(textX + currentLabels.height / 3f, topPos);
					}
				}
			}
		}
	}


	float currentLevel;




	// Sets the cloud, rain, snow and storm layers, the lighting and the sun and moon
	// positions from the current condition and season.
	public final synchronized void updateWeather() 
	{
		// Returns until buildScene has built the moon layer. Called after most state changes, it
		// recomputes every effect flag from condition, progress and season, retints the palette,
		// and attaches or detaches whole layers to match.
		if(sprites == null || sprites[6] == null)
			return;

		int cloudLevel = -1;
		float brightness;

		// When the season changed, move the cloud layer to the season's position.
		int ordinal = cloudManager.weatherState.season.ordinal();
		// cachedIndex remembers the season the cloud layer was last placed for, so this block runs
		// once per season change.
		if (ordinal != cloudManager.cachedIndex)
		{
			cloudManager.cachedIndex = ordinal;

			// Needs layer 26 and its modifiers[1]. The entry for the season ordinal gives the new
			// x and y, and the first clouds_life and clouds_endfactor values give the third
			// argument.
			if (cloudManager.layers != null && cloudManager.layers[26] != null && cloudManager.layers[26].modifiers[1] != null)
			{
				cloudManager.computeYOffset(Float.parseFloat(cloudManager.appContext.getResources().getStringArray(R.array.clouds_y)[0]));
				float cloudX = cloudManager.computeX(cloudManager.textureSource.entries[ordinal].x);
				float cloudY = cloudManager.computeYOffset(cloudManager.textureSource.entries[ordinal].y);
				org.anddev.andengine.d.b.b.f cloudComponent = (org.anddev.andengine.d.b.b.f) cloudManager.layers[26].modifiers[1];
				String[] lifeValues = cloudManager.appContext.getResources().getStringArray(R.array.clouds_life);
				String[] endFactorValues = cloudManager.appContext.getResources().getStringArray(R.array.clouds_endfactor);
				float life = Float.parseFloat(lifeValues[0]);
				// The third value is endfactor times life: life 10 with endfactor 0.5 passes 5.
				cloudComponent.a(cloudX, cloudY, Float.parseFloat(endFactorValues[0]) * life);
			}
		}

		// Every flag starts false on each call. A condition then sets only the flags it needs, and
		// the layer switches below act on the result.
		weatherState.cloudy = weatherState.overcast = weatherState.winter = weatherState.sunny = weatherState.rain = weatherState.storm = weatherState.thunder = weatherState.snow = weatherState.dimSun = weatherState.warmSun = weatherState.haze = weatherState.dawn = weatherState.bright = weatherState.chanceCloud = weatherState.dusk = weatherState.gloom = weatherState.winterBright = weatherState.winterSnow = weatherState.spring = weatherState.winter = weatherState.autumn = weatherState.summer = weatherState.bonus = weatherState.fog = weatherState.daylight = false;

		if (this.condition == WeatherCondition.CLEAR) 
		{
			brightness = weatherState.progress > 0.3 ? -2.609f + 16.442f * weatherState.progress - 28.575f * weatherState.progress * weatherState.progress + 22.274f * weatherState.progress * weatherState.progress * weatherState.progress - weatherState.progress * (6.531f * weatherState.progress * weatherState.progress * weatherState.progress) : weatherState.progress;

			if (brightness > 1f)
				brightness = 1f;

			palette.updateTint(brightness, 0);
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
			brightness = weatherState.progress > 0.3 ? -2.609f + 16.442f * weatherState.progress - 28.575f * weatherState.progress * weatherState.progress + 22.274f * weatherState.progress * weatherState.progress * weatherState.progress - weatherState.progress * (6.531f * weatherState.progress * weatherState.progress * weatherState.progress) : weatherState.progress;

			if (brightness > 1f)
				brightness = 1f;

			palette.updateTint(brightness, 0);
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

			cloudLevel = 1;
		} 
		else if (this.condition == WeatherCondition.MOSTLY_SUNNY) 
		{
			brightness = weatherState.progress > 0.3 ? -2.609f + 16.442f * weatherState.progress - 28.575f * weatherState.progress * weatherState.progress + 22.274f * weatherState.progress * weatherState.progress * weatherState.progress - weatherState.progress * (6.531f * weatherState.progress * weatherState.progress * weatherState.progress) : weatherState.progress;

			if (brightness > 1f)
				brightness = 1f;

			palette.updateTint(brightness, 0);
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

			cloudLevel = 0;
		}
		else if (this.condition == WeatherCondition.CLOUDY) 
		{
			brightness = weatherState.progress > 0.8f ? 0.8f : weatherState.progress;
			palette.updateTint(brightness, 0);
			applyCurve(weatherState.progress, curveTracks, 1);

			cloudLevel = 3;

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
			brightness = weatherState.progress > 0.8f ? 0.8f : weatherState.progress;
			palette.updateTint(brightness, 0);
			applyCurve(weatherState.progress, curveTracks, 1);
			cloudLevel = 2;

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
			brightness = weatherState.progress > 0.7f ? 0.7f : weatherState.progress;
			palette.updateTint(brightness, 0);
			applyCurve(brightness, curveTracks, 1);

			cloudLevel = 3;

			weatherState.cloudy = true;
			weatherState.overcast = true;
			weatherState.daylight = false;
			weatherState.rain = true;

			// Rates scale with width times scaleFactor. Heavy rain divides by 10 and 11,
			// while light rain divides by 70 and 65, so light rain gets values about seven times
			// smaller.
			sprites[8].particleSystems[0].u = (screen.width * screen.scaleFactor) / 10.0f;
			sprites[8].particleSystems[0].a = (screen.width * screen.scaleFactor) / 11.0f;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;

		} 
		else if (this.condition == WeatherCondition.LIGHT_RAIN) 
		{
			brightness = weatherState.progress;
			palette.updateTint(weatherState.progress, 0);
			applyCurve(weatherState.progress, curveTracks, 1);

			cloudLevel = 3;
			weatherState.daylight = false;
			weatherState.cloudy = true;
			weatherState.overcast = true;
			weatherState.rain = true;

			sprites[8].particleSystems[0].u = (screen.width * screen.scaleFactor) / 70.0f;
			sprites[8].particleSystems[0].a = (screen.width * screen.scaleFactor) / 65.0f;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		} 
		else if ((this.condition == WeatherCondition.CHANCE_RAIN)) 
		{
			brightness = weatherState.progress;

			palette.updateTint(weatherState.progress, 0);
			applyCurve(weatherState.progress, curveTracks, 1);

			if (weatherState.progress > 0.27f)
				weatherState.chanceCloud = true;

			weatherState.daylight = false;
			weatherState.cloudy = true;
			weatherState.overcast = true;

			if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) < 1500 && SystemClock.elapsedRealtime() - weatherState.lastFlashTime > 0)
			{
				weatherState.rain = true;
				sprites[8].particleSystems[0].u = (screen.width * screen.scaleFactor) / 10.0f;
				sprites[8].particleSystems[0].a = (screen.width * screen.scaleFactor) / 11.0f;
			} 
			else
			{
				if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) > 3000)
					weatherState.lastFlashTime = SystemClock.elapsedRealtime();

				weatherState.rain = false;
			}

			cloudLevel = 2;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;

		}
		else if (this.condition == WeatherCondition.RAIN_SNOW) 
		{
			brightness = weatherState.progress > 0.8 ? 0.8f : weatherState.progress;

			palette.updateTint(brightness, 0);
			applyCurve(brightness, curveTracks, 2);

			weatherState.sunny = true;
			weatherState.daylight = false;
			weatherState.rain = true;
			sprites[8].particleSystems[0].u = (screen.width * screen.scaleFactor) / 70.0f;
			sprites[8].particleSystems[0].a = (screen.width * screen.scaleFactor) / 65.0f;
			weatherState.snow = true;
			sprites[13].particleSystems[0].u = (screen.width * screen.scaleFactor) / 90.0f;
			sprites[13].particleSystems[0].a = sprites[13].particleSystems[0].u;

			cloudLevel = 2;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		} 
		else if (this.condition == WeatherCondition.CHANCE_SNOW) 
		{
			brightness = weatherState.progress > 0.8 ? 0.8f : weatherState.progress;

			palette.updateTint(brightness, 0);
			applyCurve(brightness, curveTracks, 2);

			weatherState.daylight = false;

			if ((SystemClock.elapsedRealtime() - weatherState.lastFlashTime) < 1500 && SystemClock.elapsedRealtime() - weatherState.lastFlashTime > 0)
			{
				weatherState.snow = true;
				sprites[13].particleSystems[0].u = (screen.width * screen.scaleFactor) / 20.0f;
				sprites[13].particleSystems[0].a = sprites[13].particleSystems[0].u;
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
			brightness = weatherState.progress > 0.8 ? 0.8f : weatherState.progress;

			palette.updateTint(brightness, 0);
			applyCurve(brightness, curveTracks, 2);

			weatherState.daylight = false;

			weatherState.snow = true;
			sprites[13].particleSystems[0].u = (screen.width * screen.scaleFactor) / 20.0f;
			sprites[13].particleSystems[0].a = sprites[13].particleSystems[0].u;
		} 
		else if (this.condition == WeatherCondition.LIGHT_SNOW) 
		{
			brightness = weatherState.progress > 0.8 ? 0.8f : weatherState.progress;

			palette.updateTint(brightness, 0);
			applyCurve(brightness, curveTracks, 2);

			weatherState.daylight = false;

			weatherState.snow = true;
			sprites[13].particleSystems[0].u = (screen.width * screen.scaleFactor) / 90.0f;
			sprites[13].particleSystems[0].a = sprites[13].particleSystems[0].u;
		} 
		else if (this.condition == WeatherCondition.STORM) 
		{
			brightness = weatherState.progress > 0.6 ? 0.6f : weatherState.progress;

			palette.updateTint(brightness, 0);
			cloudLevel = 3;
			float factor = 1f - (1f - brightness) * 0.8f;

			weatherState.sprite.a(factor, factor, factor);
			weatherState.cloudy = true;
			weatherState.overcast = true;
			weatherState.daylight = false;
			weatherState.storm = true;

			if (weatherState.season == Season.WINTER && currentIndex > 2) 
				weatherState.winterSnow = true;
		} 
		else if (this.condition == WeatherCondition.CHANCE_STORM) 
		{
			brightness = weatherState.progress > 0.6 ? 0.6f : weatherState.progress;

			palette.updateTint(brightness, 0);
			cloudLevel = 3;
			float factor = 1f - (1f - brightness) * 0.8f;

			weatherState.sprite.a(factor, factor, factor);

			if (weatherState.progress > 0.27f)
				weatherState.chanceCloud = true;

			weatherState.cloudy = true;
			weatherState.overcast = true;
			weatherState.daylight = false;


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
			if((sprites[10].particleSystems[0].v == 1) && (SystemClock.elapsedRealtime() - sprites[10].particleSystems[0].w) > sprites[10].flashDelays[0]) 
			{
				sprites[10].flashDelays[0] = d.a(1500, 5500);
				sprites[10].particleSystems[0].v = 0;
				sprites[10].flashTimes[0] = SystemClock.elapsedRealtime();
			}

			if ((SystemClock.elapsedRealtime() - sprites[10].flashTimes[0]) < 500)
			{
				brightness = weatherState.progress > 0.55 ? 0.55f : weatherState.progress;

				palette.updateTint(brightness,0.1f);
				weatherState.sprite.a(2.0f, 2.0f, 2.0f);
			} 
			else 
			{
				brightness = weatherState.progress > 0.55 ? 0.55f : weatherState.progress;
				palette.updateTint(brightness, 0);

				float factor = 1f - (1f - brightness) * 0.8f; 
				weatherState.sprite.a(factor, factor, factor);
			}

			cloudLevel = 3;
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
			if ((sprites[10].particleSystems[0].v == 1) && (SystemClock.elapsedRealtime() - sprites[10].particleSystems[0].w) > sprites[10].flashDelays[0]) 
			{
				sprites[10].flashDelays[0] = d.a(1500, 5500);
				sprites[10].particleSystems[0].v = 0;
				sprites[10].flashTimes[0] = SystemClock.elapsedRealtime();
			}

			if ((SystemClock.elapsedRealtime() - sprites[10].flashTimes[0]) < 500) 
			{
				brightness = weatherState.progress > 0.55 ? 0.55f : weatherState.progress;

				palette.updateTint(brightness, 0.1f);
				weatherState.sprite.a(2.0f, 2.0f, 2.0f);
			} 
			else 
			{
				brightness = weatherState.progress > 0.55 ? 0.55f : weatherState.progress;
				palette.updateTint(brightness, 0);

				float factor = 1f - (1f - brightness) * 0.8f; 
				weatherState.sprite.a(factor, factor, factor);
			}

			weatherState.daylight = false;

			cloudLevel = 3;

			weatherState.cloudy = true;
			weatherState.overcast = true;

			if (weatherState.progress > 0.27f)
				weatherState.chanceCloud = true;

			weatherState.thunder = true;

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
			brightness = weatherState.progress > 0.8 ? 0.8f : weatherState.progress;

			palette.updateTint(brightness, 0);
			applyCurve(brightness, curveTracks, 0);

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
			cloudManager.setRateLevel(cloudLevel);
			
			if(cloudLevel != -1)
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

		if ((weatherState.bright || weatherState.chanceCloud) && weatherState.sprite != null) 
		{
			float time = (settings.weatherBarMode == 0)? weatherState.hourOfDay: 12.0f - weatherState.hourOfDay;

			// Horizontal sun position is linear in time. At time 5.5 it sits at width / 2
			// - 64, and each hour moves it by the renderer product times 1.375 / 17.
			float xPos = weatherState.sprite.u() * weatherState.sprite.g() * 1.375f / 17.0f * (time - 5.5f) + screen.width / 2.0f - 64.0f;
			float yPos;

			if (weatherState.season == Season.AUTUMN)
				yPos = screen.height * applySceneScale(0.67f) - FloatMath.sin((weatherState.progress - 0.3f) / 0.7f) * screen.height * 0.37f - time * screen.height * 0.043f;
			else if (weatherState.season == Season.SPRING)
				yPos = screen.height * applySceneScale(0.67f) - FloatMath.sin((weatherState.progress - 0.3f) / 0.7f) * screen.height * 0.37f - time * screen.height * 0.043f;
			else if (weatherState.season == Season.WINTER)
				yPos = screen.height * applySceneScale(0.25f) - FloatMath.sin((weatherState.progress - 0.3f) / 0.7f) * screen.height * 0.2f;
			else if (weatherState.season == Season.BONUS1)
				yPos = screen.height * applySceneScale(0.35f) - FloatMath.sin((weatherState.progress - 0.3f) / 0.7f) * screen.height * 0.3f;
			else
				yPos = screen.height * applySceneScale(0.6f) - FloatMath.sin((weatherState.progress - 0.3f) / 0.7f) * screen.height * 0.6f;

			org.anddev.andengine.d.b.a.e sunSprite;

			if (weatherState.bright) 
			{
				sunSprite = (org.anddev.andengine.d.b.a.e) sprites[3].particleSystems[0].r();
				sunSprite.b(xPos); 
				sunSprite.c(yPos - 64.0f);

				if (sprites[3].particleSystems.length == 2) 
				{
					sunSprite = (org.anddev.andengine.d.b.a.e) sprites[3].particleSystems[1].r();
					sunSprite.b(xPos - 192.0f); 
					sunSprite.c(yPos - 8.0f);
				}

				this.attachLayerSprites(this.sprites[3]); 
			} 
			else if (weatherState.chanceCloud) 
			{
				sunSprite = (org.anddev.andengine.d.b.a.e) sprites[17].particleSystems[0].r();
				sunSprite.b(xPos); 
				sunSprite.c(yPos - 64.0f);

				this.attachLayerSprites(this.sprites[17]);
			}
		}
		
		if (!weatherState.bright)
			this.hideLayer(3); 

		if (!weatherState.chanceCloud) 
			this.hideLayer(17);

		if ((weatherState.dusk || weatherState.gloom) && weatherState.sprite != null) 
		{
			float time = (settings.weatherBarMode == 0)? weatherState.hourOfDay: 36.0f - weatherState.hourOfDay;

			// Moon x is width / 2 at time 18. The step per hour is the same product
			// divided by 14 instead of 17.
			float xPos = weatherState.sprite.u() * weatherState.sprite.g() * 1.375f / 14.0f * (time - 18.0f) + screen.width / 2.0f;
			float yPos;

			if (weatherState.season == Season.AUTUMN)
				yPos = screen.height * 0.63f - FloatMath.cos((time - 18.0f) / 3.0f) * screen.height * 0.25f - (time - 12.0f) * screen.height * 0.043f;
			else if (weatherState.season == Season.SPRING)
				yPos = screen.height * 0.63f - FloatMath.cos((time - 18.0f) / 3.0f) * screen.height * 0.25f - (time - 12.0f) * screen.height * 0.043f;
			else if (weatherState.season == Season.WINTER)
				yPos = screen.height * 0.35f - FloatMath.cos((time - 18.0f) / 3.0f) * screen.height * 0.21f - (time - 12.0f) * screen.height * 0.01f;
			else if (weatherState.season == Season.BONUS1)
				yPos = screen.height * 0.45f - FloatMath.cos((time - 18.0f) / 3.0f) * screen.height * 0.35f;
			else
				yPos = screen.height * 0.65f - FloatMath.cos((time - 18.0f) / 3.0f) * screen.height * 0.45f;

			this.attachLayerSprites(this.sprites[6]);
			sprites[6].sprites[0].a_(xPos - 128.0f, yPos - 128.0f);	
			sprites[6].sprites[0].a(true); 

			if (weatherState.dusk) 
			{
				sprites[6].sprites[0].d(1f); 
				sprites[6].sprites[0].a(1f, 1f, 1f); 
			} 
			else if (weatherState.gloom) 
			{
				sprites[6].sprites[0].d(0.5f); 
				sprites[6].sprites[0].a(0.5f, 0.7f, 0.7f); 
			}

		} 
		else 
		{
			if (sprites[6] != null) 
			{
				sprites[6].sprites[0].a(false); 
				this.hideLayer(6);
			}
		}
		if(weatherState.daylight) 
		{
			for (int i = 0; i < sprites[16].birds.length; i++) 
			{
				float intensity = weatherState.progress;

				if(weatherState.season == Season.WINTER) 
					sprites[16].birds[i].a(0.5f * intensity, intensity, intensity);
				else 
					sprites[16].birds[i].a(intensity, intensity, intensity);
			} 

			if (weatherState.season == Season.WINTER) 
			{
				weatherState.maxBirds = (int) ((weatherState.progress + 0.2) / 0.7f);
			}
			else 
			{
				weatherState.maxBirds = (int) ((weatherState.progress + 0.2) / 0.2f);
			}
		}				
	}



	// Debug flag

	// Update-thread objects
	

	// Scene Layers & Screen Manager
	
	// Weather & location management
	
	// System preferences and variables


	@Override
	public final b e() {
		if (debugEnabled) {
			K.a(new org.anddev.andengine.d.h.c());
		}
		this.scene = new b();
		this.scene.a(weatherState.background);
		if (weatherState.sprite != null) {
			scene.b(weatherState.sprite);
		}
		
		rebuildLayers();
		this.backgroundTexture = new org.anddev.andengine.c.b.c.b(new SceneUpdateListener(this));
		this.scene.a(backgroundTexture);
		 
		return scene;
	}
	
	final float updateLabelOffset() {
		float newOffset = 0.0f;
		try {
			// Fails over to the fallback below when the layer is not ready
			this.currentLabels.temperatureLabel.u();
			// Each sprite counts only when it is non-null, wider than the current best and its
			// a() check passes, so newOffset ends as the largest qualifying u().
			if (this.currentLabels.feelsLikeLabel != null && this.currentLabels.feelsLikeLabel.u() > 0)
				if (this.currentLabels.feelsLikeLabel.a())
					newOffset = this.currentLabels.feelsLikeLabel.u();
			if (this.currentLabels.conditionLabel != null 
					&& this.currentLabels.conditionLabel.u() > newOffset)
				if (this.currentLabels.conditionLabel.a())
					newOffset = this.currentLabels.conditionLabel.u();
			if (this.currentLabels.windLabel != null && this.currentLabels.windLabel.u() > newOffset)
				if (this.currentLabels.windLabel.a())
					newOffset = this.currentLabels.windLabel.u(); 
			if (this.currentLabels.updateLabel != null && this.currentLabels.updateLabel.u() > newOffset)
				if (this.currentLabels.updateLabel.a())
					newOffset = this.currentLabels.updateLabel.u(); 
			if (this.currentLabels.humidityLabel != null && this.currentLabels.humidityLabel.u() > newOffset)
				if (this.currentLabels.humidityLabel.a())
					newOffset = this.currentLabels.humidityLabel.u();
			// The offset is the widest visible weather label plus 6/15 of the layer height, e.g.
			// height 300 adds 100 + 20 = 120.
			newOffset += this.currentLabels.height/3.0f + this.currentLabels.height/15.0f;
		} catch(Exception e) { newOffset = this.screen.width / 2.0f; }
		this.screen.bounds.setOffset(newOffset);
		return newOffset;
	}
	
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
		if (this.updateThread == null) {
			this.updateThread = new UpdateThread(this, (byte) 0);
			this.updateThread.start();	
		}
		this.screen.startScrollThread();
		if (this.birdThread == null) {
			this.birdThread = new BirdThread(this, (byte) 0);
			this.birdThread.start();	
		}
		if (this.clockThread == null) {
			this.clockThread = new WeatherClockThread(this, (byte) 0);
			this.clockThread.start();
		}
	}
	
	@Override
	public final void i() {
		this.birdThread = null; 
		this.screen.stopScrollThread();
		this.updateThread = null; 
		this.clockThread = null;
		if (K != null) {
			this.K.h(); 
			this.K = null;
		}
		this.prefs.unregisterOnSharedPreferenceChangeListener(this);
		if (this.notification != null)
			this.notification.release();
	}

	@Override
	public final void j() {
		super.j();
		this.forecastMode.idle=true;
	}

	@Override
	public final void k() {
		super.k();
		this.forecastMode.idle=false;
		// A pending report-time flag forces a full refresh on resume: the weather data is invalidated,
		// then display, sky and layout are rebuilt in that order.
		if (this.showsReportTime == true) {
			this.showsReportTime = false;
			this.weatherManager.resetReportTime();
			this.refreshByProvider();
			this.updateSkyByTime(null);
			this.updateLayout();
		} 
		if (this.forecastMode.paused == true){
			this.forecastMode.paused=false;
			this.forecastIndex=0;
			this.refreshByProvider();
			this.updateLayout();
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		this.changeInterval = Long.valueOf(sp.getString("time_change", "30")).longValue();
		// A null key matches no branch, so only changeInterval is refreshed.
		if (key != null) 
		{
			if (key.equals("city"))
			{
				this.weatherManager.setCity(this.prefs.getString("city", "noexist"), 0);
				if (this.location != null)
				{
					this.location.update();
					if (this.sunTimes != null) 
						this.sunTimes.updateTimes(this.location); 
					this.updateSeason(false);
				}
				this.updateSkyByTime(null);
				this.weatherManager.forceUpdate = true;
				this.weatherManager.needsRedraw=true;
			}
			else if (key.equals("language"))
			{
				this.weatherManager.setLanguage(Integer.valueOf(this.prefs.getString("language", "-1")).intValue());
				this.texts.providerInfo = this.weatherManager.getProviderInfo(this.settings.provider);
				this.weatherManager.forceUpdate = true;
				this.weatherManager.needsRedraw=true;
			}
			else if (key.equals("provider"))
			{
					this.settings.provider = Integer.valueOf(this.prefs.getString("provider", "2"));
					this.texts.providerInfo = this.weatherManager.getProviderInfo(this.settings.provider);
					this.weatherManager.forceUpdate = true;
					this.weatherManager.needsRedraw=true;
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
				if (this.cloudManager != null) { 
					this.cloudManager.lastLevel=-2;
					if (this.settings.cloudsType ==0) 
						this.cloudManager.setRateLevel(-1);
				}
			}
			else if (key.equals("city2"))
			{
				this.weatherManager.setCity(this.prefs.getString("city2", "noexist"), 1);
			}
			else if (key.equals("camera"))
			{
				this.screen.state.setMode(Integer.valueOf(this.prefs.getString("camera", "3")).intValue());
			}
			else if (key.equals("scene_scale"))
			{ 
				this.settings.sceneScale = Integer.valueOf(this.prefs.getString(
						"scene_scale", "100")).intValue()/100f;
				this.fitCamera(); this.buildScene();
				this.screen.requestRedraw(); 
				this.updateWeather();
				this.updateLayout();
			}
			else if (key.equals("moon_scale"))
			{
				this.settings.moonScale = Integer.valueOf(this.prefs.getString(
						"moon_scale", "75")).intValue()/100f;
				// The moon sprite's size follows the screen height scaled by 1/1200 and the moon
				// fraction, e.g. height 1200 at 75% gives 0.75.
				this.sprites[6].sprites[0].c(
						(this.screen.height / 1200f) * (this.settings.moonScale));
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
				this.clearLayers();
			}
			else if (key.equals("birds"))
			{ 
				if (Integer.valueOf(this.prefs.getString(
						"birds", "0")).intValue() == 0 ) {
					this.settings.showBirds = false;
				} else {
					this.settings.showBirds = true;
				} 
			} 
			else if (key.equals("auto_loc"))
			{ 
				this.settings.autoLocation = Boolean.valueOf(this.prefs.getString(
						"auto_loc", "true"));
				if (this.location != null) { 
					this.location.update();
					if (this.sunTimes != null) 
						this.sunTimes.updateTimes(this.location); 
					this.updateSeason(false);
				} 
				this.updateSkyByTime(null);
				this.weatherManager.forceUpdate = true;
				this.weatherManager.needsRedraw=true;
			}
			else if (key.equals("units"))
			{
				this.settings.units = Integer.valueOf(this.prefs.getString("units", "0"));
				this.isRunning = false;
				this.weatherManager.units = this.settings.units;
				if (this.settings.provider == 1) 
					this.weatherManager.resetReportTime(); 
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
				this.updateMoonPhase(false, null);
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
				this.settings.locationMode = Integer.valueOf(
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
				this.weatherManager.needsRedraw= true;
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
