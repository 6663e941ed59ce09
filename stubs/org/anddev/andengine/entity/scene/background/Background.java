// Stand-in for AndEngine's colour background (GLES1): nothing is drawn, so its colour is not kept.
package org.anddev.andengine.entity.scene.background;

public class Background {

	public Background(final float pRed, final float pGreen, final float pBlue) {
	}

	public void onUpdate(final float pSecondsElapsed) {
	}
}
