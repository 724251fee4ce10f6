// Stand-in for AndEngine (GLES1 build): particle modifier.
package org.anddev.andengine.d.b.c;

public class i extends g {
	public i(float... values) { super(values); }
}
