// Stand-in for AndEngine's Music (GLES1): no audio device; keeps the state; there is no stream to seek.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {

	public void seekTo(final int pMilliseconds) {
	}
}
