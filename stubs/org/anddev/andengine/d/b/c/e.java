// Stand-in for AndEngine (GLES1 build): particle modifier.
package org.anddev.andengine.d.b.c;

public class e extends g {
	public e(float... values) { super(values); }
}
