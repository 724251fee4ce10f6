/*
 * Computes today's sunrise, sunset, dawn and dusk for a location, and keeps each as minutes past
 * midnight, with sunrise and sunset also kept as Calendar values. updateTimes has to run before
 * the text getters can show real times. Until it does, or when the calculator returns null for an
 * event, the getters return "??:??" and the matching minute field stays -1.
 */
package com.ixnedex.trueweatherwaterfall;

import com.ixnedex.trueweatherwaterfall.sun.Coordinates;
import com.ixnedex.trueweatherwaterfall.sun.SunTimeCalculator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class SunTimes {
	int sunriseMinute;
	int sunsetMinute;
	int dawnMinute;
	int duskMinute;
	int previousHour;
	int previousMinute;
	DateFormat timeFormat;
	Calendar sunrise, sunset;

	final TrueWeatherActivity activity;

    public SunTimes(TrueWeatherActivity activity) {
        this.activity = activity;
        // -1 marks a time that has not been computed or could not be found.
        this.sunriseMinute = -1;
		this.sunsetMinute = -1;
		this.dawnMinute = -1;
		this.duskMinute = -1;
		this.previousHour = -1;
		this.previousMinute = -1;
		this.sunrise = null;
		this.sunset = null;
		// The 24-hour pattern renders a time such as 19:05 as "19:05", with no AM/PM marker.
		this.timeFormat = new SimpleDateFormat("HH:mm");
    }

	final String getSunriseText() {
		final String sunriseText;
	    if (this.sunrise == null) {
	        sunriseText = "??:??";
	    } else {
	        sunriseText = this.timeFormat.format(this.sunrise.getTime());
	    }
		return sunriseText;
	}

	final void updateTimes(Location location) {
		// A null or invalid location leaves every field at its previous value rather than clearing
		// it.
		if (location != null && location.isValid()) {
		    Calendar now = Calendar.getInstance();

		    TimeZone timeZone = now.getTimeZone();

		    Coordinates coordinates = new Coordinates(location.latitude, location.longitude);
		    SunTimeCalculator calculator = new SunTimeCalculator(coordinates, timeZone);

		    this.sunrise = calculator.getSunrise(now);

		    if (this.sunrise != null) {
		        // Minutes past midnight are computed from the Date in the default time zone: a
		        // sunrise at 06:45 gives 6 * 60 + 45 = 405.
		        this.sunriseMinute = this.sunrise.getTime().getHours() * 60 + this.sunrise.getTime().getMinutes();
		    } else {
		        this.sunriseMinute = -1;
		    }

		    this.sunset = calculator.getSunset(now);

		    if (this.sunset != null) {
		        this.sunsetMinute = this.sunset.getTime().getHours() * 60 + this.sunset.getTime().getMinutes();
		    } else {
		        this.sunsetMinute = -1;
		    }

		    // Dawn and dusk are kept only as minute counts, because their Calendar objects are not
		    // stored in any field.
		    Calendar dawnCal = calculator.getDawn(now);

		    if (dawnCal != null) {
		        this.dawnMinute = dawnCal.getTime().getHours() * 60 + dawnCal.getTime().getMinutes();
		    } else {
		        this.dawnMinute = -1;
		    }

		    Calendar duskCal = calculator.getDusk(now);

		    if (duskCal != null) {
		        this.duskMinute = duskCal.getTime().getHours() * 60 + duskCal.getTime().getMinutes();
		    } else {
		        this.duskMinute = -1;
		    }
		}
	}

	final String getSunsetText() {
		final String sunsetText;
	    if (this.sunset == null) {
	        sunsetText = "??:??";
	    } else {
	        sunsetText = this.timeFormat.format(this.sunset.getTime());
	    }
		return sunsetText;
	}
}
