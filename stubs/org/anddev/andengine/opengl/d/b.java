// Stand-in for AndEngine (GLES1 build): GL state helper; the stand-in changes no GL state.
package org.anddev.andengine.opengl.d;

import javax.microedition.khronos.opengles.GL10;

public class b {
	public static void h(GL10 gl) {}
}
