// Stand-in for AndEngine (GLES1 build): BitmapTextureAtlas: keeps its size, options and regions, and whether it is loaded. No GL texture.
package org.anddev.andengine.opengl.c.a.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	public final int width, height;
	public final org.anddev.andengine.opengl.c.f options;
	public final List<org.anddev.andengine.opengl.c.d.b> regions = new ArrayList<org.anddev.andengine.opengl.c.d.b>();
	public boolean loaded;

	public a_2(int width, int height, org.anddev.andengine.opengl.c.f options) {
		this.width = width;
		this.height = height;
		this.options = options;
	}

	/** An atlas that takes its size from what is put in it. */
	public a_2(org.anddev.andengine.opengl.c.f options) { this(0, 0, options); }
}
