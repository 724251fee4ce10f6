package com.ixnedex.trueweatherwaterfall.weather;

import com.ixnedex.trueweatherwaterfall.util.TemperatureConverter;

/**
 * One forecast day; its high and low are kept in °F.
 */
public class ForecastDay {
	private final String dayName;
	/**
	 * Kept in °F; toCelsius(getHigh()) gives the original °C back, as rounding to a whole °F moves
	 * it by at most 0.28 °C.
	 */
	private final Integer high;
	private final Integer low;
	private final String conditionText;
	private final String iconCode;
	private final String altIconCode;

	/** High and low are given in °C. altIconCode is the night's condition code. */
	public ForecastDay(String dayName, int highCelsius, int lowCelsius, String conditionText, String iconCode,
			String altIconCode) {
		this.dayName = dayName;
		this.high = TemperatureConverter.toFahrenheit(highCelsius);
		this.low = TemperatureConverter.toFahrenheit(lowCelsius);
		this.conditionText = conditionText;
		this.iconCode = iconCode;
		this.altIconCode = altIconCode;
	}

	/** °F to °C, rounded to the nearest degree. */
	public static Integer toCelsius(Integer fahrenheit) {
		// Null in, null out; e.g. 70 gives 21.1, rounded to 21.
		return fahrenheit == null ? null : Math.round((fahrenheit - 32) * 5 / 9f);
	}

	public String getDayName() {
		return this.dayName;
	}

	public Integer getHigh() {
		return this.high;
	}

	public Integer getLow() {
		return this.low;
	}

	public String getConditionText() {
		return this.conditionText;
	}

	public String getIconCode() {
		return this.iconCode;
	}

	public String getAltIconCode() {
		return this.altIconCode;
	}
}
