/*
 * Builds and runs one touch-steered level on AndEngine, keeping its textures, sounds and level
 * number in the shared Level object. onLoadResources must run before onLoadScene, because the
 * scene reads the texture regions it stores. When level.currentlvl is not 0, it skips the
 * background, glow layer, glow and death textures and expects them to already be in level.
 * onLoadScene sets currentlvl to 7, builds the sprites and starts two repeating timers: one for
 * per-frame checks and one that moves the column. Dragging on the walls moves the player; standing
 * on the halo lowers the column. Three red balls or one purple ball open the matching lasers; a
 * crash reloads level 7, and leaving through the top loads level 8.
 */
package com.ralmevo.speck;

import android.content.Context;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.qwerjk.andengine.entity.sprite.PixelPerfectAnimatedSprite;
import com.qwerjk.andengine.entity.sprite.PixelPerfectSprite;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegionFactory;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

public class Level4d {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 800;
	/**
	 * Screen size. It is used for player clamping, background parallax and the full-screen fade
	 * rectangle.
	 */
	private static final int CAMERA_HEIGHT = 480;
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1, 0.5f, 0.5f);
	// ===========================================================
	// Fields
	// ===========================================================

	private Scene scene;
	/**
	 * Created with zero gravity in onLoadScene and ticked as a scene update handler.
	 */
	private PhysicsWorld mPhysicsWorld;
	private Body playerBody;

	/**
	 * Gradiente para o modifier
	 * 
	 * to use on GRADIENT modifier
	 * 
	 * 
	 */
	public class GradientSprite extends Sprite {
		/**
		 * Plain pass-through constructors; only the drawing setup differs from Sprite.
		 */
		public GradientSprite(final float pX, final float pY,
				final TextureRegion pTextureRegion) {
			super(pX, pY, pTextureRegion);
		}

		public GradientSprite(final float pX, final float pY,
				final float pTileWidth, final float pTileHeight,
				final TextureRegion pTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTextureRegion);
		}

		@Override
		protected void onInitDraw(final GL10 pGL) {
			// Dithering is switched on after the base setup so the soft additive gradient draws
			// with less visible banding.
			super.onInitDraw(pGL);
			GLHelper.enableDither(pGL);
		}
	}

	/**
	 * Set once by the constructor. level holds the textures, sounds, currentlvl and sensFactor
	 * that are shared across levels.
	 */
	Engine mEngine;
	Level level;
	Context context;

	/**
	 * Only stores references; nothing is loaded until onLoadResources and then onLoadScene are
	 * called, in that order.
	 */
	public Level4d(Engine engine, Context c, Level levelx) {
		mEngine = engine;
		context = c;
		level = levelx;
	}

	/*
	 * Load ALL Resources
	 */
	public void onLoadResources() {
		// The full set of textures is loaded only for level 0. The other branch omits background,
		// glow layer, glow and death atlases, which onLoadScene still uses. mLoadingTextureRegion
		// and mExitHTextureRegion are never loaded in either branch, so level must already hold
		// them.
		if (level.currentlvl == 0) {
			level.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024,
					TextureOptions.DEFAULT);
			level.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(level.mBackgroundTexture, context,
							"gfx/background2.png", 0, 0);

			level.mGlowLayerTexture = new BitmapTextureAtlas(256, 256,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mGlowLayerTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(level.mGlowLayerTexture, context,
							"gfx/glowlayer.png", 0, 0);

			level.mLevelTexture = new BitmapTextureAtlas(1024, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// Regions built with PixelPerfectTextureRegionFactory carry what
			// pixelPerfectCollidesWith needs; plain visuals use the ordinary factory.
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mLevelTexture, context,
							"gfx/level4d.png", 0, 0);

			level.mPlayerTexture = new BitmapTextureAtlas(256, 32,
					TextureOptions.DEFAULT);
			// Ten frames in a single row, played at 90 ms each in onLoadScene. updateglow checks
			// sGlow's frame index against this layout.
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory
					.createTiledFromAsset(level.mPlayerTexture, context,
							"gfx/player_anim.png", 0, 0, 10, 1);

			level.mPlayerDieTexture = new BitmapTextureAtlas(256, 32,
					TextureOptions.DEFAULT);
			level.mPlayerDieTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(level.mPlayerDieTexture, context,
							"gfx/player_die.png", 0, 0, 7, 1);

			level.mGlowTexture = new BitmapTextureAtlas(256, 32,
					TextureOptions.DEFAULT);
			level.mGlowTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(level.mGlowTexture, context,
							"gfx/glow_anim.png", 0, 0, 10, 1);

			level.mCollumnTexture = new BitmapTextureAtlas(128, 256,
					TextureOptions.DEFAULT);
			level.mCollumnTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mCollumnTexture, context,
							"gfx/lvl4d_pilar.png", 0, 0);

			level.mEngineTexture = new BitmapTextureAtlas(1024, 128,
					TextureOptions.DEFAULT);
			level.mEngineTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(level.mEngineTexture, context,
							"gfx/engine.png", 0, 0, 9, 1);

			level.mHaloTexture = new BitmapTextureAtlas(64, 64,
					TextureOptions.NEAREST_PREMULTIPLYALPHA);
			level.mHaloTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mHaloTexture, context,
							"gfx/halovar.png", 0, 0);

			level.mCogTexture = new BitmapTextureAtlas(64, 64,
					TextureOptions.DEFAULT);
			level.mCogTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mCogTexture, context,
							"gfx/lvl4d_gear.png", 0, 0);

			level.mLaserTopTexture = new BitmapTextureAtlas(256, 128,
					TextureOptions.DEFAULT);
			level.mLaserTopTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mLaserTopTexture, context,
							"gfx/lvl4d_laser_red_cima.png", 0, 0);

			level.mLaserBotTexture = new BitmapTextureAtlas(64, 256,
					TextureOptions.DEFAULT);
			level.mLaserBotTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mLaserBotTexture, context,
							"gfx/lvl4d_laser_red_baixo.png", 0, 0);

			level.mLaserPurpTexture = new BitmapTextureAtlas(128, 256,
					TextureOptions.DEFAULT);
			level.mLaserPurpTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mLaserPurpTexture, context,
							"gfx/lvl4d_laser_purple.png", 0, 0);

			level.mBallRedTexture = new BitmapTextureAtlas(32, 32,
					TextureOptions.DEFAULT);
			level.mBallRedTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(level.mBallRedTexture, context,
							"gfx/ball_red.png", 0, 0);

			level.mBallPurpTexture = new BitmapTextureAtlas(32, 32,
					TextureOptions.DEFAULT);
			level.mBallPurpTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(level.mBallPurpTexture, context,
							"gfx/ball_purple.png", 0, 0);

			// Only atlases passed here are uploaded to the GPU, so a new atlas must also be added
			// to this list.
			mEngine.getTextureManager().loadTextures(
					level.mBackgroundTexture, level.mPlayerTexture,
					level.mLevelTexture, level.mGlowLayerTexture,
					level.mGlowTexture, level.mPlayerDieTexture,
					level.mCollumnTexture, level.mEngineTexture,
					level.mHaloTexture, level.mCogTexture,
					level.mLaserTopTexture, level.mLaserBotTexture,
					level.mLaserPurpTexture, level.mBallRedTexture,
					level.mBallPurpTexture);
		} else {
			level.mLevelTexture = new BitmapTextureAtlas(1024, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mLevelTexture, context,
							"gfx/level4d.png", 0, 0);

			level.mPlayerTexture = new BitmapTextureAtlas(256, 32,
					TextureOptions.DEFAULT);
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory
					.createTiledFromAsset(level.mPlayerTexture, context,
							"gfx/player_anim.png", 0, 0, 10, 1);

			level.mCollumnTexture = new BitmapTextureAtlas(128, 256,
					TextureOptions.DEFAULT);
			level.mCollumnTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mCollumnTexture, context,
							"gfx/lvl4d_pilar.png", 0, 0);

			level.mCogTexture = new BitmapTextureAtlas(64, 64,
					TextureOptions.DEFAULT);
			level.mCogTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mCogTexture, context,
							"gfx/lvl4d_gear.png", 0, 0);

			level.mEngineTexture = new BitmapTextureAtlas(1024, 128,
					TextureOptions.DEFAULT);
			level.mEngineTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(level.mEngineTexture, context,
							"gfx/engine.png", 0, 0, 9, 1);

			level.mLaserTopTexture = new BitmapTextureAtlas(256, 128,
					TextureOptions.DEFAULT);
			level.mLaserTopTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mLaserTopTexture, context,
							"gfx/lvl4d_laser_red_cima.png", 0, 0);

			level.mLaserBotTexture = new BitmapTextureAtlas(64, 256,
					TextureOptions.DEFAULT);
			level.mLaserBotTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mLaserBotTexture, context,
							"gfx/lvl4d_laser_red_baixo.png", 0, 0);

			level.mLaserPurpTexture = new BitmapTextureAtlas(128, 256,
					TextureOptions.DEFAULT);
			level.mLaserPurpTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mLaserPurpTexture, context,
							"gfx/lvl4d_laser_purple.png", 0, 0);

			level.mBallRedTexture = new BitmapTextureAtlas(32, 32,
					TextureOptions.DEFAULT);
			level.mBallRedTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(level.mBallRedTexture, context,
							"gfx/ball_red.png", 0, 0);

			level.mBallPurpTexture = new BitmapTextureAtlas(32, 32,
					TextureOptions.DEFAULT);
			level.mBallPurpTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(level.mBallPurpTexture, context,
							"gfx/ball_purple.png", 0, 0);

			// These are LOD - Level OBJECTS
			level.mHaloTexture = new BitmapTextureAtlas(64, 64,
					TextureOptions.NEAREST_PREMULTIPLYALPHA);
			level.mHaloTextureRegion = PixelPerfectTextureRegionFactory
					.createFromAsset(level.mHaloTexture, context,
							"gfx/halovar.png", 0, 0);

			// Shorter list than the level-0 branch, matching the atlases created just above.
			mEngine.getTextureManager().loadTextures(level.mPlayerTexture,
					level.mLevelTexture, level.mCollumnTexture,
					level.mEngineTexture, level.mHaloTexture,
					level.mCogTexture, level.mLaserTopTexture,
					level.mLaserBotTexture, level.mLaserPurpTexture,
					level.mBallRedTexture, level.mBallPurpTexture);
		}
	}

	/**
	 * Contrutor o Scene do nivel
	 * 
	 * @return the scene for the level
	 */
	public Scene onLoadScene() {

		// Kept in a field because thislevel and the timer callbacks attach to and register on the
		// same scene.
		scene = new Scene();
		// This level is 7
		level.currentlvl = 7;

		// Zero gravity, and false disables body sleeping.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);

		// Loading texture
		sLoading = new Sprite(CAMERA_WIDTH
				- level.mLoadingTextureRegion.getWidth() - 50, CAMERA_HEIGHT
				- level.mLoadingTextureRegion.getHeight() - 50,
				level.mLoadingTextureRegion);

		// Hidden until a crash or level exit shows it; z-index 100 keeps it above the black fade
		// rectangle at 99.
		sLoading.setVisible(false);
		sLoading.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(sLoading);
		sLoading.setZIndex(100);

		// Full-screen black rectangle starting fully transparent; checkcollision fades its alpha
		// to 1 before a level is loaded.
		loadingRect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		loadingRect.setColor(0f, 0.0f, 0.0f);
		loadingRect.setAlpha(0f);
		loadingRect.setZIndex(99);
		loadingRect.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(loadingRect);

		// Level walls, also the touch area that steers the player
		sLevel = new PixelPerfectSprite(0, 0, level.mLevelTextureRegion) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// ACTION_DOWN does nothing. The first ACTION_MOVE of a drag only records the
				// anchor point and time, so the player moves by finger displacement rather than
				// jumping to the finger.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (!move) {
						touchdown = System.currentTimeMillis();
						lastX = pTouchAreaLocalX;
						lastY = pTouchAreaLocalY;
						move = true;
					} else {
						// Later moves go to moveplayer in the sprite's local coordinates, which
						// match scene coordinates because sLevel sits at 0,0.
						moveplayer(pTouchAreaLocalX, pTouchAreaLocalY);
					}
				} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					// Clearing move makes the next drag set a fresh anchor instead of measuring
					// from where the last drag ended.
					slowplayer = true;
					move = false;
				}
				// Every touch on the walls is consumed.
				return true;
			}
		};

		sBackground = new Sprite(0, 0, level.mBackgroundTextureRegion);
		sPlayer = new PixelPerfectAnimatedSprite(100, 400,
				level.mPlayerTextureRegion);
		sPlayerDie = new AnimatedSprite(-100, -100,
				level.mPlayerDieTextureRegion);
		sGlow = new AnimatedSprite(200, 240, level.mGlowTextureRegion);
		sExit = new Sprite(150, -10, level.mExitHTextureRegion);

		// 90 ms per frame, looping.
		sPlayer.animate(90, true);
		sGlow.animate(90, true);

		// The 100-pixel offset centres a 200-pixel layer on the player for the first frame.
		// updateglow then re-centres it every tick using the layer's real size.
		sGlowLayer = new GradientSprite(sPlayer.getX() + sPlayer.getWidth()
				/ 2 - 100, sPlayer.getY() + sPlayer.getHeight() / 2 - 100,
				level.mGlowLayerTextureRegion);
		// GL_ONE, GL_ONE is additive blending: the glow only brightens what lies under it.
		sGlowLayer.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);

		// Draw order: background, glow layer, exit, walls/column/engine/cogs, player, then glow
		// and death sprite on top. Attach order does not matter because sortChildren reorders by
		// these values.
		sBackground.setZIndex(0);
		sGlowLayer.setZIndex(1);
		sExit.setZIndex(2);
		sLevel.setZIndex(3);
		sPlayer.setZIndex(4);
		sGlow.setZIndex(5);
		sPlayerDie.setZIndex(5);

		// The exit pulses forever: alpha 1→0.5→1 and scale 1→0.9→1, each half taking 2 s, run in
		// parallel.
		sExit.registerEntityModifier(new LoopEntityModifier(
				new ParallelEntityModifier(
						new SequenceEntityModifier(new AlphaModifier(2, 1f,
								0.5f), new AlphaModifier(2, 0.5f, 1f)),
						new SequenceEntityModifier(new ScaleModifier(2, 1f,
								0.9f), new ScaleModifier(2, 0.9f, 1f)))));

		scene.attachChild(sPlayer);
		scene.attachChild(sPlayerDie);
		scene.attachChild(sBackground);
		scene.attachChild(sGlowLayer);
		scene.attachChild(sLevel);
		scene.attachChild(sGlow);
		scene.attachChild(sExit);

		// Death and glow sprites get the same 1.5 scale as the player so they line up when swapped
		// in.
		sPlayer.setScale(1.5f);
		sPlayerDie.setScale(1.5f);
		sGlow.setScale(1.5f);

		// Only the walls sprite receives touches, so steering needs a drag on it.
		scene.registerTouchArea(sLevel);

		// Level objects are attached before sortChildren so their z-indices take part in the sort.
		thislevel();
		scene.sortChildren();
		// Per-frame checks run in this order. checkcollision runs before catchball, so the laser
		// test sees ball counts from the previous tick.
		scene.registerUpdateHandler(new TimerHandler(1 / 60.0f, true,
				new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						checkcollision();
						slowplayer();
						updateglow();
						triggers();
						syncBackground();
						catchball();
					}
				}));
		// 20 column steps per second, independent of frame rate.
		scene.registerUpdateHandler(new TimerHandler(0.05f, true,
				new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						collumnMove();
					}
				}));

		scene.registerUpdateHandler(mPhysicsWorld);
		return scene;
	}

	/**
	 * Last movement step in pixels; checkcollision uses its direction to rotate the death sprite.
	 */
	private float speedX, speedY;
	private boolean slowplayer = false;
	/**
	 * Time of the last accepted move, used by moveplayer to drop events closer than 5 ms.
	 */
	private long touchdown;
	/**
	 * True once the current drag has recorded its anchor in lastX/lastY.
	 */
	private boolean move = false;
	private float lastX, lastY;
	/**
	 * Set once on crash or exit; it blocks movement and stops the level load from being scheduled
	 * again. Nothing in this class clears it.
	 */
	private boolean collided = false;
	private Sprite sBackground;
	private PixelPerfectSprite sLevel;
	private PixelPerfectAnimatedSprite sPlayer;
	private AnimatedSprite sPlayerDie;
	private AnimatedSprite sGlow;
	private Sprite sLoading;
	private Sprite sExit;
	private GradientSprite sGlowLayer;
	private Rectangle loadingRect;
	private AnimatedSprite sEngine;
	private PixelPerfectSprite sCollumn;
	private Sprite sHalo;
	private PixelPerfectSprite sCog1;
	private PixelPerfectSprite sCog2;
	private PixelPerfectSprite sLaserTop;
	private PixelPerfectSprite sLaserBot;
	private PixelPerfectSprite sLaserPurp;
	private Sprite sBall1;
	private Sprite sBall2;
	private Sprite sBall3;
	private Sprite sBallPurp;
	// =================================
	// level Objects
	// ==================================

	public void thislevel() {
		// The column starts at y 313, its top limit in collumnMove, and drops toward 430.
		sCollumn = new PixelPerfectSprite(476, 313, level.mCollumnTextureRegion);
		sEngine = new AnimatedSprite(340, 350, level.mEngineTextureRegion);
		sHalo = new Sprite(336, 325, level.mHaloTextureRegion);
		// Dim at 0.3 until the column starts dropping, then faded up to 1.
		sHalo.setAlpha(0.3f);
		sHalo.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sCog1 = new PixelPerfectSprite(380, 400, level.mCogTextureRegion);
		// Both cogs share one texture region.
		sCog2 = new PixelPerfectSprite(403, 410, level.mCogTextureRegion);
		sLaserTop = new PixelPerfectSprite(256, 90, level.mLaserTopTextureRegion);
		sLaserBot = new PixelPerfectSprite(492, 260, level.mLaserBotTextureRegion);
		sLaserPurp = new PixelPerfectSprite(453, 75, level.mLaserPurpTextureRegion);

		// Three red balls and one purple ball. catchball counts each at most once.
		sBall1 = new Sprite(653, 79, level.mBallRedTextureRegion);
		sBall1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sBall2 = new Sprite(686, 176, level.mBallRedTextureRegion);
		sBall2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sBall3 = new Sprite(684, 307, level.mBallRedTextureRegion);
		sBall3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sBallPurp = new Sprite(324, 249, level.mBallPurpTextureRegion);
		sBallPurp.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		scene.attachChild(sEngine);
		scene.attachChild(sHalo);
		scene.attachChild(sCog1);
		scene.attachChild(sCog2);
		scene.attachChild(sCollumn);
		scene.attachChild(sLaserTop);
		scene.attachChild(sLaserBot);
		scene.attachChild(sLaserPurp);
		scene.attachChild(sBall1);
		scene.attachChild(sBall2);
		scene.attachChild(sBall3);
		scene.attachChild(sBallPurp);

		// Column, engine and cogs share the walls' layer, under the player.
		sCollumn.setZIndex(3);
		sEngine.setZIndex(3);
		sCollumn.setZIndex(3);
		sCog1.setZIndex(3);
		sCog2.setZIndex(3);

	}

	/**
	 * Starts the looping ambient sound once loading is done.
	 */
	public void onLoadComplete() {
		level.aAmbient.play();
	}

	/**
	 * Dynamic Background Syncs the Background with player movement to give a
	 * depth sensation
	 */
	public void syncBackground() {
		// (Getx/WidthScene)*pixelsToMove
		float x = -(sPlayer.getX() / CAMERA_WIDTH) * 200;
		// Parallax: x from 0 to 800 shifts the background 0 to -200, and y from 0 to 480 shifts it
		// 0 to -116. A player at (400,240) puts the background at (-100,-58).
		float y = -(sPlayer.getY() / CAMERA_HEIGHT) * 116;
		sBackground.setPosition(x, y);
	}

	/**
	 * Make the hum play only the first time each open laser is crossed; they are never cleared
	 * here.
	 */
	private boolean playing1;
	private boolean playing2;

	/**
	 * Check for any collision, that results in a gameover
	 */
	public void checkcollision() {
		// Only the bottom red laser hums, and only after three red balls; the top one is silent.
		if (sPlayer.pixelPerfectCollidesWith(sLaserBot)
				&& redballs >= 3 && !playing1) {
			level.aHumm.play();
			playing1 = true;
		}

		if (sPlayer.pixelPerfectCollidesWith(sLaserPurp)
				&& purpleballs >= 1 && !playing2) {
			level.aHumm.play();
			playing2 = true;
		}

		// && binds tighter than ||. Death comes from the walls, the column, either red laser while
		// redballs < 3, or the purple laser while purpleballs < 1.
		if (sPlayer.collidesWith(sLevel)
				|| sPlayer.pixelPerfectCollidesWith(sCollumn)
				|| (sPlayer.pixelPerfectCollidesWith(sLaserBot) || sPlayer
						.pixelPerfectCollidesWith(sLaserTop))
				&& redballs < 3
				|| sPlayer.collidesWith(sLaserPurp)
				&& purpleballs < 1) {

			// The condition can stay true for many ticks, so the death sequence runs only once.
			if (!collided) {
				// Must place the die sprite on same place as player
				sPlayerDie.setPosition(sPlayer);

				// Now lets calculate the correct rotation
				// Easy on straight horizonatl
				if (speedY == 0) {
					// Straight right keeps the sprite's default rotation of 0; straight left turns
					// it 180.
					if (speedX < 0) {
						sPlayerDie.setRotation(180);
					}
					// Easy on straight vertical
				} else if (speedX == 0) {
					// Screen y grows downward, so moving down is +90 and moving up is -90.
					if (speedY > 0) {
						sPlayerDie.setRotation(90);
					} else if (speedY < 0) {
						sPlayerDie.setRotation(-90);
					}

					// Calculate the other cases
				} else {
					// For speedX=3, speedY=3: atan(-1) = -45°, giving 405 ≡ 45° (down-right). For
					// speedX=-3, speedY=3: atan(1) = 45°, giving 360-45+180 = 495 ≡ 135°
					// (down-left).
					sPlayerDie.setRotation((float) (360.0 - Math.atan(-speedY
							/ speedX)
							/ Math.PI * 180.0 + (speedX < 0 ? 180 : 0)));
				}
				// Remember that sprite will always rotate clockwise
				// We must invert the sign in the atan and add 360,
				// because
				// rotation start from 360

				sPlayer.setVisible(false);
				sGlow.setVisible(false);
				// Plays the 7 death frames once at 90 ms each, about 630 ms, which ends before the
				// 0.8 s reload.
				sPlayerDie.animate(90, false);

				level.aDie.play();
				collided = true;
				// The 0.8 s fade to black matches the 0.8 s timer, so level 7 reloads when the
				// screen is fully black.
				loadingRect.registerEntityModifier(new AlphaModifier(0.8f, 0,
						1f));
				sLoading.setVisible(true);
				scene.registerUpdateHandler(new TimerHandler(0.8f, false,
						new ITimerCallback() {

							public void onTimePassed(
									final TimerHandler pTimerHandler) {
								level.loadLevel(7);
							}
						}));
			}
		}

		// check for level change
		if (sPlayer.getY() + sPlayer.getHeight() / 2 < 0 && !collided) {
			// The exit is taken once the player's centre passes above the top edge. collided is
			// reused so the load is scheduled once and steering stops. The fade is faster (0.2 s)
			// and the load waits 0.4 s.
			collided = true;
			loadingRect.registerEntityModifier(new AlphaModifier(0.2f, 0, 1f));
			sLoading.setVisible(true);
			scene.registerUpdateHandler(new TimerHandler(0.4f, false,
					new ITimerCallback() {

						public void onTimePassed(
								final TimerHandler pTimerHandler) {
							level.manageAds();
							level.loadLevel(8);
						}
					}));
		}
		// limits of level screen
		if (sPlayer.getX() < 0) {
			// Only the left and bottom are clamped; the top is the exit.
			sPlayer.setPosition(0, sPlayer.getY());
		}
		// Compares the top-left y with 480, so the player can sit just off the bottom edge.
		if (sPlayer.getY() > CAMERA_HEIGHT)
			sPlayer.setPosition(sPlayer.getX(), CAMERA_HEIGHT);

	}

	/**
	 * One flag per ball, so each catch is counted only once.
	 */
	private boolean touchb1, touchb2, touchb3, touchp;

	public void moveplayer(float X, float Y) {
		// This will limit all drastic movements on the touch.
		long timenow = System.currentTimeMillis();
		// Events within 5 ms of the last accepted one are dropped. lastX/lastY are not updated for
		// them, so the next accepted step still covers the whole finger distance.
		if (timenow - touchdown >= 5) {
			// v = x/t
			touchdown = System.currentTimeMillis();
			// After a crash or exit, moves are ignored but the time is still refreshed.
			if (!collided) {
				// Step = finger delta × 0.7 × sensFactor; a 10-pixel drag with sensFactor 1 moves
				// the player 7 pixels.
				speedX = (float) ((X - lastX) * 0.7 * level.sensFactor);
				speedY = (float) ((Y - lastY) * 0.7 * level.sensFactor);
				lastX = X;
				lastY = Y;

				// Move the sprite
				sPlayer.setPosition(sPlayer.getX() + speedX,
						sPlayer.getY() + speedY);

			}
		}

	}

	/**
	 * Slows the player; currently does nothing
	 */
	public void slowplayer() {

	}

	/**
	 * Updates the Glow Gradiant to the correct location
	 */
	public void updateglow() {
		float x = sPlayer.getX();
		float y = sPlayer.getY();
		// Centres the glow layer on the player using both sprites' sizes.
		sGlowLayer.setPosition(x + sPlayer.getWidth() / 2
				- sGlowLayer.getWidth() / 2, y + sPlayer.getHeight() / 2
				- sGlowLayer.getHeight() / 2);

		// sGlow follows the player only during frames 0–5; frames 6–9 play where it was last
		// placed.
		if (sGlow.getCurrentTileIndex() < 6) {
			sGlow.setPosition(x, y);
		}

	}

	/**
	 * Controler of all interactive triggers
	 */
	public void triggers() {
		// True only while the player overlaps the halo; leaving it at once switches the column
		// back to rising.
		if (sPlayer.collidesWith(sHalo)) {
			collumndown = true;
		} else
			collumndown = false;

	}

	/**
	 * Set while the drop effects run, so they are started and stopped once instead of every step.
	 */
	private boolean collumndown = false;
	private boolean animating = false;

	/**
	 * Over the time gradiently makes the collumn drop IF collision flag is
	 * true, and raises it back otherwise
	 */
	public void collumnMove() {
		float X = sCollumn.getX();
		float Y = sCollumn.getY();
		if (collumndown) {

			// Drops 1 px per step to 430. From 313 that is 117 steps, about 5.85 s at 20 steps per
			// second.
			if (Y < 430) {
				sCollumn.setPosition(X, Y + 1);
				if (!colsound) {
					colsound = true;
				}
				// Effects start on the first drop step: halo brightens over 0.5 s, engine animates
				// at 70 ms per frame, engine sound plays, and both cogs spin.
				if (!animating) {
					sHalo.registerEntityModifier(new AlphaModifier(.5f, 0.3f,
							1f));
					animating = true;
					sEngine.animate(70);
					level.aEngine.play();
					// Each cog turns a full 360° every 10 s, looping from its current angle so it
					// does not jump.
					sCog1.registerEntityModifier(new LoopEntityModifier(
							new RotationModifier(10f, sCog1.getRotation(),
									sCog1.getRotation() + 360)));
					sCog2.registerEntityModifier(new LoopEntityModifier(
							new RotationModifier(10f, sCog2.getRotation(),
									sCog2.getRotation() + 360)));
				}
			} else {
				if (colsound) {
					colsound = false;
				}
			}

		} else {
			// Rises 0.4 px per step until at or above 313. A full climb from 430 takes about 293
			// steps, roughly 14.6 s.
			if (Y > 313) {
				sCollumn.setPosition(X, Y - 0.4f);
				if (!colsound) {
					colsound = true;
				}

			} else {
				if (colsound) {
					colsound = false;
				}
			}
			// Effects stop as soon as the player leaves the halo, even while the column is still
			// rising. The engine is reset to frame 0.
			if (animating) {
				sHalo.registerEntityModifier(new AlphaModifier(.5f, 1f, 0.3f));
				sCog1.clearEntityModifiers();
				sCog2.clearEntityModifiers();
				sEngine.stopAnimation();
				sEngine.setCurrentTileIndex(0);
				level.aEngine.stop();
				animating = false;
			}

		}
	}

	private boolean colsound = false;

	/**
	 * 
	 * 
	 * ===== BALLS ===== use in the update loops to check ball conception
	 */
	private int redballs;
	/**
	 * Catching a red ball zeroes purpleballs, and catching the purple one zeroes redballs. With
	 * each ball counted once, three reds are only reached if all three are caught with no purple
	 * in between.
	 */
	private int purpleballs;

	/**
	 * Check all balls
	 */
	public void catchball() {
		// The ball fades out over 0.3 s; its touch flag stops it being counted again while the
		// faded sprite still overlaps.
		if (sPlayer.collidesWith(sBall1) && !touchb1) {
			sBall1.clearEntityModifiers();
			sBall1.registerEntityModifier(new AlphaModifier(0.3f, 1f, 0f));
			redballs++;
			purpleballs = 0;
			touchb1 = true;
			level.aBall.play();
			// On the third red ball, the player switches to the red frames.
			if (redballs == 3) {
				updateTextureRed();
			}
		}
		if (sPlayer.collidesWith(sBall2) && !touchb2) {
			sBall2.clearEntityModifiers();
			sBall2.registerEntityModifier(new AlphaModifier(0.3f, 1f, 0f));
			redballs++;
			purpleballs = 0;
			touchb2 = true;
			level.aBall.play();
			if (redballs == 3) {
				updateTextureRed();
			}
		}

		if (sPlayer.collidesWith(sBall3) && !touchb3) {
			sBall3.clearEntityModifiers();
			sBall3.registerEntityModifier(new AlphaModifier(0.3f, 1f, 0f));
			redballs++;
			purpleballs = 0;
			touchb3 = true;
			level.aBall.play();
			if (redballs == 3) {
				updateTextureRed();
			}
		}

		// Catching the purple ball drops any red progress back to 0.
		if (sPlayer.collidesWith(sBallPurp) && !touchp) {
			sBallPurp.clearEntityModifiers();
			sBallPurp.registerEntityModifier(new AlphaModifier(0.3f, 1f, 0f));
			redballs = 0;
			purpleballs++;
			touchp = true;
			level.aBall.play();
			if (purpleballs == 1) {
				updateTexturePurp();
			}
		}
	}

	/**
	 * Triggers the Texture swap to a Purple ball
	 */
	private void updateTexturePurp() {
		// The new image is added to the same atlas at the same origin with the same 10×1 layout.
		// The returned region is discarded; the swap relies on the player's existing region still
		// pointing at that area.
		level.mPlayerTexture.clearTextureAtlasSources();

		PixelPerfectTextureRegionFactory
				.createTiledFromAsset(level.mPlayerTexture, context,
						"gfx/player_anim_purple.png", 0, 0, 10, 1);

	}

	/**
	 * Triggers the Texture swap to a Red ball
	 */
	private void updateTextureRed() {
		level.mPlayerTexture.clearTextureAtlasSources();

		PixelPerfectTextureRegionFactory
				.createTiledFromAsset(level.mPlayerTexture, context,
						"gfx/player_anim_red.png", 0, 0, 10, 1);

	}

	/**
	 * Pauses every sound this level uses that is present.
	 */
	protected void onPause() {
		if (level.aAmbient != null)
			level.aAmbient.pause();
		if (level.aEngine != null)
			level.aEngine.pause();
		if (level.aDie != null)
			level.aDie.pause();
	}

	/**
	 * Only the ambient sound resumes; engine and death sounds stay paused.
	 */
	protected void onResume() {
		if (level.aAmbient != null)
			level.aAmbient.resume();
	}
}
