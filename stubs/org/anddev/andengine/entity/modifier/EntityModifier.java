// Stand-in for AndEngine's entity modifiers (GLES1): the base of the modifiers below. A modifier
// runs over its duration, moving its value linearly and ending on the 'to' value.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public abstract class EntityModifier implements Cloneable {

	protected final float mDuration;
	private float mSecondsElapsed;
	private boolean mStarted;
	protected boolean mFinished;

	protected EntityModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	/** Advances by at most pSecondsElapsed and returns the seconds used. */
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onStart(pEntity);
		}
		final float remaining = this.mDuration - this.mSecondsElapsed;
		final float used;
		if (pSecondsElapsed >= remaining) {
			used = remaining;
			this.mSecondsElapsed = this.mDuration;
			this.mFinished = true;
		} else {
			used = pSecondsElapsed;
			this.mSecondsElapsed += pSecondsElapsed;
		}
		this.onApply(pEntity, this.mFinished ? 1 : this.mSecondsElapsed / this.mDuration);
		return used;
	}

	protected void onStart(final Entity pEntity) {
	}

	protected void onApply(final Entity pEntity, final float pPercentageDone) {
	}

	public boolean isFinished() {
		return this.mFinished;
	}

	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	/** A fresh copy, not started, that can drive another entity. */
	@Override
	public EntityModifier clone() {
		try {
			final EntityModifier copy = (EntityModifier) super.clone();
			copy.copyChildren();
			copy.reset();
			return copy;
		} catch (final CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void copyChildren() {
	}

	protected static EntityModifier[] cloneAll(final EntityModifier[] pEntityModifiers) {
		final EntityModifier[] copies = new EntityModifier[pEntityModifiers.length];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = pEntityModifiers[i].clone();
		}
		return copies;
	}

	protected static void resetAll(final EntityModifier[] pEntityModifiers) {
		for (final EntityModifier modifier : pEntityModifiers) {
			modifier.reset();
		}
	}

	protected static float span(final float pFrom, final float pTo, final float pPercentageDone) {
		return pFrom + (pTo - pFrom) * pPercentageDone;
	}
}
