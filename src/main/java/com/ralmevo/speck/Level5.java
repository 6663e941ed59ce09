/*
 * Runs one game level on AndEngine: it loads the textures, builds a scene of walls, rocks, jaw and
 * body sprites, and lets a touch drag move the player while a 60 Hz timer checks collisions,
 * triggers, glow and parallax. Textures and sounds live on the shared level object, so
 * onLoadResources must run before onLoadScene, which reads those regions. Touching the yellow ball
 * starts one timed sequence (preanimate, then animate1 to animate4, then animate5 repeating) that
 * moves the jaws, body and rocks. Every frame, any overlap with a wall, jaw, body or rock kills
 * the player, and after a fade the level reloads as level 8. Reaching the top opening fades out
 * and loads level 9.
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
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationByModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.SpriteGroup;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

public class Level5 {
	/**
	 * Screen size used to place full-screen overlays, scale the parallax shift and set the jaw
	 * sinking distance in animate4.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;

	Context context;
	Engine mEngine;
	Level level;

	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f);

	private PixelPerfectSprite sLevel;
	private Sprite sLoading;
	private Rectangle loadingRect;

	private AnimatedSprite sGlow;
	private PixelPerfectAnimatedSprite sPlayer;
	private AnimatedSprite sPlayerDie;
	private Sprite sGlowLayer;

	private PixelPerfectSprite sJawL;
	private PixelPerfectSprite sJawR;
	private Sprite sBody;

	private Sprite sBackground;
	private Sprite sExit;
	
	private Sprite sDot1;
	private Sprite sDot2;
	private Sprite sDot3;
	private Sprite sDot4;
	private Sprite sDot5;
	private Sprite sDot6;
	private Sprite sDot7;
	private Sprite sDot8;
	private Sprite sDot9;
	private Sprite sDot10;
	private Sprite sDot11;
	private Sprite sDot12;
	private Sprite sDot13;
	private Sprite sDot14;
	private Sprite sBall;
	private Sprite sDotBig;

	private PixelPerfectSprite sRock1;
	private PixelPerfectSprite sRock2;
	private PixelPerfectSprite sRock3;
	private PixelPerfectSprite sRock4;

	/**
	 * Last touch position in sLevel-local coordinates; moveplayer turns the difference from it
	 * into a player step.
	 */
	private float lastX;
	private float lastY;
	private float speedX;
	private float speedY;
	/**
	 * Set to true when the finger lifts (ACTION_UP).
	 */
	private boolean slowplayer = false;
	/**
	 * False until the first ACTION_MOVE of a drag records the baseline, so the first move event
	 * never moves the player.
	 */
	private boolean move = false;
	/**
	 * Once true, the player no longer moves and checkcollision no longer triggers a death; both a
	 * death and the level exit set it.
	 */
	private boolean collided = false;
	/**
	 * Guards checkanimationStart so the ball sequence and its timers are scheduled only once per
	 * scene.
	 */
	private boolean animationrun = false;
	/**
	 * Guards checklevelexit so the exit fade and the loadLevel(9) timer are registered only once.
	 */
	private boolean exitlevel = false;
	/**
	 * Time in ms of the last accepted touch step; moveplayer ignores events less than 5 ms after
	 * it.
	 */
	private long touchdown;
	private LoopEntityModifier SeqMod;
	private LoopEntityModifier SeqMod2;
	private SequenceEntityModifier MoveModL;
	private SequenceEntityModifier MoveModR;
	private SequenceEntityModifier MoveModB;

	private Scene scene;

	private SpriteGroup spriteGroup;

	private PhysicsWorld mPhysicsWorld;
	private Body playerBody;

	public Level5(Engine inmEngine, Context incontext, Level inlevel) {
		mEngine = inmEngine;
		context = incontext;
		level = inlevel;
	}

	/**
	 * With currentlvl 0, loads every texture this scene draws, background and glow ones included.
	 * Any other value loads only the level-specific set, and onLoadScene still reads the
	 * background, glow layer, glow and death-animation regions from level. So those must already
	 * be loaded whenever this runs with a non-zero currentlvl.
	 */
	public void onLoadResources() {
		// Textures
		
		if (level.currentlvl == 0) {

			// Each asset goes at 0,0 in its own atlas, so each atlas only has to be as large as
			// its single image.
			level.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.DEFAULT);
			level.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBackgroundTexture, this.context, "gfx/background1.png", 0, 0);
			level.mGlowLayerTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mGlowLayerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mGlowLayerTexture, this.context, "gfx/glowlayer.png", 0, 0);
			
			level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, this.context, "gfx/level5.png", 0, 0);

			level.mPlayerTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			// Tiled as 10 columns by 1 row; animate(90, ...) in onLoadScene steps through these
			// tiles.
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, this.context, "gfx/player_anim.png", 0, 0, 10, 1);
			level.mPlayerDieTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			// Seven frames in one row; played once on death, so the death animation lasts about 7
			// × 90 = 630 ms.
			level.mPlayerDieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mPlayerDieTexture, this.context, "gfx/player_die.png", 0, 0, 7, 1);
			level.mGlowTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mGlowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mGlowTexture, this.context, "gfx/glow_anim.png", 0, 0, 10, 1);
			
			level.mBodyTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.DEFAULT);
			level.mBodyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBodyTexture, this.context, "gfx/body.png", 0, 0);
			level.mJawLTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
			level.mJawLTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mJawLTexture, this.context, "gfx/jawl.png", 0, 0);
			level.mJawRTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
			level.mJawRTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mJawRTexture, this.context, "gfx/jawr.png", 0, 0);

			level.mRock1Texture = new BitmapTextureAtlas(64, 128, TextureOptions.DEFAULT);
			level.mRock1TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mRock1Texture, this.context, "gfx/lvl5_rock1.png", 0, 0);
			level.mRock2Texture = new BitmapTextureAtlas(128, 64, TextureOptions.DEFAULT);
			level.mRock2TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mRock2Texture, this.context, "gfx/lvl5_rock2.png", 0, 0);
			level.mRock3Texture = new BitmapTextureAtlas(128, 64, TextureOptions.DEFAULT);
			level.mRock3TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mRock3Texture, this.context, "gfx/lvl5_rock3.png", 0, 0);
			level.mRock4Texture = new BitmapTextureAtlas(128, 128, TextureOptions.DEFAULT);
			level.mRock4TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mRock4Texture, this.context, "gfx/lvl5_rock4.png", 0, 0);

			level.mDotTexture = new BitmapTextureAtlas(32, 32, TextureOptions.DEFAULT);
			level.mDotTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mDotTexture, this.context, "gfx/dot.png", 0, 0);
			level.mDotBigTexture = new BitmapTextureAtlas(128, 128, TextureOptions.DEFAULT);
			level.mDotBigTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mDotBigTexture, this.context, "gfx/dot_big.png", 0, 0);
			level.mBallTexture = new BitmapTextureAtlas(32, 32, TextureOptions.DEFAULT);
			level.mBallTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mBallTexture, this.context, "gfx/ball_yellow.png", 0, 0);
			
			// A region only draws once its atlas is uploaded here, so any atlas added above must
			// also be added to this list.
			mEngine.getTextureManager().loadTextures(level.mBackgroundTexture, level.mPlayerTexture, level.mGlowTexture,level.mLevelTexture,level.mPlayerDieTexture,level.mBodyTexture,level.mJawRTexture,level.mJawLTexture,level.mGlowLayerTexture,level.mRock1Texture,level.mRock2Texture,level.mRock3Texture,level.mRock4Texture,level.mDotBigTexture,level.mDotTexture,level.mBallTexture);
		} else {
			level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, this.context, "gfx/level5.png", 0, 0);

			level.mPlayerTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, this.context, "gfx/player_anim.png", 0, 0, 10, 1);
			
			level.mBodyTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.DEFAULT);
			level.mBodyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBodyTexture, this.context, "gfx/body.png", 0, 0);
			level.mJawLTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
			level.mJawLTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mJawLTexture, this.context, "gfx/jawl.png", 0, 0);
			level.mJawRTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
			level.mJawRTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mJawRTexture, this.context, "gfx/jawr.png", 0, 0);

			level.mRock1Texture = new BitmapTextureAtlas(64, 128, TextureOptions.DEFAULT);
			level.mRock1TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mRock1Texture, this.context, "gfx/lvl5_rock1.png", 0, 0);
			level.mRock2Texture = new BitmapTextureAtlas(128, 64, TextureOptions.DEFAULT);
			level.mRock2TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mRock2Texture, this.context, "gfx/lvl5_rock2.png", 0, 0);
			level.mRock3Texture = new BitmapTextureAtlas(128, 64, TextureOptions.DEFAULT);
			level.mRock3TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mRock3Texture, this.context, "gfx/lvl5_rock3.png", 0, 0);
			level.mRock4Texture = new BitmapTextureAtlas(128, 128, TextureOptions.DEFAULT);
			level.mRock4TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mRock4Texture, this.context, "gfx/lvl5_rock4.png", 0, 0);
			
			level.mDotTexture = new BitmapTextureAtlas(32, 32, TextureOptions.DEFAULT);
			level.mDotTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mDotTexture, this.context, "gfx/dot.png", 0, 0);
			level.mDotBigTexture = new BitmapTextureAtlas(128, 128, TextureOptions.DEFAULT);
			level.mDotBigTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mDotBigTexture, this.context, "gfx/dot_big.png", 0, 0);
			level.mBallTexture = new BitmapTextureAtlas(32, 32, TextureOptions.DEFAULT);
			level.mBallTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mBallTexture, this.context, "gfx/ball_yellow.png", 0, 0);
			
			// Same upload as above minus the background, glow layer, glow and death atlases, which
			// this branch does not create.
			mEngine.getTextureManager().loadTextures(level.mPlayerTexture,level.mLevelTexture,level.mBodyTexture,level.mJawRTexture,level.mJawLTexture,level.mRock1Texture,level.mRock2Texture,level.mRock3Texture,level.mRock4Texture,level.mDotBigTexture,level.mDotTexture,level.mBallTexture);
		}
	}

	/**
	 * Builds the scene graph and registers the per-frame timer and the physics world as update
	 * handlers; returns the scene for the engine to show.
	 */
	public Scene onLoadScene() {

		scene = new Scene();
		// Marks the current level as 8, the same number checkcollision passes to loadLevel on
		// death, so the reload's onLoadResources takes the non-zero branch.
		level.currentlvl = 8;

		// Zero gravity on both axes; stepping it is left to the scene through
		// registerUpdateHandler below.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);

		// Places the loading image 50 px in from the bottom-right corner of the 800×480 camera,
		// hidden until a death or the exit.
		sLoading = new Sprite(CAMERA_WIDTH - level.mLoadingTextureRegion.getWidth() - 50, CAMERA_HEIGHT - level.mLoadingTextureRegion.getHeight() - 50, level.mLoadingTextureRegion);
		sLoading.setVisible(false);
		sLoading.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(sLoading);

		// Full-screen black rectangle at alpha 0; the death and exit paths fade its alpha to 1 to
		// black out the screen.
		loadingRect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		loadingRect.setColor(0.00f, 0.00f, 0.00f);
		loadingRect.setAlpha(0.f);
		// Z 99 and 100 keep the black overlay and the loading image above every other sprite
		// (highest other Z is 5).
		loadingRect.setZIndex(99);
		loadingRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sLoading.setZIndex(100);
		scene.attachChild(loadingRect);

		// The level image doubles as the touch surface for the whole screen. Its handler ignores
		// ACTION_DOWN. The first ACTION_MOVE of a drag only records the baseline, later moves call
		// moveplayer, and ACTION_UP ends the drag. It returns true so every event counts as
		// handled.
		sLevel = new PixelPerfectSprite(0, 0, level.mLevelTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() != MotionEvent.ACTION_DOWN) {
					if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
						if (move == false) {
							touchdown = System.currentTimeMillis();
							lastX = pTouchAreaLocalX;
							lastY = pTouchAreaLocalY;
							move = true;
						} else
							moveplayer(pTouchAreaLocalX, pTouchAreaLocalY);
					} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
						slowplayer = true;
						move = false;
					}
				}
				return true;
			}
		};

		sBackground = new Sprite(0, 0, level.mBackgroundTextureRegion);
		// Player and its glow start at the same point (50, 85) so the glow frames line up with the
		// player from the first frame.
		sPlayer = new PixelPerfectAnimatedSprite(50, 85, level.mPlayerTextureRegion);
		// Starts off screen at (-100, -100) and is moved onto the player only when a collision
		// kills it.
		sPlayerDie = new AnimatedSprite(-100, -100, level.mPlayerDieTextureRegion);
		sGlow = new AnimatedSprite(50, 85, level.mGlowTextureRegion);
		
		sExit = new Sprite(360, -10, level.mExitHTextureRegion);
		sPlayer.animate(90, true);
		sGlow.animate(90, true);
		// Offsets of 100 centre the glow layer on the player's centre at start; updateglow
		// re-centres it every tick from the actual widths.
		sGlowLayer = new GradientSprite(sPlayer.getX() + sPlayer.getWidth() / 2 - 100, sPlayer.getY() + sPlayer.getHeight() / 2 - 100, level.mGlowLayerTextureRegion);
		// Additive blending (ONE, ONE) brightens whatever lies under the glow layer instead of
		// covering it.
		sGlowLayer.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);

		// Draw order comes from these Z values once sortChildren runs, so the attach order below
		// does not decide layering.
		sBackground.setZIndex(0);
		sGlowLayer.setZIndex(1);
		sExit.setZIndex(2);
		sLevel.setZIndex(3);
		sPlayer.setZIndex(4);
		sGlow.setZIndex(5);
		sPlayerDie.setZIndex(5);
		
		// Loops forever: alpha 1 to 0.5 and back while scale goes 1 to 0.9 and back, each half
		// taking 2 s, so one pulse lasts 4 s.
		sExit.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new SequenceEntityModifier(new AlphaModifier(2, 1f, 0.5f), new AlphaModifier(2, 0.5f, 1f)),new SequenceEntityModifier(new ScaleModifier(2, 1f, 0.9f),new ScaleModifier(2, 0.9f, 1f)))));
	
		scene.attachChild(sPlayer);
		scene.attachChild(sPlayerDie);
		scene.attachChild(sBackground);
		scene.attachChild(sLevel);
		scene.attachChild(sGlow);
		scene.attachChild(sGlowLayer);
		scene.attachChild(sExit);
		// Scale 1.5 is applied to player, death animation and glow alike so the death frames and
		// glow match the player's drawn size.
		sPlayer.setScale(1.5f);
		sPlayerDie.setScale(1.5f);
		sGlow.setScale(1.5f);
		// Only sLevel is a touch area, so touches are read through its onAreaTouched handler.
		scene.registerTouchArea(sLevel);
		
		thislevel(scene);
		
		// Must run after thislevel and every attachChild so the Z values set above and in
		// thislevel take effect.
		scene.sortChildren();
		// Repeats every 1/60 s. Collision comes first so a death sets collided before triggers
		// runs. The exit test and ball trigger then see the updated player position after
		// updateglow has moved the glow.
		scene.registerUpdateHandler(new TimerHandler(1 / 60.0f, true, new ITimerCallback()                      {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						checkcollision();
						slowplayer();
						updateglow();
						triggers();
						syncBackground();
					}
				}));
		scene.registerUpdateHandler(mPhysicsWorld);

		return scene;

		
	}
	
	 /**
	  * Creates the 14 small dots at fixed positions around the ball; preanimate later fades them
	  * one by one, so each must exist before the ball is touched.
	  */
	 private void drawDots(Scene scene) {
	    sDot1  = new Sprite(500, 336, level.mDotTextureRegion);
		insertdot(sDot1);
		 sDot2  = new Sprite(476, 343, level.mDotTextureRegion);
		 insertdot(sDot2);
		 sDot3  = new Sprite(520, 337, level.mDotTextureRegion);
		 insertdot(sDot3);
		 sDot4  = new Sprite(508, 352, level.mDotTextureRegion);
		 insertdot(sDot4);
		 sDot5  = new Sprite(547, 348, level.mDotTextureRegion);
		 insertdot(sDot5);
		 sDot6  = new Sprite(470, 360, level.mDotTextureRegion);
		 insertdot(sDot6);
		 sDot7  = new Sprite(530, 360, level.mDotTextureRegion);
		 insertdot(sDot7);
		 sDot8  = new Sprite(510, 364, level.mDotTextureRegion);
		 insertdot(sDot8);
		 sDot9  = new Sprite(477, 378, level.mDotTextureRegion);
		 insertdot(sDot9);
		 sDot10 = new Sprite(466, 381, level.mDotTextureRegion);
		 insertdot(sDot10);
		 sDot11 = new Sprite(519, 383, level.mDotTextureRegion);
		 insertdot(sDot11);
		 sDot12 = new Sprite(552, 390, level.mDotTextureRegion);
		 insertdot(sDot12);
		 sDot13 = new Sprite(468, 401, level.mDotTextureRegion);
		 insertdot(sDot13);
		 sDot14 = new Sprite(503, 410, level.mDotTextureRegion);
		 insertdot(sDot14);
	    }
	 
	 /**
	  * Uses the scene field rather than a parameter, so scene must already be assigned
	  * (onLoadScene does this first).
	  */
	 public void insertdot(Sprite sDot)
		{
		        // ONE, ONE_MINUS_SRC_ALPHA blending treats the dot texture as premultiplied alpha.
		        sDot.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		        sDot.setZIndex(5);
		        scene.attachChild(sDot);
		}

	/**
	 * Places the jaws, body, four rocks and the ball at their start positions, then the dots and
	 * the big dot; the animate methods move these sprites from whatever position they hold at call
	 * time.
	 */
	public void thislevel(Scene scene)
	{
		 sJawL = new PixelPerfectSprite(408, 338, level.mJawLTextureRegion);
		 sJawR = new PixelPerfectSprite(474, 326, level.mJawRTextureRegion);
		 sBody = new Sprite(341, 477, level.mBodyTextureRegion);
		 sRock1 = new PixelPerfectSprite(367, 0, level.mRock1TextureRegion);
		 sRock2 = new PixelPerfectSprite(402, 0, level.mRock2TextureRegion);
		 sRock3 = new PixelPerfectSprite(488, 0, level.mRock3TextureRegion);
		 sRock4 = new PixelPerfectSprite(549, 0, level.mRock4TextureRegion);
		 sBall = new Sprite(504, 295, level.mBallTextureRegion);
		 scene.attachChild(sJawL);
		 scene.attachChild(sJawR);
		 scene.attachChild(sBody);
		 scene.attachChild(sRock1);
		 scene.attachChild(sRock2);
		 scene.attachChild(sRock3);
		 scene.attachChild(sRock4);
		 scene.attachChild(sBall);
		 sJawL.setZIndex(4);
		 sJawR.setZIndex(4);
		 sBody.setZIndex(4);
		 sRock1.setZIndex(3);
		 sRock2.setZIndex(3);
		 sRock3.setZIndex(3);
		 sRock4.setZIndex(3);
		 sBall.setZIndex(3);
		 // drawDots attaches through insertdot, which uses the scene field; onLoadScene passes
		 // that same scene here.
		 drawDots(scene);
		 sDotBig = new Sprite(522, 407, level.mDotBigTextureRegion);
		 sDotBig.setZIndex(5);
		 scene.attachChild(sDotBig);
		 
	}
	
	/**
	 * Starts the looping ambient sound that animate1 later pauses in favour of the chase sound.
	 */
	public void onLoadComplete() {
		level.aAmbient.play();
	}

	/**
	 * Parallax: shifts the background against the player, up to 200 px across the full width and
	 * 116 px down the full height. Example: player at (400, 240) gives posx = -(400/800)·200 =
	 * -100 and posy = -(240/480)·116 = -58.
	 */
	public void syncBackground() {
		final float posx = -(sPlayer.getX() / CAMERA_WIDTH) * 200;
		final float posy = -(sPlayer.getY() / CAMERA_HEIGHT) * 116;
		sBackground.setPosition(posx, posy);
	}

	/**
	 * Kills the player on first contact with any obstacle, then blacks out and reloads. The
	 * left-edge clamp below runs every tick regardless of collided.
	 */
	public void checkcollision() {

		// Pixel-perfect tests are used for the PixelPerfectSprite obstacles; sBody is a plain
		// Sprite, so it is tested with bounding-box collidesWith.
		if ((sPlayer.pixelPerfectCollidesWith(sLevel) || sPlayer.pixelPerfectCollidesWith(sJawL)|| sPlayer.pixelPerfectCollidesWith(sJawR) || sPlayer.collidesWith(sBody)  || sPlayer.pixelPerfectCollidesWith(sRock1)|| sPlayer.pixelPerfectCollidesWith(sRock2)|| sPlayer.pixelPerfectCollidesWith(sRock3)|| sPlayer.pixelPerfectCollidesWith(sRock4))  && collided == false) {
			// me die :(
			sPlayerDie.setPosition(sPlayer);
			// Points the death animation along the last step. speedY 0 keeps the current rotation
			// for a rightward or still player and turns it 180° for leftward. With speedX 0,
			// speedY > 0 (downwards on screen) gives 90° and < 0 gives -90°.
			if (speedY == 0) {
				if (speedX < 0)
					sPlayerDie.setRotation(180f);
			} else if (speedX == 0) {
				if (speedY > 0)
					sPlayerDie.setRotation(90f);
				else if (speedY < 0)
					sPlayerDie.setRotation(-90f);
			} else {
				// General case. speedX = 3, speedY = -3 gives atan(1) = 45°, so 360 - 45 = 315.
				// speedX = -3, speedY = -3 gives atan(-1) = -45°, so 360 + 45 + 180 = 585, which
				// is the same as 225. The +180 corrects atan's range for leftward motion.
				sPlayerDie.setRotation((float) (360 - (Math.atan(-speedY / speedX) / Math.PI) * 180 + (speedX < 0 ? 180 : 0)));
			}
			sPlayer.setVisible(false);
			sGlow.setVisible(false);
			sPlayerDie.animate(90, false);
			level.aDie.play();
			// Set before the fade and timer so later ticks skip this block and the restart is
			// scheduled only once.
			collided = true;
			// fade to black
			loadingRect.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
			sLoading.setVisible(true);
			// One-shot 1 s timer, long enough for the 630 ms death animation to finish before the
			// reload.
			scene.registerUpdateHandler(new TimerHandler(1f, false, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					level.aAmbientChase.pause();
					level.loadLevel(8); // restart
				}
			}));
		}

		// keep the player from leaving past the left edge
		if (sPlayer.getX() < 0f) {
			// Only the left edge is clamped; the top edge is the exit checked in triggers.
			sPlayer.setPosition(0, sPlayer.getY());
		}
	}

	/**
	 * Schedules the whole ball sequence once, with times relative to this call: dots pop from 1 s
	 * to 5.2 s and the big dot at 6.5 s. Then come animate1 at 7 s, animate2 at 9 s, animate3 at
	 * 9.4 s and animate4 at 10 s. animate5 repeats every 3 s after that.
	 */
	public void checkanimationStart() {
		if (animationrun == false) {
			preanimate();
			scene.registerUpdateHandler(new TimerHandler(7f, false, new ITimerCallback()
			{
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					// animate1's jaw moves last 2 s, ending exactly when animate2 fires at 9 s.
					animate1();
				}
			}));
			scene.registerUpdateHandler(new TimerHandler(9f, false, new ITimerCallback()
			{
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					// animate2's moves last 0.4 s, ending exactly when animate3 fires at 9.4 s.
					animate2();
				}
			}));
			scene.registerUpdateHandler(new TimerHandler(9.4f, false, new ITimerCallback()
			{
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					animate3();
				}
			}));
			scene.registerUpdateHandler(new TimerHandler(10f, false, new ITimerCallback()
			{
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					animate4();
					// Registered inside the 10 s callback, so the first animate5 runs at 13 s and
					// then every 3 s for as long as the scene lives.
					scene.registerUpdateHandler(new TimerHandler(3f, true, new ITimerCallback()
					{
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler)
						{
							animate5();
						}
					}));
				}
			}));
		// Set after all timers are registered; triggers calls this every tick while the player
		// touches the ball, and this flag turns those later calls into no-ops.
		animationrun = true;
		}

	}
	
	/**
	 * Drops the ball 300 px in 0.5 s, fades the glow layer over 6 s, and fades each dot in turn.
	 * Each dot's DelayModifier equals the seconds of the one-shot timer beside it, so each pop
	 * sound plays as its dot starts to vanish.
	 */
	public void preanimate() {
		// Template only: each dot gets its own clone because a modifier instance tracks its own
		// elapsed time and cannot drive several sprites.
		final AlphaModifier alpha = new AlphaModifier(0.2f, 1, 0);
		sBall.registerEntityModifier(new MoveModifier(0.5f,sBall.getX(),sBall.getX(),sBall.getY(),sBall.getY()+300));
		sGlowLayer.registerEntityModifier(new AlphaModifier(6.0f, 1.0f, 0f));
		sDot1.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(1f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop3.play();
			}
		}));
		sDot2.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1.5f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(1.5f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop2.play();
			}
		}));
		sDot3.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(2f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop.play();
			}
		}));
		sDot4.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2.3f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(2.3f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop4.play();
			}
		}));
		sDot5.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2.6f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(2.6f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop2.play();
			}
		}));
		sDot6.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2.9f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(2.9f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop.play();
			}
		}));
		sDot7.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(3.2f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(3.2f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop3.play();
			}
		}));
		sDot8.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(3.4f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(3.4f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop.play();
			}
		}));
		sDot9.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(3.6f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(3.6f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop4.play();
			}
		}));
		sDot10.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(3.8f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(3.8f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop2.play();
			}
		}));
		sDot11.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(4f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(4f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop3.play();
			}
		}));
		sDot12.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(4.3f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(4.3f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop.play();
			}
		}));
		sDot13.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(4.6f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(4.6f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop4.play();
			}
		}));
		sDot14.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(5.2f),alpha.clone()));
		scene.registerUpdateHandler(new TimerHandler(5.2f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aPop2.play();
			}
		}));
		// The big dot vanishes faster (0.1 s) than the small ones (0.2 s) and gets the boom sound
		// instead of a pop.
		sDotBig.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(6.5f),new AlphaModifier(0.1f, 1, 0)));
		scene.registerUpdateHandler(new TimerHandler(6.5f, false, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				level.aBoom.play();
			}
		}));
	}
	
	/**
	 * Swaps the ambient loop for the chase loop and starts a background shake. Over 2 s the left
	 * jaw turns -10° and moves (-30, +50), the right jaw turns +10° and moves (+30, +50), and the
	 * body sinks 50 px.
	 */
	public void animate1() {
		final float posx = sBackground.getX();
		final float posy= sBackground.getY();
		level.aRumble.play();
		level.aGrowl.play();
		level.aAmbientChase.play();
		level.aAmbient.pause();
		// Shakes x between posx-3 and posx+3 and pins y at 0; one pass of the nine steps lasts
		// 0.38 s and then repeats.
		SeqMod = new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(0.02f,-3f+posx,3f+posx,0f,0f),
				new MoveModifier(0.02f,3f+posx,-3f+posx,0f,0f),
				new MoveModifier(0.1f,3f+posx,-3f+posx,0f,0f),
				new MoveModifier(0.02f,3f+posx,-3f+posx,0f,0f),
				new MoveModifier(0.02f,3f+posx,-3f+posx,0f,0f),
				new MoveModifier(0.05f,3f+posx,-3f+posx,0f,0f),
				new MoveModifier(0.05f,3f+posx,-3f+posx,0f,0f),				
				new MoveModifier(0.08f,3f+posx,-3f+posx,0f,0f),
				new MoveModifier(0.02f,3f+posx,-3f+posx,0f,0f))
				);

		
		MoveModL = new SequenceEntityModifier(new ParallelEntityModifier(new RotationByModifier(2f,-10f), new MoveModifier(2, sJawL.getX(), sJawL.getX() -30, sJawL.getY(), sJawL.getY() +50)));
		MoveModR = new SequenceEntityModifier(new ParallelEntityModifier(new RotationByModifier(2f,+10f), new MoveModifier(2, sJawR.getX(), sJawR.getX() +30, sJawR.getY(), sJawR.getY() +50)));
		MoveModB = new SequenceEntityModifier(new MoveModifier(2, sBody.getX(), sBody.getX() -0, sBody.getY(), sBody.getY() +50));
		sJawL.registerEntityModifier(MoveModL);
		sJawR.registerEntityModifier(MoveModR);
		sBody.registerEntityModifier(MoveModB);
		sBackground.registerEntityModifier(SeqMod);

	}
	
	/**
	 * In 0.4 s the jaws turn a further 20° outward and rise 60 px, and the body rises 60 px. Left
	 * jaw x goes 408 → 378 → 368 and its rotation -10 → -30; the body y goes 477 → 527 → 467.
	 */
	public void animate2() {
		level.aGrowl2.play();
		MoveModL = new SequenceEntityModifier(new ParallelEntityModifier(new RotationByModifier(0.4f,-20f), new MoveModifier(0.4f, sJawL.getX(), sJawL.getX() -10, sJawL.getY(), sJawL.getY() -60)));
		sJawL.registerEntityModifier(MoveModL);
		
		MoveModR = new SequenceEntityModifier(new ParallelEntityModifier(new RotationByModifier(0.4f,+20f), new MoveModifier(0.4f, sJawR.getX(), sJawR.getX() +10, sJawR.getY(), sJawR.getY() -60)));
		sJawR.registerEntityModifier(MoveModR);
		
		MoveModB = new SequenceEntityModifier(new MoveModifier(0.4f, sBody.getX(), sBody.getX() -0, sBody.getY(), sBody.getY() -60));
		sBody.registerEntityModifier(MoveModB);
	
	}
	
	/**
	 * Snaps the jaws shut. Each jaw turns 30° back (left ends at -30 + 30 = 0°, right at +30 - 30
	 * = 0°) and moves 40 px back (left x 368 + 40 = 408, its start). The jaws and body then go to
	 * absolute y values with a small bounce. After a 0.2 s delay the background shakes and the
	 * rocks fall, and a spray of tiny squares falls and fades.
	 */
	public void animate3() {
		final float posx = sBackground.getX();
		final float posy= sBackground.getY();
		level.aCrash.play();
		// All three steps use the x read at call time, so the two bounce steps stay at the x the
		// first step ends on; y goes to 11, up to 6, back to 11.
		MoveModL = new SequenceEntityModifier(
				new ParallelEntityModifier(new RotationByModifier(0.2f,+30f), new MoveModifier(0.2f, sJawL.getX(), sJawL.getX() +40, sJawL.getY(), 11)),
				new MoveModifier(0.05f, sJawL.getX() +40, sJawL.getX() +40, 11, 6),
				new MoveModifier(0.05f, sJawL.getX() +40, sJawL.getX() +40, 6, 11)
				);
		sJawL.registerEntityModifier(MoveModL);
		
		MoveModR = new SequenceEntityModifier(new ParallelEntityModifier(new RotationByModifier(0.2f,-30f), new MoveModifier(0.2f, sJawR.getX(), sJawR.getX() -40, sJawR.getY(), 0)),
				new MoveModifier(0.05f, sJawR.getX() -40, sJawR.getX() -40, 0, -5),
				new MoveModifier(0.05f, sJawR.getX() -40, sJawR.getX() -40, -5, 0)
				);
		sJawR.registerEntityModifier(MoveModR);
		
		// Body drops to y 151, rises to 131 and returns to 151, 0.2 s each.
		MoveModB = new SequenceEntityModifier(new MoveModifier(0.2f, sBody.getX(), sBody.getX(), sBody.getY(), 151),
				new MoveModifier(0.2f, sBody.getX(), sBody.getX(), 151, 131),
				new MoveModifier(0.2f, sBody.getX(), sBody.getX(), 131, 151));
		
		sBody.registerEntityModifier(MoveModB);
		
		// The 0.2 s delay waits for the jaws to finish closing; then five 0.06 s swings of ±10 px
		// around the background's x at call time.
		SequenceEntityModifier SeqMod3 = new SequenceEntityModifier(
				new DelayModifier(0.2f),
				new MoveModifier(0.06f,-10f+posx,10f+posx,0f,0f),
				new MoveModifier(0.06f,10f+posx,-10f+posx,0f,0f),
				new MoveModifier(0.06f,-10f+posx,10f+posx,0f,0f),
				new MoveModifier(0.06f,10f+posx,-10f+posx,0f,0f),
				new MoveModifier(0.06f,-10f+posx,10f+posx,0f,0f));
		sBackground.registerEntityModifier(SeqMod3.clone());
		
		// Each rock falls to y 500, below the 480 px screen, after the same 0.2 s delay, rotating
		// and drifting sideways as it goes.
		SequenceEntityModifier RockMod = new SequenceEntityModifier(
				new DelayModifier(0.2f),
				new ParallelEntityModifier(new RotationByModifier(1.5f,-90f), new MoveModifier(1.5f, sRock1.getX(), sRock1.getX() -100, sRock1.getY(), 500)));
		sRock1.registerEntityModifier(RockMod);
		
		SequenceEntityModifier RockMod2 = new SequenceEntityModifier(
				new DelayModifier(0.2f),
				new ParallelEntityModifier(new RotationByModifier(1.0f,-40f), new MoveModifier(1.0f, sRock2.getX(), sRock2.getX() -50, sRock2.getY(), 500)));
		sRock2.registerEntityModifier(RockMod2);
		
		SequenceEntityModifier RockMod3 = new SequenceEntityModifier(
				new DelayModifier(0.2f),
				new ParallelEntityModifier(new RotationByModifier(1.0f,+40f), new MoveModifier(1.0f, sRock3.getX(), sRock3.getX() -50, sRock3.getY(), 500)));
		sRock3.registerEntityModifier(RockMod3);
		
		SequenceEntityModifier RockMod4 = new SequenceEntityModifier(
				new DelayModifier(0.2f),
				new ParallelEntityModifier(new RotationByModifier(1.5f,+90f), new MoveModifier(1.5f, sRock4.getX(), sRock4.getX() +100, sRock4.getY(), 500)));
		sRock4.registerEntityModifier(RockMod4);
		
		 // Every square is made at (400, 30) but its MoveModifier sets x at once, spreading them
		 // from x 400 to 600 in 20 px steps. Each falls to y 80 or 100 while its alpha goes from 1
		 // to 0 in 0.3 to 0.5 s.
		 Rectangle rectA = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectA);
		 rectA.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectA.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.3f, 400, 400, 30, 100),new AlphaModifier(0.3f, 1f, 0f)));
		 
		 Rectangle rectB = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectB);
		 rectB.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectB.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.4f, 420, 420, 30, 80),new AlphaModifier(0.4f, 1f, 0f)));
		 
		 Rectangle rectC = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectC);
		 rectC.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectC.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.5f, 440, 440, 30, 80),new AlphaModifier(0.5f, 1f, 0f)));
		 
		 Rectangle rectD = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectD);
		 rectD.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectD.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.4f, 460, 460, 30, 100),new AlphaModifier(0.4f, 1f, 0f)));
		 
		 Rectangle rectE = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectE);
		 rectE.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectE.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.3f, 480, 480, 30, 80),new AlphaModifier(0.3f, 1f, 0f)));
		 
		 Rectangle rectF = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectF);
		 rectF.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectF.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.4f, 500, 500, 30, 80),new AlphaModifier(0.4f, 1f, 0f)));
		 
		 Rectangle rectG = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectG);
		 rectG.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectG.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.5f, 520, 520, 30, 100),new AlphaModifier(0.5f, 1f, 0f)));
		 
		 Rectangle rectH = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectH);
		 rectH.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectH.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.4f, 540, 540, 30, 80),new AlphaModifier(0.4f, 1f, 0f)));
		 
		 Rectangle rectI = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectI);
		 rectI.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectI.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.3f, 560, 560, 30, 80),new AlphaModifier(0.3f, 1f, 0f)));
		 
		 Rectangle rectJ = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectJ);
		 rectJ.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectJ.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.4f, 580, 580, 30, 100),new AlphaModifier(0.4f, 1f, 0f)));
		 
		 Rectangle rectK = makeTinyColoredRectangle(400, 30, 0, 0, 0);
		 scene.attachChild(rectK);
		 rectK.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 rectK.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(0.5f, 600, 600, 30, 80),new AlphaModifier(0.5f, 1f, 0f)));
		 
	
		
	
	}
	
	/**
	 * Over 3 s the jaws and body sink by the full camera height (480 px). The background and the
	 * level image start looping shakes around fixed x values near 0.
	 */
	public void animate4( ) {
		final float posx = sBackground.getX();
		
		MoveModL = new SequenceEntityModifier(new MoveModifier(3, sJawL.getX(), sJawL.getX() -0, sJawL.getY(), sJawL.getY() +CAMERA_HEIGHT));
		sJawL.registerEntityModifier(MoveModL);
		MoveModR = new SequenceEntityModifier(new MoveModifier(3, sJawR.getX(), sJawR.getX() +0, sJawR.getY(), sJawR.getY() +CAMERA_HEIGHT));
		sJawR.registerEntityModifier(MoveModR);
		MoveModB = new SequenceEntityModifier(new MoveModifier(3, sBody.getX(), sBody.getX() -0, sBody.getY(), sBody.getY() +CAMERA_HEIGHT));
		sBody.registerEntityModifier(MoveModB);
		
		// Shakes between ±6 or ±3 px around x = 0 with y pinned at 0; one pass lasts 0.38 s.
		SeqMod = new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(0.02f,-6f,6f,0f,0f),
				new MoveModifier(0.02f,6f,-6f,0f,0f),
				new MoveModifier(0.1f,6f,-6f,0f,0f),
				new MoveModifier(0.02f,3f,-3f,0f,0f),
				new MoveModifier(0.02f,6f,-6f,0f,0f),
				new MoveModifier(0.05f,6f,-6f,0f,0f),
				new MoveModifier(0.05f,3f,-3f,0f,0f),				
				new MoveModifier(0.08f,6f,-6f,0f,0f),
				new MoveModifier(0.02f,6f,-6f,0f,0f))
				);
		
		// One pass is 0.2 s (five 0.02 s and two 0.05 s steps) of ±4 px around x = 0 for sLevel.
		LoopEntityModifier SeqMod3 = new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(0.02f,-4f,4f,0f,0f),
				new MoveModifier(0.02f,4f,-4f,0f,0f),
				new MoveModifier(0.02f,-4f,4f,0f,0f),
				new MoveModifier(0.02f,4f,-4f,0f,0f),
				new MoveModifier(0.05f,4f,-4f,0f,0f),
				new MoveModifier(0.05f,-4f,4f,0f,0f),				
				new MoveModifier(0.02f,4f,-4f,0f,0f))
				);
		sBackground.registerEntityModifier(SeqMod);
		sLevel.registerEntityModifier(SeqMod3);
		
	}
	
	 /**
	  * 5×5 rectangle at (pX, pY) in the given colour; used by animate3 for the falling squares.
	  */
	 private Rectangle makeTinyColoredRectangle(
	            final float pX, final float pY, final float pRed, final float pGreen, final float pBlue) {
	        final Rectangle coloredRect = new Rectangle(pX, pY, 5, 5);
	        coloredRect.setColor(pRed, pGreen, pBlue);
	        return coloredRect;
	    }
	
	/**
	 * Called every 3 s. It resets each rock to y -100 at a fixed x, then drops it to y 500 while
	 * turning it 180°. Rock2, for example, covers 600 px in 3 s, about 200 px/s, after a 0.2 s
	 * delay; rock1 waits 1 s.
	 */
	public void animate5( ) {
		SequenceEntityModifier RockMod = new SequenceEntityModifier(
				new DelayModifier(1.0f),
				new ParallelEntityModifier(new RotationByModifier(3.5f,-180f), new MoveModifier(3.5f, 700, 700, -100, 500)));
		sRock1.registerEntityModifier(RockMod);
		
		SequenceEntityModifier RockMod2 = new SequenceEntityModifier(
				new DelayModifier(0.2f),
				new ParallelEntityModifier(new RotationByModifier(3.0f,-180f), new MoveModifier(3.0f, 250, 250, -100, 500)));
		sRock2.registerEntityModifier(RockMod2);
		
		SequenceEntityModifier RockMod3 = new SequenceEntityModifier(
				new DelayModifier(0.2f),
				new ParallelEntityModifier(new RotationByModifier(3.5f,180f), new MoveModifier(3.5f, 200, 200, -100, 500)));
		sRock3.registerEntityModifier(RockMod3);
		
		SequenceEntityModifier RockMod4 = new SequenceEntityModifier(
				new DelayModifier(0.2f),
				new ParallelEntityModifier(new RotationByModifier(3.0f,180f), new MoveModifier(3.0f, 650, 650, -100, 500)));
		sRock4.registerEntityModifier(RockMod4);
		
	}
	
	/**
	 * Moves the player by the finger's movement since the last accepted event, not to the finger's
	 * position.
	 */
	public void moveplayer(float positionX, float positionY) {
		final long timenow = System.currentTimeMillis();
		// Drops events under 5 ms apart, so the next accepted step covers the distance gathered
		// since the last accepted one.
		if (timenow - touchdown < 5)
			return;
		// Reset even after a collision, but lastX and lastY are then frozen, so the player cannot
		// move after death or exit.
		touchdown = System.currentTimeMillis();
		if (collided == false) {
			// Step = finger delta × 0.7 × sensFactor. A 10 px drag with sensFactor 1 moves the
			// player 7 px; speedX and speedY also set the death rotation in checkcollision.
			speedX = (float) ((positionX - lastX) * 0.7 * level.sensFactor);
			speedY = (float) ((positionY - lastY) * 0.7 * level.sensFactor);
			lastX = positionX;
			lastY = positionY;
			sPlayer.setPosition(sPlayer.getX() + speedX, sPlayer.getY() + speedY);
		}
	}

	public void slowplayer() {
	}

	/**
	 * Centres the glow layer on the player every tick. With the player at x = 50, width w and
	 * glow-layer width g, the layer's x is 50 + w/2 - g/2; y works the same way with heights.
	 */
	public void updateglow() {
		final float PlayX = sPlayer.getX();
		final float PlayY = sPlayer.getY();
		sGlowLayer.setPosition(sPlayer.getWidth() / 2 + PlayX - sGlowLayer.getWidth() / 2, sPlayer.getHeight() / 2 + PlayY - sGlowLayer.getHeight() / 2);

		// the glow only follows the player during its first frames
		if (sGlow.getCurrentTileIndex() < 6) {
			// Tiles 6 to 9 of the 10-tile glow animation stay where the glow was last placed, so
			// those frames lag behind a moving player.
			sGlow.setPosition(PlayX, PlayY);
		}
	}

	/**
	 * Runs once. It raises the jaws and body to fixed heights over 0.7 s, fades to black over 0.8
	 * s, and then loads level 9. It hides the player and sets collided so no death or movement can
	 * follow.
	 */
	public void checklevelexit() {
		if (exitlevel == false) {

			// move the jaws and body up and fade to black
			MoveModL = new SequenceEntityModifier(new MoveModifier(0.7f, sJawL.getX(), sJawL.getX() - 0, sJawL.getY(), -188));
			// Clearing first stops animate4's sinking modifier and any shake so only the exit move
			// drives each sprite.
			sJawL.clearEntityModifiers();
			sJawL.registerEntityModifier(MoveModL);
			MoveModR = new SequenceEntityModifier(new MoveModifier(0.7f, sJawR.getX(), sJawR.getX() + 0, sJawR.getY(), -200));
			sJawR.clearEntityModifiers();
			sJawR.registerEntityModifier(MoveModR);
			MoveModB = new SequenceEntityModifier(new MoveModifier(0.7f, sBody.getX(), sBody.getX() - 0, sBody.getY(), -49));
			sBody.clearEntityModifiers();
			sBody.registerEntityModifier(MoveModB);
		
			// Fade and one-shot timer both last 0.8 s, so the next level loads just as the screen
			// turns fully black.
			loadingRect.registerEntityModifier(new AlphaModifier(0.8f, 0, 1));
			sLoading.setVisible(true);
			scene.registerUpdateHandler(new TimerHandler(0.8f, false, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					// we've completed the level
					level.manageAds();
					// Stores 0 through putDeath before loading level 9.
					level.putDeath(0);
					level.loadLevel(9);
				}
			}));
			sPlayer.setVisible(false);
			sGlow.setVisible(false);
			exitlevel = true;
			collided = true;
		}}

		/**
		 * Per-tick trigger checks: touching the ball (bounding box) starts the sequence, and
		 * leaving above the top edge between x 370 and 680, around the exit sprite at x 360, ends
		 * the level.
		 */
		public void triggers()
		{
			if (sPlayer.collidesWith(sBall)) checkanimationStart();
			if (sPlayer.getY() < 0f && sPlayer.getX() > 370 && sPlayer.getX() < 680) checklevelexit(); 
		}

		/**
		 * Sprite that turns on GL dithering when it starts drawing; used for the glow layer.
		 */
		public class GradientSprite extends Sprite {
			public GradientSprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
				super(pX, pY, pTextureRegion);
			}

			public GradientSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
				super(pX, pY, pWidth, pHeight, pTextureRegion);
			}

			@Override
			protected void onInitDraw(final GL10 pGL) {
				super.onInitDraw(pGL);
				GLHelper.enableDither(pGL);
			}
		}
		/**
		 * Pauses every sound this scene uses that is not null; each check keeps a sound that was
		 * never created from being called.
		 */
		protected void onPause() {
			if (level.aAmbientChase != null) {
				level.aAmbientChase.pause();
			}

			if (level.aAmbient != null) {
				level.aAmbient.pause();
			}

			if (level.aBoom != null) {
				level.aBoom.pause();
			}

			if (level.aCrash != null) {
				level.aCrash.pause();
			}

			if (level.aDie != null) {
				level.aDie.pause();
			}

			if (level.aGrowl != null) {
				level.aGrowl.pause();
			}

			if (level.aGrowl2!= null) {
				level.aGrowl2.pause();
			}

			if (level.aPop!= null) {
				level.aPop.pause();
			}

			if (level.aRumble!= null) {
				level.aRumble.pause();
			}

		}

		/**
		 * Resumes only the chase loop, if it exists.
		 */
		protected void onResume() {
			if (level.aAmbientChase != null) {
				level.aAmbientChase.resume();
			}
		}

	}
