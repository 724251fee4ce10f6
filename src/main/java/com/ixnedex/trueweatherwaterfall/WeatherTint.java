package com.ixnedex.trueweatherwaterfall;

/**
 * A tint colour, each part 0 to 1.
 */
public final class WeatherTint {
	/**
	 * Starts white, 1 in each part.
	 */
	float red = 1f, green = 1f, blue = 1f;

	/**
	 * Nothing is clamped; callers keep each part within 0 to 1.
	 */
	void set(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
