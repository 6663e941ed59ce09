/*
 * Builds an end-of-chapter credits scene and runs it on a fixed timeline. The images are loaded
 * into atlases stored on the shared Level object. They become sprites that start fully transparent
 * and are faded in and out by one-shot scene timers. onLoadResources must run before onLoadScene,
 * because the sprite layout reads each region's size from level. Two of the sprites act as
 * buttons: once they start to fade in, a tap launches an activity and finishes the level.
 */
package com.ralmevo.speck;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

public class Credits {
	
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
		
	/**
	 * Held as fields so that the timer callbacks and the touch overrides created in LoadingScene
	 * can reach the sprites after it returns.
	 */
	private Sprite sEnd, sChapter2, sMeanwhile, sThanks, sRate, sAdd;
	
	Engine mEngine;
	Context context;
	/**
	 * Holds the texture and region fields this class fills and reads, the credits sound, and the
	 * activity used to start intents.
	 */
	Level level;
	
	public Credits(Engine eng, Context ctx, Level lvl) {
        this.mEngine = eng;
        this.context = ctx;
        this.level = lvl;
    }
	
	/**
	 * Each image sits at 0,0 in its own atlas, so every atlas holds one region; the regions go
	 * onto level for LoadingScene to read.
	 */
	public void onLoadResources() {
		level.mEndTexture = new BitmapTextureAtlas(1024, 128, TextureOptions.DEFAULT);
		level.mEndTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mEndTexture, context, "gfx/end_of_chapter1.png", 0, 0);
		level.mThanksTexture = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		level.mThanksTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mThanksTexture, context, "gfx/thanks.png", 0, 0);
		level.mChapter2Texture = new BitmapTextureAtlas(1024, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		level.mChapter2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mChapter2Texture, context, "gfx/chapter2.png", 0, 0);
		level.mMeanwhileTexture = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		level.mMeanwhileTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mMeanwhileTexture, context, "gfx/meanwhile.png", 0, 0);
		level.mRateTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		level.mRateTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mRateTexture, context, "gfx/rate.png", 0, 0);
		level.mAddusTexture = new BitmapTextureAtlas(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        level.mAddusTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mAddusTexture, context, "gfx/addus.png", 0, 0);
		
        // Hands the atlases to the engine's texture manager; none of the sprites can be drawn
        // until this has run.
        mEngine.getTextureManager().loadTextures(level.mAddusTexture, level.mChapter2Texture, level.mEndTexture, level.mMeanwhileTexture, level.mRateTexture, level.mThanksTexture, level.mThanksTexture);    	
	}
	
	public Scene onLoadScene() {
		return this.LoadingScene();
	}
		
	public void onLoadComplete() {
		// Starts the credits ambient sound that level holds; it is not created here.
		level.aAmbientCredits.play();
	}
	
	public Scene LoadingScene() {
		final Scene scene = new Scene();
		level.currentlvl = 70;
		
		// Centred horizontally, with its bottom edge on the screen's middle line; for a
		// 600-pixel-wide image, x = 400 - 300 = 100.
		sEnd = new Sprite(CAMERA_WIDTH/2 - level.mEndTextureRegion.getWidth()/2, CAMERA_HEIGHT/2 - level.mEndTextureRegion.getHeight(), level.mEndTextureRegion);
		scene.attachChild(sEnd);
		// Standard alpha blending lets setAlpha fade the sprite; starting at 0 hides it until its
		// timer fires.
		sEnd.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sEnd.setAlpha(0);
		
		// Its top edge sits one thanks-height below the middle line, so the gap between the two
		// images equals that height.
		sThanks = new Sprite(CAMERA_WIDTH/2 - level.mThanksTextureRegion.getWidth()/2, CAMERA_HEIGHT/2 + level.mThanksTextureRegion.getHeight(), level.mThanksTextureRegion);
		scene.attachChild(sThanks);
		sThanks.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sThanks.setAlpha(0);
		
		sChapter2 = new Sprite(35, 100, level.mChapter2TextureRegion);
		scene.attachChild(sChapter2);
		sChapter2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sChapter2.setAlpha(0);

		sMeanwhile = new Sprite(180, 200, level.mMeanwhileTextureRegion);
		scene.attachChild(sMeanwhile);
		sMeanwhile.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sMeanwhile.setAlpha(0);
		
		// Opens the store page of the game
		sRate = new Sprite(55, 302, level.mRateTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Acts once per tap, on ACTION_UP, and only once the button has begun to fade in.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && sRate.getAlpha() > 0) {
					level.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.ralmevo.speck")));
					// Finishing right after the launch means the credits do not resume when the
					// user returns.
					level.finish();
				}
				// Returns true for every touch, even while the sprite is still invisible, so the
				// scene treats each touch as handled.
				return true;
			}
		};
		scene.attachChild(sRate);
		sRate.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sRate.setAlpha(0);
		
		// Shares a plain text message through a chooser
		sAdd = new Sprite(745 - level.mAddusTextureRegion.getWidth(), 400, level.mAddusTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && sAdd.getAlpha() > 0) {
					final Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_TEXT, "Just finished the first chapter of Shadow Cave for Android by @ExampleStudio. Get it here: https://market.android.com/details?id=com.ralmevo.speck");
					i.putExtra(Intent.EXTRA_SUBJECT, "Shadow Cave for Android");
					// The chooser lets the user pick which app sends the text, with the given
					// title shown above the list.
					level.startActivity(Intent.createChooser(i, "Thanks for playing!"));
					level.finish();
				}
				return true;
			}
		};
		scene.attachChild(sAdd);
		sAdd.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sAdd.setAlpha(0);

		// Each TimerHandler built this way fires once after its delay in scene seconds. Here the
		// end image fades from 0 to 1 over 2 seconds, so it is fully shown at 5.
		scene.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {				
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				sEnd.registerEntityModifier(new AlphaModifier(2, 0, 1));
			}
		} ) );
		
		// The thanks image is fully shown at 6 seconds.
		scene.registerUpdateHandler(new TimerHandler(5, new ITimerCallback() {				
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				sThanks.registerEntityModifier(new AlphaModifier(1, 0, 1));
			}
		} ) );
		
		// At 8 seconds the first pair fades out over 0.4 seconds while the chapter image fades in
		// over 1 second.
		scene.registerUpdateHandler(new TimerHandler(8, new ITimerCallback() {				
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				sEnd.registerEntityModifier(new AlphaModifier(0.4f, 1, 0));
				sThanks.registerEntityModifier(new AlphaModifier(.4f, 1, 0));
				sChapter2.registerEntityModifier(new AlphaModifier(1, 0, 1));
			}
		} ) );
		
		scene.registerUpdateHandler(new TimerHandler(10, new ITimerCallback() {				
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				sMeanwhile.registerEntityModifier(new AlphaModifier(1, 0, 1));
			}
		} ) );
		
		// From 11.5 seconds both buttons' alpha rises above 0, so taps on them start to act.
		scene.registerUpdateHandler(new TimerHandler(11.5f, new ITimerCallback() {				
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				sRate.registerEntityModifier(new AlphaModifier(1, 0, 1));
				sAdd.registerEntityModifier(new AlphaModifier(1, 0, 1));
			}
		} ) );
		
		scene.registerUpdateHandler(new TimerHandler(20, new ITimerCallback() {				
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
			}
		} ) );
		
		// Both areas are registered from the start; only the alpha checks in their handlers keep
		// earlier taps from doing anything.
		scene.registerTouchArea(sRate);
		scene.registerTouchArea(sAdd);
		
		return scene;
	}
}
