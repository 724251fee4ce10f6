package com.ixnedex.trueweatherwaterfall;

/**
 * One numbered effect layer of the scene: its particle systems with their textures, initializers
 * and modifiers, the moon sprites of layer 6, the flash timing of layer 10 and the birds of layer 16.
 */
public final class Layer {
	int layerId;
	org.anddev.andengine.d.b.b_2[] particleSystems;
	org.anddev.andengine.opengl.c.a.a.a_2[] textures;
	org.anddev.andengine.opengl.c.d.b[] textureRegions;
	org.anddev.andengine.opengl.c.d.c[] tiledRegions;
	org.anddev.andengine.d.b.b.h[] modifiers;
	org.anddev.andengine.d.b.c.g[] particleModifiers;
	org.anddev.andengine.d.f.e[] sprites;
	boolean[] attached;
	/** 1 once particle system i is attached to the scene. */
	int[] systemAttached;
	/** Non-zero entries keep particle system i off when the layer is shown; null enables all. */
	int[] disabled;
	org.anddev.andengine.d.a[] overlays;
	/** True once overlay i is attached to the scene. */
	boolean[] overlayAttached;
	int[] flashDelays;
	long[] flashTimes;
	org.anddev.andengine.d.f.a[] birds;
	/**
	 * activated, xPositions, yPositions, speeds and states run parallel to birds: entry i belongs
	 * to birds[i].
	 */
	boolean[] activated;
	float[] xPositions;
	float[] yPositions;
	float[] speeds;
	/**
	 * 1 for an active bird, 0 for a parked one, as BirdThread sets them.
	 */
	int[] states;
}
