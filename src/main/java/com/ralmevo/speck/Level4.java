/*
 * Runs one level of an AndEngine game in which a touch drag moves the player sprite across a level
 * image. Touching a halo lowers a column and spins a cog. onLoadResources fills texture fields on
 * the shared Level object, and onLoadScene then builds the sprites, the touch handling and two
 * repeating timers, with thislevel adding this level's own props. onLoadScene reads the loading
 * and exit regions and the sounds from Level without setting them, so they must be ready before it
 * runs. Hitting the level or the column fades to black and reloads level 4, and passing the right
 * edge loads level 5.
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

public class Level4 {

	Engine mEngine;
	Context context;
	Level level;
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	private PixelPerfectSprite sLevel, sCollumn;
	private Sprite sBackground,sHalo,sCog;
	private AnimatedSprite sEngine,sGlow,sPlayerDie;
	private Sprite sGlowLayer;
	private Sprite sExit,sLoading;
	private Scene scene;
	private PhysicsWorld mPhysicsWorld;
	/**
	 * Set when the finger lifts; slowplayer, which reads nothing, is the only method named for it.
	 */
	private boolean slowplayer=false;
	/**
	 * False until the first ACTION_MOVE of a drag has recorded its starting point; reset on
	 * ACTION_UP.
	 */
	private boolean move=false;

	/**
	 * Time in milliseconds of the last applied drag step, used by moveplayer to throttle steps to
	 * at least 5 ms apart.
	 */
	private long touchdown;
	/**
	 * Local touch coordinates at the last applied step; each step moves the player by the offset
	 * from these.
	 */
	private float lastX,lastY;
	/**
	 * Displacement of the last drag step, kept so checkcollision can orient the death animation
	 * along the direction of travel.
	 */
	private float speedX,speedY;
	private Body playerBody;
	private PixelPerfectAnimatedSprite sPlayer;
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 0.5f, 0.5f);
	/**
	 * Latches once per scene on death or exit, so the fade and level load are scheduled only once
	 * and dragging stops.
	 */
	private boolean collided=false;
	/**
	 * Written by triggers on every 60 Hz tick and read by collumnMove on its 20 Hz tick.
	 */
	private boolean collumndown=false;
	/**
	 * True while the halo effects are on; it makes the start and stop effects in triggers run once
	 * per entry and exit, not every tick.
	 */
	private boolean animating = false;
	private Rectangle loadingRect;
	/**
	 * Track which cog rotation collumnMove has registered, so it swaps modifiers and sounds only
	 * when the column changes direction.
	 */
	private boolean animatingcogCW = false;
	private boolean animatingcogCCW = false;
	
	
	public Level4(Engine inmEngine,Context incontext,Level inlevel){
		this.mEngine=inmEngine;
		this.context=incontext;
		this.level=inlevel;
	}
	
	public void onLoadResources(){
		// A currentlvl of 0 means nothing has been loaded yet, so the shared background, glow,
		// glow layer and death textures are loaded too. Otherwise only this level's atlases and
		// the player are rebuilt, and the other regions stay as Level already holds them.
		if(level.currentlvl==0){
			level.mBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.DEFAULT);
			level.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mBackgroundTexture, context, "gfx/background2.png", 0, 0);
			level.mGlowLayerTexture = new BitmapTextureAtlas(256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mGlowLayerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mGlowLayerTexture, context, "gfx/glowlayer.png", 0, 0);
			level.mLevelTexture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, context, "gfx/level4.png", 0, 0);
			level.mPlayerTexture = new BitmapTextureAtlas(256, 32,TextureOptions.DEFAULT);
			// The player strip is sliced into 10 columns and 1 row, giving the frames that
			// animate(90, true) cycles through.
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, context, "gfx/player_anim.png",0, 0, 10, 1);
			level.mPlayerDieTexture = new BitmapTextureAtlas(256, 32,TextureOptions.DEFAULT);
			level.mPlayerDieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mPlayerDieTexture, context, "gfx/player_die.png",0, 0, 7, 1);
			level.mGlowTexture = new BitmapTextureAtlas(256, 32,TextureOptions.DEFAULT);
			level.mGlowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mGlowTexture, context, "gfx/glow_anim.png",0, 0, 10, 1);
			level.mCollumnTexture = new BitmapTextureAtlas(64,256,TextureOptions.DEFAULT);
			level.mCollumnTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mCollumnTexture, context, "gfx/pilar.png", 0, 0);
			level.mEngineTexture = new BitmapTextureAtlas(1024,128,TextureOptions.DEFAULT);
			level.mEngineTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mEngineTexture, context, "gfx/engine.png", 0, 0, 9, 1);
			level.mHaloTexture= new BitmapTextureAtlas(64,64,TextureOptions.NEAREST_PREMULTIPLYALPHA);
			level.mHaloTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mHaloTexture, context, "gfx/halovar.png", 0, 0);
			level.mCogTexture = new BitmapTextureAtlas(256,256,TextureOptions.DEFAULT);
			level.mCogTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mCogTexture, context, "gfx/cog1.png", 0, 0);
			mEngine.getTextureManager().loadTextures(
				level.mBackgroundTexture,
				level.mPlayerTexture,
				level.mLevelTexture,
				level.mGlowLayerTexture,
				level.mGlowTexture,
				level.mPlayerDieTexture,
				level.mCollumnTexture,
				level.mEngineTexture,
				level.mHaloTexture,
				level.mCogTexture);
		}
		else{
			level.mLevelTexture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			level.mLevelTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mLevelTexture, context, "gfx/level4.png", 0, 0);
			level.mCollumnTexture = new BitmapTextureAtlas(64,256,TextureOptions.DEFAULT);
			level.mCollumnTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mCollumnTexture, context, "gfx/pilar.png", 0, 0);
			level.mEngineTexture = new BitmapTextureAtlas(1024,128,TextureOptions.DEFAULT);
			level.mEngineTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(level.mEngineTexture, context, "gfx/engine.png", 0, 0, 9, 1);
			level.mHaloTexture= new BitmapTextureAtlas(64,64,TextureOptions.NEAREST_PREMULTIPLYALPHA);
			level.mHaloTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(level.mHaloTexture, context, "gfx/halovar.png", 0, 0);
			level.mCogTexture = new BitmapTextureAtlas(256,256,TextureOptions.DEFAULT);
			level.mCogTextureRegion = PixelPerfectTextureRegionFactory.createFromAsset(level.mCogTexture, context, "gfx/cog1.png", 0, 0);
			level.mPlayerTexture = new BitmapTextureAtlas(256, 32,TextureOptions.DEFAULT);
			level.mPlayerTextureRegion = PixelPerfectTextureRegionFactory.createTiledFromAsset(level.mPlayerTexture, context, "gfx/player_anim.png",0, 0, 10, 1);
			mEngine.getTextureManager().loadTextures(
					level.mPlayerTexture,
					level.mCollumnTexture,
					level.mEngineTexture,
					level.mHaloTexture,
					level.mCogTexture,
					level.mLevelTexture
					);
		}
	}

	public Scene onLoadScene(){
		this.scene = new Scene();
		// Setting currentlvl to 4 makes a later onLoadResources, such as the one behind the reload
		// on death, take the shorter else branch.
		level.currentlvl=4;
		

		// The vector passed here is zero, so the world has no gravity; it is registered as an
		// update handler at the end of onLoadScene.
		this.mPhysicsWorld = new PhysicsWorld(new Vector2(0f, 0f), false);
		// Places the loading sprite 50 px in from the bottom-right corner. It stays hidden until a
		// death or exit, and z 100 puts it above the fade rectangle.
		sLoading=new Sprite(CAMERA_WIDTH-level.mLoadingTextureRegion.getWidth()-50, CAMERA_HEIGHT-level.mLoadingTextureRegion.getHeight()-50, level.mLoadingTextureRegion);
		sLoading.setVisible(false);
		sLoading.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(sLoading);
		sLoading.setZIndex(100);
		
		// Full-screen black overlay that starts fully transparent; AlphaModifier fades it to
		// opaque before a level load.
		loadingRect =new Rectangle(0,0,CAMERA_WIDTH,CAMERA_HEIGHT);
		loadingRect.setColor(0,0,0);
		loadingRect.setAlpha(0f);
		loadingRect.setZIndex(99);
		loadingRect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(loadingRect);
		
		sLevel=new PixelPerfectSprite(0,0,level.mLevelTextureRegion){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			        final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
			    if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			    } else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			    	// The first move of a drag only records its origin. Movement is therefore
			    	// relative to the finger's travel, and the player does not jump to where the
			    	// finger is.
			    	if(move==false){
			    		touchdown=System.currentTimeMillis();
			    		lastX=pTouchAreaLocalX;
				    	lastY=pTouchAreaLocalY;
				    	move=true;
			    	}
			    	else{
			    		moveplayer(pTouchAreaLocalX,pTouchAreaLocalY);
			    	}
			    } else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			    	slowplayer=true;
			    	move=false;
			    }
			    // Every action is reported as handled, ACTION_DOWN included, even though it does
			    // nothing.
			    return true;
		}};//suelo
		sBackground = new Sprite(0, 0, level.mBackgroundTextureRegion);//fondo
		sPlayer = new PixelPerfectAnimatedSprite(100, 400, level.mPlayerTextureRegion);
		sPlayerDie = new AnimatedSprite(-100, -100, level.mPlayerDieTextureRegion);
		sGlow = new AnimatedSprite(200, 240, level.mGlowTextureRegion);
		sExit = new Sprite(CAMERA_WIDTH-24,30,level.mExitVTextureRegion);
	    sPlayer.animate(90,true);
	   	sGlow.animate(90,true);
	   	// Initial centring of the glow layer; updateglow recomputes it every tick.
	   	sGlowLayer =new Sprite(sPlayer.getX()+sPlayer.getWidth()/2-100,sPlayer.getY()+sPlayer.getHeight()/2-100, level.mGlowLayerTextureRegion);
	   	// GL_ONE, GL_ONE blending adds the glow layer's colour to what is beneath it.
	   	sGlowLayer.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);
	    
		//Z-Index
	    sBackground.setZIndex(0);
	    sGlowLayer.setZIndex(1);
	    sExit.setZIndex(2);
	    sLevel.setZIndex(3);
	    sPlayer.setZIndex(4);
	    sGlow.setZIndex(5);
	    sPlayerDie.setZIndex(5);
	    
	    // Loops every 4 s: alpha goes 1 to 0.5 and back while scale goes 1 to 0.9 and back, both
	    // in parallel.
	    sExit.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(
		    	new SequenceEntityModifier(new AlphaModifier(2,1f,0.5f),new AlphaModifier(2,0.5f,1)),
		    	new SequenceEntityModifier(new ScaleModifier(2,1,0.9f),new ScaleModifier(2,0.9f,1))
	    	)));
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
		thislevel();
		
		scene.sortChildren();
			
		// Repeats every 1/60 s. Collision runs first, so a death on this tick is latched before
		// the glow, triggers and background update.
		scene.registerUpdateHandler(new TimerHandler(1f/60f, true, new ITimerCallback() {
			  public void onTimePassed(final TimerHandler pTimerHandler) {
				checkcollision();
				slowplayer();
				updateglow();
				triggers();
				syncBackground();
			  }
		}));
		// Repeats every 0.05 s, i.e. 20 times a second; collumnMove's per-step amounts are
		// measured in these steps.
		scene.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {
			  public void onTimePassed(final TimerHandler pTimerHandler) {
				collumnMove();
			  }
		}));
		scene.registerUpdateHandler(this.mPhysicsWorld);
		return scene;
	}
	
	/**
	 * Adds this level's column, engine, halo and cog. It must run after scene is created and
	 * before sortChildren, so their z-indices are applied.
	 */
	public void thislevel() {
		sCollumn = new PixelPerfectSprite(726,82, level.mCollumnTextureRegion);//pilar
		sEngine = new AnimatedSprite(475,205,level.mEngineTextureRegion);
		sHalo = new Sprite(469,181, level.mHaloTextureRegion);
		sHalo.setAlpha(0.3f);
		sHalo.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		sCog = new Sprite(612,342, level.mCogTextureRegion);
		
		scene.attachChild(sEngine);
		scene.attachChild(sHalo);
		scene.attachChild(sCog);
		scene.attachChild(sCollumn);
		sCollumn.setZIndex(3);
		sEngine.setZIndex(3);
		sCollumn.setZIndex(3);
		sCog.setZIndex(3);
	}
	
	public void syncBackground(){
		float x,y;
		// Parallax: the player's x from 0 to 800 maps to a background x from 0 to -200, and y from
		// 0 to 480 maps to 0 to -116. For example, a player at (400, 240) puts the background at
		// (-100, -58).
		x=-(sPlayer.getX()/CAMERA_WIDTH)*200;
		y=-(sPlayer.getY()/CAMERA_HEIGHT)*116;
		sBackground.setPosition(x, y);
	}
	
	public void checkcollision(){
		// collidesWith is used against the level and pixelPerfectCollidesWith against the column.
		if(sPlayer.collidesWith(sLevel) || sPlayer.pixelPerfectCollidesWith(sCollumn)){
			if(collided==false){
				sPlayerDie.setPosition(sPlayer);
				// Rotation follows the last step. Leftward gives 180, and rightward or no movement
				// (both speeds 0) leaves 0. Down (positive y) gives 90 and up gives -90.
				if (speedY == 0){//Movimiento horizontal
					if(speedX < 0){
						sPlayerDie.setRotation(180);
					}
				}
				else if(speedX == 0){//movimiento Vertical
					if(speedY > 0){
						sPlayerDie.setRotation(90);
					}
					else if(speedY < 0){
						sPlayerDie.setRotation(-90);
					}
				}
				else{//movimiento diagonal
					// For diagonals, angle = 360 - atan(-dy/dx) in degrees, plus 180 when moving
					// left. For dx=1, dy=1 this is 360+45 = 405, i.e. 45°; for dx=-1, dy=1 it is
					// 360-45+180 = 495, i.e. 135°.
					sPlayerDie.setRotation((float) (360-(Math.atan(-speedY/speedX)/Math.PI*180)+(speedX<0?180:0)));
				}	
				sPlayer.setVisible(false);
				sGlow.setVisible(false);
				sPlayerDie.animate(90,false);
				level.aDie.play();
				collided=true;
				sLoading.setVisible(true);
				// The 0.8 s fade matches the 0.8 s timer below, so the reload starts once the
				// screen is fully black.
				loadingRect.registerEntityModifier(new AlphaModifier(0.8f, 0f,1f));
				scene.registerUpdateHandler(new TimerHandler(0.8f, false, new ITimerCallback() {
					  public void onTimePassed(final TimerHandler pTimerHandler) {
						// Reloading level 4 restarts this same level after a death.
						level.loadLevel(4);
					  };	
				}));
			}
		}
		// The exit test adds half the player's height to its x. The !collided guard stops an exit
		// from following a death, or firing twice.
		if(sPlayer.getX()+sPlayer.getHeight()/2>CAMERA_WIDTH && !collided){
			collided=true;
			// This fade takes 0.2 s, and the load waits 0.4 s, after manageAds has run.
			loadingRect.registerEntityModifier(new AlphaModifier(0.2f, 0f,1f));
			sLoading.setVisible(true);
			scene.registerUpdateHandler(new TimerHandler(0.4f, false, new ITimerCallback() {
				  public void onTimePassed(final TimerHandler pTimerHandler) {
	                  level.manageAds();
					  level.loadLevel(5);
				  };	
			}));
		}
		// Clamps the left edge at 0 and the top-left y at 480. The right edge is left open because
		// crossing it is the exit.
		if(sPlayer.getX()<0){
			sPlayer.setPosition(0, sPlayer.getY());
		}
		if(sPlayer.getY()>CAMERA_HEIGHT){
			sPlayer.setPosition(sPlayer.getX(), CAMERA_HEIGHT);
		}
	}
	
	public void moveplayer(float positionX, float positionY){
		long timenow;
	    timenow=System.currentTimeMillis();
		// Moves arriving less than 5 ms after the last applied step are dropped. lastX and lastY
		// are not updated then, so the next applied step covers the whole accumulated offset.
		if(timenow-touchdown>=5){
			touchdown=System.currentTimeMillis();
			if(collided==false){
				// Scales the finger's offset by 0.7 and level.sensFactor. For example, a 10 px
				// drag with sensFactor 1 moves the player 7 px.
				speedX =(float) ((positionX-lastX)*0.7*level.sensFactor);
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
		float playX,playY;
		playX=sPlayer.getX();
		playY=sPlayer.getY();
		// Centres the glow layer on the player's centre every tick.
		sGlowLayer.setPosition((sPlayer.getWidth()/2+playX)-sGlowLayer.getWidth()/2,(sPlayer.getHeight()/2+playY)-sGlowLayer.getHeight()/2);
		// sGlow follows the player only during frames 0 to 5 of its 10-frame loop; during frames 6
		// to 9 it stays where it was last placed.
		if(sGlow.getCurrentTileIndex()<6){
			sGlow.setPosition(playX,playY);
		}
	}
	
	public void triggers(){
		// collumndown mirrors the overlap on every tick, while the start and stop effects below
		// fire only on changes of the animating flag.
		if(sPlayer.collidesWith(sHalo)){
			collumndown=true;
			if(animating==false){
				sHalo.registerEntityModifier(new AlphaModifier(0.5f, 0.3f,1f));
				sEngine.animate(70);
				level.aEngine.play();
				animating=true;
				// Starts a 3 s-per-turn cog spin. While the column can still descend, collumnMove
				// replaces it with a 10 s loop on its next step.
				sCog.registerEntityModifier(new LoopEntityModifier(new RotationModifier(3, sCog.getRotation(), sCog.getRotation()+360)));
				level.aCog.play();
				
			}
		}
		else{
			collumndown=false;
			if(animating==true){
				sHalo.registerEntityModifier(new AlphaModifier(0.5f, 1f, 0.3f));
				sEngine.stopAnimation();
				level.aEngine.pause();
				// Resetting to frame 0 leaves the engine showing its first frame after stopping.
				sEngine.setCurrentTileIndex(0);
				animating=false;
			}
		}
	}
	
	/**
	 * On each 20 Hz step the column moves 0.087 px in x and 1 px in y, down while the halo is
	 * touched and up otherwise. From x=726 it needs about 81 steps (about 4 s) to reach 733,
	 * dropping about 81 px.
	 */
	public void collumnMove(){
		float colX,colY;
		colX=sCollumn.getX();
		colY=sCollumn.getY();
		if (collumndown == true) {
			if(colX<733){
				sCollumn.setPosition((float) (colX+0.087),colY+1);
				if(animatingcogCW==false){
					animatingcogCW=true;
					sCog.clearEntityModifiers();
					level.aCog.pause();
					sCog.registerEntityModifier(new LoopEntityModifier(new RotationModifier(10, sCog.getRotation(), sCog.getRotation()+360)));
					level.aCog.play();
				}
			}
			else{
				// Once the column is fully down, the cog spin and its sound stop.
				if(animatingcogCW==true){
					sCog.clearEntityModifiers();
					level.aCog.pause();
					animatingcogCW=false;
				}
			}
		} else {
			if(colX>726){
				sCollumn.setPosition((float) (colX-0.087),colY-1);
				// A direction change clears the clockwise state first, so a later descent
				// registers its spin again.
				if(animatingcogCW==true){
					sCog.clearEntityModifiers();
					level.aCog.pause();
					animatingcogCW=false;
				}
				if(animatingcogCCW==false){
					animatingcogCCW=true;
					sCog.clearEntityModifiers();
					level.aCog.pause();
					// Raising the column spins the cog the opposite way, from its current angle
					// down by 360° every 10 s.
					sCog.registerEntityModifier(new LoopEntityModifier(new RotationModifier(10, sCog.getRotation(), sCog.getRotation()-360)));
					level.aCog.play();
				}
			}
			else{
				// Once the column is back at its starting x, the anticlockwise spin and its sound
				// stop.
				if(animatingcogCCW==true){
					sCog.clearEntityModifiers();
					level.aCog.pause();
					animatingcogCCW=false;
				}
			}
		}
	}
	
	/**
	 * Starts the ambient sound when loading completes.
	 */
	public void onLoadComplete(){
		level.aAmbient.play();
	}
}
