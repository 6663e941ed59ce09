// Stand-in for AndEngine's BaseAudioEntity (GLES1): no audio device; keeps the playing state.
package org.anddev.andengine.audio;

public abstract class BaseAudioEntity {

	private boolean mPlaying, mPaused;

	public void play() {
		this.mPlaying = true;
		this.mPaused = false;
	}

	public void pause() {
		if (this.mPlaying) {
			this.mPlaying = false;
			this.mPaused = true;
		}
	}

	public void resume() {
		if (this.mPaused) {
			this.mPlaying = true;
			this.mPaused = false;
		}
	}

	public void stop() {
		this.mPlaying = false;
		this.mPaused = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	/**
	 * Looping is ignored in this stub, while AndEngine repeats playback.
	 */
	public void setLooping(final boolean pLooping) {
	}
}
