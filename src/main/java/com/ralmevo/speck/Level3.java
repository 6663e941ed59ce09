/*
 * Builds and runs the third level of a drag-to-steer cave game on AndEngine, using textures,
 * sounds and level switching held by the shared Level object. The caller runs onLoadResources,
 * then onLoadScene, then onLoadComplete. onLoadScene sets up sprites, two physics worlds and a
 * 1/60 s timer that calls checkcollision, slowplayer, updateglow, triggers and syncBackground in
 * that order. Touch drags on the level sprite move the player through moveplayer. A hit on
 * terrain, a rock or a drop plays the death animation and reloads level 3, and leaving through the
 * top-right gap loads level 4.
 */
package com.ralmevo.speck;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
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
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

public class Level3 {
	
    /**
     * lastX/lastY hold the previous accepted touch point in level-sprite local coordinates, and
     * speedX/speedY hold the last per-step player displacement, which checkcollision also uses to
     * rotate the death animation.
     */
    private float lastX, lastY, speedX, speedY;
    /**
     * Time in milliseconds of the last accepted move step, used by moveplayer to throttle updates.
     */
    private long touchdown;
	/**
	 * move is false until the first ACTION_MOVE of a drag, so that first event only records an
	 * anchor point and causes no jump.
	 */
	private boolean slowplayer = false, move = false;
	Engine mEngine;
	Context context;
	Level level;

	private PixelPerfectAnimatedSprite sPlayer;
	private Sprite sBackground, sGlowLayer;
	private Sprite sLoading, sExit;
	private Rectangle loadingRect;
	private PixelPerfectSprite sLevel, sRock1, sRock2, sDrop1, sDrop2, sDrop3;
	private Scene scene;
	private SequenceEntityModifier MoveMod;
    private LoopEntityModifier SeqMod, Drop1Mod, Drop2Mod, Drop3Mod, SeqMod2;
		
	private AnimatedSprite sPlayerDie, sGlow;
    /**
     * mPlayerPhysicsWorld has zero gravity and mPhysicsWorld has gravity (0, 4); only
     * mPhysicsWorld receives bodies in this class.
     */
    private PhysicsWorld mPhysicsWorld, mPlayerPhysicsWorld;
    
