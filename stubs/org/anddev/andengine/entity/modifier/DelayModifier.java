// Stand-in for AndEngine's DelayModifier (GLES1): only takes its time.
package org.anddev.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {

	public DelayModifier(final float pDuration) {
		super(pDuration);
	}
}
