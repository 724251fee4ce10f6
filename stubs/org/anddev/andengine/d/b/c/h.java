// Stand-in for AndEngine (GLES1 build): particle modifier.
package org.anddev.andengine.d.b.c;

public class h extends g {
	public h(float... values) { super(values); }
}
