// Stand-in for AndEngine (GLES1 build): engine with a fixed frame rate.
package org.anddev.andengine.c;

public class d extends a_2 {
	public final int fps;

	public d(org.anddev.andengine.c.c.a_2 options, int fps) {
		super(options);
		this.fps = fps;
	}
}
