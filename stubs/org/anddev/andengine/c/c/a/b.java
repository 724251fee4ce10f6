// Stand-in for AndEngine (GLES1 build): fixed resolution policy: keeps its width and height.
package org.anddev.andengine.c.c.a;

public class b {
	public final int width, height;

	public b(int width, int height) { this.width = width; this.height = height; }
}
