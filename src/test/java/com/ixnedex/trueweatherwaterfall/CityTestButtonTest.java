/*
 * Each test types a city into a settings field, clicks that field's test button, waits through
 * WeatherDisplayTest.settle and reads the latest toast. The cases are a match, no match, a stopped
 * server, a non-zero unit choice, and, by calling SettingsWeatherCallback directly, a list whose
 * item is not a record.
 */
package com.ixnedex.trueweatherwaterfall;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import weatherserver.WeatherServer;

/** The settings screen's city test buttons ask the stand-in weather server and answer with a toast. */
@RunWith(RobolectricTestRunner.class)
public class CityTestButtonTest {
	private SettingsActivity a;

	@Before
	public void up() throws Exception {
		WeatherDisplayTest.startServer();
		// With auto_loc off the first city field and its test button are enabled; with it on they
		// are disabled, as SettingsActivityTest shows.
		RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", 0).edit()
				.putString("auto_loc", "false").commit();
		a = Robolectric.setupActivity(SettingsActivity.class);
	}

	@After
	public void down() {
		WeatherServer.stop();
	}

	private String press(int button, int field, String city) throws InterruptedException {
		((EditText) a.findViewById(field)).setText(city);
		a.findViewById(button).performClick();
		WeatherDisplayTest.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void testButtonsShowCityWeatherOrWhyNot() throws Exception {
		assertEquals("Madrid: 21°C Sunny", press(R.id.test, R.id.cityText, "Madrid"));
		assertEquals("No DATA, check city name!", press(R.id.test2, R.id.cityText2, "Atlantis"));
		// With the server gone the request itself fails, which gives the load error rather than
		// the no-data message.
		WeatherServer.stop();
		assertEquals("Fail to load data!", press(R.id.test, R.id.cityText, "Madrid"));
	}

	@Test
	public void unitsNotZeroShowFahrenheitAndBadResultFails() throws Exception {
		((Spinner) a.findViewById(R.id.units)).setSelection(2); // "°C, mph": any value but "0" is °F here
		assertEquals("Moscow: 25°F Snow", press(R.id.test2, R.id.cityText2, "mos"));
		new SettingsWeatherCallback(a).a(Arrays.asList("not a weather record"), null);
		// Idling the main looper lets any posted work run before the toast is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Fail to load data!", ShadowToast.getTextOfLatestToast());
	}
}
