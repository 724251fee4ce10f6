package com.ixnedex.trueweatherwaterfall;

import android.content.Context;

import com.a.a.a.a.a.a.a;
import com.a.a.a.a.a.a.b;
import com.a.a.a.a.a.a.d;
import com.ixnedex.trueweatherwaterfall.provider.WeatherProvider;
import com.ixnedex.trueweatherwaterfall.weather.CurrentConditions;
import com.ixnedex.trueweatherwaterfall.weather.FeedUnits;
import com.ixnedex.trueweatherwaterfall.weather.ForecastDay;
import com.ixnedex.trueweatherwaterfall.weather.WeatherReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the downloaded weather report and starts downloads through the provider, for the position or for the
 * saved city of the current station (0 = "city", 1 = "city2"). Answers arrive through the provider's callback
 * (WeatherUpdateCallback), which hands the record to setWeather.
 */
final class WeatherManager {
	private final Context context;
	private final WeatherProvider provider;
	private final WeatherSettings settings;
	/**
	 * Both start empty, so neither station counts as having a city until setCity.
	 */
	private final String[] cities = { "", "" };
	private WeatherReport report;
	/** Position given by setLocation, asked for when a download has neither a position nor a city. */
	private float givenLatitude = -1000.0F;
	private float givenLongitude = -1000.0F;
	/** Where the report's place is; -1000 without a report. */
	float latitude = -1000.0F;
	float longitude = -1000.0F;

	/** A download is on its way. */
	volatile boolean isLoading;
	/** When the last answer arrived. */
	Date updateTime;
	/** Makes UpdateThread download at its next pass, whatever the interval. */
	volatile boolean forceUpdate;
	/** The last download could not be asked for (no position and no city). */
	boolean downloadFailed;
	/** A report is shown already, so the screen need not be refreshed until the new one arrives. */
	boolean skipRefresh;
	/** Set when the weather display is to be redrawn. */
	boolean needsRedraw;
	/** Which saved city is shown: 0 "city" (or the position), 1 "city2". */
	int stationIndex;
	/** SI_units value of the settings, sent with every download. */
	int units;
	/** The provider setting the report was asked with. */
	int sourceType;
	/** 0 nothing asked yet, 1 asked, 2 a report arrived. */
	int status;
	/** Observation time of the report. */
	Date validTime;
	/** Time the sky shows for the report (its observation time), until resetReportTime. */
	Date reportTime;
	/** Units the server answered in. */
	FeedUnits feedUnits = FeedUnits.METRIC;

	WeatherManager(Context context, WeatherProvider provider, WeatherSettings settings) {
		this.context = context;
		this.provider = provider;
		this.settings = settings;
	}

	/**
	 * Asks for the weather: the saved city of station 1, else the position, else the saved city, else the
	 * position given by setLocation. An invalid position (-1000) counts as none. Returns 0 when a request was
	 * sent, 1 when there was nothing to ask for.
	 */
	int download(int provider, float lat, float lon) {
		String city = this.cities[this.stationIndex];
		// Both coordinates must be in range; the -1000 marker fails, e.g. lat 48 with lon -1000 is
		// no position.
		boolean position = Math.abs(lat) <= 90.0F && Math.abs(lon) <= 180.0F;
		// Station 1 uses its city whenever one is saved; station 0 uses its city only without a
		// valid position. E.g. a saved city with lat 48, lon 11 on station 0 downloads by
		// position.
		boolean byCity = city.length() > 0 && (this.stationIndex != 0 || !position);
		this.sourceType = provider;
		// sourceType and skipRefresh are set even when nothing can be asked for.
		this.skipRefresh = this.report != null;
		// Only givenLatitude is tested for the marker.
		if (!byCity && !position && this.givenLatitude == -1000.0F) {
			this.downloadFailed = true;
			return 1;
		}
		// Set before the request starts, as its answer may arrive on the worker thread at once.
		this.isLoading = true;
		this.status = 1;
		if (byCity) {
			this.provider.fetchCity(city, this.units);
		} else if (position) {
			this.provider.fetchPosition(lat, lon, this.units);
		} else {
			this.provider.fetchPosition(this.givenLatitude, this.givenLongitude, this.units);
		}
		return 0;
	}

