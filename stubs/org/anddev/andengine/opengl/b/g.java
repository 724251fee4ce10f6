// Stand-in for AndEngine (GLES1 build): StrokeFont: a font with a stroke width and colour.
package org.anddev.andengine.opengl.b;

import android.graphics.Typeface;

public class g extends a {
	public final float strokeWidth;
	public final int strokeColor;

	public g(org.anddev.andengine.opengl.c.a.a.a_2 atlas, Typeface typeface, float size, int color, float strokeWidth, int strokeColor) {
		super(atlas, typeface, size, color);
		this.strokeWidth = strokeWidth;
		this.strokeColor = strokeColor;
	}
}
