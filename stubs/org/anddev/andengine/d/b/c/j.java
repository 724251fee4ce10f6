// Stand-in for AndEngine (GLES1 build): particle scale modifier.
package org.anddev.andengine.d.b.c;

public class j extends g {
	public j(float... values) { super(values); }
}
