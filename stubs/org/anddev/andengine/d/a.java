// Stand-in for AndEngine (GLES1 build): entity base: keeps position, scale, colour, alpha, visibility, z index and blend. No GL drawing.
package org.anddev.andengine.d;

public class a {
	public float x, y, scaleX = 1, scaleY = 1, red = 1, green = 1, blue = 1, alpha = 1;
	public boolean visible = true;
	public int zIndex, blendSource, blendDestination;

	public a(float x, float y) { this.x = x; this.y = y; }

	/** Sets the position. */
	public void a_(float x, float y) { this.x = x; this.y = y; }
	public float d() { return this.x; }
	public float e() { return this.y; }
	/** Sets the scale on both axes. */
	public void c(float scale) { this.scaleX = scale; this.scaleY = scale; }
	public float g() { return this.scaleX; }
	public float i() { return this.scaleY; }
	/** Sets the colour. */
	public void a(float r, float g, float b) { this.red = r; this.green = g; this.blue = b; }
	public void d(float alpha) { this.alpha = alpha; }
	public void a(boolean visible) { this.visible = visible; }
	public boolean a() { return this.visible; }
	public void a(int z) { this.zIndex = z; }
	public void a(int source, int destination) { this.blendSource = source; this.blendDestination = destination; }
}
