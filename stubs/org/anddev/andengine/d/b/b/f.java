// Stand-in for AndEngine (GLES1 build): particle initializer with a point and a speed.
package org.anddev.andengine.d.b.b;

public class f extends h {
	public f(float... values) { super(values); }
	public void a(float x, float y, float speed) { this.values = new float[] { x, y, speed }; }
	/** Re-applies the values; nothing to do without particles. */
	public void a() {}
}
