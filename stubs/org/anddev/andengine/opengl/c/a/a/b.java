// Stand-in for AndEngine (GLES1 build): texture region factory: reads each image's size from the app's assets (a missing file throws). No GL upload.
package org.anddev.andengine.opengl.c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

public class b {
	public static org.anddev.andengine.opengl.c.d.b a(a_2 atlas, Context context, String path) { return a(atlas, context, path, 1); }

	/** A region of the image read at 1/sampleSize of its size. */
	public static org.anddev.andengine.opengl.c.d.b a(a_2 atlas, Context context, String path, int sampleSize) {
		int[] size = size(context, path);
		return new org.anddev.andengine.opengl.c.d.b(atlas, path, size[0] / sampleSize, size[1] / sampleSize);
	}

	public static org.anddev.andengine.opengl.c.d.c a(a_2 atlas, Context context, String path, int columns, int rows) {
		int[] size = size(context, path);
		return new org.anddev.andengine.opengl.c.d.c(atlas, path, size[0], size[1], columns, rows);
	}

	/** A region of the atlas's size filled from a gradient source. */
	public static org.anddev.andengine.opengl.c.d.b a(a_2 atlas, org.anddev.andengine.opengl.c.a.a.a.a.d source) {
		return new org.anddev.andengine.opengl.c.d.b(atlas, source, atlas.width, atlas.height);
	}

	private static int[] size(Context context, String path) {
		String asset = BitmapTextureAtlasTextureRegionFactory.assetBasePath + path;
		try (InputStream in = context.getAssets().open(asset)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			if (options.outWidth > 0) return new int[] { options.outWidth, options.outHeight };
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading asset " + asset, e);
		}
		try (InputStream in = context.getAssets().open(asset)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) throw new IOException("not an image");
			return new int[] { bitmap.getWidth(), bitmap.getHeight() };
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading asset " + asset, e);
		}
	}
}
