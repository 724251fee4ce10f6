// Stand-in for AndEngine (GLES1 build): tiled sprite: a sprite showing one tile of a tiled region. No GL drawing.
package org.anddev.andengine.d.f;

public class e extends d {
	public int tileIndex;

	public e(float x, float y, org.anddev.andengine.opengl.c.d.c region) {
		super(x, y, region);
		this.width = region.tileWidth();
		this.height = region.tileHeight();
	}

	/** Selects the tile shown. */
	public void b(int tile) { this.tileIndex = tile; }
}
