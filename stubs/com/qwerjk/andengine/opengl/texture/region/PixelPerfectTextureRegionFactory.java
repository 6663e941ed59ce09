// Replacement for the pixel-perfect collision add-on's PixelPerfectTextureRegionFactory: places an
// image from the assets on an atlas, as the engine's factory does, and masks its opaque pixels.
package com.qwerjk.andengine.opengl.texture.region;

import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.util.Debug;

public class PixelPerfectTextureRegionFactory {

	/** Pixels at least this opaque collide. */
	private static final int ALPHA_THRESHOLD = 128;

	public static PixelPerfectTextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final Bitmap bitmap = decode(pContext, pAssetPath);
		final int width = bitmap == null ? 0 : bitmap.getWidth(), height = bitmap == null ? 0 : bitmap.getHeight();
		pBitmapTextureAtlas.addTextureAtlasSource(pAssetPath, width, height, pTexturePositionX, pTexturePositionY);
		return new PixelPerfectTextureRegion(width, height, pAssetPath, mask(bitmap));
	}

	public static PixelPerfectTiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final Bitmap bitmap = decode(pContext, pAssetPath);
		final int width = bitmap == null ? 0 : bitmap.getWidth(), height = bitmap == null ? 0 : bitmap.getHeight();
		pBitmapTextureAtlas.addTextureAtlasSource(pAssetPath, width, height, pTexturePositionX, pTexturePositionY);
		return new PixelPerfectTiledTextureRegion(width, height, pAssetPath, pTileColumns, pTileRows, mask(bitmap));
	}

	/** An image that can't be read is logged and has no pixels. */
	private static Bitmap decode(final Context pContext, final String pAssetPath) {
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			return BitmapFactory.decodeStream(in);
		} catch (final IOException e) {
			Debug.e(e);
			return null;
		}
	}

	private static BitSet mask(final Bitmap pBitmap) {
		final BitSet opaque = new BitSet();
		if (pBitmap != null) {
			final int width = pBitmap.getWidth();
			final int[] pixels = new int[width * pBitmap.getHeight()];
			pBitmap.getPixels(pixels, 0, width, 0, 0, width, pBitmap.getHeight());
			for (int i = 0; i < pixels.length; i++) {
				opaque.set(i, (pixels[i] >>> 24) >= ALPHA_THRESHOLD);
			}
		}
		return opaque;
	}
}
