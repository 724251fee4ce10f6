// Stand-in for AndEngine (GLES1 build): texture options; the project reads the constants b and f.
package org.anddev.andengine.opengl.c;

public class f {
	public static final f b = new f(), f = new f();
}
