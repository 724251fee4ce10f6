// Stand-in for AndEngine (GLES1 build): gradient direction.
package org.anddev.andengine.opengl.c.a.a.a.a;

public enum e {
	TOP_TO_BOTTOM
}
