package com.ixnedex.trueweatherwaterfall.astro;

import java.util.Calendar;

/**
 * A local date and hour; the month counts from 0, as in java.util.Date and Calendar.
 */
public final class AstroDate {
	final long millis;

	public AstroDate(int year, int month, int day, int hour) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time, so minutes, seconds and milliseconds are 0.
		calendar.clear();
		// Month 0 is January; the device's default time zone applies.
		calendar.set(year, month, day, hour, 0);
		this.millis = calendar.getTimeInMillis();
	}

	AstroDate() {
		this.millis = System.currentTimeMillis();
	}
}
