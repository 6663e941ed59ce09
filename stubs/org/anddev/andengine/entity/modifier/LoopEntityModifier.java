// Stand-in for AndEngine's LoopEntityModifier (GLES1): repeats its modifier endlessly.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class LoopEntityModifier extends EntityModifier {

	private EntityModifier mEntityModifier;

	public LoopEntityModifier(final EntityModifier pEntityModifier) {
		super(0);
		this.mEntityModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float used = 0;
		while (used < pSecondsElapsed) {
			final float step = this.mEntityModifier.onUpdate(pSecondsElapsed - used, pEntity);
			used += step;
			if (!this.mEntityModifier.isFinished()) {
				break;
			}
			this.mEntityModifier.reset();
			if (step == 0) {
				break;
			}
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		this.mEntityModifier.reset();
	}

	@Override
	protected void copyChildren() {
		this.mEntityModifier = this.mEntityModifier.clone();
	}
}
