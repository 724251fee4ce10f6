// Stand-in for AndEngine (GLES1 build): particle scale initializer.
package org.anddev.andengine.d.b.b;

public class m extends h {
	public m(float... values) { super(values); }
}
