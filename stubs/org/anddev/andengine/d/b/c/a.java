// Stand-in for AndEngine (GLES1 build): particle alpha modifier.
package org.anddev.andengine.d.b.c;

public class a extends g {
	public a(float... values) { super(values); }
}
