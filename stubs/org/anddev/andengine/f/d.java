// Stand-in for AndEngine (GLES1 build): random numbers.
package org.anddev.andengine.f;

import java.util.Random;

public class d {
	private static final Random RANDOM = new Random();

	/** A float from min to max. */
	public static float a(float min, float max) { return min + RANDOM.nextFloat() * (max - min); }
	/** An int from min to max, both included. */
	public static int a(int min, int max) { return min + RANDOM.nextInt(max - min + 1); }
	/** A float from -1 to 1. */
	public static float a() { return RANDOM.nextFloat() * 2 - 1; }
}
