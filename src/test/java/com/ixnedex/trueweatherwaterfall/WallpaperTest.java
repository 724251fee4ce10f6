/*
 * Starts the wallpaper service as a host would and checks the scene it builds, the pausing and
 * resuming of frames, and the teardown of its threads. It also checks the reaction to a licence
 * refusal with and without a network, and that preference changes reach the settings and the
 * scene. start(), idle() and stop() are static helpers shared with other tests through the static
 * engine field, so only one engine exists at a time and stop() must run after each test. Settings
 * are written to the preferences file the wallpaper reads before the service is created.
 */
package com.ixnedex.trueweatherwaterfall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.service.wallpaper.WallpaperService;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Start and scene, licence, settings change; start()/idle()/stop() serve the other wallpaper tests. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * Held statically so helpers and other test classes reach the current test's engine. stop()
	 * destroys it and sets it to null.
	 */
	static WallpaperService.Engine engine;

	/**
	 * WallpaperRunner and WeatherDisplayTest write to this same preferences file name.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", 0);
	}

	/** Starts the wallpaper as its host does, with the saved settings given as key, value pairs. */
	static TrueWeatherActivity start(boolean online, boolean visible, String... settings) {
		// These flags are static on the wallpaper class, so they are reset before each start
		// rather than inherited from a previous test.
		TrueWeatherActivity.demoActive = false;
		TrueWeatherActivity.showSnow = true;
		SharedPreferences.Editor editor = prefs().edit();
		// Pairs are read two at a time, and an odd count would throw at settings[i + 1] before
		// anything is committed.
		for (int i = 0; i < settings.length; i += 2) editor.putString(settings[i], settings[i + 1]);
		editor.commit();
		// An offline start clears the active network, which the licence tests rely on: without a
		// network the refusal leaves the wallpaper enabled.
		if (!online) shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TrueWeatherActivity w = Robolectric.setupService(TrueWeatherActivity.class);
		engine = w.onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceChanged(null, 0, 1080, 1920);
		engine.onVisibilityChanged(visible);
		// the host's clock runs past the multi-tap window (600 ms) measured from the first tap time, 0
		idle(700);
		return w;
	}

	/** Runs the main looper (frames, posted answers) for ms while the worker threads run for real. */
	static void idle(long ms) {
		// Each 50 ms looper slice is matched by 50 ms of sleep, so ms rounds up to a multiple of
		// 50: idle(120) runs 150 ms.
		for (long t = 0; t < ms; t += 50) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			// The interruption is rethrown unchecked so callers need no throws clause.
			try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	@After
	public void stop() {
		// The null check covers tests that destroyed and cleared the engine themselves, and
		// TapTest calling this from its own @After.
		if (engine != null) engine.onDestroy();
		engine = null;
		TrueWeatherActivity.demoActive = false;
		TrueWeatherActivity.showSnow = true;
	}

	@Test
	public void startsAndDrawsScenePausesResumesAndUnloads() throws Exception {
		TrueWeatherActivity w = start(false, true);
		assertSame(w.scene, w.K.scene);
		assertSame(w.weatherState.background, w.scene.background);
		assertTrue(w.scene.children.contains(w.weatherState.sprite));
		assertEquals(w.weatherState.season.name().toLowerCase() + ".png", w.weatherState.textureRegion.source);
		assertNotNull(w.sprites[3].particleSystems);
		assertNotNull(w.sprites[6].sprites[0]);
		assertNotNull(w.sprites[0].particleSystems);
		assertTrue(w.scene.children.contains(w.currentLabels.temperatureLabel));
		// The update, bird, clock and scroll threads must all be running after start, and each
		// must end within 3 s after destroy.
		Thread[] threads = { w.updateThread, w.birdThread, w.clockThread, w.screen.scrollThread };
		for (Thread t : threads) assertTrue(t.isAlive());
		// a frame runs SceneUpdateListener: it scrolls the label block
		float x = w.currentLabels.temperatureLabel.x;
		// One 30 ms frame must move the label block while the wallpaper is visible, and the same
		// frame while it is hidden leaves the block exactly where it was.
		w.K.tick(0.03f);
		assertNotEquals(x, w.currentLabels.temperatureLabel.x, 0f);
		engine.onVisibilityChanged(false);
		assertTrue(w.forecastMode.idle);
		x = w.currentLabels.temperatureLabel.x;
		w.K.tick(0.03f);
		assertEquals(x, w.currentLabels.temperatureLabel.x, 0f);
		engine.onVisibilityChanged(true);
		assertFalse(w.forecastMode.idle);
		w.K.tick(0.03f);
		assertNotEquals(x, w.currentLabels.temperatureLabel.x, 0f);
		// Cleared right after destroying, so stop() does not destroy the engine a second time.
		// Destroying must also null w.K.
		engine.onDestroy();
		engine = null;
		assertNull(w.K);
		for (Thread t : threads) {
			t.join(3000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void licenceRefusalWithNetworkPutsDemoModeAndStopsDownloads() {
		// With an online start, the licence check's refusal puts demo mode on and downloads off.
		TrueWeatherActivity w = start(true, true, "city", "Madrid", "auto_loc", "false");
		assertFalse(w.isEnabled);
		assertTrue(TrueWeatherActivity.demoActive);
		assertFalse(TrueWeatherActivity.showSnow);
		assertEquals("DEMO ...", w.currentLabels.conditionLabel.text);
		assertEquals("License error...", w.currentLabels.windLabel.text);
		assertTrue(w.currentLabels.windLabel.visible);
		assertFalse(w.currentLabels.temperatureLabel.visible);
		idle(500);
		// UpdateThread's first pass asked for a download, but none was started
		assertTrue(w.weatherManager.forceUpdate);
		assertEquals(0, w.lastUpdateTime);
	}

	@Test
	public void licenceRefusalWithoutNetworkOrWithAnotherCodeLeavesItEnabled() {
		TrueWeatherActivity w = start(false, true);
		assertTrue(w.isEnabled);
		assertFalse(TrueWeatherActivity.demoActive);
		assertTrue(TrueWeatherActivity.showSnow);
		// The network is connected only after start, so the first refusal saw none, and
		// isNetworkAvailable must now report it.
		shadowOf((ConnectivityManager) w.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertTrue(w.isNetworkAvailable());
		// Code 291 is not the 561 that LicenseChecker.NOT_LICENSED names, and even with a network
		// present it must leave the wallpaper enabled.
		new AdCallbackListener(w, (byte) 0).a(291);
		assertTrue(w.isEnabled);
		assertFalse(TrueWeatherActivity.demoActive);
		assertTrue(TrueWeatherActivity.showSnow);
	}

	@Test
	public void changedPreferenceReachesSettingsAndScene() {
		TrueWeatherActivity w = start(false, false, "theme", "0", "only_deg", "true");
		// Each commit is checked at once, so the wallpaper's reaction to a preference change must
		// be complete when commit returns. Theme 4 gives winter and theme 2 gives summer, each
		// with its matching background file.
		prefs().edit().putString("theme", "4").commit();
		assertEquals(4, w.settings.theme);
		assertEquals(Season.WINTER, w.weatherState.season);
		assertEquals("winter.png", w.weatherState.textureRegion.source);
		prefs().edit().putString("theme", "2").commit();
		assertEquals(Season.SUMMER, w.weatherState.season);
		assertEquals("summer.png", w.weatherState.textureRegion.source);
		// a scene built with only_deg on is rebuilt with it off
		prefs().edit().putString("only_deg", "false").commit();
		// The scale is stored as a percent string, so 75 becomes 0.75. After the only_deg rebuild,
		// layer 3 holds one particle system.
		prefs().edit().putString("scene_scale", "75").commit();
		assertEquals(0.75f, w.settings.sceneScale, 0f);
		assertEquals(1, w.sprites[3].particleSystems.length);
	}
}
