// Stand-in for AndEngine (GLES1 build): Sprite: an entity sized from its texture region. No GL drawing.
package org.anddev.andengine.d.f;

import javax.microedition.khronos.opengles.GL10;

public class d extends org.anddev.andengine.d.a {
	public final org.anddev.andengine.opengl.c.d.b region;
	public float width, height;

	public d(float x, float y, org.anddev.andengine.opengl.c.d.b region) {
		super(x, y);
		this.region = region;
		this.width = region.width;
		this.height = region.height;
	}

	public d(float x, float y, org.anddev.andengine.opengl.c.d.b region, byte unused) { this(x, y, region); }

	/** Draws the sprite; the stand-in draws nothing. */
	protected void a(GL10 gl) {}
	public float u() { return this.width; }
	public float v() { return this.height; }
}
