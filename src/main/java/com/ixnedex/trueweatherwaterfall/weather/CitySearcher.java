package com.ixnedex.trueweatherwaterfall.weather;

import android.content.Context;

import com.a.a.a.a.a.c.i;
import com.ixnedex.trueweatherwaterfall.WeatherSettings;
import com.ixnedex.trueweatherwaterfall.provider.WeatherProvider;

/**
 * Looks a city up on the weather server for the settings screen; the answer is metric.
 */
public class CitySearcher extends WeatherProvider {
	public CitySearcher(Context context, i callback, WeatherSettings settings) {
		super(context, callback, settings);
	}

	public void search(String city) {
		// Sends units 0; parse turns an imperial answer into metric anyway.
		fetchCity(city, 0);
	}
}
