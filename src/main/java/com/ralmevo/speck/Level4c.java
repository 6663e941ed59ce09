/*
 * Runs one level of the game: it loads its textures into the shared level object, builds a scene
 * with a background, level art, player, glow, laser, four balls and an exit, and drives play from
 * a 1/60 s timer. Touch drags on the level art move the player by relative distance. Each tick
 * checks for death and the exit, moves the glow and the parallax background with the player, and
 * counts caught balls. Catching all four turns the player red and lets it pass the laser.
 * onLoadResources must run before onLoadScene, which reads the regions it stores in level.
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
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

public class Level4c {
	
	/**
	 * These come from the caller: the engine is used for texture loading, the context for asset
	 * reads, and level holds textures, sounds, settings and the level-switching methods used
	 * below.
	 */
	Engine mEngine;
	Context context;
	Level level;
	
	// ===========================================================
	// Constants
	// ===========================================================
	
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f);

	
	// ===========================================================
	// Fields
	// ===========================================================
		
	private Scene scene;
	
	// Sprites
	private Sprite sBackground, sExit, sBall1, sBall2, sBall3, sBall4, sLoading;
	/**
	 * Drawn with additive blending and recentred on the player every tick by updateglow.
	 */
	private Sprite sGlowLayer;
	private PixelPerfectSprite sLevel, sLaser;
	private PixelPerfectAnimatedSprite sPlayer;
	/**
	 * sPlayerDie plays once at the death spot; sGlow trails the player in updateglow.
	 */
	private AnimatedSprite sPlayerDie, sGlow;
	private Rectangle loadingRect;

	// Body
	private Body playerBody;
	
	// Physics
	private PhysicsWorld mPhysicsWorld;
	
	// Speeds
	private float lastX, lastY, speedX, speedY;
	/**
	 * Time in ms of the last applied drag step; moveplayer drops moves that come less than 5 ms
	 * after it.
	 */
	private long touchdown;
	
	// Status
	private boolean slowplayer = false, move = false, collided = false, playing = false;
	/**
	 * Counts caught balls from 0 to 4; each ball adds one only once, guarded by its touchb flag,
	 * so 4 is reached exactly once.
	 */
	private int ballcount = 0;
	private boolean touchb1, touchb2, touchb3, touchb4;
	
	public Level4c(Engine inmEngine, Context incontext, Level inlevel){
		mEngine=inmEngine;
		context=incontext;
		level=inlevel;
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
		
	public void onLoadResources() {
		
		// A currentlvl of 0 creates every texture. Otherwise only the level art, laser, ball and
		// player atlases are rebuilt, and the background, glow layer, glow and die regions already
		// held in level are reused as they are.
		if (level.currentlvl == 0) {
			// Textures
			level.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.DEFAULT);
			level.mBackgroundTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mBackgroundTexture, context, "gfx/background1.png", 0, 0);
			level.mGlowLayerTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mGlowLayerTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mGlowLayerTexture, context, "gfx/glowlayer.png", 0, 0);
			level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, context, "gfx/level4c.png", 0, 0);
			level.mPlayerTexture = new BitmapTextureAtlas(256, 64, TextureOptions.DEFAULT);
			// The player strip is 10 columns by 1 row; updateTexture later refills this same atlas
			// with the red strip on the same grid.
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, context, "gfx/player_anim.png", 0, 0, 10, 1);
			level.mPlayerDieTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mPlayerDieTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerDieTexture, context, "gfx/player_die.png", 0, 0, 7, 1);
			level.mGlowTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mGlowTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mGlowTexture, context, "gfx/glow_anim.png", 0, 0, 10, 1);
			level.mLaserTexture = new BitmapTextureAtlas(512, 64, TextureOptions.DEFAULT);
			level.mLaserTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLaserTexture, context, "gfx/laser_red_rot.png", 0, 0);
			level.mBallTexture = new BitmapTextureAtlas(32, 32, TextureOptions.DEFAULT);
			level.mBallTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mBallTexture, context, "gfx/ball_red.png", 0, 0);
			// Load texture
			mEngine.getTextureManager().loadTextures(level.mBackgroundTexture, level.mPlayerTexture, level.mLevelTexture, level.mGlowLayerTexture, level.mGlowTexture, level.mPlayerDieTexture, level.mLaserTexture, level.mBallTexture);
		} else {
			// Textures
			level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, context, "gfx/level4c.png", 0, 0);
			level.mLaserTexture = new BitmapTextureAtlas(512, 64, TextureOptions.DEFAULT);
			level.mLaserTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLaserTexture, context, "gfx/laser_red_rot.png", 0, 0);
			level.mBallTexture = new BitmapTextureAtlas(32, 32, TextureOptions.DEFAULT);
			level.mBallTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mBallTexture, context, "gfx/ball_red.png", 0, 0);
			// The player atlas is recreated on every load, so a player turned red by updateTexture
			// shows the normal animation again after a reload.
			level.mPlayerTexture = new BitmapTextureAtlas(256, 64, TextureOptions.DEFAULT);
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, context, "gfx/player_anim.png", 0, 0, 10, 1);
			// Load textures
			mEngine.getTextureManager().loadTextures(level.mLevelTexture, level.mLaserTexture, level.mBallTexture, level.mPlayerTexture);
		}	
	}

	public Scene onLoadScene(){
		this.scene = new Scene(); 
		// Marks this level as loaded, which also sends the next onLoadResources call down its
		// shorter branch.
		level.currentlvl=6;

        // create a new physics world
        this.mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
        
        // Loading Sprite
		sLoading = new Sprite(CAMERA_WIDTH - level.mLoadingTextureRegion.getWidth() - 50, CAMERA_HEIGHT - level.mLoadingTextureRegion.getHeight() - 50, level.mLoadingTextureRegion);
		sLoading.setVisible(false);
		sLoading.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.scene.attachChild(sLoading);
		sLoading.setZIndex(100);
		
		// Loading Rectangle
		loadingRect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		loadingRect.setColor(0,0,0);
		loadingRect.setAlpha(0);
		loadingRect.setZIndex(99);
		loadingRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(loadingRect);
        
        // Set Sprites
        sLevel = new PixelPerfectSprite(0, 0, level.mLevelTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				// ACTION_DOWN is ignored. The first ACTION_MOVE only records the start point and
				// time, and later moves pass the new point to moveplayer, so the player moves by
				// drag distance rather than jumping to the finger. Returning true consumes every
				// event on the level art.
				if (pSceneTouchEvent.getAction() != MotionEvent.ACTION_DOWN) {
					if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE) {
						if (!move) {
							touchdown = System.currentTimeMillis();
							lastX = pTouchAreaLocalX; lastY = pTouchAreaLocalY; move = true;
						} else {
							moveplayer(pTouchAreaLocalX, pTouchAreaLocalY);
						}
					} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
						// Ends the drag, so the next move records a fresh start point.
						slowplayer = true; move = false;					
					}
				} return true;
			}
		};
		sBackground = new Sprite(0, 0, level.mBackgroundTextureRegion);
		// The player starts at 620,400, near the bottom right, and is drawn at 1.5x scale like the
		// glow and death sprites.
		sPlayer = new PixelPerfectAnimatedSprite(620, 400, level.mPlayerTextureRegion);
		sPlayerDie = new AnimatedSprite(-100, -100, level.mPlayerDieTextureRegion);
		sGlow = new AnimatedSprite(200, 240, level.mGlowTextureRegion);
		// The exit pulse below loops every 4 s, fading to half alpha and 90% scale and then back.
		sExit = new Sprite(80, -10, level.mExitHTextureRegion);
		
		// Animate Stuff
		sPlayer.animate(90, true);
        sGlow.animate(90, true);        
        // Starts 100 px left of and above the player's centre; updateglow recentres it from its
        // real size on each tick.
        sGlowLayer = new GradientSprite(sPlayer.getX() + sPlayer.getWidth()/2 - 100, sPlayer.getY() + sPlayer.getHeight()/2 - 100, level.mGlowLayerTextureRegion);
        // GL_ONE, GL_ONE adds the glow's colours onto whatever lies beneath, brightening it
        // instead of covering it.
        sGlowLayer.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);
        
        // Z index
        sBackground.setZIndex(0);
        sGlowLayer.setZIndex(1);
        sExit.setZIndex(2);
        sLevel.setZIndex(3);
        sPlayer.setZIndex(4);
        sGlow.setZIndex(5); sPlayerDie.setZIndex(5);
        
        // Exit Flash
		sExit.registerEntityModifier(new LoopEntityModifier(
			    new ParallelEntityModifier(
			            new SequenceEntityModifier(new AlphaModifier(2, 1.0f, 0.5f),new AlphaModifier(2, 0.5f, 1.0f)),
			            new SequenceEntityModifier(new ScaleModifier(2, 1.0f, 0.9f),new ScaleModifier(2, 0.9f, 1.0f))
			    )
			)
		);
		
		// Attach Sprites
		this.scene.attachChild(sPlayer);
		this.scene.attachChild(sPlayerDie);
		this.scene.attachChild(sBackground);
		this.scene.attachChild(sGlowLayer);
		this.scene.attachChild(sLevel);
		this.scene.attachChild(sGlow);
		this.scene.attachChild(sExit);
		
		sPlayer.setScale(1.5f);
		sPlayerDie.setScale(1.5f);
		sGlow.setScale(1.5f);
	
		this.scene.registerTouchArea(sLevel);
		
		// Adds the laser and balls with their own z indices before the sort, so they are ordered
		// too.
		thislevel();
		
		this.scene.sortChildren();
			
		// Each tick runs the checks in this order. checkcollision reads ballcount before catchball
		// updates it, so a fourth ball caught on one tick only clears the laser from the next tick
		// on.
		scene.registerUpdateHandler(new TimerHandler(1/60.0f, true, new ITimerCallback()                      
        {
             @Override
             public void onTimePassed(final TimerHandler pTimerHandler) 
             {
                    checkcollision();
                    slowplayer();
                    updateglow();
                    syncBackground();
                    catchball();
             }
        }));
		
		scene.registerUpdateHandler(this.mPhysicsWorld);
        
		return this.scene;
	}
	
	public void onLoadComplete(){
		// Starts the ambient loop once the scene is ready; onPause and onResume later pause and
		// resume it.
		level.aAmbient.play();
	}
	
	// ===========================================================
	// Game-specific Methods
	// =========================================================== 

	public void thislevel() {
		// Laser
		final LoopEntityModifier alphamodlaser = new LoopEntityModifier(
		            new SequenceEntityModifier(new AlphaModifier(0.7f, 1.0f, 0.8f),new AlphaModifier(0.7f, 0.8f, 1.0f))
		);
		// One template for the balls' pulse. Balls 1 to 3 get clones and ball 4 gets the original,
		// so each ball runs its own modifier instance.
		final LoopEntityModifier scalemod = new LoopEntityModifier(
			    new SequenceEntityModifier(new ScaleModifier(1.0f, 1.0f, 0.8f),new ScaleModifier(1.0f, 0.8f, 1.0f))
		);
		// The laser sits at z 2, under the level art and the balls. checkcollision treats touching
		// it as death until all four balls are caught.
		sLaser = new PixelPerfectSprite(88, 99, level.mLaserTextureRegion);
		sLaser.registerEntityModifier(alphamodlaser);
		sLaser.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(sLaser);
		sLaser.setZIndex(2);
		
		// Balls
		sBall1 = new Sprite(263, 368, level.mBallTextureRegion);
		sBall1.setZIndex(3);
		sBall1.registerEntityModifier(scalemod.clone());
		sBall1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(sBall1);
		sBall2 = new Sprite(198, 367, level.mBallTextureRegion);
		sBall2.setZIndex(3);
		sBall2.registerEntityModifier(scalemod.clone());
		sBall2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(sBall2);
		sBall3 = new Sprite(99, 314, level.mBallTextureRegion);
		sBall3.setZIndex(3);
		sBall3.registerEntityModifier(scalemod.clone());
		sBall3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(sBall3);
		sBall4 = new Sprite(93, 283, level.mBallTextureRegion);
		sBall4.setZIndex(3);
		sBall4.registerEntityModifier(scalemod);
		sBall4.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(sBall4);
	}
	
	public void syncBackground() {
		// Shifts the background against the player's movement. Player x from 0 to 800 maps posX
		// from 0 to -200; for example, x 400 gives -(400/800)*200 = -100. Player y from 0 to 480
		// maps posY from 0 to -116.
		float posX = -(sPlayer.getX() / CAMERA_WIDTH) * (1024 - 824);
		float posY = -(sPlayer.getY() / CAMERA_HEIGHT) * (512 - 396);
		sBackground.setPosition(posX,posY);
	}
	
	public void checkcollision() {
		
		// Plays the hum once, on the first tick the player overlaps the laser after all four balls
		// are caught.
		if (sPlayer.pixelPerfectCollidesWith(sLaser) && (ballcount >= 4) && !playing) {
			level.aHumm.play(); playing = true;
		}
		
		// Dies once per life, on touching the level art or on touching the laser before all four
		// balls are caught.
		if ((sPlayer.collidesWith(sLevel) || (sPlayer.pixelPerfectCollidesWith(sLaser) && (ballcount < 4))) && !collided) {
			
			// Setting Position 
			sPlayerDie.setPosition(sPlayer);
			
			// Setting Rotation
			if (speedY == 0) {
				if (speedX < 0)	{
					sPlayerDie.setRotation(180);
				}    
			} else {
				if (speedX == 0) {
					if (speedY > 0) {
						sPlayerDie.setRotation(90);
					} else if ((speedY < 0)) {
						sPlayerDie.setRotation(-90);
				    }
				} else {
					// Converts the speed vector to degrees. With speedX 3 and speedY -3, atan(1)
					// is 45 degrees, giving 360 - 45 = 315. With speedX -3 and speedY -3, atan(-1)
					// is -45, giving 360 + 45 + 180 = 585, the same heading as 225.
					sPlayerDie.setRotation((float) (360 - (Math.atan(-speedY / speedX) / Math.PI)*180 + (speedX < 0 ? 180 : 0)));
				 }
			}
			
			// Replace Players by Die Players
			sPlayer.setVisible(false);
			sGlow.setVisible(false);
			sPlayerDie.animate(90, false);
			
			// Sound
			level.aDie.play();
			collided = true;
			
			// Reset Level after 800ms
			loadingRect.registerEntityModifier(new AlphaModifier(0.8f, 0.0f, 1.0f));
			sLoading.setVisible(true);
			scene.registerUpdateHandler(new TimerHandler(0.8f, false, new ITimerCallback()                      
	         {
	             @Override
	             public void onTimePassed(final TimerHandler pTimerHandler) 
	             {	 
	                 level.loadLevel(6);
	             }
	        }));
		}
		
		// Exit
		if (((sPlayer.getY() + (sPlayer.getHeight() / 2)) < 0) && sPlayer.getX() > 140 && sPlayer.getX() < 290 && !collided) {
			collided = true;
			// A shorter 0.2 s fade; the load follows 0.4 s later, after manageAds runs.
			loadingRect.registerEntityModifier(new AlphaModifier(0.2f, 0.0f, 1.0f));
			sLoading.setVisible(true);
			scene.registerUpdateHandler(new TimerHandler(0.4f, false, new ITimerCallback()                      
	         {
	             @Override
	             public void onTimePassed(final TimerHandler pTimerHandler) 
	             {	 
	            	 level.manageAds();
	   				 level.loadLevel(7);
	             }
	        }));
		}
		
		// Only the right and bottom edges are clamped: x is held at 800 and y at 479. The top
		// stays open, which is what lets the exit test above pass.
		if (sPlayer.getX() > CAMERA_WIDTH)
			sPlayer.setPosition(CAMERA_WIDTH, sPlayer.getY());
		
		if (sPlayer.getY() > CAMERA_HEIGHT)
			sPlayer.setPosition(sPlayer.getX(), CAMERA_HEIGHT - 1);
		
	}
	
	public void moveplayer(float positionX, float positionY) {
		long timenow = System.currentTimeMillis();
		// A move less than 5 ms after the last applied one is dropped without updating lastX and
		// lastY, so its distance is added to the next applied step.
		if ((timenow - touchdown) >= 5) {
			touchdown = System.currentTimeMillis();
			// After a death or exit, drags still reset the throttle but no longer change the
			// speeds or the position.
			if (!collided) {
				   // Speed is the finger delta times 0.7 times sensFactor: a 10 px drag with
				   // sensFactor 1 moves the player 7 px. The speeds are kept so the death sprite
				   // can be rotated later.
				   speedX = (float) ((positionX - lastX) * 0.7 * level.sensFactor);
				   speedY = (float) ((positionY - lastY) * 0.7 * level.sensFactor);
				   lastX = positionX; lastY = positionY;
                   sPlayer.setPosition(sPlayer.getX() + speedX, sPlayer.getY() + speedY);
		       }
		    }
	}
	
	public void slowplayer() { 
	}
	
	public void updateglow() {
		float PlayX = sPlayer.getX();
		float PlayY = sPlayer.getY();
        // Centres the glow layer on the player's centre, using the sizes of both sprites.
        sGlowLayer.setPosition((PlayX + (sPlayer.getWidth() / 2)) - (sGlowLayer.getWidth() / 2), (PlayY + (sPlayer.getHeight() / 2)) - (sGlowLayer.getHeight() / 2));
        // The glow follows the player only on frames 0 to 5 of its 10-frame loop; on frames 6 to 9
        // it stays where it was last placed.
        if (sGlow.getCurrentTileIndex() < 6) {
        	sGlow.setPosition(PlayX, PlayY);
        }
	}
	
	public void catchball() {
		// A faded ball stays attached and still overlaps the player, so only its flag stops it
		// being counted again. The fade replaces the ball's pulse.
		if (sPlayer.collidesWith(sBall1) && (!touchb1)) {
			sBall1.clearEntityModifiers();
			sBall1.registerEntityModifier(new AlphaModifier(0.3f, 1.0f, 0.0f));
			ballcount++;
			level.aBall.play();
			touchb1 = true;
			// Only the catch that brings the count to 4 swaps the texture, whichever ball that is.
			if (ballcount == 4) updateTexture();
		}
		
		if (sPlayer.collidesWith(sBall2) && (!touchb2)) {
			sBall2.clearEntityModifiers();
			sBall2.registerEntityModifier(new AlphaModifier(0.3f, 1.0f, 0.0f));
			ballcount++;
			level.aBall.play(); 
			touchb2 = true;
			if (ballcount == 4) updateTexture();
		}
		
		if (sPlayer.collidesWith(sBall3) && (!touchb3)) {
			sBall3.clearEntityModifiers();
			sBall3.registerEntityModifier(new AlphaModifier(0.3f, 1.0f, 0.0f));
			ballcount++;
			level.aBall.play();
			touchb3 = true;
			if (ballcount == 4) updateTexture();
		}
		
		if (sPlayer.collidesWith(sBall4) && (!touchb4)) {
			sBall4.clearEntityModifiers();
			sBall4.registerEntityModifier(new AlphaModifier(0.3f, 1.0f, 0.0f));
			ballcount++;
			level.aBall.play();
			touchb4 = true;
			if (ballcount == 4) updateTexture();
		}
	}
		
	public void updateTexture() {
		// Swap the player atlas contents for the red animation
		level.mPlayerTexture.clearTextureAtlasSources();
		PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, context, "gfx/player_anim_red.png", 0, 0, 10, 1);
	}
	
	protected void onPause(){
		// Pauses the ambient, ball and die sounds, skipping any that level holds as null.
		if(level.aAmbient!=null){
			level.aAmbient.pause();
		}
		if(level.aBall!=null){
			level.aBall.pause();
		}
		if (level.aDie!=null) {
			level.aDie.pause();
		}
	}
	
	protected void onResume(){
		// Only the ambient sound is resumed here.
		if(level.aAmbient!=null){
			level.aAmbient.resume();
		}
	}
		
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	
	public class GradientSprite extends Sprite {
// Here's the constructor            
        public GradientSprite(final float pX, 
                final float pY,                 
                final TextureRegion pTextureRegion) 
        {                 
                super(pX, pY, pTextureRegion);         
        }  

        public GradientSprite(final float pX, 
                final float pY,                 
                final float pWidth,
                final float pHeight,
                final TextureRegion pTextureRegion) 
        {                 
                super(pX, pY, pWidth, pHeight, pTextureRegion);         
        }  
// Enable dithering
        @Override
        protected void onInitDraw(GL10 pGL) {
                // Runs the base draw setup first, then turns on GL dithering, so the glow
                // texture's gradient is drawn with less banding.
                super.onInitDraw(pGL);                 
                GLHelper.enableDither(pGL);         
        } 
	}  
	
	

}
