// Stand-in for AndEngine (GLES1 build): base texture source for the gradient source.
package org.anddev.andengine.opengl.c.a.a.a;

public class b {
	public b() {}
}
