// Stand-in for AndEngine's SpriteGroup (GLES1): holds its sprites, all from one atlas, as children.
package org.anddev.andengine.entity.sprite.batch;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class SpriteGroup extends Shape {

	public SpriteGroup(final BitmapTextureAtlas pTexture, final int pCapacity) {
		super(0, 0, 0, 0);
	}
}
