/*
 * Holds an index and an x/y position, bound to its owning ResourceStore.
 */
package com.ixnedex.trueweatherwaterfall;

public final class WeatherItem
{
	int index;
	float x, y;
	final ResourceStore owner;

    public WeatherItem( ResourceStore store ) {
    owner = store;
	}

}
