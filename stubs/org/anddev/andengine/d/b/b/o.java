// Stand-in for AndEngine (GLES1 build): particle initializer.
package org.anddev.andengine.d.b.b;

public class o extends h {
	public o(float... values) { super(values); }
}
