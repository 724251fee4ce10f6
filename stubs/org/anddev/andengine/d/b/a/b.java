// Stand-in for AndEngine (GLES1 build): particle emitter base: keeps its centre and size.
package org.anddev.andengine.d.b.a;

public class b {
	public float x, y, width, height;

	public b(float x, float y, float width, float height) { this.x = x; this.y = y; this.width = width; this.height = height; }

	/** Moves the centre. */
	public void a(float x, float y) { this.x = x; this.y = y; }
	public void d(float width) { this.width = width; }
	public void e(float height) { this.height = height; }
}
