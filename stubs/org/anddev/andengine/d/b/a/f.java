// Stand-in for AndEngine (GLES1 build): rectangle particle emitter.
package org.anddev.andengine.d.b.a;

public class f extends b {
	public f(float x, float y, float width, float height) { super(x, y, width, height); }
}
