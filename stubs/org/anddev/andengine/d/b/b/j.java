// Stand-in for AndEngine (GLES1 build): particle tile initializer: keeps the region and the tile range.
package org.anddev.andengine.d.b.b;

public class j extends h {
	public final org.anddev.andengine.opengl.c.d.b region;
	public int firstTile, lastTile;

	public j(org.anddev.andengine.opengl.c.d.b region) { this.region = region; }

	public void a(int firstTile, int lastTile) { this.firstTile = firstTile; this.lastTile = lastTile; }
}
