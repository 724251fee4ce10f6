// Stand-in for the obfuscated weather library (com.a.a.a.a.a): a place's current conditions, always metric.
package com.a.a.a.a.a.a;

public class a {
	private final int temperature;
	private final String text;
	private final String code;
	private final int windKph;
	private final int humidity;
	private final String station;
	private final long time;

	public a(int temperature, String text, String code, int windKph, int humidity, String station, long time) {
		this.temperature = temperature;
		this.text = text;
		this.code = code;
		this.windKph = windKph;
		this.humidity = humidity;
		this.station = station;
		this.time = time;
	}

	/** Temperature in °C. */
	public int f() {
		return this.temperature;
	}

	/** Condition text. */
	public String a() {
		return this.text;
	}

	/** Condition (icon) code. */
	public String b() {
		return this.code;
	}

	/** Wind speed in km/h. */
	public int c() {
		return this.windKph;
	}

	/** Relative humidity in percent. */
	public int d() {
		return this.humidity;
	}

	/** Observing station's name. */
	public String e() {
		return this.station;
	}

	/** Observation time, in ms since the epoch. */
	public long g() {
		return this.time;
	}
}
