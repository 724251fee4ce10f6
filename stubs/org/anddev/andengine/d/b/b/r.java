// Stand-in for AndEngine (GLES1 build): particle velocity initializer.
package org.anddev.andengine.d.b.b;

public class r extends h {
	public r(float... values) { super(values); }
	public void a(float minX, float maxX, float minY, float maxY) { this.values = new float[] { minX, maxX, minY, maxY }; }
	public void a(float x, float y) { this.values = new float[] { x, y }; }
}
