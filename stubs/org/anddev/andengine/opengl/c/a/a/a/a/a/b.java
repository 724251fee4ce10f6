// Stand-in for AndEngine (GLES1 build): second argument of the gradient source.
package org.anddev.andengine.opengl.c.a.a.a.a.a;

public class b {
	public b() {}
}
