/*
 * Holds four float edge coordinates and a fixed reference to the activity passed in.
 */
package com.ixnedex.trueweatherwaterfall;

public final class Bounds {
	float left, top, right, bottom;

	final TrueWeatherActivity activity;

    public Bounds(TrueWeatherActivity activity) {
        this.activity = activity;
    }
}
