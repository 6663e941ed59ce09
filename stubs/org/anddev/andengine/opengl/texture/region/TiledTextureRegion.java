// Stand-in for AndEngine's TiledTextureRegion (GLES1): a region cut into equal tiles.
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {

	/**
	 * Holds no current tile, unlike AndEngine's GLES1 region; AnimatedSprite keeps it here.
	 */
	protected final int mTileColumns, mTileRows;

	public TiledTextureRegion(final int pWidth, final int pHeight, final String pAssetPath, final int pTileColumns, final int pTileRows) {
		super(pWidth, pHeight, pAssetPath);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	public int getTileWidth() {
		return this.getWidth() / this.mTileColumns;
	}

	public int getTileHeight() {
		return this.getHeight() / this.mTileRows;
	}

	public int getTileCount() {
		return this.mTileColumns * this.mTileRows;
	}
}
