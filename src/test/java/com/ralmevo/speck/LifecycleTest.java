/*
 * Drives the activity through pause and resume on its Robolectric controller, in level 3 after 1.7
 * s, when both aPing1 and aRumble are playing. Pausing drops the music master volume to 0 and
 * stops both sounds. Resuming sets the music volume back to 1.
 */
package com.ralmevo.speck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Activity pause and resume: music muted and sounds paused, then music back on. */
public class LifecycleTest extends GameTestCase {

	@Test
	public void pauseMutesAndPausesResumeRestoresTheMusic() {
		this.startAt(3);
		this.play(1.7);
		assertTrue(this.level.aPing1.isPlaying());
		assertTrue(this.level.aRumble.isPlaying());
		this.controller.pause();
		assertEquals(0, this.level.getEngine().getMusicManager().getMasterVolume(), 0);
		assertFalse(this.level.aPing1.isPlaying());
		assertFalse(this.level.aRumble.isPlaying());
		this.controller.resume();
		assertEquals(1, this.level.getEngine().getMusicManager().getMasterVolume(), 0);
	}
}
