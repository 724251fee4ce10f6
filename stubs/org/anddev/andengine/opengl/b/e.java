// Stand-in for AndEngine (GLES1 build): Font with a second colour.
package org.anddev.andengine.opengl.b;

import android.graphics.Typeface;

public class e extends a {
	public final int secondColor;

	public e(org.anddev.andengine.opengl.c.a.a.a_2 atlas, Typeface typeface, float size, int color, int secondColor) {
		super(atlas, typeface, size, color);
		this.secondColor = secondColor;
	}
}
