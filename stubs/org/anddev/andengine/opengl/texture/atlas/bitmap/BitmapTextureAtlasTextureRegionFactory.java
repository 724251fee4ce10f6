// Stand-in for AndEngine (GLES1 build): the asset base path that texture regions are read from.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

public class BitmapTextureAtlasTextureRegionFactory {
	public static String assetBasePath = "";

	public static void setAssetBasePath(String path) { assetBasePath = path; }
}
