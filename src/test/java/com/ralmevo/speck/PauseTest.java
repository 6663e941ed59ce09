/*
 * Opens the pause menu over level 2 and tests what it does. BACK or MENU opens the menu as a child
 * scene, MENU closes it, and the level's animation stands still while it is shown. Its buttons
 * switch the "soundoff" pref and the master volumes, end the activity, and set the drag
 * sensitivity from five zones of a bar. The sensitivity is saved as "sens" and copied into
 * Level.sensFactor.
 */
package com.ralmevo.speck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

/** The pause menu over a level: freezing, closing, quitting, sound and sensitivity. */
public class PauseTest extends GameTestCase {

	@Test
	public void backShowsThePauseMenuOverTheFrozenLevelAndAgainClosesIt() {
		this.startAt(2);
		this.key(KeyEvent.KEYCODE_BACK);
		assertTrue(this.scene().hasChildScene());
		this.play(0.3);
		assertEquals(1, this.sprite("paused").getAlpha(), 0);
		final AnimatedSprite player = (AnimatedSprite) this.sprite("player_anim");
		// The player's tile stays the same across 0.45 s while the menu is shown, and it changes
		// within 0.45 s once the menu is closed.
		final int tile = player.getCurrentTileIndex();
		this.play(0.45);
		assertEquals(tile, player.getCurrentTileIndex());
		this.key(KeyEvent.KEYCODE_MENU);
		assertFalse(this.scene().hasChildScene());
		this.play(0.45);
		assertNotEquals(tile, player.getCurrentTileIndex());
	}

	@Test
	public void quitEndsTheActivity() {
		this.startAt(2);
		this.key(KeyEvent.KEYCODE_MENU);
		this.tap(100, 405);
		assertTrue(this.level.isFinishing());
	}

	@Test
	public void pauseSoundToggleSwitchesThePrefAndTheVolumes() {
		this.startAt(2);
		this.key(KeyEvent.KEYCODE_BACK);
		this.tap(82, 82);
		assertTrue(prefs().getBoolean("soundoff", false));
		assertEquals(0, this.level.getEngine().getMusicManager().getMasterVolume(), 0);
		assertFalse(this.sprite("sound_on").isVisible());
		this.tap(82, 82);
		assertFalse(prefs().getBoolean("soundoff", true));
		assertEquals(1, this.level.getEngine().getSoundManager().getMasterVolume(), 0);
		assertTrue(this.sprite("sound_on").isVisible());
	}

	/** Taps the bar at a local x: the bar stands at 320, 405 and is 430 wide. */
	private void tapBar(final float pLocalX) {
		this.tap(320 + pLocalX, 425);
	}

	@Test
	public void sensitivityBarZonesSetThePrefTheDragSpeedAndTheArrow() {
		this.startAt(2);
		this.key(KeyEvent.KEYCODE_BACK);
		final Sprite arrow = this.sprite("sens_arrow");
		// Each row gives a local x on the bar, the sensitivity that tap sets and the arrow's x
		// afterward. For example, a tap at 320 + 200 = 520 gives 1.0, with the arrow at 516.
		final float[][] zones = { { 10, 0.6f, 304 }, { 100, 0.8f, 416 }, { 200, 1.0f, 516 }, { 300, 1.2f, 622 }, { 400, 1.5f, 734 } };
		for (final float[] zone : zones) {
			this.tapBar(zone[0]);
			assertEquals(zone[1], prefs().getFloat("sens", 0), 0);
			assertEquals(zone[1], this.level.sensFactor, 0);
			assertEquals(zone[2], arrow.getX(), 0);
		}
		this.tapBar(55);
		assertEquals(1.5f, prefs().getFloat("sens", 0), 0);
	}

	@Test
	public void sensitivityScalesTheDrag() throws InterruptedException {
		prefs().edit().putFloat("sens", 0.6f).commit();
		this.startAt(2);
		final Sprite player = this.sprite("player_anim");
		this.movePlayer(70, 0);
		// movePlayer moves the finger 70 / 0.7 = 100 units. At sensitivity 0.6 the player follows
		// 100 × 0.7 × 0.6 = 42 of that, from its start x of 25.
		assertEquals(25 + 42, player.getX(), 2);
	}
}
