/*
 * Checks each level's own triggers by dragging the player to set points and then reading sprite
 * positions, alpha, rotation, animation tiles, sound states and prefs after fixed waits. Positions
 * are in the 800 by 480 space that GameTestCase scales touches from. Some state has no image to
 * look it up by: the cover rectangle and the rock pool are found by scanning the scene's children,
 * and the parallax value is read by reflection.
 */
package com.ralmevo.speck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.SpriteGroup;
import org.junit.Test;

/** Each level's own mechanics, as its code sets them out. */
public class MechanicsTest extends GameTestCase {

	@Test
	public void level1LightThenBlastBeforeThePlayerCanMove() throws InterruptedException {
		this.startAt(1);
		final Sprite player = this.sprite("player_anim");
		// During the intro the drag is ignored and the player stays at its start y of 375.
		this.movePlayer(0, -50);
		assertEquals(375, player.getY(), 0);
		this.play(2.5);
		assertTrue(this.sprite("light").getAlpha() > 0.1);
		assertTrue(this.sprite("globe_black").getAlpha() < 0.9);
		assertTrue(this.level.aSweep.isPlaying());
		this.play(2.6);
		// At 5.1 s the light is fully opaque but scaled to 0, and the globe has given way to the
		// glow layer. After that the same 50-up drag moves the player to about 325.
		assertEquals(1, this.sprite("light").getAlpha(), 0);
		assertEquals(0, this.sprite("light").getScaleX(), 0);
		assertFalse(this.sprite("globe").isVisible());
		assertTrue(this.sprite("glowlayer").isVisible());
		assertTrue(this.level.aForm.isPlaying());
		this.movePlayer(0, -50);
		assertEquals(325, player.getY(), 2);
	}

	@Test
	public void level1DragHeldThroughTheIntroMovesOnlyByTheLaterStep() throws InterruptedException {
		this.startAt(1);
		this.touch(MotionEvent.ACTION_DOWN, 400, 240);
		this.touch(MotionEvent.ACTION_MOVE, 400, 240);
		Thread.sleep(6);
		// This 100-unit step is made during the intro and is not applied.
		this.touch(MotionEvent.ACTION_MOVE, 400, 140);
		this.play(5.2);
		Thread.sleep(6);
		this.touch(MotionEvent.ACTION_MOVE, 400, 130);
		this.play(0.016);
		// Only the later 10-unit step counts: 10 × 0.7 = 7, so y goes from 375 to 368.
		assertEquals(368, this.sprite("player_anim").getY(), 0.5);
	}

	@Test
	public void level3RocksFallAndSlide() throws InterruptedException {
		this.startAt(3);
		final Sprite rock1 = this.sprite("rock1");
		this.movePlayer(670, 0);
		// After the 670 move, rock2 still stands at (453, 121).
		assertEquals(453, this.sprite("rock2").getX(), 0);
		assertEquals(121, this.sprite("rock2").getY(), 0);
		this.movePlayer(0, -130);
		// The 130-up move sets off the rock fall sound, and rock1 is then given 2.5 s to fall and
		// slide.
		assertTrue(this.level.aRockFall.isPlaying());
		this.play(2.5);
		// Through the real Box2D: it falls, strikes the sloped line and is thrown aside, turning.
		assertTrue(rock1.getY() > 200);
		assertTrue(rock1.getX() < 188);
		assertNotEquals(0, rock1.getRotation(), 1);
	}

	@Test
	public void level4HaloDrivesEngineCogAndColumn() throws InterruptedException {
		this.startAt(4);
		this.movePlayer(380, 0);
		this.movePlayer(0, -210);
		this.play(1);
		// A second at the trigger animates the engine, turns cog1 and lowers the pillar. Stepping
		// 100 down stops the engine within 0.1 s and sets it back to tile 0.
		assertNotEquals(0, ((AnimatedSprite) this.sprite("engine")).getCurrentTileIndex());
		assertTrue(this.level.aEngine.isPlaying());
		assertTrue(this.level.aCog.isPlaying());
		assertNotEquals(0, this.sprite("cog1").getRotation(), 1);
		assertTrue(this.sprite("pilar").getY() > 95);
		this.movePlayer(0, 100);
		this.play(0.1);
		assertEquals(0, ((AnimatedSprite) this.sprite("engine")).getCurrentTileIndex());
		assertFalse(this.level.aEngine.isPlaying());
	}

	@Test
	public void level4bShowsItsOwnArtAndItsHaloRaisesTheBlockAndTurnsTheWheels() throws InterruptedException {
		this.startAt(5);
		assertTrue(this.sprite("level4b").isVisible());
		this.movePlayer(-140, 0);
		this.movePlayer(0, -120);
		this.play(1);
		assertTrue(this.sprite("bloco").getY() < -50);
		assertNotEquals(0, this.sprite("wheel1").getRotation(), 1);
		assertTrue(this.level.aCog.isPlaying());
	}

