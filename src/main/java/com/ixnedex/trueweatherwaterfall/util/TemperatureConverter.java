package com.ixnedex.trueweatherwaterfall.util;

/**
 * Temperature unit conversion.
 */
public final class TemperatureConverter {
	private TemperatureConverter() {
	}

	/** °C to °F, rounded to the nearest degree. */
	public static int toFahrenheit(int celsius) {
		// 9 / 5f keeps the fraction: 21 gives 69.8, rounded to 70.
		return Math.round(celsius * 9 / 5f + 32);
	}
}
