// Stand-in for AndEngine's SequenceEntityModifier (GLES1): runs its modifiers one after another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class SequenceEntityModifier extends EntityModifier {

	private EntityModifier[] mEntityModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final EntityModifier... pEntityModifiers) {
		super(0);
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float used = 0;
		while (this.mCurrentIndex < this.mEntityModifiers.length) {
			final EntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
			used += current.onUpdate(pSecondsElapsed - used, pEntity);
			if (!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		this.mFinished = this.mCurrentIndex == this.mEntityModifiers.length;
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		resetAll(this.mEntityModifiers);
	}

	@Override
	protected void copyChildren() {
		this.mEntityModifiers = cloneAll(this.mEntityModifiers);
	}
}
