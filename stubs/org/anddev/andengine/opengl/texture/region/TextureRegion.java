// Stand-in for AndEngine's TextureRegion (GLES1): an image's size on an atlas, named after the image.
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {

	private final int mWidth, mHeight;
	private final String mAssetPath;

	public TextureRegion(final int pWidth, final int pHeight, final String pAssetPath) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mAssetPath = pAssetPath;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public String toString() {
		return this.mAssetPath;
	}
}
