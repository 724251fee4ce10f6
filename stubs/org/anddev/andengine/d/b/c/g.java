// Stand-in for AndEngine (GLES1 build): particle modifier base (a modifier is also an initializer): keeps the values it was given.
package org.anddev.andengine.d.b.c;

public abstract class g extends org.anddev.andengine.d.b.b.h {
	protected g(float... values) { super(values); }
}
