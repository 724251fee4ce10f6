package com.ixnedex.trueweatherwaterfall.sun;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sunrise, sunset and civil dawn and dusk of a date at a place, by the almanac (NOAA) sunrise
 * algorithm; times are given in the calculator's time zone, to the minute.
 */
public final class SunTimeCalculator {
	/** Sun centre 50' below the horizon (refraction and radius) for rise and set. */
	private static final double OFFICIAL = 90.833;
	/** Civil twilight: sun centre 6 degrees below the horizon. */
	private static final double CIVIL = 96;

	final Coordinates coordinates;
	final TimeZone timeZone;

	public SunTimeCalculator(Coordinates coordinates, TimeZone timeZone) {
		this.coordinates = coordinates;
		this.timeZone = timeZone;
	}

	public Calendar getSunrise(Calendar date) {
		return compute(date, OFFICIAL, true);
	}

	public Calendar getSunset(Calendar date) {
		return compute(date, OFFICIAL, false);
	}

	public Calendar getDawn(Calendar date) {
		return compute(date, CIVIL, true);
	}

	public Calendar getDusk(Calendar date) {
		return compute(date, CIVIL, false);
	}

	/**
	 * Returns null when the sun stays above (or below) the zenith angle all that day.
	 */
	private Calendar compute(Calendar date, double zenith, boolean rising) {
		// Longitude in hours at 15 degrees per hour; e.g. 30 east gives 2.
		double lngHour = this.coordinates.longitude / 15;
		// Approximate time as day of year: 6 h for rising, 18 h for setting, moved by the
		// longitude.
		double t = date.get(Calendar.DAY_OF_YEAR) + ((rising ? 6 : 18) - lngHour) / 24;
		// Sun's mean anomaly and true longitude
		double m = 0.9856 * t - 3.289;
		double l = normalize(m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634, 360);
		// Right ascension in hours, in the same quadrant as l
		double ra = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))), 360);
		// atan gives -90 to 90, so ra is moved into l's quadrant, then turned into hours.
		ra = (ra + (Math.floor(l / 90) - Math.floor(ra / 90)) * 90) / 15;
		double sinDec = 0.39782 * sin(l);
		double cosDec = Math.cos(Math.asin(sinDec));
		double lat = this.coordinates.latitude;
		double cosH = (Math.cos(Math.toRadians(zenith)) - sinDec * sin(lat)) / (cosDec * Math.cos(Math.toRadians(lat)));
		// |cosH| over 1 means no rise or set that day (polar day or night); callers must handle
		// null.
		if (cosH > 1 || cosH < -1) {
			return null;
		}
		double h = Math.toDegrees(Math.acos(cosH));
		// Rising takes 360 - H so the hour angle falls before noon.
		h = (rising ? 360 - h : h) / 15;
		double ut = normalize(h + ra - 0.06571 * t - 6.622 - lngHour, 24);

		// The result keeps the date's year, month and day as read in the date's own zone.
		Calendar result = Calendar.getInstance(this.timeZone);
		result.clear();
		result.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
		// Offset taken at noon of the date, so an early-hours daylight-saving change uses that
		// day's offset.
		double local = normalize(ut + this.timeZone.getOffset(result.getTimeInMillis() + 43200000L) / 3600000.0, 24);
		// % 1440 turns a time rounding to 24:00 into 00:00 of the same date.
		int minutes = (int) Math.round(local * 60) % 1440;
		result.set(Calendar.HOUR_OF_DAY, minutes / 60);
		result.set(Calendar.MINUTE, minutes % 60);
		return result;
	}

	private static double sin(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	/**
	 * Java's % keeps the sign; e.g. -30 in range 360 gives 330.
	 */
	private static double normalize(double value, double range) {
		value %= range;
		return value < 0 ? value + range : value;
	}
}