	@Test
	public void level4cBallsTurnThePlayerRedAndOpenTheLaser() throws InterruptedException {
		this.startAt(6);
		this.movePlayer(0, -20);
		this.movePlayer(-520, 0);
		this.movePlayer(0, -97);
		assertTrue(this.level.aBall.isPlaying());
		// The player texture's atlas source names the image in use, so the red file shows the ball
		// has recoloured the player.
		assertEquals("[gfx/player_anim_red.png]", this.level.mPlayerTexture.getTextureAtlasSources().toString());
		this.movePlayer(100, 0);
		this.movePlayer(0, -200);
		assertTrue(this.level.aHumm.isPlaying());
		// While the player is red, this path starts the laser hum and the player stays visible.
		assertTrue(this.sprite("player_anim").isVisible());
	}

	@Test
	public void level4cLaserDeathRunsOnce() throws InterruptedException {
		this.startAt(6);
		this.movePlayer(0, -20);
		this.movePlayer(-170, 0);
		this.movePlayer(0, -270);
		assertFalse(this.sprite("player_anim").isVisible());
		this.play(0.7);
		// The last Rectangle among the scene's children is taken as the cover. 0.7 s after the
		// death it is over 80 % opaque and the death animation is on tile 6.
		Rectangle cover = null;
		for (int i = 0; i < this.scene().getChildCount(); i++) {
			final Entity child = this.scene().getChild(i);
			if (child instanceof Rectangle) {
				cover = (Rectangle) child;
			}
		}
		assertTrue(cover.getAlpha() > 0.8f);
		assertEquals(6, ((AnimatedSprite) this.sprite("player_die")).getCurrentTileIndex());
	}

	@Test
	public void level4dThreeRedBallsOpenTheRedLaser() throws InterruptedException {
		this.startAt(7);
		this.movePlayer(0, -380);
		this.movePlayer(570, 0);
		this.movePlayer(0, 300);
		// This three-leg route turns the player red before it heads back toward the red laser.
		assertEquals("[gfx/player_anim_red.png]", this.level.mPlayerTexture.getTextureAtlasSources().toString());
		this.movePlayer(0, -40);
		this.movePlayer(-170, 0);
		assertTrue(this.level.aHumm.isPlaying());
		assertTrue(this.sprite("player_anim").isVisible());
	}

	@Test
	public void level5BallStartsTheJawsAndBodyChase() throws InterruptedException {
		this.startAt(8);
		final Sprite jaw = this.sprite("jawl");
		this.movePlayer(450, 0);
		this.movePlayer(0, 200);
		// Touching the ball starts the sequence; the player gets clear of the jaws' snap.
		this.movePlayer(0, -200);
		this.movePlayer(150, 0);
		this.play(0.5);
		assertTrue(this.level.aPop3.isPlaying());
		// 0.5 s after the ball the jaw is still at x 408. 6.2 s later the chase music has replaced
		// the ambient track and the jaw has moved left and rotated.
		assertEquals(408, jaw.getX(), 0);
		this.play(6.2);
		assertTrue(this.level.aAmbientChase.isPlaying());
		assertFalse(this.level.aAmbient.isPlaying());
		assertTrue(jaw.getX() < 408);
		assertTrue(jaw.getRotation() < 0);
		this.play(3.3);
		assertTrue(jaw.getY() > 100);
		assertTrue(this.sprite("lvl5_rock1").getY() > 300);
		assertTrue(this.sprite("player_anim").isVisible());
	}

	@Test
	public void level6RockPoolAndParallaxRunAndDeathsAreCounted() throws Exception {
		// Six stored deaths fix where the jaws stand in their cycle, and the count can then be
		// seen to rise to 7.
		prefs().edit().putInt("died6", 6).commit();
		this.startAt(9);
		this.movePlayer(0, 40);
		this.movePlayer(450, 0);
		this.play(2.4);
		Entity pool = null;
		for (int i = 0; i < this.scene().getChildCount(); i++) {
			pool = this.scene().getChild(i) instanceof SpriteGroup ? this.scene().getChild(i) : pool;
		}
		int moving = 0;
		for (int i = 0; i < pool.getChildCount(); i++) {
			final Entity rock = pool.getChild(i);
			// A rock counts as moving when it is being updated, lies right of x 0 and sits at y
			// 97. Exactly one rock must meet all three conditions.
			moving += !rock.isIgnoreUpdate() && rock.getX() > 0 && rock.getY() == 97 ? 1 : 0;
		}
		assertEquals(1, moving);
		final Field parallax = ParallaxBackground.class.getDeclaredField("mParallaxValue");
		parallax.setAccessible(true);
		// mParallaxValue is private in ParallaxBackground, so reflection reads it. After 2.4 s it
		// must be within 1.5 of 70.
		assertEquals(70, (Float) parallax.get(this.scene().getBackground()), 1.5);
		this.play(6.1);
		// Six deaths so far: the jaws attack only every 17.2 s, so at 9.6 s they stand at home.
		assertEquals(591, this.sprite("lvl6_jawl").getX(), 0);
		this.movePlayer(0, -250);
		// The 250-up drag kills the player and raises died6 once. The extra second checks that the
		// same death is not counted twice.
		assertEquals(7, prefs().getInt("died6", 0));
		this.play(1);
		assertEquals(7, prefs().getInt("died6", 0));
	}
}
