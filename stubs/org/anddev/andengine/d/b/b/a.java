// Stand-in for AndEngine (GLES1 build): particle acceleration initializer.
package org.anddev.andengine.d.b.b;

public class a extends h {
	public a(float... values) { super(values); }
	public void a(float x, float y) { this.values = new float[] { x, y }; }
}
