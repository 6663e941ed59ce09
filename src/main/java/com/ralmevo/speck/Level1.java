/*
 * Builds and runs the first level of a drag-to-steer game on AndEngine. It loads textures into
 * fields of the shared Level object, assembles a scene of layered sprites and plays a timed intro
 * before play unlocks. onLoadResources must run before onLoadScene, which reads the regions it
 * stored. A repeating timer, about 60 ticks a second, checks for a crash into the pixel-perfect
 * level art or an escape through the top exit, keeps the glow on the player and pans the
 * background. Drags on the level sprite move the player through moveplayer, and the flags
 * collided, starting and startcomplete, set by the timers and the collision check, decide when
 * moves and deaths count.
 */
package com.ralmevo.speck;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.qwerjk.andengine.entity.sprite.PixelPerfectAnimatedSprite;
import com.qwerjk.andengine.entity.sprite.PixelPerfectSprite;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegionFactory;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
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


public class Level1 {

	/**
	 * Keeps the engine, the Android context used for asset loading and the shared Level, which
	 * holds the textures, sounds and the loadLevel call used to switch levels.
	 */
	public Level1(Engine engine, Context cont, Level levels) {
		mEngine = engine;
		context = cont;
		level = levels;
	}

	Engine mEngine;
	Context context;
	Level level;

	
	/**
	 * Screen size the level is laid out for; it sizes the fade cover, places the loading icon and
	 * sets the parallax ratios.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	
	private Sprite sBackground;
	private Sprite sGlowLayer;
	private Sprite sExit;
	private Sprite sLoading;
	private PixelPerfectAnimatedSprite sPlayer;
	private AnimatedSprite sPlayerDie;
	private AnimatedSprite sGlow;
	private PixelPerfectSprite sLevel;
	private Sprite sGlobe;
	private Sprite sGlobeBlack;
	private Sprite sLight;
	private Rectangle loadingRect;

	private Scene scene;

	private Body playerBody;
	private PhysicsWorld mPhysicsWorld;

	private boolean slowplayer = false;
	/**
	 * True once a drag has a reference point; cleared on touch up.
	 */
	private boolean move = false;
	/**
	 * Set on death or on exit so each ends the level only once and further moves are refused;
	 * nothing in this class clears it.
	 */
	private boolean collided = false;
	/**
	 * True until the blast at 5 s; until then, overlapping the level art does not kill the player.
	 */
	private boolean starting = true;
	/**
	 * Becomes true at 5 s; before that, move events only reset the reference point.
	 */
	private boolean startcomplete = false;
	/**
	 * Touch position the next move delta is measured from.
	 */
	private float lastX, lastY;
	/**
	 * Player step from the latest accepted move; also chooses which way the death sprite faces.
	 */
	private float speedX, speedY;
	/**
	 * Time of the last accepted move event; events less than 5 ms after it are dropped.
	 */
	private long touchdown;

