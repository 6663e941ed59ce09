/*
 * Exercises the credits scene, level 70, which is reached by saving 70 and tapping Continue. The
 * tests step the main looper to fixed times and read each sprite's alpha. They then tap where Rate
 * and Share are drawn and read the intents that Robolectric records. Rate ignores a tap made
 * before it has faded in. A tap after the fade launches exactly one activity and finishes the
 * level, and on this screen the keys do nothing.
 */
package com.ralmevo.speck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;

/** The credits: timed fades, then Rate and Share, each of which ends the activity once shown. */
public class CreditsTest extends GameTestCase {

	@Test
	public void creditsFadeInOnTheirTimeline() {
		// startAt has already spent 6.1 s on the title and tapped Continue, so the credits
		// timeline starts from this point.
		this.startAt(70);
		assertTrue(this.level.aAmbientCredits.isPlaying());
		this.play(6.1);
		assertEquals(1, this.sprite("end_of_chapter1").getAlpha(), 0);
		assertEquals(1, this.sprite("thanks").getAlpha(), 0);
		assertEquals(0, this.sprite("chapter2").getAlpha(), 0);
		// After 6.1 s the first pair is fully shown and chapter2 has not begun. At 12.6 s in all,
		// the first line has gone, and the later lines and both buttons are fully in.
		this.play(6.5);
		assertEquals(0, this.sprite("end_of_chapter1").getAlpha(), 0);
		assertEquals(1, this.sprite("chapter2").getAlpha(), 0);
		assertEquals(1, this.sprite("meanwhile").getAlpha(), 0);
		assertEquals(1, this.sprite("rate").getAlpha(), 0);
		assertEquals(1, this.sprite("addus").getAlpha(), 0);
	}

	@Test
	public void rateOpensTheStorePage() {
		this.startAt(70);
		// This tap lands where Rate is drawn but comes before it fades in, so nothing is started
		// and the activity keeps running.
		this.tap(155, 352);
		assertNull("hidden until it fades in", shadowOf(this.level).getNextStartedActivity());
		assertFalse(this.level.isFinishing());
		this.play(12);
		this.tap(155, 352);
		final Intent intent = shadowOf(this.level).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://market.android.com/details?id=com.ralmevo.speck", intent.getDataString());
		assertTrue(this.level.isFinishing());
		// getNextStartedActivity removes each intent it returns, so null here proves the tap
		// started only one activity.
		assertNull("one tap, one launch", shadowOf(this.level).getNextStartedActivity());
	}

	@Test
	public void shareOpensAChooser() {
		this.startAt(70);
		this.play(12);
		this.tap(645, 425);
		final Intent intent = shadowOf(this.level).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		// The chooser carries the send intent in EXTRA_INTENT, so it is unpacked to check its
		// action and MIME type.
		final Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("text/plain", shared.getType());
		assertTrue(this.level.isFinishing());
		assertNull("one tap, one chooser", shadowOf(this.level).getNextStartedActivity());
	}

	@Test
	public void keysDoNothingOnTheCredits() {
		this.startAt(70);
		// BACK and MENU both go through onKeyDown. On the credits neither one finishes the
		// activity, opens a child scene or changes the level.
		this.key(KeyEvent.KEYCODE_BACK);
		this.key(KeyEvent.KEYCODE_MENU);
		assertFalse(this.level.isFinishing());
		assertFalse(this.scene().hasChildScene());
		assertEquals(70, this.level.currentlvl);
	}
}
