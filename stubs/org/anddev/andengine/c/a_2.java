// Stand-in for AndEngine (GLES1 build): Engine: keeps its options, camera, scene, update handlers and texture/font managers; tick(seconds) runs one frame. No GL drawing.
package org.anddev.andengine.c;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	public final org.anddev.andengine.c.c.a_2 options;
	public final org.anddev.andengine.c.a.a_2 camera;
	public org.anddev.andengine.d.d.b scene;
	public final List<org.anddev.andengine.c.b.a> updateHandlers = new ArrayList<org.anddev.andengine.c.b.a>();
	public final org.anddev.andengine.opengl.c.e textureManager = new org.anddev.andengine.opengl.c.e();
	public final org.anddev.andengine.opengl.b.c fontManager = new org.anddev.andengine.opengl.b.c();
	public boolean running = true, released;

	public a_2(org.anddev.andengine.c.c.a_2 options) {
		this.options = options;
		this.camera = options.camera;
	}

	public org.anddev.andengine.opengl.c.e f() { return this.textureManager; }
	public org.anddev.andengine.opengl.b.c g() { return this.fontManager; }
	/** Registers an update handler. */
	public void a(org.anddev.andengine.c.b.a handler) { this.updateHandlers.add(handler); }
	/** Releases the engine: it stops ticking. */
	public void h() { this.released = true; this.running = false; }

	/** One frame: runs the engine's and then the scene's update handlers, unless paused or released. */
	public void tick(float secondsElapsed) {
		if (!this.running || this.released) return;
		for (org.anddev.andengine.c.b.a handler : new ArrayList<org.anddev.andengine.c.b.a>(this.updateHandlers)) handler.a(secondsElapsed);
		if (this.scene != null) this.scene.onUpdate(secondsElapsed);
	}
}
