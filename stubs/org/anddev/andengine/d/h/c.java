// Stand-in for AndEngine (GLES1 build): FPS logger update handler: counts frames and seconds, logs nothing.
package org.anddev.andengine.d.h;

public class c implements org.anddev.andengine.c.b.a {
	public int frames;
	public float seconds;

	public c() {}

	@Override
	public void a(float secondsElapsed) { this.frames++; this.seconds += secondsElapsed; }
}