	/** Makes the record the report. */
	void setWeather(d weather) {
		a now = weather.a();
		ArrayList<ForecastDay> days = new ArrayList<ForecastDay>();
		for (b day : weather.b())
			days.add(new ForecastDay(day.a(), day.b(), day.c(), day.d(), day.e(), day.f()));
		this.report = new WeatherReport(new CurrentConditions(now.a(), now.b(), now.f(), now.c(), now.d(), now.e(),
				now.g(), weather.c()), days);
		this.latitude = weather.e();
		this.longitude = weather.f();
		// c() decides both the feed units and the flag passed into CurrentConditions.
		this.feedUnits = weather.c() ? FeedUnits.METRIC : FeedUnits.IMPERIAL;
		// Both fields hold the same Date; resetReportTime clears only reportTime, leaving
		// validTime set.
		this.validTime = this.reportTime = new Date(now.g());
		this.status = 2;
	}

	/** The report, or null before the first answer and after the shown city changed. */
	WeatherReport getCurrentData() {
		return this.report;
	}

	/** The saved city of the current station ("" when none). */
	String getCity() {
		return this.cities[this.stationIndex];
	}

	/** Saves the city of a station; the report is dropped when the shown station's city changes. */
	void setCity(String city, int station) {
		// Saving the same text, or a city for the station not shown, keeps the report.
		if (station == this.stationIndex && !city.equals(this.cities[station]))
			dropReport();
		this.cities[station] = city;
	}

	/** Switches the shown station (0 or 1); the other station's report is dropped. */
	void setStation(int station) {
		// Reselecting the shown station keeps the report.
		if (station != this.stationIndex)
			dropReport();
		this.stationIndex = station;
	}

	/** Asks UpdateThread for a download at its next pass; station -1 keeps the shown station. */
	void requestUpdate(int station) {
		if (station >= 0)
			setStation(station);
		this.forceUpdate = true;
	}

	void setLocation(float latitude, float longitude) {
		this.givenLatitude = latitude;
		this.givenLongitude = longitude;
	}

	/**
	 * Clearing the coordinates too keeps latitude and longitude at -1000 whenever there is no
	 * report.
	 */
	private void dropReport() {
		this.report = null;
		this.latitude = this.longitude = -1000.0F;
	}

	/** A language_values value; -1 takes the device's language. */
	void setLanguage(int language) {
		if (language < 0) {
			String device = Locale.getDefault().getLanguage();
			// A German device language gives 1, Russian gives 2, any other language 0.
			language = device.equals("de") ? 1 : device.equals("ru") ? 2 : 0;
		}
		this.settings.language = language;
	}

	/** The language the provider's texts come in (provider 1 is English only). */
	int getTextLanguage(int provider) {
		return provider == 1 ? 0 : this.settings.language;
	}

	/** 0 when the feed gives miles per hour, 1 when it gives km/h; every source is the one weather server. */
	int getUnitMode(int source) {
		// source is ignored; the answer follows the last report's units, METRIC before any report
		// arrives.
		return this.feedUnits.isMetric() ? 1 : 0;
	}

	/** The provider's name from the provider / provider_values arrays ("" for an unknown value). */
	String getProviderInfo(int provider) {
		String[] values = this.context.getResources().getStringArray(R.array.provider_values);
		String[] names = this.context.getResources().getStringArray(R.array.provider);
		for (int n = 0; n < values.length; n++) {
			// Matched against the decimal text of provider, so values must be written without
			// padding; names must be at least as long as values.
			if (values[n].equals(Integer.toString(provider)))
				return names[n];
		}
		return "";
	}

	boolean hasReportTime() {
		return this.reportTime != null;
	}

	/** The sky goes back to the live time. */
	void resetReportTime() {
		this.reportTime = null;
	}
}
