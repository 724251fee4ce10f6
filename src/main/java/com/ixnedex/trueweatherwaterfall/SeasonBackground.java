package com.ixnedex.trueweatherwaterfall;

/**
 * The loaded background picture of a season: its texture, region and sprite.
 */
final class SeasonBackground {
	Season season;
	org.anddev.andengine.d.f.d sprite;
	org.anddev.andengine.opengl.c.a.a.a_2 texture;
	org.anddev.andengine.opengl.c.d.b textureRegion;
}
