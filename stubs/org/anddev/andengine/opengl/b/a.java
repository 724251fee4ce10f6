// Stand-in for AndEngine (GLES1 build): font base: keeps its atlas, typeface, size and colour.
package org.anddev.andengine.opengl.b;

import android.graphics.Typeface;

public class a {
	public final org.anddev.andengine.opengl.c.a.a.a_2 atlas;
	public final Typeface typeface;
	public final float size;
	public final int color;

	public a(org.anddev.andengine.opengl.c.a.a.a_2 atlas, Typeface typeface, float size, int color) {
		this.atlas = atlas;
		this.typeface = typeface;
		this.size = size;
		this.color = color;
	}
}
