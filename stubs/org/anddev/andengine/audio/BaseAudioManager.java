// Stand-in for AndEngine's BaseAudioManager (GLES1): keeps the master volume; with no audio
// device it holds no players, so there is nothing to release.
package org.anddev.andengine.audio;

public abstract class BaseAudioManager {

	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}

	public void releaseAll() {
	}
}
