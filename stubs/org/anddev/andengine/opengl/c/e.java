// Stand-in for AndEngine (GLES1 build): texture manager: keeps the loaded atlases. Without GL an atlas loads at once, so nothing stays pending.
package org.anddev.andengine.opengl.c;

import java.util.ArrayList;
import java.util.List;

public class e {
	public final List<org.anddev.andengine.opengl.c.a.a.a_2> loaded = new ArrayList<org.anddev.andengine.opengl.c.a.a.a_2>();

	/** Loads an atlas; false when it was loaded already. */
	public boolean a(org.anddev.andengine.opengl.c.a.a.a_2 atlas) {
		if (this.loaded.contains(atlas)) return false;
		atlas.loaded = true;
		return this.loaded.add(atlas);
	}
	/** The number of atlases still waiting to load. */
	public int b() {
		int pending = 0;
		for (org.anddev.andengine.opengl.c.a.a.a_2 atlas : this.loaded) if (!atlas.loaded) pending++;
		return pending;
	}
}