    /**
     * collided latches once death or exit is detected, so each outcome's fade and level load are
     * scheduled only once per scene.
     */
    private boolean collided = false, triggerRock = false, triggerRock2 = false;
    private Body playerBody, rock1Body;

    
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	
    /**
     * Shared fixture with density 1, elasticity 1 and friction 0.5, used for both the static slope
     * line and the falling rock.
     */
    private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 1, 0.5f);

	
	/**
	 * Stores references only; nothing is loaded until onLoadResources is called.
	 */
	public Level3(Engine inmEngine, Context incontext, Level inlevel) {
		this.mEngine = inmEngine;
		this.context = incontext;
		this.level = inlevel;
	}

	public void onLoadResources() {
			
		// currentlvl is still the previous value here, because onLoadScene only sets it to 3
		// afterwards, so 0 selects the full load of every texture this level draws.
		if (level.currentlvl==0){
			level.mDropTexture = new BitmapTextureAtlas(16, 16, TextureOptions.DEFAULT);level.mDropTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(this.level.mDropTexture, this.context, "gfx/drop.png", 0, 0);
			level.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.DEFAULT);level.mBackgroundTextureRegion  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.level.mBackgroundTexture, this.context,"gfx/background1.png", 0, 0);
			level.mGlowLayerTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);level.mGlowLayerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.level.mGlowLayerTexture, this.context, "gfx/glowlayer.png", 0, 0);
			level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(this.level.mLevelTexture, this.context, "gfx/level3.png", 0, 0);
			level.mPlayerTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);level.mPlayerTextureRegion  = PixelPerfectTextureRegionFactory.createTiledFromAsset(this.level.mPlayerTexture, this.context, "gfx/player_anim.png", 0, 0, 10, 1);
			level.mPlayerDieTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);level.mPlayerDieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.level.mPlayerDieTexture, this.context, "gfx/player_die.png", 0, 0, 7, 1);
			level.mGlowTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);level.mGlowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.level.mGlowTexture, this.context, "gfx/glow_anim.png", 0, 0, 10, 1);
			//MISC
			level.mRock1Texture = new BitmapTextureAtlas(64, 64, TextureOptions.DEFAULT);level.mRock1TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(this.level.mRock1Texture, this.context, "gfx/rock1.png", 0, 0);	
			level.mRock2Texture = new BitmapTextureAtlas(64, 64, TextureOptions.DEFAULT);level.mRock2TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(this.level.mRock2Texture, this.context, "gfx/rock2.png", 0, 0);	

			this.mEngine.getTextureManager().loadTextures(level.mBackgroundTexture, level.mPlayerTexture, level.mLevelTexture, level.mGlowLayerTexture, level.mGlowTexture, level.mPlayerDieTexture, level.mRock1Texture, level.mRock2Texture,level.mDropTexture);
		} else {
		
			// Reloads only the drop, level, rock and player textures; the background, glow layer,
			// glow and die regions are read from level as they already are.
			level.mDropTexture = new BitmapTextureAtlas(16, 16, TextureOptions.DEFAULT);level.mDropTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(this.level.mDropTexture, this.context, "gfx/drop.png", 0, 0);
		level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(this.level.mLevelTexture, this.context, "gfx/level3.png", 0, 0);
		level.mRock1Texture = new BitmapTextureAtlas(64, 64, TextureOptions.DEFAULT);level.mRock1TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(this.level.mRock1Texture, this.context, "gfx/rock1.png", 0, 0);	
		level.mRock2Texture = new BitmapTextureAtlas(64, 64, TextureOptions.DEFAULT);level.mRock2TextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(this.level.mRock2Texture, this.context, "gfx/rock2.png", 0, 0);	
		level.mPlayerTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);level.mPlayerTextureRegion  = PixelPerfectTextureRegionFactory.createTiledFromAsset(this.level.mPlayerTexture, this.context, "gfx/player_anim.png", 0, 0, 10, 1);
		this.mEngine.getTextureManager().loadTextures(level.mDropTexture, level.mLevelTexture, level.mRock1Texture, level.mPlayerTexture, level.mRock2Texture);
		}
	}
	
	public Scene onLoadScene() {
		
		// Each call builds a fresh scene and fresh physics worlds, so a reload of level 3 starts
		// from a clean state.
		this.scene = new Scene();
		// THISISLEVEL 3
		level.currentlvl=3;
		
		// Create Physics Worlds
		mPlayerPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 4), false);
		
		//LOADING SCREEN
		sLoading = new Sprite(CAMERA_WIDTH - level.mLoadingTextureRegion.getWidth() - 50, CAMERA_HEIGHT - level.mLoadingTextureRegion.getHeight() -50, level.mLoadingTextureRegion);
		sLoading.setVisible(false);
		sLoading.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.scene.attachChild(sLoading);
		sLoading.setZIndex(100);
		loadingRect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		loadingRect.setColor(0, 0, 0);
		loadingRect.setAlpha(0);
		loadingRect.setZIndex(99);
		loadingRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.scene.attachChild(loadingRect);
	
		//Level
		this.sLevel = new PixelPerfectSprite(0,0,level.mLevelTextureRegion){
		    @Override
	        public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// ACTION_DOWN is ignored; the anchor is taken from the first ACTION_MOVE, and
				// ACTION_UP resets move so the next drag takes a new anchor.
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
		        {}
		        else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE)
		        	{
		        	if (move==false){
		        		touchdown=System.currentTimeMillis();
		        		lastX = pTouchAreaLocalX;
		        		lastY = pTouchAreaLocalY;
		        		move=true;
		        	}else{moveplayer(pTouchAreaLocalX, pTouchAreaLocalY);}
		        	}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
		        		slowplayer = true;
		        		move=false;
		        	}
		    return true;
			}
		};
		
		sBackground = new Sprite(0, 0, level.mBackgroundTextureRegion);
		// The player, glow and die sprites are all scaled by 1.5 further down, so collision and
		// glow centring work on the scaled player.
		sPlayer = new PixelPerfectAnimatedSprite(70,450, level.mPlayerTextureRegion);
		sPlayerDie = new AnimatedSprite(-100, -100, level.mPlayerDieTextureRegion);
		sGlow = new AnimatedSprite(200, 240, level.mGlowTextureRegion);
		sExit = new Sprite(570, -10, level.mExitHTextureRegion);
		sPlayer.animate(90, true);
		sGlow.animate(90, true);
		
		// Starts the glow layer centred on the player, assuming a 200x200 layer; updateglow
		// recentres it on every tick using the sprite's real size.
		sGlowLayer = new GradientSprite(sPlayer.getX() + sPlayer.getWidth() / 2 -100, sPlayer.getY() + sPlayer.getHeight() / 2 -100, level.mGlowLayerTextureRegion);
		// Additive blending (GL_ONE, GL_ONE) brightens whatever lies under the glow layer instead
		// of covering it.
		sGlowLayer.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);
		sBackground.setZIndex(0);
		sGlowLayer.setZIndex(1);
		sExit.setZIndex(2);
		sLevel.setZIndex(3);
		sPlayer.setZIndex(4);
		sGlow.setZIndex(5);
		sPlayerDie.setZIndex(5);
		
		sExit.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new SequenceEntityModifier(new AlphaModifier(2, 1, 0.5f), new AlphaModifier(2, 0.5f, 1)),
				new SequenceEntityModifier(new ScaleModifier(2,1,0.9f), new ScaleModifier(2,0.9f,1)))));
		
		// Attach order does not set drawing order here; sortChildren below reorders children by
		// the z indexes set above.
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
		this.scene.sortChildren();
		
		// Collision runs before movement-related updates, so a hit found this tick stops later
		// moves through the collided flag.
		this.scene.registerUpdateHandler(new TimerHandler(1/60f, true, new ITimerCallback() 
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
		
		// Both physics worlds step as scene update handlers, in the same scene tick as the timer
		// above.
		this.scene.registerUpdateHandler(mPhysicsWorld);
		this.scene.registerUpdateHandler(mPlayerPhysicsWorld);
		
		thislevel(this.scene);
		return this.scene;
	}
	
	/**
	 * Adds the level's hazards: a static slope, two rocks that triggers() sets off later, three
	 * looping water drops with matching sound timers, and a shaking background.
	 */
	public void thislevel(Scene scene){
		this.sRock1 = new PixelPerfectSprite(188, 116, level.mRock1TextureRegion);
		this.sRock2 = new PixelPerfectSprite(447, 14, level.mRock2TextureRegion);
		this.sDrop1 = new PixelPerfectSprite(591, 79, level.mDropTextureRegion);
		this.sDrop2 = new PixelPerfectSprite(627, 65, level.mDropTextureRegion);
		this.sDrop3 = new PixelPerfectSprite(655, 79, level.mDropTextureRegion);
		sRock1.setZIndex(3);
		sRock2.setZIndex(3);
		sDrop1.setZIndex(3);
		sDrop2.setZIndex(3);
		sDrop3.setZIndex(3); 

		// Static slope from (185, 399) to (267, 205) that the first rock lands on and rolls down
		// once it becomes a dynamic body.
		PhysicsFactory.createLineBody(this.mPhysicsWorld, new Line(185f, 399f, 267f, 205f), FIXTURE_DEF);
		
		
		scene.attachChild(sRock1);
		scene.attachChild(sRock2);
		scene.attachChild(sDrop1);
		scene.attachChild(sDrop2);
		scene.attachChild(sDrop3);
		
		// MoveModifier takes duration, fromX, toX, fromY, toY, so rock 2 drops from (447, 14) to
		// (453, 121) in 0.4 s; it is registered only when triggers() fires.
		MoveMod = new SequenceEntityModifier( new MoveModifier(0.4f, 447,453, 14, 121));
		
	    
		// Loops short moves of the background between x -6..3 and y -6..0, a jitter lasting 0.36 s
		// per cycle.
		SeqMod = new LoopEntityModifier( new SequenceEntityModifier( new MoveModifier(0.02f, -6,0, 0, 0), new MoveModifier(0.02f, 0,-6, 0, 0), new MoveModifier(0.1f, -6,0, 0, 0), new MoveModifier(0.02f, 3,-3, 0, 0), new MoveModifier(0.02f, 0,-6, 0, 0), new MoveModifier(0.05f, -6,0, 0, 0), new MoveModifier(0.05f, 3,-3, 0, 0), new MoveModifier(0.08f, 0,-6, 0, 0)));

		// One drop cycle takes 0.62 + 0.005 + 1 + 0.005 = 1.63 s, the same period as the sound
		// timer below, so each fall is paired with one ping.
		Drop1Mod = new LoopEntityModifier( new SequenceEntityModifier( new MoveModifier(0.62f, 591,591, 79, 200), new AlphaModifier(0.005f, 1, 0), new DelayModifier(1f), new AlphaModifier(0.005f, 0, 1)));
		scene.registerUpdateHandler(new TimerHandler(1.63f, true, new ITimerCallback() 
        {                               
            public void onTimePassed(final TimerHandler pTimerHandler2)
            {  
            	level.aPing1.play();
            }
        }));

		// This drop's cycle is 0.62 + 0.005 + 2 + 0.005 = 2.63 s, matching its 2.63 s ping timer.
		Drop2Mod = new LoopEntityModifier( new SequenceEntityModifier( new MoveModifier(0.62f, 627,627, 65, 200), new AlphaModifier(0.005f, 1, 0), new DelayModifier(2f), new AlphaModifier(0.005f, 0, 1)));
		scene.registerUpdateHandler(new TimerHandler(2.63f, true, new ITimerCallback() 
        {                               
			public void onTimePassed(final TimerHandler pTimerHandler2)
            {  
            	level.aPing2.play();
            }
        }));

		// Falls from y 75 rather than its placed y of 79, with the same 1.63 s cycle and matching
		// ping timer.
		Drop3Mod = new LoopEntityModifier( new SequenceEntityModifier( new MoveModifier(0.62f, 655,655, 75, 200), new AlphaModifier(0.005f, 1, 0), new DelayModifier(1f), new AlphaModifier(0.005f, 0, 1)));
		scene.registerUpdateHandler(new TimerHandler(1.63f, true, new ITimerCallback() 
        {                               
            public void onTimePassed(final TimerHandler pTimerHandler2)
            {  
            	level.aPing3.play();
            }
        }));
		
		sBackground.registerEntityModifier(SeqMod);
		sDrop1.registerEntityModifier(Drop1Mod);
		sDrop2.registerEntityModifier(Drop2Mod);
		sDrop3.registerEntityModifier(Drop3Mod);

	}
    
    /**
     * Builds a body from a triangle with a flat top edge and its apex at the bottom middle of the
     * shape's scaled bounds. Vertices are relative to the shape centre and divided by 32; a 64x64
     * rock at scale 1 gives vertices (-1, -1), (1, -1) and (0, 1).
     */
    private static Body createTriangleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef)
    {
            /* Remember that the vertices are relative to the center-coordinates of the Shape. */
            final float halfWidth = pShape.getWidthScaled() * 0.5f / 32;
            final float halfHeight = pShape.getHeightScaled() * 0.5f / 32;
            final float top = -halfHeight;
            final float bottom = halfHeight;
            final float left = -halfWidth;
            final float right = halfWidth;

            final Vector2[] TRIANGLE = {
                            new Vector2(left, top),  
                            new Vector2(right, top),
                            new Vector2(       0, bottom)
            };

            return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, TRIANGLE, pBodyType, pFixtureDef);
    }

	public void onLoadComplete() {
		// Starts the ambient track at a random offset below 20000 so each load does not begin at
		// the same point.
		level.aAmbient.seekTo((int)(20000*Math.random()));
		level.aAmbient.play();
		level.aRumble.play();
	}
	
    /**
     * Moves the background in proportion to the player's position: x spans 0..200 over the 800 px
     * width and y spans 0..116 over the 480 px height, so a player at (400, 240) puts the
     * background at (100, 58).
     */
    public void syncBackground(){
    	float PosX = sPlayer.getX() / CAMERA_WIDTH * 200;
    	float PosY = sPlayer.getY() / CAMERA_HEIGHT * 116;
    	sBackground.setPosition(PosX, PosY);
    }

    public void checkcollision(){
  	  // Any of these hits ends the run only while collided is false, which keeps the death
  	  // sequence from restarting on later ticks while the sprites still overlap.
  	  if ((sPlayer.collidesWith(sLevel) || sPlayer.pixelPerfectCollidesWith(sRock1) || sPlayer.pixelPerfectCollidesWith(sRock2) || sPlayer.pixelPerfectCollidesWith(sDrop1) || sPlayer.pixelPerfectCollidesWith(sDrop2) || sPlayer.pixelPerfectCollidesWith(sDrop3)) && collided==false){
    		sPlayerDie.setPosition(sPlayer);
     		// Points the death animation along the last movement: purely horizontal leftward gives
     		// 180 and purely vertical gives 90 or -90. Otherwise the angle is 360 minus
     		// atan(-speedY/speedX) in degrees, plus 180 when moving left. For speedX 3 and speedY
     		// -3 that is 360 - 45 = 315; for speedX -3 and speedY 3 it is 360 - 45 + 180 = 495,
     		// which is 135.
     		if (speedY == 0) {
    			if (speedX < 0) {sPlayerDie.setRotation(180);}
    		} else if (speedX == 0){
    			if (speedY > 0) {sPlayerDie.setRotation(90);}
        		if (speedY < 0) {sPlayerDie.setRotation(-90);}
    		} else {
    			sPlayerDie.setRotation((float) (360- Math.atan(-speedY/speedX)/Math.PI*180 + (speedX<0 ? 180 : 0)));
    		}
	        sPlayer.setVisible(false);
	        sGlow.setVisible(false);
	        sPlayerDie.animate(90, false);
	        level.aDie.play();
	        collided = true;
	        // The 0.8 s fade to black ends exactly when the 0.8 s timer reloads this same level.
	        loadingRect.registerEntityModifier(new AlphaModifier(0.8f, 0, 1));
	        sLoading.setVisible(true);
        	scene.registerUpdateHandler(new TimerHandler(0.8f, false, new ITimerCallback() 
	         { 
	             public void onTimePassed(final TimerHandler pTimerHandler) 
	             {
          	  		level.loadLevel(3);
	             }
	         }));
    	}
	
    	// The exit counts once the player's vertical centre is above the top edge and x is between
    	// 700 and 800, the gap near the exit sprite at x 570.
    	if (sPlayer.getY()+ sPlayer.getHeight()/2 < 0 && sPlayer.getX() > 700 && sPlayer.getX() < CAMERA_WIDTH && !collided){
    		collided = true;
    		loadingRect.registerEntityModifier(new AlphaModifier(0.2f, 0, 1));
    		sLoading.setVisible(true);
    		 	scene.registerUpdateHandler(new TimerHandler(0.4f, false, new ITimerCallback() 
    		         { 
    		             public void onTimePassed(final TimerHandler pTimerHandler) 
    		             {
    		            	 level.manageAds();
                       	  	level.loadLevel(4);
    		             }
    		         }));
    	}
	        
	     // Clamps the player only at the left and bottom edges; the top stays open so the exit
	     // check above can fire.
	     if (sPlayer.getX() < 0) {sPlayer.setPosition(0f, sPlayer.getY());}
	     if (sPlayer.getY() > CAMERA_HEIGHT) {sPlayer.setPosition(sPlayer.getX(), CAMERA_HEIGHT);}

	  }
	
    /**
     * Applies a drag step at most once per 5 ms. A skipped event leaves lastX/lastY unchanged, so
     * the next accepted step carries the whole distance. Each step moves the player by 0.7 *
     * sensFactor times the finger delta; a 10 px drag with sensFactor 1 moves it 7 px. After
     * collided is set, the timestamp still advances but the player no longer moves.
     */
    public void moveplayer(float positionX, float positionY){ 

        final long timenow=System.currentTimeMillis();
   	    if ( (timenow - touchdown) >= 5) { 
    	touchdown=System.currentTimeMillis();

   	    if (!collided){
	        speedX=(float) ((positionX-lastX)*0.7*level.sensFactor);
	        speedY=(float) ((positionY-lastY)*0.7*level.sensFactor);
	        lastX=positionX;
	        lastY=positionY;

	        sPlayer.setPosition(sPlayer.getX()+speedX,sPlayer.getY()+speedY);

   	    }
    	
   	    }
    }
    
    public void slowplayer(){
    }
    
    public void updateglow(){
    	float playX = sPlayer.getX(), playY = sPlayer.getY();
    	// Centres the glow layer on the player's unscaled bounds every tick.
    	sGlowLayer.setPosition(sPlayer.getWidth() / 2 + playX - (sGlowLayer.getWidth() / 2), sPlayer.getHeight() / 2 + playY - (sGlowLayer.getHeight()/2));
    	// The glow sprite follows the player only during frames 0 to 5 of its 10-frame animation,
    	// so for the last four frames it stays where it was left.
    	if (sGlow.getCurrentTileIndex()<6) {
    		sGlow.setPosition(playX,playY);  
    	}
    }
    
    public void triggers(){
    	// ROCK TRIGGERS
        if (!triggerRock && sPlayer.getY()<330){
        	rock1Body = createTriangleBody(mPhysicsWorld, sRock1, BodyDef.BodyType.DynamicBody, FIXTURE_DEF); 
            mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(sRock1, rock1Body, true, true));
            triggerRock = true;
            level.aRockFall.play();
        }
    	// Rock 2's move starts once, when the player first passes x 400.
    	if (!triggerRock2 && sPlayer.getX()>400){
    		sRock2.registerEntityModifier(MoveMod);
    		triggerRock2=true;
     	}

    }

	/**
	 * Sprite that turns on GL dithering before each draw; here it draws the additive glow layer.
	 */
	public class GradientSprite extends Sprite {
		
		public GradientSprite(float pX, float pY, TextureRegion pTextureRegion) {
			super(pX, pY, pTextureRegion);
		}

		public GradientSprite(float pX, float pY, float pWidth, float pHeight,
				TextureRegion pTextureRegion) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
		}

		@Override  
		protected void onInitDraw(GL10 pGL) {
			super.onInitDraw(pGL);
			GLHelper.enableDither(pGL);
		}
	}

	
}
