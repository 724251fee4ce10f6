// Stand-in for AndEngine (GLES1 build): ParticleSystem: keeps its emitter, rates, region, initializers, modifiers, blend, z and on/off flag. No particles, no GL drawing.
package org.anddev.andengine.d.b;

import java.util.ArrayList;
import java.util.List;

public class b_2 extends org.anddev.andengine.d.a {
	public final org.anddev.andengine.d.b.a.b emitter;
	public final org.anddev.andengine.opengl.c.d.b region;
	public final int maxParticles, option;
	/** Minimum (a) and maximum (u) rate; v: flash state (1 = over), w: flash start time. */
	public float a, u;
	public int v;
	public long w;
	public float[] g;
	public boolean spawning = true;
	public final List<org.anddev.andengine.d.b.b.h> initializers = new ArrayList<org.anddev.andengine.d.b.b.h>();
	public final List<org.anddev.andengine.d.b.c.g> modifiers = new ArrayList<org.anddev.andengine.d.b.c.g>();

	public b_2(org.anddev.andengine.d.b.a.b emitter, float minRate, float maxRate, int maxParticles, org.anddev.andengine.opengl.c.d.b region) {
		this(emitter, minRate, maxRate, maxParticles, region, 0);
	}

	/** option: the last argument of the tiled form (2 or 4). */
	public b_2(org.anddev.andengine.d.b.a.b emitter, float minRate, float maxRate, int maxParticles, org.anddev.andengine.opengl.c.d.b region, int option) {
		super(0, 0);
		this.emitter = emitter;
		this.a = minRate;
		this.u = maxRate;
		this.maxParticles = maxParticles;
		this.region = region;
		this.option = option;
	}

	/** Adds an initializer (a modifier when it is one). */
	public void a(org.anddev.andengine.d.b.b.h initializer) {
		if (initializer instanceof org.anddev.andengine.d.b.c.g) this.modifiers.add((org.anddev.andengine.d.b.c.g) initializer);
		else this.initializers.add(initializer);
	}
	public void a(org.anddev.andengine.d.b.c.g modifier) { this.modifiers.add(modifier); }
	public void g(float first, float second) { this.g = new float[] { first, second }; }
	/** Turns spawning on or off; p() tells whether it is on. */
	public void b(boolean spawning) { this.spawning = spawning; }
	public boolean p() { return this.spawning; }
	public org.anddev.andengine.d.b.a.b r() { return this.emitter; }
	public org.anddev.andengine.opengl.c.d.b v() { return this.region; }
	/** Sets the colour. */
	public void b(float r, float g, float b) { a(r, g, b); }
	/** Refresh calls after emitter, rate or setup changes: nothing to refresh without particles. */
	public void u() {}
	public void t() {}
	public void h() {}
	public void q() {}
	public void s() {}
	public void o() {}
}
