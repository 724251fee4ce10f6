package com.ixnedex.trueweatherwaterfall;

/**
 * One entry per season, in Season order, read from the season string arrays: the cloud origin x
 * (0-2048) and y (0-1024) in scene coordinates.
 */
public final class ResourceStore {
	WeatherItem[] entries = new WeatherItem[0];

	/** Appends the entry given by a season array {x, y}. */
	void addStrings(String[] values) {
		WeatherItem item = new WeatherItem(this);
		item.index = this.entries.length;
		// Bad numbers or fewer than two values throw before anything is appended.
		item.x = Float.parseFloat(values[0]);
		item.y = Float.parseFloat(values[1]);
		// Grows by one per call, so entries match Season order only when seasons are added in that
		// order.
		this.entries = java.util.Arrays.copyOf(this.entries, item.index + 1);
		this.entries[item.index] = item;
	}
}
