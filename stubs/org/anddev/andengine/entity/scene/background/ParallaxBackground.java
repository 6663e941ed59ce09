// Stand-in for AndEngine's ParallaxBackground (GLES1): holds the parallax value that scrolls its
// layers; nothing is drawn, so the layers are not kept.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.shape.Shape;

public class ParallaxBackground extends Background {

	protected float mParallaxValue;

	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
	}

	public static class ParallaxEntity {

		public ParallaxEntity(final float pParallaxFactor, final Shape pShape) {
		}
	}
}
