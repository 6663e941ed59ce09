/*
 * A parallax background that scrolls by itself: each update advances the inherited parallax value
 * by a rate given per second, and that rate can be changed at any time.
 */
package com.ralmevo.speck;

import org.anddev.andengine.entity.scene.background.ParallaxBackground;

public class MyAutoParallaxBackground extends ParallaxBackground{
	
	// ===========================================================
	// Fields
	// ===========================================================

	private float mParallaxChangePerSecond;	

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setParallaxChangePerSecond(final float pParallaxChangePerSecond) {
		this.mParallaxChangePerSecond = pParallaxChangePerSecond;
	}

	// ===========================================================
	// Constructors
	// ===========================================================

	public MyAutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
		super(pRed, pGreen, pBlue);
		this.mParallaxChangePerSecond = pParallaxChangePerSecond;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		// Scaling by elapsed time ties scroll speed to real time rather than frame rate: a rate of
		// 10 over 0.5 s adds 5, and a negative rate scrolls the other way.
		this.mParallaxValue += this.mParallaxChangePerSecond * pSecondsElapsed;
	}

}
