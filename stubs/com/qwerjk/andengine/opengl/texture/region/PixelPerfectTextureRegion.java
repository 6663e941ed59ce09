// Replacement for the pixel-perfect collision add-on's PixelPerfectTextureRegion: a texture region
// with a mask of its image's opaque pixels.
package com.qwerjk.andengine.opengl.texture.region;

import java.util.BitSet;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class PixelPerfectTextureRegion extends TextureRegion {

	private final BitSet mOpaque;

	public PixelPerfectTextureRegion(final int pWidth, final int pHeight, final String pAssetPath, final BitSet pOpaque) {
		super(pWidth, pHeight, pAssetPath);
		this.mOpaque = pOpaque;
	}

	public boolean isOpaque(final int pX, final int pY) {
		return pX >= 0 && pY >= 0 && pX < this.getWidth() && pY < this.getHeight() && this.mOpaque.get(pY * this.getWidth() + pX);
	}
}
