// Stand-in for AndEngine's RotationModifier (GLES1).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class RotationModifier extends EntityModifier {

	private final float mFromRotation, mToRotation;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration);
		this.mFromRotation = pFromRotation;
		this.mToRotation = pToRotation;
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentageDone) {
		pEntity.setRotation(span(this.mFromRotation, this.mToRotation, pPercentageDone));
	}
}
