// Stand-in for AndEngine (GLES1 build): update handler interface, run once per engine tick with the seconds elapsed.
package org.anddev.andengine.c.b;

public interface a {
	void a(float secondsElapsed);
}
