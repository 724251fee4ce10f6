// Stand-in for AndEngine (GLES1 build): EngineOptions: keeps what it was built with.
package org.anddev.andengine.c.c;

public class a_2 {
	public final b first;
	public final org.anddev.andengine.c.c.a.b resolutionPolicy;
	public final org.anddev.andengine.c.a.a_2 camera;

	public a_2(b first, org.anddev.andengine.c.c.a.b resolutionPolicy, org.anddev.andengine.c.a.a_2 camera) {
		this.first = first;
		this.resolutionPolicy = resolutionPolicy;
		this.camera = camera;
	}
}
