// Stand-in for AndEngine (GLES1 build): particle emitter with a centre, width and height.
package org.anddev.andengine.d.b.a;

public class c extends b {
	public c(float x, float y, float width, float height) { super(x, y, width, height); }
}
