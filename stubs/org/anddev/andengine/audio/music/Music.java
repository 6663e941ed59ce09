// Stand-in for AndEngine's Music (GLES1): no audio device; keeps the state and the position.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {

	private int mPosition;

	public void seekTo(final int pMilliseconds) {
		this.mPosition = pMilliseconds;
	}
}
