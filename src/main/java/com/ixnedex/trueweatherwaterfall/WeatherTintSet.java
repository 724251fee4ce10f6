package com.ixnedex.trueweatherwaterfall;

/**
 * One season's scene tints, one per WeatherCondition (by ordinal); white until set.
 */
public final class WeatherTintSet {
	final TrueWeatherActivity activity;
	/**
	 * Indexed by WeatherCondition ordinal and sized from values(), so a new constant grows it.
	 */
	final WeatherTint[] conditions = new WeatherTint[WeatherCondition.values().length];

	public WeatherTintSet(TrueWeatherActivity activity) {
		this.activity = activity;
		// Each slot gets its own tint, so setting one never changes another.
		for (int i = 0; i < this.conditions.length; i++) {
			this.conditions[i] = new WeatherTint();
		}
	}
}
