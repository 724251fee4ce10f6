// Stand-in for AndEngine (GLES1 build): particle expire modifier.
package org.anddev.andengine.d.b.c;

public class f extends g {
	public f(float... values) { super(values); }
}
