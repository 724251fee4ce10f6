/*
 * Wraps a Bounds array, null until assigned, with the activity passed to the constructor.
 */
package com.ixnedex.trueweatherwaterfall;

public final class BoundsList {
	Bounds[] items;

	final TrueWeatherActivity activity;

    public BoundsList(TrueWeatherActivity activity) {
        this.activity = activity;
    }
}
