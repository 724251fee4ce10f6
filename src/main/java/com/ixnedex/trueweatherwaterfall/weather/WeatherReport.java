/*
 * Pairs one CurrentConditions with its forecast days; the list passed in is kept as is, not
 * copied, so later changes to it show in getForecast and getDayCount.
 */
package com.ixnedex.trueweatherwaterfall.weather;

import java.util.ArrayList;

/**
 * A downloaded weather report: current conditions and forecast days.
 */
public class WeatherReport {
	private final CurrentConditions conditions;
	private final ArrayList<ForecastDay> forecast;

	public WeatherReport(CurrentConditions conditions, ArrayList<ForecastDay> forecast) {
		this.conditions = conditions;
		this.forecast = forecast;
	}

	public CurrentConditions getConditions() {
		return this.conditions;
	}

	public ArrayList<ForecastDay> getForecast() {
		return this.forecast;
	}

	public int getDayCount() {
		return this.forecast.size();
	}
}
