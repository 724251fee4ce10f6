// Stand-in for AndEngine (GLES1 build): particle initializer base: keeps the values it was given.
package org.anddev.andengine.d.b.b;

public abstract class h {
	public float[] values;

	protected h(float... values) { this.values = values; }
}
