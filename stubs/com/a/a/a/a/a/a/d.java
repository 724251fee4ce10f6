// Stand-in for the obfuscated weather library (com.a.a.a.a.a): the weather record of one place.
package com.a.a.a.a.a.a;

import java.util.List;

public class d {
	private final String name;
	private final float latitude;
	private final float longitude;
	private final a current;
	private final List<b> forecast;
	private final boolean metricFeed;

	public d(String name, float latitude, float longitude, a current, List<b> forecast, boolean metricFeed) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.current = current;
		this.forecast = forecast;
		this.metricFeed = metricFeed;
	}

	/** The place's name. */
	public String d() {
		return this.name;
	}

	/** Current conditions. */
	public a a() {
		return this.current;
	}

	/** Forecast days, from tomorrow on. */
	public List<b> b() {
		return this.forecast;
	}

	/** Whether the server answered in metric units (the record itself is always metric). */
	public boolean c() {
		return this.metricFeed;
	}

	public float e() {
		return this.latitude;
	}

	public float f() {
		return this.longitude;
	}
}
