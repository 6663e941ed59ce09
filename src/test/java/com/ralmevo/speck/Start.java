/*
 * Runs the title for 8 s on Robolectric's paused main looper and prints what it shows, with no
 * assertions. print walks the scene tree depth first. For each visible entity it prints the
 * texture region, or the class name when the entity is not a Sprite, along with its position and
 * alpha. It still descends into hidden entities, so a visible child under a hidden parent is
 * listed too.
 */
package com.ralmevo.speck;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as Android would, plays the title's timeline and prints what the scene shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		final Level level = Robolectric.buildActivity(Level.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		System.out.println("Scene after the title's timeline (visible entities):");
		print(level.getEngine().getScene());
	}

	private static void print(final Entity pParent) {
		for (int i = 0; i < pParent.getChildCount(); i++) {
			final Entity entity = pParent.getChild(i);
			if (entity.isVisible()) {
				final String image = entity instanceof Sprite ? ((Sprite) entity).getTextureRegion().toString() : entity.getClass().getSimpleName();
				System.out.printf("  %-22s at (%.0f, %.0f) alpha %.2f%n", image, entity.getX(), entity.getY(), entity.getAlpha());
			}
			print(entity);
		}
	}
}
