package com.ixnedex.trueweatherwaterfall.weather;

/**
 * The units the weather server answered in.
 */
public enum FeedUnits {
	METRIC, IMPERIAL;

	/**
	 * Only METRIC counts as metric.
	 */
	public boolean isMetric() {
		return this == METRIC;
	}
}
