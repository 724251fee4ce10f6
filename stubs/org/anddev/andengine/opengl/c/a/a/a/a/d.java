// Stand-in for AndEngine (GLES1 build): gradient texture source: keeps its colours and direction.
package org.anddev.andengine.opengl.c.a.a.a.a;

public class d {
	public final org.anddev.andengine.opengl.c.a.a.a.b base;
	public final org.anddev.andengine.opengl.c.a.a.a.a.a.b second;
	public final int[] colors;
	public final e direction;

	public d(org.anddev.andengine.opengl.c.a.a.a.b base, org.anddev.andengine.opengl.c.a.a.a.a.a.b second, int[] colors, e direction) {
		this.base = base;
		this.second = second;
		this.colors = colors.clone();
		this.direction = direction;
	}
}
