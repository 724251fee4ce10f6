/*
 * Builds a query from a city name or a position, adds the settings' language and the units, and on
 * a new thread fetches it over HTTP, parses the JSON into one d per city, each holding an a and a
 * list of b, and passes that list or the failure to the callback's a. Results arrive on that
 * worker thread, so a callback that touches views has to move back to the main thread itself.
 * Imperial answers are converted in parse, so every record holds °C and km/h.
 */
package com.ixnedex.trueweatherwaterfall.provider;

import android.content.Context;

import com.a.a.a.a.a.a.a;
import com.a.a.a.a.a.a.b;
import com.a.a.a.a.a.a.d;
import com.a.a.a.a.a.c.i;
import com.ixnedex.trueweatherwaterfall.R;
import com.ixnedex.trueweatherwaterfall.WeatherSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the weather server (R.string.weather_server_url) on a worker thread and hands the callback a List of
 * weather records (empty when nothing matched), or the exception when the request fails. The settings' language
 * and the given units travel with the request; the records are always metric.
 */
public class WeatherProvider {
	/**
	 * get appends "weather?" straight onto this, so the resource has to end where a path may
	 * continue, e.g. with "/".
	 */
	private final String serverUrl;
	private final i callback;
	private final WeatherSettings settings;

	public WeatherProvider(Context context, i callback, WeatherSettings settings) {
		this.serverUrl = context.getString(R.string.weather_server_url);
		this.callback = callback;
		this.settings = settings;
	}

	/** Weather of the places whose name starts with city. */
	public void fetchCity(String city, int units) {
		// Java always supports UTF-8, so this catch only satisfies the checked exception; encode
		// turns "São Paulo" into "S%C3%A3o+Paulo".
		try {
			get("city=" + URLEncoder.encode(city, "UTF-8"), units);
		} catch (UnsupportedEncodingException e) {
			this.callback.a(e);
		}
	}

	/** Weather of the place nearest to the position. */
	public void fetchPosition(float latitude, float longitude, int units) {
		get("lat=" + latitude + "&lon=" + longitude, units);
	}

	private void get(String query, int units) {
		// e.g. position 40.4, -3.7 with language "en" and units 0 gives
		// "<server>weather?lat=40.4&lon=-3.7&lang=en&units=0".
		final String url = this.serverUrl + "weather?" + query + "&lang=" + this.settings.language + "&units=" + units;
		// Each call starts its own thread, so overlapping calls run in parallel and their
		// callbacks may come in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<d> records;
				// Any failure (connection, HTTP status, missing JSON key) lands in the catch; the
				// return keeps the success call from also running.
				try {
					records = parse(new JSONObject(read(url)));
				} catch (Exception e) {
					callback.a(e);
					return;
				}
				callback.a(records, null);
			}
		}, "WeatherProvider").start();
	}

	/**
	 * Waits up to 10 s to connect and 10 s per read; any status but 200 becomes an IOException
	 * naming the code and the URL.
	 */
	private static String read(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("Weather server answered " + connection.getResponseCode() + " for " + url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			// The body is decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			// Runs whether the read succeeded or threw, so the connection is always released.
			connection.disconnect();
		}
	}

	/** Imperial answers (°F, mph) are turned into °C and km/h. */
	private static List<d> parse(JSONObject answer) throws Exception {
		// Only the exact string "imperial" turns conversion on; a missing or any other units value
		// counts as metric.
		boolean metric = !"imperial".equals(answer.optString("units"));
		JSONArray cities = answer.getJSONArray("cities");
		List<d> records = new ArrayList<d>();
		for (int n = 0; n < cities.length(); n++) {
			JSONObject city = cities.getJSONObject(n);
			JSONArray days = city.getJSONArray("forecast");
			List<b> forecast = new ArrayList<b>();
			for (int k = 0; k < days.length(); k++) {
				JSONObject day = days.getJSONObject(k);
				forecast.add(new b(day.getString("day"), celsius(day.getInt("high"), metric), celsius(day.getInt("low"), metric),
						day.getString("condition"), day.getString("code"), day.getString("night_code")));
			}
			// mph to km/h, e.g. 10 mph × 1.609344 = 16.09, rounded to 16.
			int wind = city.getInt("wind");
			a now = new a(celsius(city.getInt("temp"), metric), city.getString("condition"), city.getString("code"),
					metric ? wind : Math.round(wind * 1.609344f), city.getInt("humidity"), city.getString("station"),
					city.getLong("time"));
			// The flag passed on is the server's unit system, while the numbers stored are already
			// metric.
			records.add(new d(city.getString("name"), (float) city.getDouble("latitude"),
					(float) city.getDouble("longitude"), now, forecast, metric));
		}
		return records;
	}

	private static int celsius(int temperature, boolean metric) {
		// e.g. 70°F: (70 − 32) × 5 = 190, / 9 = 21.11, rounded to 21.
		return metric ? temperature : Math.round((temperature - 32) * 5 / 9f);
	}
}
