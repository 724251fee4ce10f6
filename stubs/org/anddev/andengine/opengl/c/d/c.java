// Stand-in for AndEngine (GLES1 build): TiledTextureRegion: a region split into columns and rows.
package org.anddev.andengine.opengl.c.d;

public class c extends b {
	public final int columns, rows;

	public c(org.anddev.andengine.opengl.c.a.a.a_2 atlas, Object source, int width, int height, int columns, int rows) {
		super(atlas, source, width, height);
		this.columns = columns;
		this.rows = rows;
	}

	public int tileWidth() { return this.width / this.columns; }
	public int tileHeight() { return this.height / this.rows; }
}
