package com.ixnedex.trueweatherwaterfall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import com.ixnedex.trueweatherwaterfall.sun.Coordinates;
import com.ixnedex.trueweatherwaterfall.sun.SunTimeCalculator;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Season by date and hemisphere, sun times, sky by the hour, moon phase. */
@RunWith(RobolectricTestRunner.class)
public class SunMoonSeasonTest {
	/**
	 * The default time zone is shared by the whole JVM and the tests below change it, so the
	 * starting zone is kept here and restored after each test.
	 */
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void stop() {
		// Reuses WallpaperTest's teardown, which destroys the engine and resets the static demo
		// and download flags.
		new WallpaperTest().stop();
		TimeZone.setDefault(this.zone);
	}

	/**
	 * Sets the last known network location the wallpaper reads in location mode. It only counts
	 * once the location permissions are granted.
	 */
	static void moveDevice(double lat, double lon) {
		android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	/**
	 * Keeps today's date and the current seconds and milliseconds, and sets only hour and minute.
	 * For example, 405 gives 06:45.
	 */
	static Date today(int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, minute / 60);
		c.set(Calendar.MINUTE, minute % 60);
		return c.getTime();
	}

	@Test
	public void seasonSunAndSkyFollowPlaceDateAndHour() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		moveDevice(40.4168, -3.7038);
		TrueWeatherActivity w = start();
		// location mode on: the device's place (Madrid) gives sun times and the northern season
		WallpaperTest.prefs().edit().putString("auto_loc", "true").commit();
		Calendar now = Calendar.getInstance();
		// Month and day packed as one number, so 21 June is 621 and season boundaries compare as
		// integers.
		int md = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DATE);
		// astronomical seasons: spring from 20 March, summer 21 June, autumn 22 September, winter 21 December
		Season north = md >= 1221 || md < 320 ? Season.WINTER : md < 621 ? Season.SPRING : md < 922 ? Season.SUMMER : Season.AUTUMN;
		assertEquals(north, w.weatherState.season);
		assertEquals(north.name().toLowerCase() + ".png", w.weatherState.textureRegion.source);
		SunTimes sun = w.sunTimes;
		// Madrid's year: sunrise 06:44 to 08:39, sunset 17:50 to 21:48 (local time)
		assertTrue(sun.sunriseMinute >= 6 * 60 + 40 && sun.sunriseMinute <= 8 * 60 + 42);
		assertTrue(sun.sunsetMinute >= 17 * 60 + 46 && sun.sunsetMinute <= 21 * 60 + 52);
		assertTrue(sun.dawnMinute < sun.sunriseMinute && sun.duskMinute > sun.sunsetMinute);
		assertEquals(String.format("%02d:%02d", sun.sunriseMinute / 60, sun.sunriseMinute % 60), sun.getSunriseText());
		// scene time: 0 at sunrise, 12 at sunset; daylight peaks between them and is lowest at night
		w.updateSkyByTime(today(sun.sunriseMinute));
		assertEquals(0f, w.weatherState.hourOfDay, 0.01f);
		w.updateSkyByTime(today(sun.sunsetMinute));
		assertEquals(12f, w.weatherState.hourOfDay, 0.01f);
		// Midpoint of daylight. Sunrise at 400 and sunset at 1300 give 850, which is 14:10.
		w.updateSkyByTime(today((sun.sunriseMinute + sun.sunsetMinute) / 2));
		w.updateWeather();
		float day = w.weatherState.progress, dayBlue = w.weatherState.background.sprite.blue;
		// 01:00 is night in Madrid all year round.
		w.updateSkyByTime(today(60));
		w.updateWeather();
		assertTrue(day > 0.95f && w.weatherState.progress < 0.1f);
		assertTrue(dayBlue > w.weatherState.background.sprite.blue);
		// the device moves to Sydney: southern season, mirrored moon (first quarter: 2 north, 6 south)
		moveDevice(-33.8688, 151.2093);
		WallpaperTest.prefs().edit().putString("city", "Sydney").commit();
		// This table gives the opposite season only if Season is declared in the order SPRING,
		// SUMMER, AUTUMN, WINTER.
		Season[] opposite = { Season.AUTUMN, Season.WINTER, Season.SPRING, Season.SUMMER };
		assertEquals(opposite[north.ordinal()], w.weatherState.season);
		// The deprecated Date constructor counts years from 1900 and months from 0, so this is 16
		// April 2024, 12:00 local time.
		w.updateMoonPhase(false, new Date(124, 3, 16, 12, 0));
		assertEquals(6, w.weatherState.moonPhase);
	}

	static TrueWeatherActivity start() {
		return WallpaperTest.start(false, false, "auto_loc", "false", "force_update", "0", "theme", "0", "moon_phase", "true");
	}

	@Test
	public void moonShowsPhaseOfDate() {
		// UTC, so each local noon below falls on the same calendar day as the phase listed.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		TrueWeatherActivity w = start();
		// 2024: last quarter 1 April, new moon 8 April, first quarter 15 April, full moon 23 April
		int[][] dates = { { 1, 6 }, { 8, 0 }, { 16, 2 }, { 23, 4 } };
		for (int[] d : dates) {
			w.updateMoonPhase(false, new Date(124, 3, d[0], 12, 0));
			assertEquals(d[1], w.weatherState.moonPhase);
			assertEquals(d[1], w.sprites[6].sprites[0].tileIndex);
		}
	}

	@Test
	public void sunTimesOfKnownDateAndPlaceMatchAlmanac() {
		TimeZone madrid = TimeZone.getTimeZone("Europe/Madrid");
		Calendar date = Calendar.getInstance(madrid);
		date.set(2024, Calendar.JUNE, 21, 12, 0);
		SunTimeCalculator c = new SunTimeCalculator(new Coordinates(40.4168, -3.7038), madrid);
		// almanac, Madrid 21 June 2024: civil dawn 06:12, sunrise 06:44, sunset 21:48, civil dusk 22:21
		int[] almanac = { 6 * 60 + 12, 6 * 60 + 44, 21 * 60 + 48, 22 * 60 + 21 };
		Calendar[] got = { c.getDawn(date), c.getSunrise(date), c.getSunset(date), c.getDusk(date) };
		for (int i = 0; i < 4; i++)
			assertEquals(almanac[i], got[i].get(Calendar.HOUR_OF_DAY) * 60 + got[i].get(Calendar.MINUTE), 3);
		// Tromsø in June: midnight sun, no sunrise or sunset
		SunTimeCalculator polar = new SunTimeCalculator(new Coordinates(69.65, 18.96), TimeZone.getTimeZone("Europe/Oslo"));
		assertNull(polar.getSunrise(date));
		assertNull(polar.getSunset(date));
	}
}
