// Stand-in for AndEngine's TextureManager (GLES1): there is no GL, so nothing is loaded.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

	public void loadTexture(final BitmapTextureAtlas pTexture) {
	}

	public void loadTextures(final BitmapTextureAtlas... pTextures) {
	}

	public void unloadTextures(final BitmapTextureAtlas... pTextures) {
	}
}
