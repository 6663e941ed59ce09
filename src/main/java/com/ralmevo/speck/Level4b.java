/*
 * Runs one game level in which the player drags a small animated sprite across a level image and
 * touching its art or any moving obstacle ends the attempt. onLoadResources must run before
 * onLoadScene, because the scene reads the texture regions it stores on the shared level object.
 * onLoadScene builds the scene and starts two timers. A 60 Hz timer runs checkcollision,
 * slowplayer, updateglow, triggers and syncBackground in that order, and a 20 Hz timer runs
 * collumnMove. triggers turns player overlap with two halo sprites into the blockup and
 * collumndown flags, and collumnMove reads those flags to slide the block and the column. A
 * collision fades the screen and calls loadLevel(5), while leaving past the right edge calls
 * loadLevel(6); the collided latch makes only the first of these outcomes happen.
 */
package com.ralmevo.speck;

import android.content.Context;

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

public class Level4b {
	
	// Constants
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	
	
	Engine mEngine;
	Context context;
	Level level;
	
	/**
	 * The arguments to createFixtureDef are density 1, elasticity 0.5 and friction 0.5.
	 */
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f);
	private boolean slowplayer=false;
	
	private Scene scene;
	private PhysicsWorld mPhysicsWorld;
	private PixelPerfectSprite sLevel;
	private PixelPerfectAnimatedSprite sPlayer;
	private AnimatedSprite sGlow,sPlayerDie;
	private GradientSprite sGlowLayer;
	private Sprite sExit;
	private Body playerBody;
	/**
	 * move is true while a drag has been anchored. collided latches the first end-of-level event.
	 * blockup and collumndown are rewritten on every tick by triggers and read by collumnMove.
	 * animateblock and animatecol remember whether the halo effects are running, so effects start
	 * and stop only when the overlap changes.
	 */
	private boolean move=false,collided=false,collumndown=false,blockup=false,animateblock=false,animatecol=false;
	private PixelPerfectSprite sCollumn1,sBlock,sWheel1,sWheel2;
	private AnimatedSprite sEngine1,sEngine2;
	private boolean colplaying=false;
	/**
	 * touchdown holds the time in milliseconds of the last applied move step, and lastX and lastY
	 * hold the touch point of that step.
	 */
	private long touchdown;
	/**
	 * speedX and speedY hold the last step's displacement in pixels; checkcollision reuses them to
	 * aim the death animation.
	 */
	private float lastX,lastY,speedX,speedY;
	private Sprite sBackground,sLoading,sHalo1,sHalo2;
	private Rectangle loadingRect;
	
	
	public Level4b(Engine pEngine, Context c, Level l) {
		mEngine = pEngine;
        context = c;
        level = l;
	}
	
	 public void onLoadResources() {
		 // When currentlvl is 0, the background, glow layer, death and glow textures are created
		 // as well. Otherwise only this level's own textures are rebuilt, and the other regions on
		 // level are left as they are for onLoadScene to use.
		 if (level.currentlvl==0){
			 level.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.DEFAULT); 
		     level.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBackgroundTexture, context, "gfx/background2.png", 0, 0);
		     
		     level.mGlowLayerTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	         level.mGlowLayerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mGlowLayerTexture, context, "gfx/glowlayer.png", 0, 0);
	       
	     
			 level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			 level.mLevelTextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, context, "gfx/level4b.png", 0, 0);
			 level.mPlayerTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
	         // The region is cut into 10 columns and 1 row, giving ten animation frames in a
	         // 256x32 atlas.
	         level.mPlayerTextureRegion  = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, context, "gfx/player_anim.png", 0, 0,10,1);
	         level.mPlayerDieTexture= new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
	         level.mPlayerDieTextureRegion  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mPlayerDieTexture, context, "gfx/player_die.png", 0, 0,7,1);
	         level.mGlowTexture= new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
	         level.mGlowTextureRegion  = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mGlowTexture, context, "gfx/glow_anim.png", 0, 0,10,1);
	         level.mCollumn1Texture= new BitmapTextureAtlas(128, 256, TextureOptions.DEFAULT);
	         level.mCollumn1TextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mCollumn1Texture, context, "gfx/lvl4b_collumn.png", 0, 0);
	         level.mBlockTexture= new BitmapTextureAtlas(128, 512, TextureOptions.DEFAULT);
	         level.mBlockTextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mBlockTexture, context, "gfx/bloco.png", 0, 0);
	         level.mEngine1Texture= new BitmapTextureAtlas(1024, 128, TextureOptions.DEFAULT);
	         // Both engines load the same image into separate atlases. In this engine an animated
	         // sprite stores its frame in its tiled region, so a shared region would make the two
	         // engines show the same frame.
	         level.mEngine1TextureRegion  = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mEngine1Texture, context, "gfx/engine.png", 0, 0,9,1);
	         level.mEngine2Texture= new BitmapTextureAtlas(1024, 128, TextureOptions.DEFAULT);
	         level.mEngine2TextureRegion  = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mEngine2Texture, context, "gfx/engine.png", 0, 0,9,1);
	         level.mHaloTexture = new BitmapTextureAtlas(64, 64, TextureOptions.NEAREST_PREMULTIPLYALPHA);
	         level.mHaloTextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mHaloTexture, context, "gfx/halovar.png", 0, 0);
	         level.mWheel1Texture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
	         level.mWheel1TextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mWheel1Texture, context, "gfx/wheel1.png", 0, 0);
	         level.mWheel2Texture = new BitmapTextureAtlas(128, 128, TextureOptions.DEFAULT); 
	         level.mWheel2TextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mWheel2Texture, context, "gfx/wheel2.png", 0, 0);
		     
	         // Only atlases passed here are uploaded, so every atlas created in this branch is
	         // listed.
	         mEngine.getTextureManager().loadTextures(level.mBackgroundTexture,level.mPlayerTexture,level.mLevelTexture,level.mGlowLayerTexture,level.mGlowTexture,level.mPlayerDieTexture,level.mCollumn1Texture,level.mBlockTexture,level.mEngine1Texture,level.mEngine2Texture,level.mHaloTexture,level.mWheel1Texture,level.mWheel2Texture);
		 }

		 else{
			 
         level.mPlayerTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
         level.mPlayerTextureRegion  = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, context, "gfx/player_anim.png", 0, 0,10,1);
         level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 level.mLevelTextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, context, "gfx/level4b.png", 0, 0);

         level.mCollumn1Texture= new BitmapTextureAtlas(128, 256, TextureOptions.DEFAULT);
         level.mCollumn1TextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mCollumn1Texture, context, "gfx/lvl4b_collumn.png", 0, 0);
         level.mBlockTexture= new BitmapTextureAtlas(128, 512, TextureOptions.DEFAULT);
         level.mBlockTextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mBlockTexture, context, "gfx/bloco.png", 0, 0);
         level.mEngine1Texture= new BitmapTextureAtlas(1024, 128, TextureOptions.DEFAULT);
         level.mEngine1TextureRegion  = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mEngine1Texture, context, "gfx/engine.png", 0, 0,9,1);
         level.mEngine2Texture= new BitmapTextureAtlas(1024, 128, TextureOptions.DEFAULT);
         level.mEngine2TextureRegion  = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mEngine2Texture, context, "gfx/engine.png", 0, 0,9,1);
         level.mHaloTexture = new BitmapTextureAtlas(64, 64, TextureOptions.NEAREST_PREMULTIPLYALPHA);
         level.mHaloTextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mHaloTexture, context, "gfx/halovar.png", 0, 0);
         level.mWheel1Texture = new BitmapTextureAtlas(256, 256, TextureOptions.DEFAULT);
         level.mWheel1TextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mWheel1Texture, context, "gfx/wheel1.png", 0, 0);
         level.mWheel2Texture = new BitmapTextureAtlas(128, 128, TextureOptions.DEFAULT); 
         level.mWheel2TextureRegion  = PixelPerfectTextureRegionFactory.createFromAsset(level.mWheel2Texture, context, "gfx/wheel2.png", 0, 0);
	     
         // This branch uploads only the atlases that were recreated above.
         mEngine.getTextureManager().loadTextures(level.mLevelTexture,level.mCollumn1Texture,level.mBlockTexture,level.mEngine1Texture,level.mEngine2Texture,level.mHaloTexture,level.mWheel1Texture,level.mWheel2Texture,level.mPlayerTexture);
		}

	 }
	    
	    public Scene onLoadScene() {
	    	scene = new Scene();
	    	// With currentlvl no longer 0, a later onLoadResources takes the else branch. The
	    	// value 5 is the same number checkcollision passes to loadLevel on death.
	    	level.currentlvl=5;
	    
	    	// The world has a zero gravity vector. The sprites in this class are moved by setting
	    	// their positions directly.
	    	mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false); 
	    	
	    	// Places the loading icon 50 px from the bottom-right corner, at x = 800 - width - 50.
	    	// It stays hidden until the level ends.
	    	sLoading = new Sprite(CAMERA_WIDTH-level.mLoadingTextureRegion.getWidth()-50,CAMERA_HEIGHT-level.mLoadingTextureRegion.getHeight()-50, level.mLoadingTextureRegion);
	         sLoading.setVisible(false);
	         sLoading.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	         scene.attachChild(sLoading);
	         sLoading.setZIndex(100);
	         // A full-screen black rectangle starts fully transparent at z 99, just under the icon
	         // at z 100. It is faded to opaque to cover the scene when the level ends.
	         loadingRect = new Rectangle(0, 0, CAMERA_WIDTH,CAMERA_HEIGHT);
	         loadingRect.setColor(0, 0, 0);
	         loadingRect.setAlpha(0);
	         loadingRect.setZIndex(99);
	         loadingRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	         scene.attachChild(loadingRect);
	         
	         sLevel = new PixelPerfectSprite(0,0,level.mLevelTextureRegion) {
	 	        @Override
	 	        public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
	 	                        
	 	                // ACTION_DOWN does nothing. The first MOVE event only anchors lastX, lastY
	 	                // and touchdown, so the player does not jump toward the finger; later MOVE
	 	                // events step the player.
	 	                if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
	 	                {
	 	                	
	 	                	
	 	                }
	 	                //Handle the event
	 	                else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
	 	                {
	 	                	if(!move){
	 	                		touchdown=System.currentTimeMillis();
	 	                		lastX=pTouchAreaLocalX;
	 	                		lastY=pTouchAreaLocalY;
	 	                		move=true;
	 	                	}
	 	                	else moveplayer(pTouchAreaLocalX,pTouchAreaLocalY);
	 	                	
	 	                }
	 	                else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
	 	                {
	 	                	// Clearing move makes the next drag re-anchor instead of adding the
	 	                	// gap between the two drags.
	 	                	slowplayer=true;
	 	                	move=false;
	 	                }
	 	                       
	 	                // Returning true consumes every touch on the level image.
	 	                return true;
	 	        }
	 	    };
	 	    
	  	     sBackground = new Sprite(0, 0, level.mBackgroundTextureRegion);
	 	    sPlayer = new PixelPerfectAnimatedSprite(382, 435, level.mPlayerTextureRegion);
	 	    // The death sprite is parked off-screen until checkcollision moves it onto the player.
	 	    sPlayerDie = new AnimatedSprite(-100, -100, level.mPlayerDieTextureRegion);
	 	    sGlow = new AnimatedSprite(200, 240, level.mGlowTextureRegion);
	 	    sExit = new Sprite(776, 0, level.mExitVTextureRegion);
	 	    sPlayer.animate(90, true);
	 	    sGlow.animate(90, true);
	 	   // Roughly centres the glow layer on the player; updateglow recentres it exactly on
	 	   // every tick.
	 	   sGlowLayer = new GradientSprite(sPlayer.getX()+(sPlayer.getWidth()/2)-100,sPlayer.getY()+(sPlayer.getHeight()/2)-100, level.mGlowLayerTextureRegion);
	 	    // Additive blending (ONE, ONE) brightens the pixels under the glow instead of covering
	 	    // them.
	 	    sGlowLayer.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);
	 	    // Draw order from back to front is background, glow layer, exit, level and obstacles,
	 	    // player, then glow and death. Attach order does not matter because sortChildren
	 	    // applies these values.
	 	    sBackground.setZIndex(0);
	 	   sGlowLayer.setZIndex(1);
	 	   sExit.setZIndex(2);
	 	    sLevel.setZIndex(3);
	 	    sPlayer.setZIndex(4);
	 	    sGlow.setZIndex(5);
	 	    sPlayerDie.setZIndex(5);
	 	    
	 	   // The exit pulses in a loop. Alpha goes 1 to 0.5 and back, while scale goes 1 to 0.9
	 	   // and back, each leg lasting 2 s, so one cycle takes 4 s.
	 	   sExit.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new SequenceEntityModifier(new AlphaModifier(2f,1,0.5f),new AlphaModifier(2f,0.5f,1)),new SequenceEntityModifier(new ScaleModifier(2f,1f,0.9f),new ScaleModifier(2f,0.9f,1)))));
	 	    
	 	    
	 	    scene.attachChild(sPlayer);
	 	   scene.attachChild(sPlayerDie);
	 	    scene.attachChild(sBackground);
	 	    scene.attachChild(sGlowLayer);
	 	   
	 	    scene.attachChild(sLevel);
	 	    scene.attachChild(sGlow);
	 	    scene.attachChild(sExit);
	 	   
	 	   sPlayer.setScale(1.5f);
	 	    sPlayerDie.setScale(1.5f);
	 	   sGlow.setScale(1.5f);
	    	
	    	// Only the level image is a touch area, so a drag must start on it to move the player.
	    	scene.registerTouchArea(sLevel);
	    
	    	thislevel();
	    	
	    	
	    	// Sorting runs after thislevel so the obstacles' z indices are included.
	    	scene.sortChildren();
		    
		    // Runs about 60 times per second. Collision is tested before the glow and background
		    // follow the player.
		    scene.registerUpdateHandler(new TimerHandler(1 / 60.0f, true, new ITimerCallback() 
		    {
		        public void onTimePassed(final TimerHandler pTimerHandler) 
		        {
	            checkcollision();
	            slowplayer();
	            updateglow();
	            triggers();
	            syncBackground();

		        }
		    }));
		    
		    // Runs every 0.05 s, or 20 times per second, so obstacle speeds are per-step amounts.
		    // For example, the block rising 2 px per step moves 40 px/s.
		    scene.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() 
		    {
		        public void onTimePassed(final TimerHandler pTimerHandler) 
		        {
	            collumnMove();
		        }
		    }));
		    
		    
		    scene.registerUpdateHandler(mPhysicsWorld);
		        	
	    	return scene;
	    }
	    
	    /**
	     * Places the column, two wheels, block, two engines and two halos. The halos act as
	     * trigger zones in triggers, and the column, block and wheels are the obstacles tested in
	     * checkcollision.
	     */
	    public void thislevel(){
	    	
	    	sCollumn1 = new PixelPerfectSprite(615, 35, level.mCollumn1TextureRegion);
		    
		    
		    scene.attachChild(sCollumn1);
		    sCollumn1.setZIndex(3);
		    
		    sWheel1 = new PixelPerfectSprite(348, 283, level.mWheel1TextureRegion);
		    
		    
		    scene.attachChild(sWheel1);
		    sWheel1.setZIndex(3);
		    
		    sWheel2 = new PixelPerfectSprite(344, 199, level.mWheel2TextureRegion);
		    
		    
		    scene.attachChild(sWheel2);
		    sWheel2.setZIndex(3);

		    sBlock = new PixelPerfectSprite(79, -34, level.mBlockTextureRegion);
		    
		    
		    scene.attachChild(sBlock);
		    sBlock.setZIndex(3);
		    
		    
		    sEngine1 = new PixelPerfectAnimatedSprite(259, 287, level.mEngine1TextureRegion);
		    
		    
		    scene.attachChild(sEngine1);
		    sEngine1.setZIndex(3);
		    sEngine1.setRotation(-90);
		    
		    sHalo1 = new Sprite(231, 309, level.mHaloTextureRegion);
		    
		    
		    scene.attachChild(sHalo1);
		    sHalo1.setZIndex(3);
		    sHalo1.setAlpha(0.3f);
		    
		    
		    
		    sEngine2 = new PixelPerfectAnimatedSprite(77, 139, level.mEngine2TextureRegion);
		    
		    
		    scene.attachChild(sEngine2);
		    sEngine2.setZIndex(3);
		    sEngine2.setRotation(45);
		    
		    sHalo2 = new Sprite(95, 121, level.mHaloTextureRegion);
		    
		    
		    scene.attachChild(sHalo2);
		    // This halo sits at z 2, behind the level art at z 3.
		    sHalo2.setZIndex(2);
		    sHalo2.setAlpha(0.3f);
		    
		    
		    sHalo1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		    sHalo2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		 
	    }
	    
	    public void onLoadComplete() {
	    	
	    	
	    	// Ambient sound starts only once loading has finished.
	    	level.aAmbient.play();
	    	
	    }
	    
	    public void syncBackground(){
	        // Shifts the background opposite to the player, by up to 200 px horizontally and 116
	        // px vertically across the screen. For example, a player at x 400 and y 240 gives x
	        // -100 and y -58.
	        float x=-(sPlayer.getX()/CAMERA_WIDTH)*200,y=-(sPlayer.getY()/CAMERA_HEIGHT)*116;
	        sBackground.setPosition(x, y);
	    	
	    }
	    
	    
	 // ===========================================================
	    // Methods
	    // ===========================================================
	    
	    public void checkcollision(){
	    	// Tests the level art and the four obstacles. The collided check stops a second hit
	    	// from restarting the death sequence.
	    	if ((sPlayer.collidesWith(sLevel)||sPlayer.pixelPerfectCollidesWith(sCollumn1)||sPlayer.pixelPerfectCollidesWith(sBlock)||sPlayer.pixelPerfectCollidesWith(sWheel1)||sPlayer.pixelPerfectCollidesWith(sWheel2))&&!collided){
	    		
	    		
	    		// Moves the death animation to the player's current position.
	    		sPlayerDie.setPosition(sPlayer);
	    		// Points the death animation along the last move step. With speedY 0 it faces 0,
	    		// or 180 when moving left; with speedX 0 it faces 90 when moving down (y grows
	    		// downward) or -90 when moving up.
	    		if(speedY==0){
	    			if(speedX<0) sPlayerDie.setRotation(180);
	    		}
	    		else if(speedX==0){
	    			if(speedY>0) sPlayerDie.setRotation(90);
	    			else if(speedY<0) sPlayerDie.setRotation(-90);
	    		}
	    		
	    		else {
	    			
	    			// For a diagonal step the angle is 360 - atan(-sy/sx) in degrees, plus 180
	    			// when sx < 0. For example, sx 3 and sy 3 give 360 + 45 = 405, which equals 45
	    			// (down-right). sx -3 and sy 3 give 360 - 45 + 180 = 495, which equals 135
	    			// (down-left).
	    			sPlayerDie.setRotation((float) (360-((Math.atan(-speedY/speedX))/Math.PI)*180+(speedX<0?180:0)));
	    			
	    		}
	    		
	    		sPlayer.setVisible(false);
	    		sGlow.setVisible(false);
	    		sPlayerDie.animate(90, false);
	    		level.aDie.play();
	    		collided=true;
	    		// The 0.8 s fade matches the 0.8 s timer, so the screen is black when level 5
	    		// reloads.
	    		loadingRect.registerEntityModifier(new AlphaModifier(0.8f, 0, 1));
	    		sLoading.setVisible(true);
	    		scene.registerUpdateHandler(new TimerHandler(0.8f, false, new ITimerCallback() {
	    	        public void onTimePassed(final TimerHandler pTimerHandler) 
	    	        {
	    	        	level.loadLevel(5);
	    	        }
	    	    }));
	    	
	    		
	    	}
	     	// px is the player's x plus half its height. Once it passes 800, the exit fires at
	     	// most once, through collided.
	     	float px=sPlayer.getX()+sPlayer.getHeight()/2;
	     	if(px>CAMERA_WIDTH && !collided){
	     		collided=true;
	     		// The exit uses a faster 0.2 s fade and loads the next level after 0.4 s, calling
	     		// manageAds first.
	     		loadingRect.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
	    		sLoading.setVisible(true);
	    		scene.registerUpdateHandler(new TimerHandler(0.4f, false, new ITimerCallback() {
	    	        public void onTimePassed(final TimerHandler pTimerHandler) 
	    	        {
	    	        	level.manageAds();
	    	        	level.loadLevel(6);
	    	        }
	    	    }));
	     	}
	     	// Clamps only the left edge and the bottom edge; at y 480 the sprite's top sits on the
	     	// bottom of the screen. The right edge is left open so the exit test above can fire.
	     	if(sPlayer.getX()<0) sPlayer.setPosition(0, sPlayer.getY());
	     	if(sPlayer.getY()>CAMERA_HEIGHT) sPlayer.setPosition(sPlayer.getX(),CAMERA_HEIGHT);
	    }
	    
	    /**
	     * Applies a drag step only when at least 5 ms have passed. Touches in between leave lastX
	     * and lastY unchanged, so their distance is added to the next applied step.
	     */
	    public void moveplayer(float x,float y){
	    	long timenow=System.currentTimeMillis();
	    	if(timenow-touchdown>=5){
	    		touchdown=System.currentTimeMillis();
	    			if(!collided){
	    			// Each step moves the player by 0.7 x sensFactor of the finger's movement. For
	    			// example, 10 px with sensFactor 1 gives 7 px. No movement happens after
	    			// collided is set.
	    			speedX=(float) ((x-lastX)*0.7*level.sensFactor);
	    			speedY=(float) ((y-lastY)*0.7*level.sensFactor);
		    		lastX=x;
		    		lastY=y;
	    			sPlayer.setPosition(sPlayer.getX()+speedX,sPlayer.getY()+speedY);
	    				    			
	    		}
	    	}
	    	
	    	
	    	
	    }
	    
	    public void slowplayer(){
	    }
	    
	    public void updateglow(){
	    	float x=sPlayer.getX(),y=sPlayer.getY();
	    	// Centres the glow layer on the player on every tick using both sprites' unscaled
	    	// sizes.
	    	sGlowLayer.setPosition(x+(sPlayer.getWidth()/2)-(sGlowLayer.getWidth()/2),y+(sPlayer.getHeight()/2)-(sGlowLayer.getHeight()/2));
	    	// sGlow follows the player only while showing frames 0 to 5. During frames 6 to 9 it
	    	// stays where it was and trails behind.
	    	if (sGlow.getCurrentTileIndex()<6) sGlow.setPosition(x,y);
	    	
	    }
	    
	    public void triggers(){
	    	
	    	// blockup mirrors the overlap on every tick, but the effects below start only on the
	    	// tick the overlap begins.
	    	if(sPlayer.collidesWith(sHalo1)) {
	    		blockup=true;
	    		if(!animateblock){
	    			sHalo1.registerEntityModifier(new AlphaModifier(0.5f, 0.3f, 1));
	    			sEngine1.animate(70);
	    			level.aEngine.play();
	    			animateblock=true;
	    			// Each wheel spins a full turn from its current angle, taking 6 s for the
	    			// first wheel and 3 s for the second, repeating until cleared.
	    			sWheel1.registerEntityModifier(new LoopEntityModifier(new RotationModifier(6,sWheel1.getRotation(), sWheel1.getRotation()+360)));
	    			sWheel2.registerEntityModifier(new LoopEntityModifier(new RotationModifier(3,sWheel2.getRotation(), sWheel2.getRotation()+360)));
	    			level.aCog.play();
	    		}
	    	}
	    	else {
	    		blockup=false;
	    		// When the overlap ends, the halo fades back to 0.3, the engine returns to frame 0
	    		// and the sounds stop. The wheels keep the angle they had reached because only
	    		// their modifiers are cleared.
	    		if(animateblock){
	    			sHalo1.registerEntityModifier(new AlphaModifier(0.5f, 1, 0.3f));
	    			sEngine1.stopAnimation();
	    			level.aEngine.stop();
	    			sEngine1.setCurrentTileIndex(0);
	    			sWheel1.clearEntityModifiers();
	    			sWheel2.clearEntityModifiers();
	    			level.aCog.pause();
	    			animateblock=false;
	    		}
	    		
	    		
	    	}
	    	
	    	
	    	// Works like the first halo but drives collumndown and the second engine, and has no
	    	// wheels or cog sound.
	    	if(sPlayer.collidesWith(sHalo2)) {
	    		collumndown=true;
	    		if(!animatecol){
	    			sHalo2.registerEntityModifier(new AlphaModifier(0.5f, 0.3f, 1));
	    			sEngine2.animate(70);
	    			level.aEngine.play();
	    			animatecol=true;
	    		}
	    	}
	    	else {
	    		collumndown=false;
	    		if(animatecol){
	    			sHalo2.registerEntityModifier(new AlphaModifier(0.5f, 1, 0.3f));
	    			sEngine2.stopAnimation();
	    			level.aEngine.stop();
	    			sEngine2.setCurrentTileIndex(0);
	    			animatecol=false;
	    		}
	    	}
	    	
	    }
	    
	    public void collumnMove(){
	    	
	    	// While collumndown is set, the column moves 0.6 px right and 1.6 px down per step
	    	// until x reaches 643; from 615 that takes 47 steps, about 2.35 s. Otherwise it moves
	    	// back 0.1 px and 0.34 px per step until x is 624 or less, so it does not return to
	    	// its starting x of 615.
	    	float x=sCollumn1.getX(),y=sCollumn1.getY();
	    	if(collumndown){
	    		if(x<643){
	    			sCollumn1.setPosition(x+0.6f,y+1.6f);
	    			if (!colplaying){
	    				colplaying=true;
	    			}
	    		}
	    		else{
	    			if(colplaying){
	    				colplaying=false;
	    			}
	    		}
	    	}
	    	else{
	    		if(x>624){
	    			sCollumn1.setPosition(x-0.1f,(float) (y-0.34));
	    			if (!colplaying){
	    				colplaying=true;
	    			}
	    		}
	    		else{
	    			if(colplaying){
	    				colplaying=false;
	    			}
	    		}
	    	}
	    	// The block rises 2 px per step until y reaches -170, which takes 68 steps from -34.
	    	// It falls 1.2 px per step until y is -34 or more, so it can stop up to 1.2 px below
	    	// -34.
	    	x=sBlock.getX();y=sBlock.getY();
	    	if(blockup){
	    		if(y>-170){
	    			sBlock.setPosition(x,y-2);
	    		}
	    	}
	    	else{
	    		if(y<-34){
	    			sBlock.setPosition(x, y+1.2f);
	    		}
	    	}
	    	
	    }
	    
	    /**
	     * Enables dithering when the sprite starts drawing, which can soften colour banding in the
	     * glow layer.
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
	     * Pauses each sound only if it exists, since sounds on level may be null.
	     */
	    protected void onPause()
	    {
	       if(level.aAmbient != null) level.aAmbient.pause();
	       if(level.aCog != null) level.aCog.pause();
	       if(level.aEngine != null) level.aEngine.pause();
	    }
	    
	    protected void onResume()
	    {
	    	// Only the ambient sound resumes. The engine and cog sounds start again the next time
	    	// triggers detects a new halo overlap.
	    	if(level.aAmbient != null) level.aAmbient.resume();
	    }
	    

}
