package com.ixnedex.trueweatherwaterfall.weather;

import com.ixnedex.trueweatherwaterfall.util.TemperatureConverter;

import java.util.Locale;

/**
 * The current conditions of a report, kept in °C and km/h.
 */
public class CurrentConditions {
	private String conditionText;
	private String iconCode;
	/**
	 * Integer so the no-argument constructor leaves it null, and getTempFahrenheit then returns
	 * null.
	 */
	private Integer tempCelsius;
	private int windKph;
	private String windText;
	private String humidityText;
	private String station;
	private long time;

	/**
	 * Leaves every text and the temperature null, the wind 0 and the time 0.
	 */
	public CurrentConditions() {
	}

	/** The wind text is written in the units the server answered in, e.g. "Wind at 7 mph". */
	public CurrentConditions(String conditionText, String iconCode, int tempCelsius, int windKph, int humidity,
			String station, long time, boolean metricFeed) {
		this.conditionText = conditionText;
		this.iconCode = iconCode;
		this.tempCelsius = tempCelsius;
		this.windKph = windKph;
		// The wind text is fixed here; an imperial feed gives e.g. 16 km/h as "Wind at 10 mph".
		this.windText = metricFeed ? "Wind at " + windKph + " km/h" : "Wind at " + getWindMph() + " mph";
		this.humidityText = humidity + "%";
		this.station = station;
		this.time = time;
	}

	/** The condition named by the icon code; UNKNOWN for a missing or unknown code. */
	public Condition getCondition() {
		try {
			// Locale.ROOT keeps locale case rules from changing the name; a null code throws
			// NullPointerException and an unknown one IllegalArgumentException, both caught.
			return Condition.valueOf(this.iconCode.toUpperCase(Locale.ROOT));
		} catch (RuntimeException e) {
			return Condition.UNKNOWN;
		}
	}

	public String getConditionText() {
		return this.conditionText;
	}

	public void setConditionText(String conditionText) {
		this.conditionText = conditionText;
	}

	public String getIconCode() {
		return this.iconCode;
	}

	public void setIconCode(String iconCode) {
		this.iconCode = iconCode;
	}

	public Integer getTempCelsius() {
		return this.tempCelsius;
	}

	public Integer getTempFahrenheit() {
		return this.tempCelsius == null ? null : TemperatureConverter.toFahrenheit(this.tempCelsius);
	}

	public int getWindKph() {
		return this.windKph;
	}

	public int getWindMph() {
		// E.g. 16 km/h gives 10 mph.
		return Math.round(this.windKph / 1.609344f);
	}

	public int getWindMs() {
		// E.g. 36 km/h gives 10 m/s.
		return Math.round(this.windKph / 3.6f);
	}

	public String getWindText() {
		return this.windText;
	}

	/** Humidity as text, e.g. "81%". */
	public String getHumidityText() {
		return this.humidityText;
	}

	public String getStation() {
		return this.station;
	}

	/** Observation time, in ms since the epoch. */
	public long getTime() {
		return this.time;
	}
}
