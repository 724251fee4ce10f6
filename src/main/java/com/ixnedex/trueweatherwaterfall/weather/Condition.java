package com.ixnedex.trueweatherwaterfall.weather;

/**
 * Weather conditions; a report's icon code is the lower-case constant name, e.g. "partly_cloudy".
 */
public enum Condition {
	/**
	 * Constants are matched by upper-cased icon code, so renaming one stops its code matching;
	 * CHANCE_TSTROM needs "chance_tstrom".
	 */
	UNKNOWN, CLEAR, THUNDERSTORM, SNOW, RAIN, DRIZZLE, SNOW_RAIN, LOW_RAIN, PARTLY_CLOUDY, MOSTLY_CLOUDY, MIST, ICY_SLEET,
	CHANCE_TSTROM, CHANCE_RAIN, CHANCE_SNOW, FOG, FLURRIES, CLOUDY
}
