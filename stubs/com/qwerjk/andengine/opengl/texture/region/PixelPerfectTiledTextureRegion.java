// Replacement for the pixel-perfect collision add-on's PixelPerfectTiledTextureRegion: a tiled
// region with a mask of its image's opaque pixels, read per tile.
package com.qwerjk.andengine.opengl.texture.region;

import java.util.BitSet;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PixelPerfectTiledTextureRegion extends TiledTextureRegion {

	private final BitSet mOpaque;

	public PixelPerfectTiledTextureRegion(final int pWidth, final int pHeight, final String pAssetPath, final int pTileColumns, final int pTileRows, final BitSet pOpaque) {
		super(pWidth, pHeight, pAssetPath, pTileColumns, pTileRows);
		this.mOpaque = pOpaque;
	}

	/** Whether the pixel at pX, pY of the given tile is opaque. */
	public boolean isOpaque(final int pTileIndex, final int pX, final int pY) {
		if (pX < 0 || pY < 0 || pX >= this.getTileWidth() || pY >= this.getTileHeight()) {
			return false;
		}
		final int imageX = (pTileIndex % this.mTileColumns) * this.getTileWidth() + pX;
		final int imageY = (pTileIndex / this.mTileColumns) * this.getTileHeight() + pY;
		return this.mOpaque.get(imageY * this.getWidth() + imageX);
	}
}
