// Stand-in for AndEngine's AlphaModifier (GLES1).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class AlphaModifier extends EntityModifier {

	private final float mFromAlpha, mToAlpha;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration);
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentageDone) {
		pEntity.setAlpha(span(this.mFromAlpha, this.mToAlpha, pPercentageDone));
	}
}
