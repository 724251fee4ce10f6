// Stand-in for AndEngine (GLES1 build): particle initializer.
package org.anddev.andengine.d.b.b;

public class n extends h {
	public n(float... values) { super(values); }
	public void a(float value) { this.values = new float[] { value }; }
}
