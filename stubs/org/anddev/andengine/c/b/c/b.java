// Stand-in for AndEngine (GLES1 build): update handler that runs a per-frame callback (c.b.c.a) on every tick.
package org.anddev.andengine.c.b.c;

public class b implements org.anddev.andengine.c.b.a {
	public final a callback;

	public b(a callback) { this.callback = callback; }

	@Override
	public void a(float secondsElapsed) { this.callback.a(); }
}
