/*
 * Acts as the wallpaper host and prints what the scene and the settings screen show, rather than
 * asserting anything. The one test starts the local weather server on the port of the app's
 * weather_server_url and saves a city. It then runs the engine through create, surface, visibility
 * and offset calls, taps twice, pans and destroys it, then opens SettingsActivity, lists its
 * controls and presses its city test. run() paces every step so that both the main looper and the
 * real worker threads advance, and the server is stopped in finally whatever happens.
 */
package com.ixnedex.trueweatherwaterfall;

import android.app.WallpaperManager;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start command (README): mvn -B test -Dtest=WallpaperRunner. Plays the host: runs the wallpaper and its settings and prints what they show. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRunner {
	/**
	 * Steps the main looper in 50 ms slices while sleeping the same real time, so posted frames
	 * run and background threads get wall-clock time. A ms value not divisible by 50 rounds up:
	 * 120 gives three slices.
	 */
	static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50); }
	}

	@Test
	public void run() throws Throwable {
		// The port comes from the app's own server URL, so the server listens where the wallpaper
		// sends its requests.
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.weather_server_url)).getPort();
		weatherserver.WeatherServer.start(port);
		try {
			// the settings a user saved: the city, location mode off
			RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", 0).edit()
					.putString("city", "Madrid").putString("auto_loc", "false").commit();
			// Same order as a host: create, size the surface to 1080×1920, show it, then give a
			// centred home-screen offset with a 0.25 page step.
			TrueWeatherActivity w = Robolectric.setupService(TrueWeatherActivity.class);
			WallpaperService.Engine e = w.onCreateEngine();
			e.onCreate(null);
			e.onSurfaceChanged(null, 0, 1080, 1920);
			e.onVisibilityChanged(true);
			e.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
			// Four seconds of looper and real time, so posted answers and worker threads have run
			// before the first printout.
			run(4000);
			print(w, "after start");
			// Two taps 300 ms apart make a double tap, and the following 1.5 s lets its action
			// show before the scene is printed.
			e.onCommand(WallpaperManager.COMMAND_TAP, 540, 960, 0, null, false);
			run(300);
			e.onCommand(WallpaperManager.COMMAND_TAP, 540, 960, 0, null, false);
			run(1500);
			print(w, "after double tap (doubletap_mode " + w.settings.doubleTapMode + ")");
			// The camera centre is read before the offset moves from 0.5 to 1, so the printout
			// shows how far it panned.
			float x = w.K.camera.centerX;
			e.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
			run(1500);
			System.out.println("offset 0.5 -> 1.0: camera centre x " + x + " -> " + w.K.camera.centerX);
			// Hidden first, then destroyed, as a host ends a wallpaper.
			e.onVisibilityChanged(false);
			e.onDestroy();
			SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			System.out.println("== SettingsActivity");
			// Walks the content view and prints each spinner, check box and text field that has an
			// id, with its value.
			controls(s.findViewById(android.R.id.content));
			// the settings screen's city test: the one place the licence refusal leaves the server's data shown
			s.findViewById(R.id.test).performClick();
			// Toasts are counted before the click and then polled up to 100 times at 50 ms (about
			// 5 s) until a new one appears, so the latest toast is the test's answer.
			int toasts = ShadowToast.shownToastCount();
			for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) run(50);
			System.out.println("test button (city " + ((EditText) s.findViewById(R.id.cityText)).getText() + "): " + ShadowToast.getTextOfLatestToast());
		} catch (Throwable t) {
			// Printed to standard output so the trace sits among the printed lines, then rethrown
			// so the test still fails.
			t.printStackTrace(System.out);
			throw t;
		} finally {
			// Stopping in finally frees the port even when a step throws.
			weatherserver.WeatherServer.stop();
		}
	}

	/**
	 * Prints each label's text in quotes or as (hidden), the particle layers that are on, the
	 * season and background, the sun and moon positions, and the demo and download state.
	 */
	static void print(TrueWeatherActivity w, String when) {
		System.out.println("== Scene " + when);
		WeatherTextureSet l = w.currentLabels;
		org.anddev.andengine.d.g.a[] labels = { l.temperatureLabel, l.conditionLabel, l.windLabel, l.humidityLabel, l.updateLabel, l.feelsLikeLabel };
		String[] names = { "temperature", "condition", "wind", "humidity", "update", "feels-like" };
		for (int i = 0; i < 6; i++)
			System.out.println("label " + names[i] + ": " + (labels[i].visible ? "\"" + labels[i].text + "\"" : "(hidden)"));
		ArrayList<org.anddev.andengine.d.a> shown;
		// The children are copied while holding the scene's monitor, so the later contains checks
		// read a snapshot rather than a list other threads may change.
		synchronized (w.scene) { shown = new ArrayList<>(w.scene.children); }
		StringBuilder fx = new StringBuilder();
		// A layer index is listed once when any of its particle systems has p() true and is also a
		// child of the scene. Null layers and layers without particle systems are skipped.
		for (int i = 0; i < w.sprites.length; i++) {
			Layer layer = w.sprites[i];
			if (layer != null && layer.particleSystems != null)
				for (org.anddev.andengine.d.b.b_2 p : layer.particleSystems)
					if (p.p() && shown.contains(p)) { fx.append(' ').append(i); break; }
		}
		System.out.println("weather: " + w.condition + ", particle layers on:" + fx);
		System.out.println("season: " + w.weatherState.season + ", background " + w.weatherState.textureRegion.source
				+ ", scene time " + w.weatherState.hourOfDay + ", daylight " + w.weatherState.progress);
		// Layer 3's first particle system supplies the sun position, and layer 6's first sprite
		// supplies the moon.
		org.anddev.andengine.d.b.a.b sun = w.sprites[3].particleSystems[0].r();
		System.out.println("sun: " + (w.sprites[3].particleSystems[0].p() ? "at " + sun.x + "," + sun.y : "hidden")
				+ "; sunrise " + w.sunTimes.getSunriseText() + ", sunset " + w.sunTimes.getSunsetText());
		org.anddev.andengine.d.f.e moon = w.sprites[6].sprites[0];
		System.out.println("moon: " + (moon.visible ? "at " + moon.x + "," + moon.y : "hidden") + ", phase frame " + moon.tileIndex);
		// Downloads count as on only when showSnow is set and demo mode is off.
		System.out.println("demo banner: " + (TrueWeatherActivity.demoActive ? "on" : "off") + ", licensed " + w.isEnabled
				+ ", downloads " + (TrueWeatherActivity.showSnow && !TrueWeatherActivity.demoActive ? "on" : "stopped"));
	}

	/**
	 * Recurses through view groups but treats Spinner, itself a ViewGroup, as a leaf, so its
	 * selected item is printed instead of its item views. Views without an id are skipped.
	 */
	static void controls(View v) {
		if (v instanceof ViewGroup && !(v instanceof Spinner))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) controls(((ViewGroup) v).getChildAt(i));
		else if (v.getId() != View.NO_ID && (v instanceof Spinner || v instanceof CheckBox || v instanceof EditText))
			System.out.println(v.getResources().getResourceEntryName(v.getId()) + ": "
					+ (v instanceof Spinner ? ((Spinner) v).getSelectedItem() : v instanceof CheckBox ? ((CheckBox) v).isChecked() : ((EditText) v).getText()));
	}
}
