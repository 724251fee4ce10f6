// Stand-in for AndEngine (GLES1 build): particle initializer.
package org.anddev.andengine.d.b.b;

public class i extends h {
	public i(float... values) { super(values); }
	public void a(float first, float second) { this.values = new float[] { first, second }; }
}
