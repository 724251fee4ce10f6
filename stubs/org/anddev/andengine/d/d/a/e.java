// Stand-in for AndEngine (GLES1 build): sprite background: keeps the sprite it shows. No GL drawing.
package org.anddev.andengine.d.d.a;

public class e {
	public final org.anddev.andengine.d.f.d sprite;

	public e(org.anddev.andengine.d.f.d sprite) { this.sprite = sprite; }

	/** Sets the sprite's colour. */
	public void a(float r, float g, float b) { this.sprite.a(r, g, b); }
}
