// Stand-in for AndEngine (GLES1 build): particle rotation initializer.
package org.anddev.andengine.d.b.b;

public class l extends h {
	public l(float... values) { super(values); }
	public void a(float degrees) { this.values = new float[] { degrees }; }
}
