// Stand-in for AndEngine (GLES1 build): particle initializer.
package org.anddev.andengine.d.b.b;

public class k extends h {
	public k(float... values) { super(values); }
}
