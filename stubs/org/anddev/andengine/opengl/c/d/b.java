// Stand-in for AndEngine (GLES1 build): TextureRegion: keeps its atlas, source and size.
package org.anddev.andengine.opengl.c.d;

public class b {
	public final org.anddev.andengine.opengl.c.a.a.a_2 atlas;
	public final Object source;
	public final int width, height;

	public b(org.anddev.andengine.opengl.c.a.a.a_2 atlas, Object source, int width, int height) {
		this.atlas = atlas;
		this.source = source;
		this.width = width;
		this.height = height;
		atlas.regions.add(this);
	}
}
