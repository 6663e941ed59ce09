// Stand-in for AndEngine's Line (GLES1): a segment from (x1, y1) to (x2, y2).
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {

	private final float mX2, mY2;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2) {
		super(pX1, pY1, Math.abs(pX2 - pX1), Math.abs(pY2 - pY1));
		this.mX2 = pX2;
		this.mY2 = pY2;
	}

	public float getX1() {
		return this.mX;
	}

	public float getY1() {
		return this.mY;
	}

	public float getX2() {
		return this.mX2;
	}

	public float getY2() {
		return this.mY2;
	}
}
