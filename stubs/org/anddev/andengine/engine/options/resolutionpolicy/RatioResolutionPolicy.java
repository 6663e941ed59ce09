// Stand-in for AndEngine's RatioResolutionPolicy (GLES1): there is no surface to fit.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
