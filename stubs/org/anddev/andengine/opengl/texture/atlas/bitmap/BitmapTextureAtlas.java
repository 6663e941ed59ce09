// Stand-in for AndEngine's BitmapTextureAtlas (GLES1): a sized atlas holding the images placed on
// it; an image that does not fit at its place is refused.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {

	private final int mWidth, mHeight;
	private final ArrayList<String> mTextureAtlasSources = new ArrayList<String>();

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void addTextureAtlasSource(final String pAssetPath, final int pWidth, final int pHeight, final int pTexturePositionX, final int pTexturePositionY) {
		if (pTexturePositionX < 0 || pTexturePositionY < 0 || pTexturePositionX + pWidth > this.mWidth || pTexturePositionY + pHeight > this.mHeight) {
			throw new IllegalArgumentException(pAssetPath + " (" + pWidth + "x" + pHeight + ") does not fit the " + this.mWidth + "x" + this.mHeight
					+ " atlas at " + pTexturePositionX + "," + pTexturePositionY);
		}
		this.mTextureAtlasSources.add(pAssetPath);
	}

	public ArrayList<String> getTextureAtlasSources() {
		return this.mTextureAtlasSources;
	}

	public void clearTextureAtlasSources() {
		this.mTextureAtlasSources.clear();
	}
}
