/*
 * Runs the wallpaper against a local weather server on port 8089 and checks the labels and effect
 * layers a downloaded report produces. It also checks that the report survives a later failed
 * download, that units are converted, and how the place for a download is chosen. Each test saves
 * a city and units, starts the engine, waits for the licence refusal and double-taps out of demo
 * mode before downloading. Downloads run on a thread named WeatherProvider. settle() waits for
 * that thread to end and then runs what it posted on the main looper, so the assertions read the
 * finished display.
 */
package com.ixnedex.trueweatherwaterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.service.wallpaper.WallpaperService;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import org.anddev.andengine.d.g.a;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import weatherserver.WeatherServer;

/** Weather download and display in the started wallpaper, with the stand-in weather server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDisplayTest {
	private TrueWeatherActivity w;
	private WallpaperService.Engine e;

	/** Starts the stand-in server, waiting (bounded) while another run holds the port. */
	@Before
	public void up() throws Exception {
		startServer();
	}

	static void startServer() throws Exception {
		// Retries every 100 ms while the port is taken, and rethrows once i passes 1200, after
		// about 120 s of waiting.
		for (int i = 0;; i++)
			try {
				WeatherServer.start(8089);
				return;
			} catch (java.net.BindException e) {
				if (i > 1200) throw e;
				Thread.sleep(100);
			}
	}

	@After
	public void down() {
		// The engine is destroyed before the server stops, and e is null when start() was never
		// reached.
		if (e != null) e.onDestroy();
		WeatherServer.stop();
	}

	/** Waits (bounded) until no weather request is on its way, then runs what it posted. */
	static void settle() throws InterruptedException {
		// Polls at most 200 times at 50 ms, about 10 s, for a live thread named WeatherProvider.
		// If the thread is still running after that, the looper is run anyway and the assertions
		// decide.
		for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().equals("WeatherProvider")); i++)
			Thread.sleep(50);
		// Without a time limit, this runs every task already due on the main looper.
		ShadowLooper.idleMainLooper();
	}

	/** Starts the wallpaper with the saved city and units; the licence refuses; a double tap (forecast, no report yet) leaves demo mode. */
	private void start(String city, String units) throws Exception {
		// Written before the service is set up, so the wallpaper reads them when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", 0).edit()
				.putString("city", city).putString("units", units).putString("auto_loc", "false").commit();
		w = Robolectric.setupService(TrueWeatherActivity.class);
		e = w.onCreateEngine();
		e.onCreate(null);
		e.onSurfaceChanged(null, 0, 1080, 1920);
		e.onVisibilityChanged(true);
		// Two seconds of looper time deliver the licence refusal, which must leave demo mode on
		// and the wallpaper disabled before the taps.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(TrueWeatherActivity.demoActive && !w.isEnabled);
		for (int i = 0; i < 2; i++) {
			e.onCommand(WallpaperManager.COMMAND_TAP, 500, 500, 0, null, false);
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		}
		assertFalse(TrueWeatherActivity.demoActive);
	}

	private String shown() {
		WeatherTextureSet l = w.currentLabels;
		StringBuilder s = new StringBuilder();
		// The update label is left out because its text carries the time. Hidden labels print as
		// "-", and every entry ends with "|".
		for (a label : new a[] { l.temperatureLabel, l.conditionLabel, l.windLabel, l.humidityLabel, l.feelsLikeLabel })
			s.append(label.visible ? label.text.trim() : "-").append('|');
		return s.toString();
	}

	/** Effect layers on: rain 8, storm 9, thunder 10, fog 12, snow 13, clouds 0. */
	private String effects() {
		StringBuilder s = new StringBuilder();
		// Checks each layer's first particle system in this fixed order, so expected strings list
		// the indices in this order; a thunderstorm gives "9 10 0".
		for (int i : new int[] { 8, 9, 10, 12, 13, 0 })
			if (w.sprites[i].particleSystems[0].p())
				s.append(i).append(' ');
		return s.toString().trim();
	}

	private void download(float lat, float lon) throws InterruptedException {
		// A return of 0 means the download was started, and -1000, -1000 means no position, so the
		// saved city is used.
		assertEquals(0, w.weatherManager.download(w.settings.provider, lat, lon));
		settle();
	}

	@Test
	public void downloadShowsWeatherAndFailureKeepsIt() throws Exception {
		start("Berlin", "0");
		download(-1000f, -1000f);
		assertEquals("9°|Rain|Wind: 24 km/h|Humidity: 88%|Feels like 6°C|", shown());
		a updated = w.currentLabels.updateLabel; // place (city, or its station until the location is read) and time
		assertTrue(updated.text, updated.visible && updated.text.startsWith("Berlin")
				&& updated.text.endsWith("(" + new SimpleDateFormat("HH:mm").format(w.weatherManager.updateTime) + ")"));
		assertEquals("8 0", effects());
		Object report = w.weatherManager.getCurrentData();
		// With the server gone the next download fails. It must end without loading and keep the
		// same report object and display.
		WeatherServer.stop();
		download(-1000f, -1000f);
		assertFalse(w.weatherManager.isLoading);
		assertSame(report, w.weatherManager.getCurrentData());
		assertEquals("9°|Rain|Wind: 24 km/h|Humidity: 88%|Feels like 6°C|", shown());
		assertEquals("8 0", effects());
	}

	@Test
	public void fahrenheitUnitsShowFahrenheitAndMph() throws Exception {
		start("Berlin", "1");
		download(-1000f, -1000f);
		// Berlin's 9 °C is 48.2 °F, shown as 48, and 24 km/h is about 14.9 mph, shown as 15.
		assertEquals("48°|Rain|Wind: 15 mph|Humidity: 88%|Feels like 42°F|", shown());
		download(40.7f, -74f); // New York, 81°F and 74%: the heat index 84.4 rounds to 84
		assertTrue(shown(), shown().endsWith("|Feels like 84°F|"));
	}

	@Test
	public void conditionsTurnOnTheirEffects() throws Exception {
		// An empty city is enough here because every download gives a position.
		start("", "0");
		download(55.7f, 37.6f); // Moscow: snow
		assertEquals("13", effects());
		download(40.7f, -74f); // New York: thunderstorm
		assertEquals("9 10 0", effects());
		download(37.8f, -122.4f); // San Francisco: fog
		assertEquals("12", effects());
		download(51.5f, -0.1f); // London: cloudy
		assertEquals("0", effects());
	}

	@Test
	public void downloadAsksPositionElseSavedCity() throws Exception {
		start("Madrid", "0");
		download(52.5f, 13.4f);
		assertEquals("Berlin Tegel", w.weatherManager.getCurrentData().getConditions().getStation());
		download(-1000f, -1000f);
		assertEquals("Madrid-Barajas", w.weatherManager.getCurrentData().getConditions().getStation());
		// After setCity and setStation(1), the same Berlin coordinates give London Heathrow
		// instead of Berlin Tegel.
		w.weatherManager.setCity("London", 1);
		w.weatherManager.setStation(1);
		download(52.5f, 13.4f);
		assertEquals("London Heathrow", w.weatherManager.getCurrentData().getConditions().getStation());
		w.weatherManager.setCity("", 1);
		// With an empty city and no position, the download is not started and returns 1.
		assertEquals(1, w.weatherManager.download(w.settings.provider, -1000f, -1000f));
	}
}
