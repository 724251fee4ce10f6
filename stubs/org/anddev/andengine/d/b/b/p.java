// Stand-in for AndEngine (GLES1 build): particle initializer.
package org.anddev.andengine.d.b.b;

public class p extends h {
	public p(float... values) { super(values); }
}
