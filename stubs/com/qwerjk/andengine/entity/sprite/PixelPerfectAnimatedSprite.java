// Replacement for the pixel-perfect collision add-on's PixelPerfectAnimatedSprite: collides on the
// opaque pixels of its current tile where it stands on screen.
package com.qwerjk.andengine.entity.sprite;

import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTiledTextureRegion;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class PixelPerfectAnimatedSprite extends AnimatedSprite {

	public PixelPerfectAnimatedSprite(final float pX, final float pY, final PixelPerfectTiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	@Override
	public PixelPerfectTiledTextureRegion getTextureRegion() {
		return (PixelPerfectTiledTextureRegion) super.getTextureRegion();
	}

	public boolean pixelPerfectCollidesWith(final Shape pOtherShape) {
		return PixelPerfectSprite.pixelsCollide(this, pOtherShape);
	}

	/** Opaque pixels against a pixel-perfect shape, the bounds against any other. */
	@Override
	public boolean collidesWith(final Shape pOtherShape) {
		return PixelPerfectSprite.isPixelPerfect(pOtherShape) ? PixelPerfectSprite.pixelsCollide(this, pOtherShape) : super.collidesWith(pOtherShape);
	}
}
