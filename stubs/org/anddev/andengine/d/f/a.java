// Stand-in for AndEngine (GLES1 build): animated sprite: keeps its frame durations, flip and running flag. No GL drawing.
package org.anddev.andengine.d.f;

public class a extends e {
	public long[] frameDurations;
	public boolean flipped, animating;

	public a(org.anddev.andengine.opengl.c.d.c region) { super(0, 0, region); }

	/** Stops the animation. */
	public void o() { this.animating = false; }
	public void b(boolean flipped) { this.flipped = flipped; }
	/** Animates with the given frame durations. */
	public void a(long[] durations) { this.frameDurations = durations; this.animating = true; }
}
