// Stand-in for AndEngine (GLES1 build): particle initializer.
package org.anddev.andengine.d.b.b;

public class b extends h {
	public b(float... values) { super(values); }
}
