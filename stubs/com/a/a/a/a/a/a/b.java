// Stand-in for the obfuscated weather library (com.a.a.a.a.a): one forecast day, always metric.
package com.a.a.a.a.a.a;

public class b {
	private final String day;
	private final int high;
	private final int low;
	private final String text;
	private final String code;
	private final String nightCode;

	public b(String day, int high, int low, String text, String code, String nightCode) {
		this.day = day;
		this.high = high;
		this.low = low;
		this.text = text;
		this.code = code;
		this.nightCode = nightCode;
	}

	/** Name of the day. */
	public String a() {
		return this.day;
	}

	/** High in °C. */
	public int b() {
		return this.high;
	}

	/** Low in °C. */
	public int c() {
		return this.low;
	}

	/** Condition text. */
	public String d() {
		return this.text;
	}

	/** Condition (icon) code. */
	public String e() {
		return this.code;
	}

	/** Condition (icon) code for the night. */
	public String f() {
		return this.nightCode;
	}
}
