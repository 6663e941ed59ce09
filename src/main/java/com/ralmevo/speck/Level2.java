/*
 * Runs the second level of a touch-driven maze game, storing its textures on the shared Level
 * object. It then builds a scene where dragging a finger over the level image moves the player by
 * the finger's displacement. A timer running about sixty times a second checks the player against
 * the level image, keeps the glow and parallax background on the player, and starts a level
 * change. Hitting the level plays a death animation and reloads level 2 behind a fade to black,
 * while leaving past the right edge fades out and loads level 3. onLoadResources must run before
 * onLoadScene, because the scene reads texture regions stored on level.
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
import org.anddev.andengine.engine.camera.Camera;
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
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

public class Level2 {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 800;
	/**
	 * Screen size used to place the loading overlay, scale the parallax background and find the
	 * right-hand exit edge.
	 */
	private static final int CAMERA_HEIGHT = 480;


	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f);
	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;

	/**
	 * Created with zero gravity in onLoadScene and stepped as a scene update handler.
	 */
	private PhysicsWorld mPhysicsWorld;

	Context context;
	Engine mEngine;
	Level level;
	/**
	 * Set to true when the finger lifts off the level sprite.
	 */
	private boolean slowplayer=false;
	/**
	 * lastX and lastY hold the last touch point applied, in the level sprite's local coordinates.
	 * speedX and speedY hold the last step's displacement and also orient the death sprite.
	 */
	private float lastX,lastY,speedX,speedY;
	
	/**
	 * move is true from the first ACTION_MOVE until ACTION_UP. touchdown is the time in ms of the
	 * last applied step and throttles moveplayer.
	 */
	private boolean move = false;
	private long touchdown;
	

	public Level2(Engine inmEngine,Context incontext,Level inlevel) {
		mEngine=inmEngine;
		context=incontext;
		level=inlevel;
	}

	public void onLoadResources() {
		// When currentlvl is 0, every atlas used by the scene is created and loaded. Otherwise
		// only the player and level atlases are rebuilt, and the background, glow and die regions
		// already on level are used as they are.
		if (level.currentlvl==0){
			level.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.DEFAULT);
			level.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBackgroundTexture, context, "gfx/background1.png", 0, 0);
			level.mGlowLayerTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mGlowLayerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mGlowLayerTexture, context, "gfx/glowlayer.png", 0, 0);

			level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, context, "gfx/level2.png", 0, 0);

			level.mPlayerTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			// The player strip has 10 frames in one row and uses the same pixel-perfect region
			// type as the level, which collidesWith compares in checkcollision.
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, context, "gfx/player_anim.png", 0, 0, 10, 1);
			level.mPlayerDieTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mPlayerDieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mPlayerDieTexture, context, "gfx/player_die.png", 0, 0, 7, 1);

			level.mGlowTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mGlowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mGlowTexture, context, "gfx/glow_anim.png", 0, 0, 10, 1);
			
			mEngine.getTextureManager().loadTextures(level.mBackgroundTexture, level.mPlayerTexture, level.mLevelTexture, level.mGlowLayerTexture,level.mGlowTexture,level.mPlayerDieTexture);

		}
		else{
			level.mPlayerTexture = new BitmapTextureAtlas(256, 32, TextureOptions.DEFAULT);
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, context, "gfx/player_anim.png", 0, 0, 10, 1);

			level.mLevelTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, context, "gfx/level2.png", 0, 0);

			mEngine.getTextureManager().loadTextures(level.mLevelTexture, level.mPlayerTexture);

		}

	}


	private Scene scene;
	
	private Rectangle loadingRect;
	private Sprite sLoading;

	public Scene onLoadScene() {
		scene = new Scene();
		// Setting currentlvl to 2 here makes a later onLoadResources on the same Level take the
		// shorter branch.
		level.currentlvl=2;

		this.mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
		
        // Places the loading sprite 50 px in from the bottom-right corner. For a 100x40 region it
        // lands at (800-100-50, 480-40-50) = (650, 390).
        sLoading = new Sprite(CAMERA_WIDTH-level.mLoadingTextureRegion.getWidth()-50,  CAMERA_HEIGHT-level.mLoadingTextureRegion.getHeight()-50, level.mLoadingTextureRegion);
		sLoading.setVisible(false);
		sLoading.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sLoading.setZIndex(100);
		scene.attachChild(sLoading);
		// A full-screen black cover that starts transparent, sits at z 99 just under the loading
		// sprite, and is faded in before a level change.
		loadingRect=new Rectangle(0,0,CAMERA_WIDTH,CAMERA_HEIGHT);
		loadingRect.setColor(0,0,0);
		loadingRect.setAlpha(0);
		loadingRect.setZIndex(99);		
		loadingRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		scene.attachChild(loadingRect);		
		
		sLevel = new PixelPerfectSprite(0, 0, level.mLevelTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// tracking starts on the first move event
				} 
				else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE ) {

					// The first move of a gesture only records the start point, so the player does
					// not jump by the distance between the end of the last gesture and this one.
					if (!move) {
						touchdown = System.currentTimeMillis();

						lastX = pTouchAreaLocalX;
						lastY = pTouchAreaLocalY;
						
						move=true;
					} else {
						moveplayer(pTouchAreaLocalX, pTouchAreaLocalY);
					}
				}
				else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					slowplayer=true;
					// Ends the gesture so the next ACTION_MOVE sets a new starting point.
					move=false;
				}
				// Returning true consumes every touch on the level sprite.
				return true;
			}
		};

		sBackground = new Sprite(0, 0, level.mBackgroundTextureRegion);
		sPlayer = new PixelPerfectAnimatedSprite(25, 250, level.mPlayerTextureRegion);
		// Parked off-screen until a collision moves it onto the player.
		sPlayerDie = new AnimatedSprite(-100, -100, level.mPlayerDieTextureRegion);

		sGlow=new AnimatedSprite(200,240, level.mGlowTextureRegion);
		sExit=new Sprite(776, 80, level.mExitVTextureRegion);
		sPlayer.animate(90,true);
		sGlow.animate(90,true);

		// Starts 100 px up and left of the player's centre; updateglow recentres it each tick. The
		// (ONE, ONE) additive blend lightens whatever lies beneath it.
		sGlowLayer = new Sprite((sPlayer.getX() + sPlayer.getWidth() / 2) - 100, (sPlayer.getY() + sPlayer.getHeight() / 2) - 100, level.mGlowLayerTextureRegion);
		sGlowLayer.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);

		
		// Draw order from back to front; sortChildren below applies it, so the attach order does
		// not matter.
		sBackground.setZIndex(0);
		sGlowLayer.setZIndex(1);
		sExit.setZIndex(2);
		sLevel.setZIndex(3);
		sPlayer.setZIndex(4);
		sGlow.setZIndex(5);
		sPlayerDie.setZIndex(5);
		
		// The exit pulses forever: alpha runs 1 to 0.5 to 1 while scale runs 1 to 0.9 to 1,
		// together over 4 s per loop.
		sExit.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new SequenceEntityModifier(new AlphaModifier(2f, 1.0f, 0.5f),new AlphaModifier(2f, 0.5f, 1.0f)),new SequenceEntityModifier(new ScaleModifier(2f, 1,0.9f),new ScaleModifier(2f, 0.9f,1)))));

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
		
		scene.registerTouchArea(sLevel);
		scene.sortChildren();
		
		
		// Fires about every 1/60 s. Collision runs first, so a death or exit is handled before the
		// glow and background follow the new position.
		scene.registerUpdateHandler(new TimerHandler(0.016666666666f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				checkcollision();
				slowplayer();
				updateglow();
				syncBackground();

			}
		}));


		scene.registerUpdateHandler(mPhysicsWorld);
		return scene;
	}

	public void onLoadComplete() {
		// Starts the ambient track at a random point within its first 20 seconds.
		level.aAmbient.seekTo((int) (Math.random() * 20000));
		level.aAmbient.play();
	}

	
	public void syncBackground() {
		// The background moves against the player by up to 200 px across and 116 px down. A player
		// at x=400 gives posx = -(400/800)*200 = -100.
		float posx = -(this.sPlayer.getX() / CAMERA_WIDTH) * 200;
		float posy = -(this.sPlayer.getY() / CAMERA_HEIGHT) * 116;
		sBackground.setPosition(posx, posy);
	}

	public void checkcollision(){
		// collided is only ever set to true, so death handling runs once and also blocks the exit
		// check below.
		if (sPlayer.collidesWith(sLevel) && !collided){
			
			sPlayerDie.setPosition(sPlayer);
			// Faces the death sprite along the last step. A horizontal step keeps 0 or turns to
			// 180 when moving left, and a vertical step turns to 90 for down or -90 for up, since
			// screen y grows downward. If both speeds are zero, no rotation is applied.
			if (speedY==0){
				if (speedX<0) sPlayerDie.setRotation(180);
			}
			else if (speedX==0){
				if (speedY>0) sPlayerDie.setRotation(90);
				else if (speedY<0) sPlayerDie.setRotation(-90);
			}
			else{
				// For speed (3,3): atan(-1) is -45 degrees, giving 405, which is 45 degrees,
				// down-right. For (-3,3): 360-45+180 = 495, which is 135 degrees, down-left.
				sPlayerDie.setRotation((float) (360-(Math.atan(-speedY/speedX)/Math.PI*180)+(speedX<0?180:0)));
			}
			sPlayer.setVisible(false);
			sGlow.setVisible(false);
			sPlayerDie.animate(90,false);
			
			level.aDie.play();
			
			collided = true;
			// The 0.8 s fade matches the 0.8 s timer, so level 2 reloads once the screen is black.
			loadingRect.registerEntityModifier(new AlphaModifier(0.8f,0,1));
			sLoading.setVisible(true);
			scene.registerUpdateHandler(new TimerHandler(0.8f, false, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					
					level.loadLevel(2);
					
				}
			}));
		}

		// Exit is taken once the player's centre passes x=800. It uses a 0.2 s fade, and after 0.4
		// s runs manageAds and then loads level 3.
		if (sPlayer.getX()+sPlayer.getWidth()/2 > CAMERA_WIDTH && !collided){ 
			collided = true;
			loadingRect.registerEntityModifier(new AlphaModifier(0.2f,0,1));
			sLoading.setVisible(true);
			scene.registerUpdateHandler(new TimerHandler(0.4f, false, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					level.manageAds();
					level.loadLevel(3);

				}
			}));
		}

		// Clamps only the left edge; the other edges are not checked here.
		if (sPlayer.getX() < 0) sPlayer.setPosition(0,sPlayer.getY());

	}
	
	private boolean collided=false;

	private Sprite sPaused,sExit;
	private Scene mPauseScene;


	public void moveplayer(float x,float y){

		long timenow = System.currentTimeMillis();
		// Moves arriving less than 5 ms after the last applied step are dropped. Because lastX and
		// lastY are left unchanged, the dropped distance is added into the next step.
		if (timenow - touchdown >= 5) {
			touchdown = System.currentTimeMillis();
			
			if (!collided){
				// Scales finger travel by 0.7 and level.sensFactor. A 10 px drag with sensFactor 1
				// moves the player 7 px.
				speedX=(float)((x-lastX)*0.7*level.sensFactor);
				speedY=(float)((y-lastY)*0.7*level.sensFactor);

				lastX=x;
				lastY=y;

				sPlayer.setPosition(sPlayer.getX()+speedX,sPlayer.getY()+speedY);
			}
		}

	}
	public void slowplayer(){
	}

	public void updateglow(){
		float playX=sPlayer.getX();
		float playY=sPlayer.getY();

		sGlowLayer.setPosition(sPlayer.getWidth()/2+playX-sGlowLayer.getWidth()/2, sPlayer.getHeight()/2+playY-sGlowLayer.getHeight()/2);
		// The glow follows the player only while its frame index is below 6. For frames 6 to 9 of
		// its 10-frame loop it stays where it was.
		if (sGlow.getCurrentTileIndex()<6) sGlow.setPosition(playX,playY);

	}

	protected void onPause() {
		// Guards against level.aAmbient being unset before pausing.
		if(level.aAmbient != null){
			level.aAmbient.pause();
		}
	}

	protected void onResume() {
		if(level.aAmbient != null){
			level.aAmbient.resume();
		}
	}

	private PixelPerfectSprite sLevel;
	private PixelPerfectAnimatedSprite sPlayer;
	private AnimatedSprite sPlayerDie;
	private Sprite sBackground,sGlowLayer;
	// ===========================================================
	// GLOW
	// ===========================================================
	private AnimatedSprite sGlow;
	private Body playerBody;
}
