// Stand-in for AndEngine (GLES1 build): particle initializer.
package org.anddev.andengine.d.b.b;

public class q extends h {
	public q(float... values) { super(values); }
}
