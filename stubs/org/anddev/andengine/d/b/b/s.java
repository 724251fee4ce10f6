// Stand-in for AndEngine (GLES1 build): particle initializer.
package org.anddev.andengine.d.b.b;

public class s extends h {
	public s(float... values) { super(values); }
}
