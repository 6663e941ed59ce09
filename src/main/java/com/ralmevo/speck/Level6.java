/*
 * Runs one timed chase stage. onLoadResources fills the shared level object with texture atlases
 * and regions, and onLoadScene then builds a scene from them. A repeating 1/60 s timer checks
 * collisions, moves the glow and recycles rocks. Touch drags on the level sprite move the player,
 * while thislevel and animatelevel schedule a repeating jaw attack and a fixed timeline of rock
 * waves. A hit, or leaving the y band 100–380, counts a death, fades to black and reloads level 9;
 * at 34 s animatefinal ends the stage and loads level 70. The flags collided and endanimation,
 * plus the death count kept in level, are shared by every callback and steer both death handling
 * and difficulty.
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
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationByModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.SpriteGroup;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

/**
 * Keeps every sprite, modifier and timer of the stage in fields, so the anonymous timer callbacks
 * and the animate methods can reach them; onLoadScene and thislevel overwrite these fields each
 * time they run.
 */
public class Level6 {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 800;
	/**
	 * Screen size in scene units: it sizes the black overlay, places the loading sprite and gives
	 * the x limit past which checkRocks recycles a rock.
	 */
	private static final int CAMERA_HEIGHT = 480;
	/**
	 * Size of the rock pool. When every pooled rock is busy, getfreeRock hands out a sprite that
	 * is not attached to the group, so checkRocks never sees it.
	 */
	private static final int ROCK_COUNT = 15;
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f);

	// ===========================================================
	// Fields
	// ===========================================================
	Engine mEngine;
	Context context;
	/**
	 * Shared game object holding textures, sounds, the death counter and level switching; every
	 * stage reads and writes it.
	 */
	Level level;

	private Scene scene;
	private Sprite sBackground;
	private Sprite sBackground2;
	private Sprite sLoading;
	private Rectangle loadingRect;
	private PhysicsWorld mPhysicsWorld;
	private Body playerBody;
	private PixelPerfectAnimatedSprite sPlayer;
	private PixelPerfectSprite sLevel;
	private AnimatedSprite sPlayerDie;
	private AnimatedSprite sGlow;
	private Sprite sGlowLayer;
	private PixelPerfectSprite sJawL;
	private PixelPerfectSprite sJawR;
	private Sprite sBody;
	private Sprite sTop;
	private PixelPerfectSprite sRock1;
	private PixelPerfectSprite sRock2;
	/**
	 * Each holds the modifier most recently built for the left jaw, right jaw or body; every
	 * animate method overwrites them before registering.
	 */
	private SequenceEntityModifier MoveModL;
	private	SequenceEntityModifier MoveModR;
	private	SequenceEntityModifier MoveModB;
	/**
	 * Rock pool: a child with ignoreUpdate true is idle and parked at -100,-100, and a child with
	 * it false is in flight.
	 */
	private SpriteGroup spriteGroup;

	private TimerHandler gameLoop;
	private TimerHandler actionLoop;

	private MyAutoParallaxBackground autoParallaxBackground;

	/**
	 * Time in milliseconds of the last accepted drag step; moveplayer uses it to accept at most
	 * one step every 5 ms.
	 */
	private long touchdown;
	/**
	 * Last accepted touch point in sLevel's local coordinates; each drag step moves the player by
	 * the difference from it.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Last per-step displacement of the player, reused by makecollision to turn the death sprite
	 * in the direction of travel.
	 */
	private float speedX;
	private float speedY;
	private boolean slowplayer = false;
	/**
	 * False until the first ACTION_MOVE of a drag, which only records the anchor point; ACTION_UP
	 * clears it so the next drag cannot jump from the old point.
	 */
	private boolean move = false;
	/**
	 * Set once per scene by the first death or by animatefinal; after that, makecollision does
	 * nothing and moveplayer no longer moves the player.
	 */
	private boolean collided = false;
	/**
	 * Set by animatefinal so that animate1 to animate4 stop starting new attack moves, although
	 * the attack timers keep firing.
	 */
	private boolean endanimation = false;

	
	// ===========================================================
	// Constructor
	// ===========================================================

	public Level6(Engine inmEngine,Context incontext,Level inlevel) {
		this.mEngine = inmEngine;
		this.context = incontext;
		this.level = inlevel;
	}
	
	// ===========================================================
	// Others
	// ===========================================================
	
	public void onLoadResources() {
		// With currentlvl 0, the glow, death animation and glow layer atlases are created too. The
		// other branch does not create them, yet it still passes mGlowLayerTexture to
		// loadTextures, so it relies on level already holding those objects.
		if(level.currentlvl == 0) {
			level.mTopTexture = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
			level.mTopTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mTopTexture, this.context, "gfx/top.png", 0, 0);
			level.mBackgroundTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.DEFAULT);
			level.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBackgroundTexture, this.context, "gfx/lvl6_background.png", 0, 0);
			level.mBackground2Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.DEFAULT);
			level.mBackground2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBackground2Texture, this.context, "gfx/lvl6_background2.png", 0, 0);
			level.mGlowLayerTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
			level.mGlowLayerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mGlowLayerTexture, this.context, "gfx/glowlayer.png", 0, 0);
			level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.DEFAULT);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, this.context, "gfx/level6.png", 0, 0);
			level.mPlayerTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, this.context, "gfx/player_anim.png", 0, 0, 10, 1);
			level.mPlayerDieTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mPlayerDieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mPlayerDieTexture, this.context, "gfx/player_die.png", 0, 0, 7, 1);
			level.mGlowTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mGlowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mGlowTexture, this.context, "gfx/glow_anim.png", 0, 0, 10, 1);
			level.mBodyTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.DEFAULT);
			level.mBodyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBodyTexture, this.context, "gfx/lvl6_body.png", 0, 0);
			level.mJawLTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
			level.mJawLTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mJawLTexture, this.context, "gfx/lvl6_jawl.png", 0, 0);
			level.mJawRTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
			level.mJawRTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mJawRTexture, this.context, "gfx/lvl6_jawr.png", 0, 0);
			level.mRocklvl6Texture = new BitmapTextureAtlas(128, 128, TextureOptions.DEFAULT);
			level.mRocklvl6TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mRocklvl6Texture, this.context, "gfx/lvl6_rock1.png", 0, 0);
			level.mSrock1Texture = new BitmapTextureAtlas(256, 128, TextureOptions.DEFAULT);
			level.mSrock1TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mSrock1Texture, this.context, "gfx/lvl6_Srock1.png", 0, 0);
			level.mSrock2Texture = new BitmapTextureAtlas(256, 128, TextureOptions.DEFAULT);
			level.mSrock2TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mSrock2Texture, this.context, "gfx/lvl6_Srock2.png", 0, 0);
			
			// Regions created above only become drawable after their atlases are loaded here, so
			// this call must finish before onLoadScene builds sprites from them.
			this.mEngine.getTextureManager().loadTextures(level.mBackgroundTexture, level.mBackground2Texture,level.mBodyTexture,level.mJawRTexture,level.mJawLTexture,level.mPlayerTexture,level.mLevelTexture,level.mGlowTexture,level.mPlayerDieTexture,level.mRocklvl6Texture,level.mSrock1Texture,level.mSrock2Texture,level.mGlowLayerTexture,level.mTopTexture);
		}else{
			level.mTopTexture = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
			level.mTopTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mTopTexture, this.context, "gfx/top.png", 0, 0);
			level.mBackgroundTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.DEFAULT);
			level.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBackgroundTexture, this.context, "gfx/lvl6_background.png", 0, 0);
			level.mBackground2Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.DEFAULT);
			level.mBackground2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBackground2Texture, this.context, "gfx/lvl6_background2.png", 0, 0);
			level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.DEFAULT);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, this.context, "gfx/level6.png", 0, 0);
			level.mPlayerTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, this.context, "gfx/player_anim.png", 0, 0, 10, 1);
			level.mBodyTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.DEFAULT);
			level.mBodyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBodyTexture, this.context, "gfx/lvl6_body.png", 0, 0);
			level.mJawLTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
			level.mJawLTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mJawLTexture, this.context, "gfx/lvl6_jawl.png", 0, 0);
			level.mJawRTexture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
			level.mJawRTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mJawRTexture, this.context, "gfx/lvl6_jawr.png", 0, 0);
			level.mRocklvl6Texture = new BitmapTextureAtlas(128, 128, TextureOptions.DEFAULT);
			level.mRocklvl6TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mRocklvl6Texture, this.context, "gfx/lvl6_rock1.png", 0, 0);
			level.mSrock1Texture = new BitmapTextureAtlas(256, 128, TextureOptions.DEFAULT);
			level.mSrock1TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mSrock1Texture, this.context, "gfx/lvl6_Srock1.png", 0, 0);
			level.mSrock2Texture = new BitmapTextureAtlas(256, 128, TextureOptions.DEFAULT);
			level.mSrock2TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mSrock2Texture, this.context, "gfx/lvl6_Srock2.png", 0, 0);
			
			this.mEngine.getTextureManager().loadTextures(level.mBackgroundTexture, level.mBackground2Texture,level.mBodyTexture,level.mJawRTexture,level.mJawLTexture,level.mPlayerTexture,level.mLevelTexture,level.mRocklvl6Texture,level.mSrock1Texture,level.mSrock2Texture,level.mGlowLayerTexture,level.mTopTexture);		}
		
	}

	public Scene onLoadScene() {
		this.scene = new Scene();
		// Marks this stage as the current one, so a later onLoadResources call takes the branch
		// that does not recreate the glow and death atlases.
		level.currentlvl = 9;
		// Zero-gravity world with sleeping off; it is stepped every frame because it is registered
		// as an update handler at the end of this method.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0,0), false);


		// Puts the loading sprite 50 units in from the bottom-right corner: for example, x = 800 -
		// region width - 50.
		sLoading = new Sprite(CAMERA_WIDTH-level.mLoadingTextureRegion.getWidth()-50, CAMERA_HEIGHT-level.mLoadingTextureRegion.getHeight()-50, level.mLoadingTextureRegion);
		sLoading.setVisible(false);
		sLoading.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(sLoading);

		// A full-screen black rectangle that starts fully transparent. makecollision and
		// animatefinal fade its alpha to 1 to black the screen, and its Z index of 99 keeps it
		// under the loading sprite at 100.
		loadingRect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		loadingRect.setColor(0, 0, 0);
		loadingRect.setAlpha(0);
		loadingRect.setZIndex(99);
		loadingRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		sLoading.setZIndex(100);
		scene.attachChild(loadingRect);

		// The level sprite doubles as the touch surface. ACTION_DOWN is ignored, the first
		// ACTION_MOVE stores the anchor and time, later moves step the player, and ACTION_UP ends
		// the drag. Returning true consumes every event.
		sLevel = new PixelPerfectSprite(0, 0, level.mLevelTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					if(move==false){
						touchdown = System.currentTimeMillis();
						lastX=pTouchAreaLocalX;
						lastY=pTouchAreaLocalY;
						move=true;
					}else{
						moveplayer(pTouchAreaLocalX,pTouchAreaLocalY);
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					slowplayer=true;
					move=false;
				}
				return true;
			}
		};
		
		// Player start point is 400,300, which lies inside the allowed y band of 100 to 380 that
		// checkcollision enforces.
		sPlayer = new PixelPerfectAnimatedSprite(400, 300, level.mPlayerTextureRegion);
		// Parked off screen until makecollision moves it onto the player and plays it once.
		sPlayerDie = new AnimatedSprite(-100,-100, level.mPlayerDieTextureRegion);
		sGlow = new AnimatedSprite(200,240, level.mGlowTextureRegion);
		// The glow layer's top-left corner sits 850 units left of and 500 units above the player's
		// centre; updateglow keeps that same offset every tick.
		sGlowLayer= new Sprite(sPlayer.getX()+sPlayer.getWidth()/2-850,sPlayer.getY()+sPlayer.getHeight()/2-500, level.mGlowLayerTextureRegion);
		
		sPlayer.animate(90, true);
		sGlow.animate(90, true);

		// Draw order: the glow layer at 1 sits behind the level at 3, the player at 4, and the
		// glow and death sprites at 5; the order takes effect only when sortChildren runs.
		sGlowLayer.setZIndex(1);
		sLevel.setZIndex(3);
		sPlayer.setZIndex(4);
		sGlow.setZIndex(5);
		sPlayerDie.setZIndex(5);
		scene.attachChild(sPlayer);
		scene.attachChild(sPlayerDie);
		scene.attachChild(sLevel);
		scene.attachChild(sGlow);
		scene.attachChild(sGlowLayer);
		sPlayer.setScale(1.5f);
		sPlayerDie.setScale(1.5f);
		sGlow.setScale(1.5f);
		scene.registerTouchArea(sLevel);

		thislevel();
		
		// Must come after thislevel, which attaches more children with their own Z indices;
		// setting a Z index alone does not reorder children that are already attached.
		scene.sortChildren();
		
		// Repeats every 1/60 s. Collision runs before the rock check, and both call makecollision,
		// whose guard keeps the death count to one.
		this.gameLoop = new TimerHandler(1/60.0f, true, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
					checkcollision();
					slowplayer();
					updateglow();
					checkRocks();
		     } 
		});
		this.scene.registerUpdateHandler(gameLoop);
		// Registering the world makes the scene step it on each update.
		this.scene.registerUpdateHandler(mPhysicsWorld);
		return scene;
	}
	

	public void thislevel(){

		// Builds the stage-specific content: a two-layer scrolling background, the jaw and body
		// sprites at rest, two large rocks off the left edge, the top overlay, the rock pool, the
		// opening sway, the attack loop and the rock timeline.
		sBackground = new Sprite(0, 0, level.mBackgroundTextureRegion);
		sBackground2 = new Sprite(0, 0, level.mBackground2TextureRegion);
		sTop = new Sprite(-300, 0, level.mTopTextureRegion);
		sTop.setZIndex(4);
		
		// Background colour is black and the parallax value advances 20 per second; layer factors
		// of 30 and 60 make the second layer scroll twice as fast as the first.
		autoParallaxBackground = new MyAutoParallaxBackground(0, 0, 0, 20);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(30.0f, sBackground));
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(60.0f, sBackground2));
		
		scene.setBackground(autoParallaxBackground);
		
		// These start coordinates are also the rest positions that animate4 moves back to by
		// absolute value, so they must change together.
		sJawL = new  PixelPerfectSprite(591, 224, level.mJawLTextureRegion);
		sJawR = new  PixelPerfectSprite(578, 81, level.mJawRTextureRegion);
		sBody = new  Sprite(729, 74, level.mBodyTextureRegion);
		// Both large rocks start to the left of the screen; the 17 s timer in animatelevel rolls
		// them across to CAMERA_WIDTH.
		sRock1 = new PixelPerfectSprite(-219, 92, level.mSrock1TextureRegion);
		sRock2 = new PixelPerfectSprite(-208, 260, level.mSrock2TextureRegion);
		sBackground.setZIndex(0);
		sBackground2.setZIndex(0);
		scene.attachChild(sJawL);
		scene.attachChild(sJawR);
		scene.attachChild(sBody);
		scene.attachChild(sRock1);
		scene.attachChild(sRock2);
		scene.attachChild(sTop);

		sJawL.setZIndex(3);
		sJawR.setZIndex(3);
		sBody.setZIndex(3);
		// The pool has to exist before animatelevel's timers call getfreeRock and before the game
		// loop's checkRocks walks spriteGroup.
		drawUsingSpriteBatch(scene);
		animateidle1();
		
		// More deaths make the jaw attacks less frequent
		float interval;
		// Deaths 0 to 4 give an interval of 8.6 s, exactly 5 gives 12.0 s, and 6 or more give 17.2
		// s.
		if(level.getDeath()<=4){
			interval=8.6f;
		}else if(level.getDeath()<=5){
			interval=12.0f;
		}else{
			interval=17.2f;
		}
		
		// Each cycle chains the steps from the time it fires: animate1 at 0 s, animate2 at 2 s,
		// animate3 at 2.8 s, animate4 at 3.2 s and animateidle2 at 5.2 s. The 3.4 s sway of
		// animateidle2 ends at 8.6 s, which fills the shortest interval; the longer intervals
		// leave a rest before the next growl.
		this.actionLoop = new TimerHandler(interval, true, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
		    	 animate1();

		    	 scene.registerUpdateHandler(new TimerHandler(2f, false, new ITimerCallback() 
		    	 { 
		    	     public void onTimePassed(final TimerHandler pTimerHandler) 
		    	     { 
				    	 animate2();
				    	 
		    	    	 scene.registerUpdateHandler(new TimerHandler(0.8f, false, new ITimerCallback() 
		    	    	 { 
		    	    	     public void onTimePassed(final TimerHandler pTimerHandler) 
		    	    	     { 
		    	    			 animate3();
		    	    			 
		    	    	    	 scene.registerUpdateHandler(new TimerHandler(0.4f, false, new ITimerCallback() 
		    	    	    	 { 
		    	    	    	     public void onTimePassed(final TimerHandler pTimerHandler) 
		    	    	    	     { 
		    					    	 animate4();
		    					    	 
		    				    	 	 scene.registerUpdateHandler(new TimerHandler(2f, false, new ITimerCallback() 
		    				    	 	 { 
		    				    	 	     public void onTimePassed(final TimerHandler pTimerHandler) 
		    				    	 	     { 
		    				    					 animateidle2();
		    				    	 		     } 
		    				    	 	 })); 
		    	    	    	     } 
		    	    	    	 })); 
		    	    	     } 
		    	    	 })); 
		    	     } 
		    	 })); 
		     } 
		}); 
		this.scene.registerUpdateHandler(actionLoop);
		
		// Runs last because its timers draw rocks from the pool built by drawUsingSpriteBatch.
		animatelevel();
	}

	public void onLoadComplete() {
		// The chase ambience plays for the whole stage; onPause and the final transition pause it.
		level.aAmbientChase.play();
    }
	
	public void checkcollision(){
		// sLevel and sBody are tested with collidesWith, and the jaws and the two large rocks with
		// pixelPerfectCollidesWith. The !collided check skips every test once a death or the
		// ending has begun.
		if ((sPlayer.collidesWith(sLevel)||sPlayer.pixelPerfectCollidesWith(sJawL)||sPlayer.pixelPerfectCollidesWith(sJawR)||sPlayer.collidesWith(sBody)||sPlayer.pixelPerfectCollidesWith(sRock1)||sPlayer.pixelPerfectCollidesWith(sRock2))&&!collided)
			makecollision();
		
		// Checks the player's top-left y against the band: for example, y = 385 or y = 95 counts
		// as a death.
		if ((sPlayer.getY()<100||sPlayer.getY()>380)&&!collided)
			makecollision();
	}
	
	public void makecollision(){
		// Several sources can call this in the same tick (this method, checkcollision and
		// checkRocks), so the flag keeps the death count, the sound and the reload to one per
		// scene.
		if(!collided){
			level.putDeath(level.getDeath()+1);

			sPlayerDie.setPosition(sPlayer);
			// Only horizontal movement gives 180 when moving left and leaves 0 when moving right.
			// Only vertical movement gives 90 down and -90 up, since y grows downward. With both
			// speeds at 0, no rotation is set.
			if (speedY==0){
				if(speedX<0)
					sPlayerDie.setRotation(180);
			}else if (speedX==0){
				if (speedY>0)
					sPlayerDie.setRotation(90);
				else if (speedY<0)
					sPlayerDie.setRotation(-90);
			}else 
				sPlayerDie.setRotation((float) (360-Math.atan(-speedY/speedX)/Math.PI*180+(speedX<0?180:0)));
			
			sPlayer.setVisible(false);
			sGlow.setVisible(false);
			
			sPlayerDie.animate(90, false);

			level.aDie.play();
			collided=true;
			// The 0.8 s fade matches the 0.8 s timer below, so the screen is fully black when the
			// stage reloads.
			loadingRect.registerEntityModifier(new AlphaModifier(0.8f, 0.0f, 1.0f));
			sLoading.setVisible(true);
			
			scene.registerUpdateHandler(new TimerHandler(0.8f, false, new ITimerCallback() 
			{ 
			     public void onTimePassed(final TimerHandler pTimerHandler) 
			     { 
			    	 // Restarts this same stage, and the death count just raised picks the easier
			    	 // branches.
			    	 level.loadLevel(9);
			     } 
			})); 
		}
	}
	
	public void moveplayer(float positionX, float positionY){
		long timenow = System.currentTimeMillis();
		// Accepts at most one step every 5 ms. lastX and lastY change only on an accepted step, so
		// the movement of skipped events is not lost; it is added to the next accepted step.
		if(timenow-touchdown>=5){
			touchdown = System.currentTimeMillis();
			if(!collided){

				// The player moves by the finger's movement, not to the finger's position: with a
				// 10-unit finger move and sensFactor 1, speedX = 10 × 0.7 = 7.
				speedX = (float) ((positionX-lastX)*0.7*level.sensFactor);
				speedY = (float) ((positionY-lastY)*0.7*level.sensFactor);
				lastX=positionX;
				lastY=positionY;

				// The sprite is moved directly; no physics body is involved.
				sPlayer.setPosition(sPlayer.getX()+speedX, sPlayer.getY()+speedY);
			}
		}
	}
	
	public void slowplayer(){
	}
	
	/**
	 * Called every tick after the collision check, so the glow follows the latest player position.
	 */
	public void updateglow(){
		float playX=sPlayer.getX();
		float playY=sPlayer.getY();
		
		sGlowLayer.setPosition(sPlayer.getWidth()/2+playX-850, sPlayer.getHeight()/2+playY-500);
		// The glow sprite follows the player only while it shows frames 0 to 5 of its 10 frames;
		// during frames 6 to 9 it stays where it was last put.
		if(sGlow.getCurrentTileIndex()<6)
			sGlow.setPosition(playX, playY);
	}
	
	 /**
	  * Fills the pool with ROCK_COUNT rocks drawn as one batch from the rock atlas. Each rock
	  * starts parked at -100,-100, marked idle with ignoreUpdate, and given its own 3 s spin loop.
	  */
	 private void drawUsingSpriteBatch(Scene scene) {
	        final LoopEntityModifier Loop1 = new LoopEntityModifier(new RotationModifier(3, 0f, 360f));

	        spriteGroup = new SpriteGroup(level.mRocklvl6Texture, ROCK_COUNT);
	        spriteGroup.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			for (int i = 0; i < ROCK_COUNT; i++) {
				PixelPerfectSprite rock = new PixelPerfectSprite(-100, -100, level.mRocklvl6TextureRegion);
				rock.setIgnoreUpdate(true);
				// Each rock gets a clone because a modifier keeps its own elapsed time and cannot
				// be shared between entities.
				rock.registerEntityModifier(Loop1.clone());
				spriteGroup.attachChild(rock);
			}
			
	        spriteGroup.setZIndex(3);
	        scene.attachChild(spriteGroup);
	        
	    }
	 
	 // Takes an idle rock from the pool, or a detached one if all are in use
	 private PixelPerfectSprite getfreeRock(){
		 PixelPerfectSprite rock;
		 for( int i=0; i<spriteGroup.getChildCount(); i++){
			 	rock = (PixelPerfectSprite)spriteGroup.getChild(i);
				// The first idle rock in child order is taken. Clearing ignoreUpdate marks it busy
				// and lets its spin loop and its new path modifier run.
				if(rock.isIgnoreUpdate()){
					rock.setIgnoreUpdate(false);
					return rock;
				}
			}
		 return new PixelPerfectSprite(-100, -100, level.mRocklvl6TextureRegion);
	 }
	 /**
	  * Called every tick. Busy rocks past x = 800 go back to the pool, and the other busy rocks
	  * are tested against the player. Every path ends at x = 820, so each rock is reclaimed near
	  * the end of its run.
	  */
	 private void checkRocks() {
	        final LoopEntityModifier Loop1 = new LoopEntityModifier(new RotationModifier(3, 0f, 360f));
		 	PixelPerfectSprite rock;

			for( int i=0; i<spriteGroup.getChildCount(); i++){
				rock = (PixelPerfectSprite)spriteGroup.getChild(i);
				if(!rock.isIgnoreUpdate()){
					if(rock.getX()> CAMERA_WIDTH){
						// Clearing drops the finished path modifier along with the old spin loop;
						// a fresh spin loop is added so the rock is ready to be handed out again.
						rock.clearEntityModifiers();
						rock.registerEntityModifier(Loop1.clone());
						rock.setIgnoreUpdate(true);
						rock.setPosition(-100,-100);
					}else if(sPlayer.pixelPerfectCollidesWith(rock)){
						// Only the first call in a scene has an effect, because makecollision
						// checks collided first.
						makecollision();
					}
				}
			}
	}
	/**
	 * Schedules one-shot rock waves from 3 s to 31 s after this call and the ending at 34 s. T, C
	 * and D are straight runs at y 97, 193 and 287 over 3 s, covering 920 units at about 307 units
	 * a second. Mod1 and Mod2 zigzag through x = 400 between y 70 and 420 over 4 s, and Td and Dd
	 * do the same in 3 s. Each use takes a clone, so every rock has its own progress.
	 */
	private void animatelevel() {

		MoveModifier MoveT = new MoveModifier(3f,-100, 820,97,97);
		MoveModifier MoveC = new MoveModifier(3f,-100, 820,193,193);
		MoveModifier MoveD = new MoveModifier(3f,-100, 820,287,287);
		
		SequenceEntityModifier MoveMod1 = new SequenceEntityModifier(
				new MoveModifier(2f,-100, 400,70,420),
				new MoveModifier(2f,400,820,420,70));
		
		SequenceEntityModifier MoveMod2 = new SequenceEntityModifier(
				new MoveModifier(2f,-100, 400,420,70),
				new MoveModifier(2f,400,820,70,420));
		
		SequenceEntityModifier MoveTd = new SequenceEntityModifier(
				new MoveModifier(1.5f,-100, 400,70,420),
				new MoveModifier(1.5f,400,820,420,70));
		
		SequenceEntityModifier MoveDd = new SequenceEntityModifier(
				new MoveModifier(1.5f,-100, 400,420,70),
				new MoveModifier(1.5f,400,820,70,420));
		
		scene.registerUpdateHandler(new TimerHandler(3.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
					getfreeRock()
					.registerEntityModifier(MoveT.clone());
	 		} 
		})); 
		
		scene.registerUpdateHandler(new TimerHandler(4.5f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
					getfreeRock()
					.registerEntityModifier(MoveD.clone());
	 		} 
		})); 
		
		scene.registerUpdateHandler(new TimerHandler(6.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
					getfreeRock()
					.registerEntityModifier(MoveC.clone());
	 		} 
		})); 
		
		scene.registerUpdateHandler(new TimerHandler(7.5f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
					getfreeRock()
					.registerEntityModifier(MoveT.clone());
					getfreeRock()
					.registerEntityModifier(MoveD.clone());
	 		} 
		})); 
	 		
		scene.registerUpdateHandler(new TimerHandler(9.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
					getfreeRock()
					.registerEntityModifier(MoveT.clone());
					getfreeRock()
					.registerEntityModifier(MoveC.clone());
	 		} 
		}));
		
		scene.registerUpdateHandler(new TimerHandler(10.5f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
					getfreeRock()
					.registerEntityModifier(MoveTd.clone());
		     }
		}));
		
		scene.registerUpdateHandler(new TimerHandler(12.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
		    	 // A death count of 0 or 1 gets the faster zigzag Dd at 12 s; higher counts get
		    	 // the straight run D instead.
		    	 if(level.getDeath()<=1)
		    		 getfreeRock().registerEntityModifier(MoveDd.clone());
					else
					 getfreeRock().registerEntityModifier(MoveD.clone());
				}
		})); 
		
		scene.registerUpdateHandler(new TimerHandler(13.5f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
					getfreeRock().registerEntityModifier(MoveC.clone());
	 		} 
		})); 
		
		scene.registerUpdateHandler(new TimerHandler(15.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler)
		     {
					getfreeRock().registerEntityModifier(MoveTd.clone());
					getfreeRock().registerEntityModifier(MoveDd.clone());
					}
		}));
			 		
		scene.registerUpdateHandler(new TimerHandler(17.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
				// At 17 s both large rocks roll to CAMERA_WIDTH over 6 s while spinning 700° in
				// opposite directions. With more than 4 deaths, each starts 20 units off its row
				// (rock1 up, rock2 down) and drifts back onto it during the roll.
				if(level.getDeath()<=4){
					sRock1.registerEntityModifier(new ParallelEntityModifier(
							new MoveModifier(6.0f,sRock1.getX(),CAMERA_WIDTH,sRock1.getY(),sRock1.getY()),
							new RotationModifier(6.0f,0,700)
					));
					sRock2.registerEntityModifier(new ParallelEntityModifier(
							new MoveModifier(6.0f,sRock2.getX(),CAMERA_WIDTH,sRock2.getY(),sRock2.getY()),
							new RotationModifier(6.0f,0,-700)
					));
				}else {
					sRock1.registerEntityModifier(new ParallelEntityModifier(
							new MoveModifier(6.0f,sRock1.getX(),CAMERA_WIDTH,sRock1.getY()-20,sRock1.getY()),
							new RotationModifier(6.0f,0,700)
					));
					sRock2.registerEntityModifier(new ParallelEntityModifier(
							new MoveModifier(6.0f,sRock2.getX(),CAMERA_WIDTH,sRock2.getY()+20,sRock2.getY()),
							new RotationModifier(6.0f,0,-700)
					));
				}
	 		} 
		}));
		
		// Pooled rocks resume at 23 s, when the 6 s roll of the large rocks that began at 17 s
		// ends.
		scene.registerUpdateHandler(new TimerHandler(23.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
			    	getfreeRock().registerEntityModifier(MoveC.clone());
	 		} 
		}));
		
		scene.registerUpdateHandler(new TimerHandler(24.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
	    	 		getfreeRock().registerEntityModifier(MoveT.clone());
	 		} 
		}));
		
		scene.registerUpdateHandler(new TimerHandler(25.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
	    	 		getfreeRock().registerEntityModifier(MoveC.clone());
	    	 		getfreeRock().registerEntityModifier(MoveD.clone());
	 		} 
		}));
		
		scene.registerUpdateHandler(new TimerHandler(26.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
		    			getfreeRock().registerEntityModifier(MoveMod1.clone());
	 		} 
		}));
		
		scene.registerUpdateHandler(new TimerHandler(28.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
			    	getfreeRock().registerEntityModifier(MoveC.clone());
			    	// At 28, 29 and 31 s the extra zigzags are dropped once the death count passes
			    	// 3 or 4, which thins the densest part of the timeline.
			    	if(level.getDeath()<=3)
		    			getfreeRock().registerEntityModifier(MoveMod2.clone());
	 		} 
		}));
		
		scene.registerUpdateHandler(new TimerHandler(29.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
					if(level.getDeath()<=3)
						getfreeRock().registerEntityModifier(MoveMod1.clone());
					getfreeRock().registerEntityModifier(MoveT.clone());
	 		} 
		}));
		
		scene.registerUpdateHandler(new TimerHandler(30.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     {
			    	getfreeRock().registerEntityModifier(MoveT.clone());
			    	getfreeRock().registerEntityModifier(MoveC.clone());
	 		} 
		}));
		
		scene.registerUpdateHandler(new TimerHandler(31.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
					if(level.getDeath()<=4)
						getfreeRock().registerEntityModifier(MoveMod1.clone());
					getfreeRock().registerEntityModifier(MoveMod2.clone());
		     }
		}));
		
		// Zigzags started at 31 s take 4 s and are still moving at 34 s, but animatefinal sets
		// collided, so they can no longer cause a death.
		scene.registerUpdateHandler(new TimerHandler(34.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     {
		    	 animatefinal();
	 		} 
		}));
	}
	
	/**
	 * Wind-up: over 2 s each jaw turns 10° and moves 50 right and 20 outward, and the body moves
	 * 30 right. Every target is taken from the sprite's position at the moment of the call.
	 */
	public void animate1(){
		if(!endanimation){
			level.aGrowl.play();
			MoveModL = new SequenceEntityModifier(
				new ParallelEntityModifier(
						new RotationByModifier(2.0f,-10),
						new MoveModifier(2.0f, sJawL.getX(), sJawL.getX()+50, sJawL.getY(), sJawL.getY()+20)
				));
			
			MoveModR = new SequenceEntityModifier(
					new ParallelEntityModifier(
							new RotationByModifier(2.0f,10),
							new MoveModifier(2.0f, sJawR.getX(), sJawR.getX()+50, sJawR.getY(), sJawR.getY()-20)
					));
			
			MoveModB = new SequenceEntityModifier(
					new MoveModifier(2.0f, sBody.getX(), sBody.getX()+30, sBody.getY(), sBody.getY())
					);
			
			sJawL.registerEntityModifier(MoveModL);
			sJawR.registerEntityModifier(MoveModR);
			sBody.registerEntityModifier(MoveModB);
		}
	}
	
	/**
	 * Lunge: over 0.8 s the jaws and body move 200 left, and each jaw turns another 10° outward.
	 */
	public void animate2(){
		if(!endanimation){
			level.aGrowl2.play();
			MoveModL = new SequenceEntityModifier(
					new ParallelEntityModifier(
							new RotationByModifier(0.8f,-10),
							new MoveModifier(0.8f, sJawL.getX(), sJawL.getX()-200, sJawL.getY(), sJawL.getY()+20)
					));
				sJawL.registerEntityModifier(MoveModL);
			
			MoveModR = new SequenceEntityModifier(
					new ParallelEntityModifier(
							new RotationByModifier(0.8f,10),
							new MoveModifier(0.8f, sJawR.getX(), sJawR.getX()-200, sJawR.getY(), sJawR.getY()-20)
					));
				sJawR.registerEntityModifier(MoveModR);
			
			MoveModB = new SequenceEntityModifier(
					new MoveModifier(0.8f, sBody.getX(), sBody.getX()-200, sBody.getY(), sBody.getY())
					);
			sBody.registerEntityModifier(MoveModB);
		}
	}
	
	/**
	 * Bite: over 0.4 s everything moves a further 130 left and the jaws turn 20° back. After
	 * animate1 to animate3 the left jaw is net x -280, y 0 and rotation 0, and the body is net x
	 * -300.
	 */
	public void animate3(){
		if(!endanimation){
			MoveModL = new SequenceEntityModifier(
					new ParallelEntityModifier(
							new RotationByModifier(0.4f,20),
							new MoveModifier(0.4f, sJawL.getX(), sJawL.getX()-130, sJawL.getY(), sJawL.getY()-40)
					));
				sJawL.registerEntityModifier(MoveModL);
			
			MoveModR = new SequenceEntityModifier(
					new ParallelEntityModifier(
							new RotationByModifier(0.4f,-20),
							new MoveModifier(0.4f, sJawR.getX(), sJawR.getX()-130, sJawR.getY(), sJawR.getY()+40)
					));
				sJawR.registerEntityModifier(MoveModR);
				
			MoveModB = new SequenceEntityModifier(
						new MoveModifier(0.4f, sBody.getX(), sBody.getX()-130, sBody.getY(), sBody.getY())
						);
			sBody.registerEntityModifier(MoveModB);
		}
	}
	
	/**
	 * Returns the jaws and body to the absolute rest coordinates from thislevel over 2 s. Rotation
	 * needs no reset because the three previous steps add up to 0°.
	 */
	public void animate4(){
		if(!endanimation){
			MoveModL = new SequenceEntityModifier(

							new MoveModifier(2f, sJawL.getX(), 591, sJawL.getY(), 224)
					);
				sJawL.registerEntityModifier(MoveModL);
			
			MoveModR = new SequenceEntityModifier(

							new MoveModifier(2f, sJawR.getX(), 578, sJawR.getY(), 81)
					);
				sJawR.registerEntityModifier(MoveModR);
				
			MoveModB = new SequenceEntityModifier(

								new MoveModifier(2f, sBody.getX(), 729, sBody.getY(), 74)
						);
			sBody.registerEntityModifier(MoveModB);
		}
	}
	
	/**
	 * Opening sway, with no endanimation check: 8 s of moving to +50, then -50, then +50, then
	 * back to the start, relative to the positions read once at the call.
	 */
	public void animateidle1(){
			MoveModL = new SequenceEntityModifier(
					new MoveModifier(2f, sJawL.getX(), sJawL.getX()+50, sJawL.getY(), sJawL.getY()),
					new MoveModifier(2f, sJawL.getX()+50, sJawL.getX()-50, sJawL.getY(), sJawL.getY()),
					new MoveModifier(2f, sJawL.getX()-50, sJawL.getX()+50, sJawL.getY(), sJawL.getY()),
					new MoveModifier(2f, sJawL.getX()+50, sJawL.getX(), sJawL.getY(), sJawL.getY())
					);
				sJawL.registerEntityModifier(MoveModL);
			
				MoveModR = new SequenceEntityModifier(
						new MoveModifier(2f, sJawR.getX(), sJawR.getX()+50, sJawR.getY(), sJawR.getY()),
						new MoveModifier(2f, sJawR.getX()+50, sJawR.getX()-50, sJawR.getY(), sJawR.getY()),
						new MoveModifier(2f, sJawR.getX()-50, sJawR.getX()+50, sJawR.getY(), sJawR.getY()),
						new MoveModifier(2f, sJawR.getX()+50, sJawR.getX(), sJawR.getY(), sJawR.getY())
						);
					sJawR.registerEntityModifier(MoveModR);
					
				MoveModB = new SequenceEntityModifier(
							new MoveModifier(2f, sBody.getX(), sBody.getX()+50, sBody.getY(), sBody.getY()),
							new MoveModifier(2f, sBody.getX()+50, sBody.getX()-50, sBody.getY(), sBody.getY()),
							new MoveModifier(2f, sBody.getX()-50, sBody.getX()+50, sBody.getY(), sBody.getY()),
							new MoveModifier(2f, sBody.getX()+50, sBody.getX(), sBody.getY(), sBody.getY())
							);
				sBody.registerEntityModifier(MoveModB);
	}
	
	/**
	 * Closing sway of each attack cycle: 1.7 s out by 50 units and 1.7 s back. It also runs after
	 * endanimation is set, because it has no guard.
	 */
	public void animateidle2(){
			MoveModL = new SequenceEntityModifier(
					new MoveModifier(1.7f, sJawL.getX(), sJawL.getX()+50, sJawL.getY(), sJawL.getY()),
					new MoveModifier(1.7f, sJawL.getX()+50, sJawL.getX(), sJawL.getY(), sJawL.getY())
					);
				sJawL.registerEntityModifier(MoveModL);
			
				MoveModR = new SequenceEntityModifier(
						new MoveModifier(1.7f, sJawR.getX(), sJawR.getX()+50, sJawR.getY(), sJawR.getY()),
						new MoveModifier(1.7f, sJawR.getX()+50, sJawR.getX(), sJawR.getY(), sJawR.getY())
						);
					sJawR.registerEntityModifier(MoveModR);
					
				MoveModB = new SequenceEntityModifier(
							new MoveModifier(1.7f, sBody.getX(), sBody.getX()+50, sBody.getY(), sBody.getY()),
							new MoveModifier(1.7f, sBody.getX()+50, sBody.getX(), sBody.getY(), sBody.getY())
							);
				sBody.registerEntityModifier(MoveModB);
	}
	
	/**
	 * Ends the stage. Setting collided stops deaths and player movement. The player slides to
	 * -100,240 over 0.5 s and is then hidden. After a 0.3 s delay the jaws and body move 550 left,
	 * the top overlay moves 300 right, and scrolling stops. The 2 s fade matches the 2 s timer
	 * that loads level 70.
	 */
	public void animatefinal(){
		sGlow.setVisible(false);
		collided=true;
		
		sPlayer.registerEntityModifier(new MoveModifier(0.5f,sPlayer.getX(), -100,sPlayer.getY(), 240));
		scene.registerUpdateHandler(new TimerHandler(0.5f, false, new ITimerCallback() 
		{ 
			     public void onTimePassed(final TimerHandler pTimerHandler) 
			     { 
			    	 sPlayer.setVisible(false);
			     }
		}));
		sGlow.setVisible(false);
		
		// Clears any attack or sway modifiers still running, so they cannot keep setting positions
		// against the exit move.
		sJawL.clearEntityModifiers();
		sJawR.clearEntityModifiers();
		sBody.clearEntityModifiers();
		
		MoveModL = new SequenceEntityModifier(
				new DelayModifier(0.3f),
				new MoveModifier(0.5f, sJawL.getX(), sJawL.getX()-550, sJawL.getY(), sJawL.getY())
				);

		sJawL.registerEntityModifier(MoveModL);
		
		MoveModR = new SequenceEntityModifier(
				new DelayModifier(0.3f),
				new MoveModifier(0.5f, sJawR.getX(), sJawR.getX()-550, sJawR.getY(), sJawR.getY())
				);
		sJawR.registerEntityModifier(MoveModR);
		
		MoveModB = new SequenceEntityModifier(
				new DelayModifier(0.3f),
				new MoveModifier(0.5f, sBody.getX(), sBody.getX()-550, sBody.getY(), sBody.getY())
				);
		
		
		sBody.registerEntityModifier(MoveModB);
		
		SequenceEntityModifier MoveModT = new SequenceEntityModifier(
				new MoveModifier(0.3f, sTop.getX(), 300 + sTop.getX(), sTop.getY(), sTop.getY())
				);
		
		sTop.registerEntityModifier(MoveModT);
		endanimation=true;
		autoParallaxBackground.setParallaxChangePerSecond(0);
		
		
		level.putDeath(0);
		
		loadingRect.registerEntityModifier(new AlphaModifier(2.0f, 0.0f, 1.0f));
		sLoading.setVisible(true);
		
		// The crash sound at 0.3 s lines up with the end of the delay, when the jaws and body
		// start moving.
		scene.registerUpdateHandler(new TimerHandler(0.3f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
		    	 level.aCrash.play();
		     }
		}));
		
		scene.registerUpdateHandler(new TimerHandler(2.0f, false, new ITimerCallback() 
		{ 
		     public void onTimePassed(final TimerHandler pTimerHandler) 
		     { 
		    	 // Runs after the fade is complete: it resets the death count and marks the end
		    	 // through level, pauses the ambience, then switches to level 70.
		    	 level.manageAds();
		    	 level.putDeath(0);
		    	 level.putEnd();
				 level.aAmbientChase.pause();
		    	 level.loadLevel(70);
		     }
		}));
		
	}
 

	
	/**
	 * Pauses the ambience and the death sound if they exist; onResume resumes only the ambience.
	 */
	protected void onPause() {
		if (level.aAmbientChase != null) {
			level.aAmbientChase.pause();
		}
		if (level.aDie != null) {
			level.aDie.pause();
		}
	}

	protected void onResume() {
		if (level.aAmbientChase != null) {
			level.aAmbientChase.resume();
		}
	}
}
