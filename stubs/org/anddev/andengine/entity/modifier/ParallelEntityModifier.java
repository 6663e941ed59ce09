// Stand-in for AndEngine's ParallelEntityModifier (GLES1): runs its modifiers together.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ParallelEntityModifier extends EntityModifier {

	private EntityModifier[] mEntityModifiers;

	public ParallelEntityModifier(final EntityModifier... pEntityModifiers) {
		super(0);
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float used = 0;
		boolean finished = true;
		for (final EntityModifier modifier : this.mEntityModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pEntity));
			}
			finished &= modifier.isFinished();
		}
		this.mFinished = finished;
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		resetAll(this.mEntityModifiers);
	}

	@Override
	protected void copyChildren() {
		this.mEntityModifiers = cloneAll(this.mEntityModifiers);
	}
}
