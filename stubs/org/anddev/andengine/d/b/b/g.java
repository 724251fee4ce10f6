// Stand-in for AndEngine (GLES1 build): particle colour initializer.
package org.anddev.andengine.d.b.b;

public class g extends h {
	public g(float... values) { super(values); }
	public void a(float r, float g, float b) { this.values = new float[] { r, g, b }; }
}
