// Replacement for the pixel-perfect collision add-on's PixelPerfectSprite: collides on the opaque
// pixels of its image where it stands on screen.
package com.qwerjk.andengine.entity.sprite;

import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegion;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;

public class PixelPerfectSprite extends Sprite {

	public PixelPerfectSprite(final float pX, final float pY, final PixelPerfectTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	@Override
	public PixelPerfectTextureRegion getTextureRegion() {
		return (PixelPerfectTextureRegion) super.getTextureRegion();
	}

	/** Opaque pixels against a pixel-perfect shape, the bounds against any other. */
	@Override
	public boolean collidesWith(final Shape pOtherShape) {
		return isPixelPerfect(pOtherShape) ? pixelsCollide(this, pOtherShape) : super.collidesWith(pOtherShape);
	}

	static boolean isPixelPerfect(final Shape pShape) {
		return pShape instanceof PixelPerfectSprite || pShape instanceof PixelPerfectAnimatedSprite;
	}

	/** True when a screen pixel lies on an opaque pixel of both shapes. */
	static boolean pixelsCollide(final Shape pShapeA, final Shape pShapeB) {
		final float[] a = sceneBounds(pShapeA), b = sceneBounds(pShapeB);
		final float right = Math.min(a[2], b[2]), bottom = Math.min(a[3], b[3]);
		for (float y = (float) Math.floor(Math.max(a[1], b[1])) + 0.5f; y < bottom; y++) {
			for (float x = (float) Math.floor(Math.max(a[0], b[0])) + 0.5f; x < right; x++) {
				if (isOpaqueAt(pShapeA, x, y) && isOpaqueAt(pShapeB, x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isOpaqueAt(final Shape pShape, final float pSceneX, final float pSceneY) {
		final float[] local = pShape.convertSceneToLocalCoordinates(pSceneX, pSceneY);
		final int x = (int) Math.floor(local[0]), y = (int) Math.floor(local[1]);
		if (pShape instanceof PixelPerfectSprite) {
			return ((PixelPerfectSprite) pShape).getTextureRegion().isOpaque(x, y);
		}
		if (pShape instanceof PixelPerfectAnimatedSprite) {
			final PixelPerfectAnimatedSprite animated = (PixelPerfectAnimatedSprite) pShape;
			return animated.getTextureRegion().isOpaque(animated.getCurrentTileIndex(), x, y);
		}
		return pShape.contains(pSceneX, pSceneY);
	}

	/** Left, top, right and bottom on screen, after scale and rotation. */
	private static float[] sceneBounds(final Shape pShape) {
		final float[] bounds = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (int corner = 0; corner < 4; corner++) {
			final float[] point = pShape.convertLocalToSceneCoordinates(corner % 2 * pShape.getWidth(), corner / 2 * pShape.getHeight());
			bounds[0] = Math.min(bounds[0], point[0]);
			bounds[1] = Math.min(bounds[1], point[1]);
			bounds[2] = Math.max(bounds[2], point[0]);
			bounds[3] = Math.max(bounds[3], point[1]);
		}
		return bounds;
	}
}
