// Stand-in for AndEngine (GLES1 build): Camera: keeps its centre and size.
package org.anddev.andengine.c.a;

public class a_2 {
	public float centerX, centerY, width, height;

	public a_2(float width, float height) { a(width, height); }

	/** Resizes; the centre moves to the middle of the new size. */
	public void a(float width, float height) {
		this.width = width;
		this.height = height;
		b(width / 2, height / 2);
	}
	/** Sets the centre. */
	public void b(float x, float y) { this.centerX = x; this.centerY = y; }
	public float e() { return this.centerY; }
}
