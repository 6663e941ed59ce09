/*
 * Plays each level from 1 to 9 by dragging the player along scripted routes. route enters a level
 * through Continue and replays (dx, dy) moves, checking that the player is visible before each
 * move. exits then waits and checks that the level it left is covered by a fully opaque full-width
 * rectangle, that the next level is current and saved under "level", and that nothing was logged
 * under the AndEngine tag. dies adds one more drag into the level's art and checks that the player
 * vanishes and a new scene for the same level replaces it. Each level has one exit test and one
 * death test, and level 9 leads to 70, the credits.
 */
package com.ralmevo.speck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Each level: the player dragged out through the exit loads the next; dragged onto the art, it dies. */
public class LevelsTest extends GameTestCase {

	/** Enters the level, waits, then drags the player along a route of (dx, dy) moves; gives the level's scene. */
	private Scene route(final int pLevel, final double pDelay, final float... pMoves) throws InterruptedException {
		this.startAt(pLevel);
		assertEquals(pLevel, this.level.currentlvl);
		// The scene is kept from before the moves so that exits can still inspect the level it
		// left after the engine has switched scenes.
		final Scene entered = this.scene();
		this.play(pDelay);
		// pMoves holds (dx, dy) pairs and must have an even length, or pMoves[i + 1] runs past its
		// end.
		for (int i = 0; i < pMoves.length; i += 2) {
			// A route must keep the player alive, and a death partway through fails here, naming
			// the index of the move that follows it.
			assertTrue("alive before move " + i / 2, this.sprite("player_anim").isVisible());
			this.movePlayer(pMoves[i], pMoves[i + 1]);
		}
		return entered;
	}

	/** The route leads out; the level left fades fully to black once, then the next is loaded and saved. */
	private void exits(final int pLevel, final int pNext, final double pDelay, final double pWait, final float... pMoves) throws InterruptedException {
		final Scene left = this.route(pLevel, pDelay, pMoves);
		this.play(pWait);
		assertTrue("faded to black", blackedOut(left));
		assertEquals(pNext, this.level.currentlvl);
		assertEquals(pNext, prefs().getInt("level", 0));
		assertTrue("no load error", ShadowLog.getLogsForTag("AndEngine").isEmpty());
	}

	/** Plays a route onto the level's solid shape: the player dies and the same level reloads. */
	private void dies(final int pLevel, final double pDelay, final float pDX, final float pDY, final float... pMoves) throws InterruptedException {
		this.route(pLevel, pDelay, pMoves);
		final Scene before = this.scene();
		assertTrue(this.sprite("player_anim").isVisible());
		this.movePlayer(pDX, pDY);
		assertFalse(this.sprite("player_anim").isVisible());
		// 1.2 s covers the death and the reload. The new scene must not be the one captured just
		// before the fatal drag.
		this.play(1.2);
		assertEquals(pLevel, this.level.currentlvl);
		assertNotSame(before, this.scene());
		assertTrue(this.sprite("player_anim").isVisible());
	}

	private static boolean blackedOut(final Scene pScene) {
		for (int i = 0; i < pScene.getChildCount(); i++) {
			final Entity child = pScene.getChild(i);
			// The cover is found as a Rectangle child 800 wide, and an alpha of exactly 1 means it
			// is fully opaque.
			if (child instanceof Rectangle && ((Rectangle) child).getWidth() == 800 && child.getAlpha() == 1) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void level1() throws InterruptedException {
		// Level 1 needs 5.2 s for its intro before the player can move, then it goes 420 up and
		// out.
		this.exits(1, 2, 5.2, 1, 0, -420);
	}

	@Test
	public void level1Death() throws InterruptedException {
		// There is no route here: the fatal drag of 200 to the left comes straight after the
		// intro.
		this.dies(1, 5.2, -200, 0);
	}

	@Test
	public void level2() throws InterruptedException {
		this.exits(2, 3, 0, 1, 800, 0);
	}

	@Test
	public void level2Death() throws InterruptedException {
		this.dies(2, 0, 0, 80, 375, 0);
	}

	@Test
	public void level3() throws InterruptedException {
		this.exits(3, 4, 0, 1, 670, 0, 0, -490);
	}

	@Test
	public void level3Death() throws InterruptedException {
		this.dies(3, 0, 0, -100, 280, 0);
	}

	@Test
	public void level4() throws InterruptedException {
		this.exits(4, 5, 0, 1, 720, 0);
	}

	@Test
	public void level4Death() throws InterruptedException {
		this.dies(4, 0, 0, -150, 200, 0);
	}

	@Test
	public void level4b() throws InterruptedException {
		this.exits(5, 6, 0, 1, 440, 0);
	}

	@Test
	public void level4bDeath() throws InterruptedException {
		this.dies(5, 0, 0, -185, 168, 0);
	}

	@Test
	public void level4c() throws InterruptedException {
		// The exit route of level 6 runs in five legs: up, far left, up, right and up again.
		this.exits(6, 7, 0, 1, 0, -20, -520, 0, 0, -97, 100, 0, 0, -320);
	}

	@Test
	public void level4cDeath() throws InterruptedException {
		this.dies(6, 0, 0, -120);
	}

	@Test
	public void level4d() throws InterruptedException {
		this.exits(7, 8, 0, 1, 0, -440);
	}

	@Test
	public void level4dDeath() throws InterruptedException {
		this.dies(7, 0, 0, -150, 90, 0);
	}

	@Test
	public void level5() throws InterruptedException {
		this.exits(8, 9, 0, 1.2, 570, 0, 0, -100);
	}

	@Test
	public void level5Death() throws InterruptedException {
		this.dies(8, 0, 0, 145, 100, 0);
	}

	@Test
	public void level6() throws InterruptedException {
		// Level 9 exits to 70. The fade is checked only after a 37 s wait, against 1 to 1.2 s for
		// the other levels.
		this.exits(9, 70, 0, 37, 0, 40, 450, 0);
	}

	@Test
	public void level6Death() throws InterruptedException {
		// The route first goes 100 up, and the fatal drag is then 200 to the left.
		this.dies(9, 0, -200, 0, 0, -100);
	}
}
