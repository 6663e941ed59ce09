/*
 * Tests the title scene from launch: the splash and title fades, the items that appear by about 6
 * s, the sound toggle, the BACK key and the registration prompt counted by the "launch" pref. A
 * tap at (400, 390) starts a new game at level 1. A tap at (400, 140) continues the saved level
 * or, when nothing is saved, brings up a new title scene. Taps count only once the timeline has
 * passed about 6 s.
 */
package com.ralmevo.speck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The title screen: its timeline, its buttons, the sound toggle and the registration counter. */
public class TitleTest extends GameTestCase {

	@Test
	public void titleRunsItsTimelineAndTakesTapsOnlyAfterSixSeconds() {
		this.start();
		this.play(1);
		assertEquals(1, this.sprite("splash").getAlpha(), 0);
		assertEquals(0, this.sprite("title").getAlpha(), 0);
		// At 1 s this tap at the New Game spot is ignored, and currentlvl stays 0.
		this.tap(400, 390);
		assertEquals(0, this.level.currentlvl);
		this.play(2.5);
		assertEquals(0, this.sprite("splash").getAlpha(), 0);
		assertEquals(1, this.sprite("title").getAlpha(), 0);
		assertTrue(this.level.aAmbientTitle.isPlaying());
		// By 8 s all four items are fully shown, and the same tap now starts level 1 and saves it.
		this.play(4.5);
		assertEquals(1, this.sprite("new_game").getAlpha(), 0);
		assertEquals(1, this.sprite("continue").getAlpha(), 0);
		assertEquals(1, this.sprite("sound_on").getAlpha(), 0);
		assertEquals(1, this.sprite("warning").getAlpha(), 0);
		this.tap(400, 390);
		assertEquals(1, this.level.currentlvl);
		assertEquals(1, prefs().getInt("level", 0));
		assertTrue(this.sprite("level1").isVisible());
	}

	@Test
	public void continueResumesTheSavedLevel() {
		this.startAt(4);
		assertEquals(4, this.level.currentlvl);
		assertTrue(this.sprite("level4").isVisible());
	}

	@Test
	public void continueWithNothingSavedShowsTheTitleAgain() {
		this.start();
		this.play(6.1);
		final Scene title = this.scene();
		this.tap(400, 140);
		assertEquals(0, this.level.currentlvl);
		// With nothing saved, Continue gives a different title scene whose Continue item is back
		// at alpha 0.
		assertNotSame(title, this.scene());
		assertEquals(0, this.sprite("continue").getAlpha(), 0);
	}

	@Test
	public void registrationOpensOnTheFirstAndEveryThirdTitleVisit() {
		this.start();
		this.play(3.1);
		assertEquals(1, prefs().getInt("launch", 0));
		assertEquals(1, ShadowLog.getLogsForTag("Pontiflex").size());
		// Each pass waits 3 s, which with the 3.1 s before it brings the title past its 6 s mark.
		// It then taps Continue with nothing saved to bring up a new title, and gives that title
		// 3.1 s.
		for (int visit = 2; visit <= 4; visit++) {
			this.play(3);
			this.tap(400, 140);
			this.play(3.1);
		}
		assertEquals(1, prefs().getInt("launch", 0));
		// The first visit logs one registration and sets "launch" to 1. Exactly one of the three
		// later visits logs another, and the counter ends back at 1.
		assertEquals(2, ShadowLog.getLogsForTag("Pontiflex").size());
	}

	@Test
	public void soundToggleSwitchesThePrefTheVolumesAndTheOnIcon() {
		this.start();
		this.play(7);
		this.tap(82, 82);
		assertTrue(prefs().getBoolean("soundoff", false));
		assertEquals(0, this.level.getEngine().getMusicManager().getMasterVolume(), 0);
		assertEquals(0, this.level.getEngine().getSoundManager().getMasterVolume(), 0);
		assertFalse(this.sprite("sound_on").isVisible());
		this.tap(82, 82);
		assertFalse(prefs().getBoolean("soundoff", true));
		assertEquals(1, this.level.getEngine().getMusicManager().getMasterVolume(), 0);
		assertEquals(1, this.level.getEngine().getSoundManager().getMasterVolume(), 0);
		assertTrue(this.sprite("sound_on").isVisible());
	}

	@Test
	public void backOnTheTitleEndsTheActivity() {
		this.start();
		final Scene title = this.scene();
		// BACK on the title finishes the activity at once, with no pause child scene and no change
		// of scene.
		this.key(KeyEvent.KEYCODE_BACK);
		assertTrue(this.level.isFinishing());
		assertSame(title, this.scene());
		assertFalse(title.hasChildScene());
	}
}
