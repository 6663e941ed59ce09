package com.ralmevo.speck;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the game as a player would: the host's clock, touches on the activity's view, keys. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

	protected ActivityController<Level> controller;
	protected Level level;

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", 0);
	}

	/** Launches the game, as Android starts it. */
	protected void start() {
		this.controller = Robolectric.buildActivity(Level.class).setup();
		this.level = this.controller.get();
	}

	/** Launches the game and enters a level through Continue, once the title takes taps. */
	protected void startAt(final int pLevel) {
		prefs().edit().putInt("level", pLevel).commit();
		this.start();
		this.play(6.1);
		this.tap(400, 140);
	}

	protected void play(final double pSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(pSeconds * 1000)));
	}

	protected Scene scene() {
		return this.level.getEngine().getScene();
	}

	/** The first entity of the current scene (or its child scene) showing the image. */
	protected Sprite sprite(final String pImage) {
		Sprite sprite = find(this.scene(), "gfx/" + pImage + ".png");
		if (sprite == null && this.scene().hasChildScene()) {
			sprite = find(this.scene().getChildScene(), "gfx/" + pImage + ".png");
		}
		assertNotNull(pImage, sprite);
		return sprite;
	}

	private static Sprite find(final Entity pParent, final String pImage) {
		for (int i = 0; i < pParent.getChildCount(); i++) {
			final Entity child = pParent.getChild(i);
			if (child instanceof Sprite && pImage.equals(((Sprite) child).getTextureRegion().toString())) {
				return (Sprite) child;
			}
			final Sprite inChild = find(child, pImage);
			if (inChild != null) {
				return inChild;
			}
		}
		return null;
	}

	protected void touch(final int pAction, final float pX, final float pY) {
		final View view = ((ViewGroup) this.level.findViewById(android.R.id.content)).getChildAt(0);
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * view.getWidth() / 800f, pY * view.getHeight() / 480f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(final float pX, final float pY) {
		this.touch(MotionEvent.ACTION_DOWN, pX, pY);
		this.touch(MotionEvent.ACTION_UP, pX, pY);
		this.play(0.02);
	}

	protected void key(final int pKeyCode) {
		this.level.onKeyDown(pKeyCode, new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
	}

	/**
	 * Drags a finger over the level so that the player moves by about pDX, pDY: the player follows
	 * 0.7 of the finger's travel at sensitivity 1, one step at least 5 ms apart in real time.
	 */
	protected void movePlayer(final float pDX, final float pDY) throws InterruptedException {
		float fingerX = pDX / 0.7f, fingerY = pDY / 0.7f;
		while (fingerX != 0 || fingerY != 0) {
			final float strokeX = Math.max(-600, Math.min(600, fingerX)), strokeY = Math.max(-360, Math.min(360, fingerY));
			final float x = 400 - strokeX / 2, y = 240 - strokeY / 2;
			final int steps = (int) Math.ceil(Math.max(Math.abs(strokeX), Math.abs(strokeY)) / 10);
			this.touch(MotionEvent.ACTION_DOWN, x, y);
			this.touch(MotionEvent.ACTION_MOVE, x, y);
			for (int i = 1; i <= steps; i++) {
				Thread.sleep(6);
				this.touch(MotionEvent.ACTION_MOVE, x + strokeX * i / steps, y + strokeY * i / steps);
				this.play(0.016);
			}
			this.touch(MotionEvent.ACTION_UP, x + strokeX, y + strokeY);
			fingerX -= strokeX;
			fingerY -= strokeY;
		}
	}
}
