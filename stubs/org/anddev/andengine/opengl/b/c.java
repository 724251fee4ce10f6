// Stand-in for AndEngine (GLES1 build): font manager: keeps the loaded fonts.
package org.anddev.andengine.opengl.b;

import java.util.ArrayList;
import java.util.List;

public class c {
	public final List<a> fonts = new ArrayList<a>();

	public void a(a font) { this.fonts.add(font); }
}
