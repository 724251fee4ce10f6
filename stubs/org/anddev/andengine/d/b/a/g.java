// Stand-in for AndEngine (GLES1 build): particle emitter with a centre and one size (width and height alike).
package org.anddev.andengine.d.b.a;

public class g extends b {
	public g(float x, float y, float size) { super(x, y, size, size); }
}