	/**
	 * Density 1, elasticity 0.5, friction 0.5.
	 */
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1, 0.5f, 0.5f);



	/**
	 * Creates one atlas per image, each with power-of-two sides and the image at (0,0), and stores
	 * atlas and region on level. All nine atlases are then handed to the texture manager in a
	 * single call.
	 */
	public void onLoadResources() {
	 	    
		// Create and load textures


		level.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.DEFAULT);
		level.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(level.mBackgroundTexture, context,
						"gfx/background1.png", 0, 0);

		level.mGlowLayerTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		level.mGlowLayerTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(level.mGlowLayerTexture, context,
						"gfx/glowlayer.png", 0, 0);

		level.mLevelTexture = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Pixel-perfect regions are used for the level art and the player so checkcollision can
		// test overlap by pixel rather than by bounding box.
		level.mLevelTextureRegion = PixelPerfectTextureRegionFactory
				.createFromAsset(level.mLevelTexture, context,
						"gfx/level1.png", 0, 0);

		level.mPlayerTexture = new BitmapTextureAtlas(256, 32,
				TextureOptions.DEFAULT);
		// Player strip is cut into 10 frames in one row; the death strip below has 7 and the glow
		// strip 10.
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

		level.mGlobeTexture = new BitmapTextureAtlas(128, 128,
				TextureOptions.DEFAULT);
		level.mGlobeTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(level.mGlobeTexture, context,
						"gfx/globe.png", 0, 0);

		level.mGlobeBlackTexture = new BitmapTextureAtlas(128, 128,
									    TextureOptions.DEFAULT);
		level.mGlobeBlackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(level.mGlobeBlackTexture, context,
						  "gfx/globe_black.png", 0, 0);

		level.mLightTexture = new BitmapTextureAtlas(256, 512, TextureOptions.DEFAULT);
		level.mLightTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mLightTexture, context, "gfx/light.png", 0, 0);

		mEngine.getTextureManager().loadTextures(level.mBackgroundTexture,
						level.mPlayerTexture, level.mLevelTexture,
						level.mGlowTexture, level.mPlayerDieTexture,
						level.mGlowLayerTexture,
						level.mGlobeTexture,
						level.mLightTexture,
						level.mGlobeBlackTexture);

	}

	// Here we create the scene and assign sprites
	public Scene onLoadScene() {

		// Reads level.mLoadingTextureRegion and level.mExitHTextureRegion, which onLoadResources
		// does not create, so level must already hold them.
		scene = new Scene();

		startcomplete = false;
		level.currentlvl = 1;

		// No gravity and sleeping disabled; it is registered as an update handler further down so
		// it steps each frame.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);

		// Loading indicator, shown while the next level is being loaded
		sLoading = new Sprite(CAMERA_WIDTH
				- level.mLoadingTextureRegion.getWidth() - 50, CAMERA_HEIGHT
				- level.mLoadingTextureRegion.getHeight() - 50,
				level.mLoadingTextureRegion);
		// Icon sits 50 px in from the bottom-right corner and stays hidden until a death or exit.
		sLoading.setVisible(false);
		sLoading.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		scene.attachChild(sLoading);
		sLoading.setZIndex(100);

		// Black full-screen cover kept transparent until faded in; z 99 puts it above all level
		// sprites and below the icon at 100.
		loadingRect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		loadingRect.setColor(0f, 0f, 0f);
		loadingRect.setAlpha(0f);
		loadingRect.setZIndex(99);
		loadingRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(loadingRect);


		sLevel = new PixelPerfectSprite(0, 0,
				level.mLevelTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Returning true consumes every touch on the level.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// Touch down is ignored; movement starts with the first move event
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					// The first move event, and every move before the intro unlocks, only records
					// a reference point. Movement uses the deltas from later events.
					if (!move || !startcomplete) {
						touchdown = System.currentTimeMillis();
						lastX = pTouchAreaLocalX;
						lastY = pTouchAreaLocalY;
						move = true;
					} else {
						moveplayer(pTouchAreaLocalX, pTouchAreaLocalY);
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Dropping move here makes the next drag take a fresh reference point;
					// otherwise its first delta would be measured from where the last drag ended
					// and the player would jump.
					slowplayer = true;
					move = false;
				}
				return true;
			}
		};

		// Both globes share one position; the black one covers the plain one until animateLight
		// fades it out.
		sGlobe = new Sprite(341, 318, level.mGlobeTextureRegion);
		sGlobeBlack = new Sprite(341, 318, level.mGlobeBlackTextureRegion);
		sLight = new Sprite(334, -16, level.mLightTextureRegion);

		sGlobeBlack.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sLight.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		sLight.setAlpha(0f);

		// Matches what syncBackground computes for a player at screen centre (400, 240);
		// syncBackground overwrites it on the first tick.
		sBackground = new Sprite(-100 , -58,
			        level.mBackgroundTextureRegion);

		sPlayer = new PixelPerfectAnimatedSprite(393, 375,
				level.mPlayerTextureRegion);
		sPlayerDie = new AnimatedSprite(-100, -100,
				level.mPlayerDieTextureRegion);
		sGlow = new AnimatedSprite(200, 240, level.mGlowTextureRegion);
		// Exit stays invisible until the 10 s timer fades it in.
		sExit = new Sprite(250, 0, level.mExitHTextureRegion);

		sExit.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sExit.setAlpha(0f);
 

		sPlayer.animate(90, true);
		sGlow.animate(90, true);
		// Starts 100 px up and left of the player's centre; updateglow recentres it each tick
		// using the sprite's real size.
		sGlowLayer = new Sprite(sPlayer.getX() + sPlayer.getWidth() / 2 - 100,
				sPlayer.getY() + sPlayer.getHeight() / 2 - 100,
				level.mGlowLayerTextureRegion);
		// Additive blending, so the glow only brightens what is behind it.
		sGlowLayer.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);
		sGlowLayer.setVisible(false);

		// Add the sprites to the scene according to their Z Axis position
		sBackground.setZIndex(0);
		sGlowLayer.setZIndex(1);
		sExit.setZIndex(2);
		sLevel.setZIndex(3);
		sPlayer.setZIndex(4);
		sGlow.setZIndex(5);
		sPlayerDie.setZIndex(5);
		sGlobe.setZIndex(5);
		sGlobeBlack.setZIndex(5);
		sLight.setZIndex(2);

		scene.attachChild(sPlayer);
		scene.attachChild(sPlayerDie);
		scene.attachChild(sBackground);
		scene.attachChild(sGlowLayer);
		scene.attachChild(sLevel);
		scene.attachChild(sGlow);
		scene.attachChild(sExit);
		scene.attachChild(sGlobe);
		scene.attachChild(sLight);
		scene.attachChild(sGlobeBlack);
		sPlayer.setScale(1.5f);
		sPlayerDie.setScale(1.5f);
		sGlow.setScale(1.5f);
		sGlowLayer.setAlpha(0f);
		// Only the level sprite takes touches, so every drag over it steers the player.
		scene.registerTouchArea(sLevel);
		// Drawing order now follows the z indices, not the attach order above.
		scene.sortChildren();

		// Repeating timer at 1/60 s; the collision check runs first, so a death found in a tick is
		// in place before the glow and background follow the player.
		scene.registerUpdateHandler(new TimerHandler(1 / 60f, true,
				new ITimerCallback() {

					public void onTimePassed(final TimerHandler pTimerHandler) {

					    checkcollision(level);
					    slowplayer();
					    updateglow();
					    syncBackground();
					}

				}));
		scene.registerUpdateHandler(mPhysicsWorld);



		// Only sets looping; playback starts in onLoadComplete.
		level.aAmbient.setLooping(true);
		// Start the light animation after 2 seconds

		scene.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {

				animateLight();
			}
		}));

		// At 5 s the blast ends the intro: animateBlast clears starting so crashes count, and
		// startcomplete lets drags move the player.
		scene.registerUpdateHandler(new TimerHandler(5f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {

				animateBlast();
				startcomplete = true;

			}
		}));

		// At 10 s the exit fades in over 1 s and the glow layer starts a 1 s loop, alpha 1 to 0.5
		// to 1 and scale 1 to 0.95 to 1.
		scene.registerUpdateHandler(new TimerHandler(10f, new ITimerCallback() {

			public void onTimePassed(final TimerHandler pTimerHandler) {
				sExit.registerEntityModifier(new AlphaModifier(1, 0, 1));
				sGlowLayer.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.5f, 1, 0.5f), new AlphaModifier(0.5f, 0.5f, 1)), new SequenceEntityModifier(new ScaleModifier(0.5f, 1, 0.95f), new ScaleModifier(0.5f, 0.95f, 1)))));
			}
		}));


		return scene;
	}

	public void animateBlast() {

		level.aForm.play();

		Rectangle rect1 = makeColoredRectangle(0, 0, 255, 255, 255);
		scene.attachChild(rect1);
		// Five 0.01 s alpha steps flicker the full-screen rectangle, 0.05 s in all, ending at
		// alpha 0; the rectangle stays attached.
		rect1.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.01f, 1, 0), new AlphaModifier(0.01f, 0, 1), new AlphaModifier(0.01f, 1, 0), new AlphaModifier(0.01f, 0, 1), new AlphaModifier(0.01f, 1, 0)));

		sGlobe.setVisible(false);
		sGlowLayer.setVisible(true);
		// Shakes the level 5 px right, 10 px left, then back to 0 over 0.3 s, with Y kept at 0.
		sLevel.registerEntityModifier(new SequenceEntityModifier(new MoveModifier(0.1f, 0, 5, 0, 0), new MoveModifier(0.1f, 5, -5, 0, 0), new MoveModifier(0.1f, -5, 0, 0, 0)));
		starting = false;

		// Four 5 px black squares each drift 15 to 25 px inward toward the player's start area and
		// fade out over 1 s; for example rectA goes from (360, 400) to (375, 385).
		Rectangle rectA = makeTinyColoredRectangle(360, 400, 0, 0, 0);
		scene.attachChild(rectA);
		rectA.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		rectA.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(1, 360, 375, 400, 385), new AlphaModifier(1, 1, 0)));

		Rectangle rectB = makeTinyColoredRectangle(445, 404, 0, 0, 0);
		scene.attachChild(rectB);
		rectB.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		rectB.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(1, 445, 423, 404, 387), new AlphaModifier(1, 1, 0)));

		Rectangle rectC = makeTinyColoredRectangle(398, 423, 0, 0, 0);
		scene.attachChild(rectC);
		rectC.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		rectC.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(1, 398, 400, 423, 400), new AlphaModifier(1, 1, 0)));

		Rectangle rectD = makeTinyColoredRectangle(344, 384, 0, 0, 0);
		scene.attachChild(rectD);
		rectD.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		rectD.registerEntityModifier(new ParallelEntityModifier(new MoveModifier(1, 344, 364, 384, 378), new AlphaModifier(1, 1, 0)));

	}

	/**
	 * Full-screen rectangle with its top-left corner at the given position and the given colour.
	 */
	private Rectangle makeColoredRectangle(final float pX, final float pY,
			float pRed, float pGreen, float pBlue) {
		final Rectangle coloredRect = new Rectangle(pX, pY, CAMERA_WIDTH,
				CAMERA_HEIGHT);
		coloredRect.setColor(pRed, pGreen, pBlue);
		return coloredRect;
	}

	/**
	 * Same as makeColoredRectangle but 5 by 5 px.
	 */
	private Rectangle makeTinyColoredRectangle(final float pX, final float pY,
			float pRed, float pGreen, float pBlue) {
		final Rectangle coloredRect = new Rectangle(pX, pY, 5, 5);
		coloredRect.setColor(pRed, pGreen, pBlue);
		return coloredRect;
	}

	public void animateLight() {

		// The light fades in while its X scale grows from 0 to 1 with Y fixed at 1, so it widens
		// over 3 s as the black globe fades out and uncovers sGlobe.
		sLight.registerEntityModifier(new ParallelEntityModifier(new AlphaModifier(3f, 0f, 1f), new ScaleModifier(3f, 1f, 0f, 1f, 1f)));
		sGlobeBlack.registerEntityModifier(new AlphaModifier(3f, 1f, 0f));
		level.aSweep.play();
	}

	/**
	 * Starts the ambient sound, which onLoadScene already set to loop.
	 */
	public void onLoadComplete() {

		level.aAmbient.play();

	}

	public void syncBackground() {

		// Parallax: player X across 0 to 800 maps the background to 0 to -200, and Y across 0 to
		// 480 maps it to 0 to -116; for example a player at (400, 240) gives (-100, -58).
		float posX = -(sPlayer.getX() / CAMERA_WIDTH) * 200;
		float posY = -(sPlayer.getY() / CAMERA_HEIGHT) * 116;
		sBackground.setPosition(posX, posY);
	}

	/**
	 * The parameter is the same Level the tick passes in, shadowing the field. A death needs a
	 * pixel overlap after the intro, and an exit needs a position past the top edge; both set
	 * collided, so only the first to happen in a run takes effect.
	 */
	public void checkcollision(Level level) {

		// Check booleans that ensure absolute collision (to prevent double
		// collisions, etc.)
		if (sPlayer.collidesWith(sLevel) && !collided && !starting) {
			// Switch to the dying animation and play the death sound

			sPlayerDie.setPosition(sPlayer);
			// Screen Y grows downward, so straight down is 90 and straight up is -90; moving left
			// sets 180, while moving right, or not moving at all, leaves the rotation unchanged.
			if (speedY == 0) {
				if (speedX < 0)
					sPlayerDie.setRotation(180);
			} else if (speedX == 0) {
				if (speedY > 0)
					sPlayerDie.setRotation(90);
				else if (speedY < 0)
					sPlayerDie.setRotation(-90);
			} else {
				// Diagonal moves convert atan to degrees, mirror it into a clockwise screen angle
				// and add 180 when moving left. For speedX 1 and speedY 1, atan(-1) is -45, giving
				// 405, the same as 45 (down-right); for speedX -1 and speedY 1 it is 360 - 45 +
				// 180 = 495, the same as 135 (down-left).
				sPlayerDie.setRotation((float) ((360 - Math.atan(-speedY
						/ speedX)
						/ Math.PI * 180 + (speedX < 0 ? 180 : 0))));
			}
			sPlayer.setVisible(false);
			sGlow.setVisible(false);
			sPlayerDie.animate(90, false);
			level.aDie.play();
			collided = true;

			// The cover fades in over 0.8 s and the timer reloads level 1 once it is fully black.
			loadingRect.registerEntityModifier(new AlphaModifier(0.8f, 0, 1));
			sLoading.setVisible(true);

			scene.registerUpdateHandler(new TimerHandler(0.8f, false,
					new ITimerCallback() {

						public void
								onTimePassed(final TimerHandler pTimerHandler) {

						    level.loadLevel(1);

						}
					}));
		}

		// The player exits once the vertical centre passes above the top edge while X is strictly
		// between 330 and 450. Setting collided makes the exit run once and stops further moves.
		if ((sPlayer.getY() + (sPlayer.getHeight() / 2) < 0)
				&& (sPlayer.getX() > 330 && sPlayer.getX() < 450) && !collided) {
			// Player left through the exit: fade out and load the next level
			collided = true;

			// A shorter fade than on death; after 0.4 s the code runs manageAds and then loads
			// level 2.
			loadingRect.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
			sLoading.setVisible(true);

			scene.registerUpdateHandler(new TimerHandler(0.4f, false,
					new ITimerCallback() {

						public void
								onTimePassed(final TimerHandler pTimerHandler) {

						    level.manageAds();
						    level.loadLevel(2);

						}
					}));

		}
	}


	
	/**
	 * Moves the player by the drag delta times 0.7 times level.sensFactor; with a factor of 1, a
	 * 10 px finger move gives a 7 px step.
	 */
	public void moveplayer(float positionX, float positionY) {
	    long timenow = System.currentTimeMillis();
	    // An event 3 ms after the last accepted one is dropped without updating lastX and lastY,
	    // so the next accepted delta still includes that movement.
	    if ((timenow - touchdown) >= 5) {
	    
		touchdown = System.currentTimeMillis();
		// After a death or exit, or before the intro ends, the reference point is left as it was
		// and the player stays put.
		if (!collided && startcomplete) {

	speedX = (float) ((positionX - lastX) * 0.7 * level.sensFactor);
		speedY = (float) ((positionY - lastY) * 0.7 * level.sensFactor);
		lastX = positionX;
		lastY = positionY;

		sPlayer.setPosition(sPlayer.getX() + speedX,
				        sPlayer.getY() + speedY);

	    }
	    
	    }
	}

	
	public void slowplayer() {
	}

	public void updateglow() {

		float playX = sPlayer.getX();
		float playY = sPlayer.getY();

		// Centres the glow layer on the player's centre using both sprites' widths and heights.
		sGlowLayer.setPosition(
				playX + (sPlayer.getWidth() / 2) - (sGlowLayer.getWidth() / 2),
				playY + (sPlayer.getHeight() / 2)
						- (sGlowLayer.getHeight() / 2));
		// sGlow follows the player's top-left only during frames 0 to 5; for frames 6 to 9 it
		// stays where it was, trailing a moving player.
		if (sGlow.getCurrentTileIndex() < 6) {
			sGlow.setPosition(playX, playY);
		}

	}




	protected void onPause() {
		// Pauses the ambient sound only if level has created it; onResume resumes it under the
		// same check.
		if (level.aAmbient != null) {
			level.aAmbient.pause();
		}

	}

	protected void onResume() {

		if (level.aAmbient != null) {
			level.aAmbient.resume();
		}

	}

}
