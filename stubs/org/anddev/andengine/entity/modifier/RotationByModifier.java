// Stand-in for AndEngine's RotationByModifier (GLES1): turns by an angle from where it starts.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class RotationByModifier extends EntityModifier {

	private final float mRotation;
	private float mStartRotation;

	public RotationByModifier(final float pDuration, final float pRotation) {
		super(pDuration);
		this.mRotation = pRotation;
	}

	@Override
	protected void onStart(final Entity pEntity) {
		this.mStartRotation = pEntity.getRotation();
	}

	@Override
	protected void onApply(final Entity pEntity, final float pPercentageDone) {
		pEntity.setRotation(this.mStartRotation + this.mRotation * pPercentageDone);
	}
}
