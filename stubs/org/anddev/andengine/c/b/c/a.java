// Stand-in for AndEngine (GLES1 build): per-frame callback run by an update handler (c.b.c.b).
package org.anddev.andengine.c.b.c;

public interface a {
	void a();
}
