/*
 * Checks how Level.manageAds rotates ads between levels. Time is faked by rewriting the
 * "timestamp" long in the "PREFS" preferences. Each ad request is counted with Robolectric's
 * ShadowLog under the tags that MobclixFullScreenAdView and MMAdView log with. Mobclix is asked
 * first, and a Millennial ad whose listener has reported caching takes the next turn.
 */
package com.ralmevo.speck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The ad rotation between levels, timed by the "timestamp" pref, through the ad stand-ins. */
public class AdsTest extends GameTestCase {

	/** Moves the stamp back as though two minutes had passed. */
	private static void twoMinutesLater() {
		prefs().edit().putLong("timestamp", System.currentTimeMillis() - 120000).commit();
	}

	@Test
	public void noAdInTheFirstMinuteOfASession() {
		this.start();
		assertFalse(this.level.getElapsed());
		this.level.manageAds();
		assertFalse(this.level.getPrefs("mobclix"));
		// A stamp one second short of the two-minute shift, 119000 ms back, still leaves
		// getElapsed false.
		prefs().edit().putLong("timestamp", System.currentTimeMillis() - 119000).commit();
		assertFalse(this.level.getElapsed());
	}

	@Test
	public void withNoAdReadyMobclixIsAskedAndTheTimerRestarts() {
		this.start();
		twoMinutesLater();
		this.level.manageAds();
		assertTrue(this.level.getPrefs("mobclix"));
		// The first manageAds restarts the timer, so getElapsed is false again and an immediate
		// second call makes no new Mobclix request.
		assertFalse(this.level.getElapsed());
		assertEquals(1, ShadowLog.getLogsForTag("Mobclix").size());
		this.level.manageAds();
		assertEquals(1, ShadowLog.getLogsForTag("Mobclix").size());
	}

	@Test
	public void aCachingMillennialAdTakesItsTurnAfterMobclix() throws Exception {
		this.start();
		// The listener field is private, so it is read by reflection and MMAdRequestIsCaching is
		// fired on it directly, with null for the ad view.
		final java.lang.reflect.Field listener = Level.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((MyAdListener) listener.get(this.level)).MMAdRequestIsCaching(null);
		twoMinutesLater();
		this.level.manageAds();
		assertTrue(this.level.getPrefs("mobclix"));
		assertFalse(this.level.getPrefs("millennial"));
		twoMinutesLater();
		this.level.manageAds();
		assertTrue(this.level.getPrefs("millennial"));
		assertEquals(1, ShadowLog.getLogsForTag("MMAdView").size());
		// Showing the Millennial ad clears the listener's MMAdReady flag.
		assertFalse(((MyAdListener) listener.get(this.level)).MMAdReady);
	}

	@Test
	public void leavingALevelRunsTheRotation() throws InterruptedException {
		this.startAt(2);
		twoMinutesLater();
		// This drag of 800 to the right takes the player out through level 2's exit, and the
		// second played afterwards lets the level change run the rotation.
		this.movePlayer(800, 0);
		this.play(1);
		assertEquals(3, this.level.currentlvl);
		assertTrue(this.level.getPrefs("mobclix"));
	}
}
