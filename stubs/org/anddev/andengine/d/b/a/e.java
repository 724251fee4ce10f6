// Stand-in for AndEngine (GLES1 build): point particle emitter.
package org.anddev.andengine.d.b.a;

public class e extends b {
	public e(float x, float y) { super(x, y, 0, 0); }

	public void b(float x) { this.x = x; }
	public void c(float y) { this.y = y; }
}
