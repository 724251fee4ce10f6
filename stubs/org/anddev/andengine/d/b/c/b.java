// Stand-in for AndEngine (GLES1 build): particle modifier.
package org.anddev.andengine.d.b.c;

public class b extends g {
	public b(float... values) { super(values); }
}
