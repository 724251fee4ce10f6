package com.ixnedex.trueweatherwaterfall.sun;

/**
 * A place on earth in degrees: latitude north positive, longitude east positive.
 */
public final class Coordinates {
	/**
	 * Stored as given, with no range check; south and west are negative.
	 */
	final double latitude;
	final double longitude;

	public Coordinates(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
