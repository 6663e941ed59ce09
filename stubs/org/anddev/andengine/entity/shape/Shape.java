// Stand-in for AndEngine's Shape (GLES1): a sized entity, scaled and rotated about its centre,
// with touch handling and bounds collision. Nothing is drawn, so no blend function is kept.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity {

	protected float mWidth, mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.getScaleX();
	}

	public float getHeightScaled() {
		return this.mHeight * this.getScaleY();
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/** True when the scaled bounds of the two shapes overlap. */
	public boolean collidesWith(final Shape pOtherShape) {
		final float left = this.mX + (this.mWidth - this.getWidthScaled()) / 2;
		final float top = this.mY + (this.mHeight - this.getHeightScaled()) / 2;
		final float otherLeft = pOtherShape.mX + (pOtherShape.mWidth - pOtherShape.getWidthScaled()) / 2;
		final float otherTop = pOtherShape.mY + (pOtherShape.mHeight - pOtherShape.getHeightScaled()) / 2;
		return left < otherLeft + pOtherShape.getWidthScaled() && otherLeft < left + this.getWidthScaled()
				&& top < otherTop + pOtherShape.getHeightScaled() && otherTop < top + this.getHeightScaled();
	}

	/** Undoes the position, the rotation and the scale about the centre. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final double radians = Math.toRadians(this.getRotation());
		final float dx = pX - this.mX - this.mWidth / 2;
		final float dy = pY - this.mY - this.mHeight / 2;
		final float rx = (float) (dx * Math.cos(radians) + dy * Math.sin(radians));
		final float ry = (float) (-dx * Math.sin(radians) + dy * Math.cos(radians));
		return new float[] { rx / this.getScaleX() + this.mWidth / 2, ry / this.getScaleY() + this.mHeight / 2 };
	}

	/** Applies the scale and the rotation about the centre, then the position. */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final double radians = Math.toRadians(this.getRotation());
		final float sx = (pX - this.mWidth / 2) * this.getScaleX();
		final float sy = (pY - this.mHeight / 2) * this.getScaleY();
		return new float[] { (float) (sx * Math.cos(radians) - sy * Math.sin(radians)) + this.mX + this.mWidth / 2,
				(float) (sx * Math.sin(radians) + sy * Math.cos(radians)) + this.mY + this.mHeight / 2 };
	}

	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[1] >= 0 && local[0] < this.mWidth && local[1] < this.mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
