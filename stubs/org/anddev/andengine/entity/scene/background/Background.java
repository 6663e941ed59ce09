// Stand-in for AndEngine's colour background (GLES1): holds its colour; nothing is drawn.
package org.anddev.andengine.entity.scene.background;

public class Background {

	private final float mRed, mGreen, mBlue;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void onUpdate(final float pSecondsElapsed) {
	}
}
