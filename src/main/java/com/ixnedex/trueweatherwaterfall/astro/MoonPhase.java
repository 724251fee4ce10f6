package com.ixnedex.trueweatherwaterfall.astro;

/**
 * The moon's phase at a date from its mean age in the synodic month: the lit share of the disc in
 * percent and whether it shrinks.
 */
public final class MoonPhase {
	/** Mean length of a lunation in days. */
	private static final double SYNODIC_MONTH = 29.530588853;
	/** A new moon: 2000-01-06 18:14 UTC, in milliseconds since 1970. */
	private static final long NEW_MOON = 947182440000L;

	/** Days since the last new moon. */
	final double age;

	/** The phase now. */
	public MoonPhase() {
		this(new AstroDate());
	}

	public MoonPhase(AstroDate date) {
		// Dates before the reference new moon give negative days.
		double days = (date.millis - NEW_MOON) / 86400000.0;
		double age = days % SYNODIC_MONTH;
		// Java's % keeps the sign, so a negative age gets one month added to land in 0 to 29.53.
		this.age = age < 0 ? age + SYNODIC_MONTH : age;
	}

	/** The lit share of the disc, 0 (new moon) to 100 (full moon). */
	public double getIllumination() {
		// Age 0 gives 0, a quarter month (7.38 days) gives 50, half a month (14.77 days) gives
		// 100.
		return (1 - Math.cos(2 * Math.PI * this.age / SYNODIC_MONTH)) * 50;
	}

	/** True from full moon to new moon. */
	public boolean isWaning() {
		return this.age > SYNODIC_MONTH / 2;
	}
}
