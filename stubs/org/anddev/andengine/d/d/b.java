// Stand-in for AndEngine (GLES1 build): Scene: keeps its children, background and registered update handlers. No GL drawing.
package org.anddev.andengine.d.d;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class b {
	public final List<org.anddev.andengine.d.a> children = new ArrayList<org.anddev.andengine.d.a>();
	public org.anddev.andengine.d.d.a.e background;
	public final List<org.anddev.andengine.c.b.a> updateHandlers = new ArrayList<org.anddev.andengine.c.b.a>();

	public b() {}

	public void a(org.anddev.andengine.d.d.a.e background) { this.background = background; }
	/** Attaches a child. */
	public synchronized void b(org.anddev.andengine.d.a child) { this.children.add(child); }
	/** Sorts the children by z index. */
	public synchronized void k() { this.children.sort(Comparator.comparingInt((org.anddev.andengine.d.a c) -> c.zIndex)); }
	/** Registers an update handler. */
	public void a(org.anddev.andengine.c.b.a handler) { this.updateHandlers.add(handler); }
	/** Runs the update handlers for one frame. */
	public void onUpdate(float secondsElapsed) {
		// Children are not updated here; AndEngine's scene also updates every attached child.
		for (org.anddev.andengine.c.b.a handler : new ArrayList<org.anddev.andengine.c.b.a>(this.updateHandlers)) handler.a(secondsElapsed);
	}
}
