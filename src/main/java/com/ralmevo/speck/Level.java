/*
 * Runs the game's single activity on AndEngine: it loads the shared menu art and audio, plays a
 * timed splash-and-title sequence, and swaps in one level object at a time. Start-up runs in this
 * order: onCreate sets up the ad objects and back-dates the ad timestamp, onLoadEngine fixes an
 * 800x480 landscape camera, onLoadResources loads textures and sounds, and onLoadScene builds the
 * pause scene and then the title scene. Tapping New game or Continue calls loadLevel, which builds
 * the matching level class, loads its resources and makes its scene current. Sound-off,
 * sensitivity, saved level, launch count, ad rotation flags and the ad timestamp all live in the
 * "PREFS" shared preferences file. The back and menu keys toggle the pause child scene on every
 * level except the title (0) and the credits (70).
 */
package com.ralmevo.speck;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.greystripe.android.sdk.GSSDK;
import com.millennialmedia.android.MMAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.pontiflex.mobile.webview.sdk.AdManagerFactory;
import com.pontiflex.mobile.webview.sdk.IAdManager;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegion;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTiledTextureRegion;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

public class Level extends BaseGameActivity{

	/**
	 * Fixed world size that all layout arithmetic below uses; the ratio policy in onLoadEngine
	 * scales it to the real screen.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	
	private Camera mCamera;
	private Scene mCurrentScene, mPauseScene;
	/**
	 * 0 stands for the title screen and 70 for the credits, and both are treated specially in
	 * onKeyDown and loadLevel. LoadingScene resets it to 0, loadLevel reads it as the level being
	 * left, and putLevel saves it.
	 */
	int currentlvl = 0;

	Music aSweep,aRumble;
	Music aAmbient,aAmbientTitle,aAmbientCredits,aForm,aAmbientChase;
	Sound aStart,aCog,aEngine,aDie,aRockFall,aPing1,aPing2,aPing3,aBall,aHumm,aPop,aPop2,aPop3,aPop4,aBoom,aGrowl,aGrowl2,aCrash;
	/**
	 * Cached copy of the "sens" preference; getSensitivity and putSensitivity keep it in step, and
	 * the pause slider only ever writes 0.6, 0.8, 1.0, 1.2 or 1.5.
	 */
	float sensFactor = 1.0f;
	

	private MobclixFullScreenAdView adviewMob;
	private GSSDK greysdk;
    private MMAdView interAdViewMill;
    private MyAdListener listener;
    private IAdManager adManagerPonti;
    
	private Sprite sLoading,sWarning,sNewgame,sContinue,sQuit,sSensArrow,sSensBar,sSoundOff,sSoundOn,sSoundPOn,sSoundPOff,sPaused,sSensitivity;
	private BitmapTextureAtlas mWarningTexture,mNewTexture,mContinueTexture,mLoadTexture,mTitleTexture,
	mQuitTexture,mSoundOnTexture,mSoundOffTexture,mSensArrowTexture,mSensBarTexture,mSensitivityTexture,mPausedTexture;
	
	private TextureRegion mWarningTextureRegion,mNewTextureRegion,mContinueTextureRegion,mLoadTextureRegion,mTitleTextureRegion,
	mQuitTextureRegion,mSoundOnTextureRegion,mSoundOffTextureRegion,mSensArrowTextureRegion,mSensBarTextureRegion,mSensitivityTextureRegion,
	mPausedTextureRegion;
	
	BitmapTextureAtlas mLoadingTexture,mExitHTexture,mExitVTexture;
	TextureRegion mLoadingTextureRegion,mExitHTextureRegion,mExitVTextureRegion;
	
	/**
	 * No method in this class assigns this atlas. It is package-private, so classes in this
	 * package can set it, and unloadResources unloads it when moving to levels 2 to 9 or 70 from a
	 * level other than the title.
	 */
	BitmapTextureAtlas mLevelTexture;
	PixelPerfectTextureRegion mLevelTextureRegion;

	BitmapTextureAtlas mGlowLayerTexture;
	TextureRegion mGlowLayerTextureRegion;
	
	BitmapTextureAtlas mPlayerTexture;
	PixelPerfectTiledTextureRegion mPlayerTextureRegion;
	
	BitmapTextureAtlas mGlowTexture;
	TiledTextureRegion mGlowTextureRegion;

	BitmapTextureAtlas mLightTexture;
	TextureRegion mLightTextureRegion;
	
	BitmapTextureAtlas mBodyTexture;
	TextureRegion mBodyTextureRegion;
	
	BitmapTextureAtlas mBallTexture;
	TextureRegion mBallTextureRegion;

	BitmapTextureAtlas mBallPurpTexture;
	TextureRegion mBallPurpTextureRegion;

	BitmapTextureAtlas mBallRedTexture;
	TextureRegion mBallRedTextureRegion;
	
	BitmapTextureAtlas mGlobeTexture;
	TextureRegion mGlobeTextureRegion;
	
	BitmapTextureAtlas mGlobeBlackTexture;
	TextureRegion mGlobeBlackTextureRegion;

	BitmapTextureAtlas mHaloTexture;
	TextureRegion mHaloTextureRegion;
	
	BitmapTextureAtlas mMeanwhileTexture;
	TextureRegion mMeanwhileTextureRegion;
	
	BitmapTextureAtlas mThanksTexture;
	TextureRegion mThanksTextureRegion;

	BitmapTextureAtlas mEndTexture;
	TextureRegion mEndTextureRegion;

	BitmapTextureAtlas mChapter2Texture;
	TextureRegion mChapter2TextureRegion;
	
	BitmapTextureAtlas mDotTexture;
	TextureRegion mDotTextureRegion;

	BitmapTextureAtlas mDotBigTexture;
	TextureRegion mDotBigTextureRegion;

	BitmapTextureAtlas mRateTexture;
	TextureRegion mRateTextureRegion;
	
	BitmapTextureAtlas mAddusTexture;
	TextureRegion mAddusTextureRegion;
	
	BitmapTextureAtlas mBackgroundTexture;
	TextureRegion mBackgroundTextureRegion;

	BitmapTextureAtlas mBackground2Texture;
	TextureRegion mBackground2TextureRegion;
	
	BitmapTextureAtlas mRock1Texture;
	PixelPerfectTextureRegion mRock1TextureRegion;
	BitmapTextureAtlas mRock2Texture;
	PixelPerfectTextureRegion mRock2TextureRegion;
	BitmapTextureAtlas mRock3Texture;
	PixelPerfectTextureRegion mRock3TextureRegion;
	BitmapTextureAtlas mRock4Texture;
	PixelPerfectTextureRegion mRock4TextureRegion;
	BitmapTextureAtlas mRock5Texture;
	PixelPerfectTextureRegion mRock5TextureRegion;
	BitmapTextureAtlas mCollumnTexture;
	PixelPerfectTextureRegion mCollumnTextureRegion;
	BitmapTextureAtlas mCollumn1Texture;
	PixelPerfectTextureRegion mCollumn1TextureRegion;
	BitmapTextureAtlas mLaserTexture;
	PixelPerfectTextureRegion mLaserTextureRegion;
	BitmapTextureAtlas mSrock1Texture;
	PixelPerfectTextureRegion mSrock1TextureRegion;
	BitmapTextureAtlas mSrock2Texture;
	PixelPerfectTextureRegion mSrock2TextureRegion;
	BitmapTextureAtlas mBlockTexture;
	PixelPerfectTextureRegion mBlockTextureRegion;
	BitmapTextureAtlas mRocklvl6Texture;
	PixelPerfectTextureRegion mRocklvl6TextureRegion;
	BitmapTextureAtlas mJawLTexture;
	PixelPerfectTextureRegion mJawLTextureRegion;
	BitmapTextureAtlas mJawRTexture;
	PixelPerfectTextureRegion mJawRTextureRegion;
	BitmapTextureAtlas mCogTexture;
	PixelPerfectTextureRegion mCogTextureRegion;
	BitmapTextureAtlas mTopTexture;
	TextureRegion mTopTextureRegion;
	BitmapTextureAtlas mDropTexture;
	PixelPerfectTextureRegion mDropTextureRegion;
	BitmapTextureAtlas mEngineTexture;
	TiledTextureRegion mEngineTextureRegion;
	BitmapTextureAtlas mEngine1Texture;
	PixelPerfectTiledTextureRegion mEngine1TextureRegion;
	BitmapTextureAtlas mEngine2Texture;
	PixelPerfectTiledTextureRegion mEngine2TextureRegion;
	BitmapTextureAtlas mPlayerDieTexture;
	TiledTextureRegion mPlayerDieTextureRegion;
	BitmapTextureAtlas mLaserBotTexture;
	PixelPerfectTextureRegion mLaserBotTextureRegion;
	BitmapTextureAtlas mLaserTopTexture;
	PixelPerfectTextureRegion mLaserTopTextureRegion;
	BitmapTextureAtlas mLaserPurpTexture;
	PixelPerfectTextureRegion mLaserPurpTextureRegion;
	BitmapTextureAtlas mWheel1Texture;
	PixelPerfectTextureRegion mWheel1TextureRegion;
	BitmapTextureAtlas mWheel2Texture;
	PixelPerfectTextureRegion mWheel2TextureRegion;

	
	/**
	 * Stays false until the 6-second title timer fires, so taps on the still-invisible New game
	 * and Continue sprites do nothing during the splash.
	 */
	boolean titlecomplete = false;

	/**
	 * Full-screen black rectangle built by LoadingScene with alpha 0 and z-index 99. putLoadScreen
	 * and removeLoadScreen toggle its visibility around a level load.
	 */
	private Rectangle loadingRect;
	
	float musicV;
	float soundV;
	
	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		// Applies the fade-in and fade-out animations from the app resources to this activity's
		// transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
		
        adManagerPonti = AdManagerFactory.createInstance(this.getApplication());
        
       // Writes a timestamp one minute in the past. Because getElapsed waits two minutes,
       // manageAds can first show an ad one minute after launch: 120000 ms gap minus the 60000 ms
       // head start leaves 60000 ms.
       putElapsed();
		
		adviewMob = new MobclixFullScreenAdView(this);
		greysdk = GSSDK.initialize(getApplicationContext(), "YOUR_GREYSTRIPE_APP_ID"); 
		Hashtable<String, String> metaValues = new Hashtable<String, String>();
        interAdViewMill = new MMAdView(this, "YOUR_MILLENNIAL_APID", "MMFullScreenAdTransition", true, metaValues);
        listener = new MyAdListener();
        interAdViewMill.setListener(listener);
	}

	@Override
	public Engine onLoadEngine() {
		// Makes the hardware volume keys control the music stream that the game's audio plays on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// RatioResolutionPolicy keeps the 800:480 aspect on any screen by letterboxing instead of
		// stretching.
		final EngineOptions eOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera).setNeedsSound(true);
		// Both sound and music must be requested here, because onLoadResources pulls the engine's
		// music and sound managers to create every clip.
		eOptions.setNeedsMusic(true);
		return new Engine(eOptions);
	
	}

	/**
	 * Counts title visits between registration prompts. The default of 3 makes the very first
	 * title visit count as due.
	 */
	public int getLaunch(){
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		return settings.getInt("launch", 3);
	}
	
	public void putLaunch(int num){
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("launch", num);
		editor.commit();
	}

	public void putElapsed(){
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		SharedPreferences.Editor editor = settings.edit();
		long elapsed = System.currentTimeMillis();
		// Subtracts 60000 ms so that the two-minute wait in getElapsed finishes one minute after
		// this call, not two.
		editor.putLong("timestamp", elapsed-60000);
		editor.commit();
	}
	
	@Override
	public void onLoadResources() {
		
		// Every atlas is sized to a power of two and holds a single image placed at 0,0. The
		// assets load from the "gfx/" asset folder.
		mLoadingTexture = new BitmapTextureAtlas(128, 64, TextureOptions.DEFAULT);
		mLoadingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLoadingTexture, this, "gfx/loading.png", 0, 0);
		mSensitivityTexture = new BitmapTextureAtlas(128, 32, TextureOptions.DEFAULT);
		mSensitivityTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSensitivityTexture, this, "gfx/sensitivity.png", 0, 0);
		mSensBarTexture = new BitmapTextureAtlas(512, 64, TextureOptions.DEFAULT);
		mSensBarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSensBarTexture, this, "gfx/sens_bar.png", 0, 0);
		mSensArrowTexture = new BitmapTextureAtlas(32, 32, TextureOptions.DEFAULT);
		mSensArrowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSensArrowTexture, this, "gfx/sens_arrow.png", 0, 0);
		mPausedTexture = new BitmapTextureAtlas(256, 128, TextureOptions.DEFAULT);
		mPausedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mPausedTexture, this, "gfx/paused.png", 0, 0);
		mWarningTexture = new BitmapTextureAtlas(512, 32, TextureOptions.DEFAULT);
		mWarningTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mWarningTexture, this, "gfx/warning.png", 0, 0);
		// The menu buttons, splash and title use bilinear premultiplied-alpha atlases because they
		// fade through AlphaModifier. The small UI atlases above use default options.
		mNewTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mNewTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mNewTexture, this, "gfx/new_game.png", 0, 0);
		mContinueTexture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mContinueTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mContinueTexture, this, "gfx/continue.png", 0, 0);
		mLoadTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLoadTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mLoadTexture, this, "gfx/splash.png", 0, 0);
		mTitleTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTitleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTitleTexture, this, "gfx/title.png", 0, 0);
		mExitHTexture = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mExitHTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mExitHTexture, this, "gfx/exit_h.png", 0, 0);
		mExitVTexture = new BitmapTextureAtlas(64, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mExitVTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mExitVTexture, this, "gfx/exit_v.png", 0, 0);
		mQuitTexture = new BitmapTextureAtlas(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mQuitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mQuitTexture, this, "gfx/quit.png", 0, 0);
		mSoundOnTexture = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSoundOnTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSoundOnTexture, this, "gfx/sound_on.png", 0, 0);
		mSoundOffTexture = new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSoundOffTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSoundOffTexture, this, "gfx/sound_off.png", 0, 0);
		
		
		// Atlases only reach the GPU once handed to the texture manager; sprites using an unloaded
		// atlas would draw without their image.
		mEngine.getTextureManager().loadTexture(mLoadTexture);
		mEngine.getTextureManager().loadTexture(mTitleTexture);
		mEngine.getTextureManager().loadTextures(mNewTexture,mContinueTexture,mWarningTexture,mPausedTexture,
		                                    	mExitHTexture,mExitVTexture,mQuitTexture,
		                                    	mSoundOnTexture,mSoundOffTexture,mSensitivityTexture,mSensArrowTexture,mSensBarTexture,mLoadingTexture);
		
		// Both factories resolve the bare file names below against assets/sfx/.
		MusicFactory.setAssetBasePath("sfx/");
		SoundFactory.setAssetBasePath("sfx/");
		// Each clip sits in its own try block, so an unreadable file only logs an error and leaves
		// that one field null; pauseSounds checks every field for null for this reason.
		try {
			 // Music objects stream longer tracks through the engine's music manager; the Sound
			 // objects below go through the sound manager for short effects.
			 this.aAmbientTitle = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "ambienttitle.ogg");
			 this.aAmbientTitle.setLooping(true);
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
			 this.aAmbientCredits = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "ambientfinal.ogg");
			 this.aAmbientCredits.setLooping(true);
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aStart = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "start.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
			 this.aAmbient = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "ambient.ogg");
			 this.aAmbient.setLooping(true);
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aSweep = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "sweep.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aForm = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "form.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aDie = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "die.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aRumble = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "rumble.ogg");
			 this.aRumble.setLooping(true);
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
			 this.aRockFall = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "rockfall.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aPing1 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "ping1.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
			 this.aPing2 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "ping2.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
		 this.aPing3 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "ping3.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
			 this.aEngine = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "engine.ogg");
			 // The engine and cog effects loop until paused, which pauseSounds does before every
			 // level switch and when the activity pauses.
			 this.aEngine.setLooping(true);
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aCog = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "cogs.ogg");
			 this.aCog.setLooping(true);
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
			 this.aBall = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "ball.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
			 this.aHumm = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "humm.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aAmbientChase = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "ambient_chase.ogg");
			 this.aAmbientChase.setLooping(true);
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
			 this.aPop = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "pop.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aPop2 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "pop2.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aPop3 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "pop3.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aPop4 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "pop4.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aBoom = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "boom.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
			 this.aGrowl = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "growl.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		try {
			 this.aGrowl2 = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "growl2.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}

		try {
			 this.aCrash = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "crash.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}
		
		// Loads die.ogg into aDie a second time; this later assignment is the one that stays in
		// the field.
		try {
			 this.aDie = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "die.ogg");
		} catch (IOException e) {
		   Debug.e(e);
		}
	}

	@Override
	public Scene onLoadScene() {
		// Builds the pause scene before the title scene, so mPauseScene already exists before any
		// level can attach it in onKeyDown.
		createPauseScene();
		
		return LoadingScene();
	}

	@Override
	public void onLoadComplete() {
		
	}

	/**
	 * Builds the title screen and schedules its timeline. The splash shows at 0 s and fades out at
	 * 1.7 s over 0.3 s. At 3 s the title fades in, title music starts and the registration or
	 * offer screen may open. At 6 s the title fades out while the buttons and sound icons fade in
	 * and taps unlock. At 7 s the warning fades in.
	 */
	public Scene LoadingScene(){
		
		// Resets the level marker to 0, so onKeyDown treats back and menu as quit and loadLevel
		// knows it is leaving the title.
		currentlvl = 0;
		titlecomplete = false;
		
		Scene scene = new Scene();
		mCurrentScene = scene;
		
		final Sprite splash = new Sprite(0, 0, this.mLoadTextureRegion);
		final Sprite main = new Sprite(0, 0, this.mTitleTextureRegion);
		// Centred on the 800-wide screen. A 100-tall region sits at y 340.
		sNewgame = new Sprite(CAMERA_WIDTH/2 - mNewTextureRegion.getWidth()/2, mNewTextureRegion.getHeight() + 240, this.mNewTextureRegion) {
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
		    {
				// The sprite is touchable from the start but transparent, so this guard ignores
				// taps until the buttons have faded in.
				if (titlecomplete){
					aStart.play();
		        	sNewgame.setVisible(false);
		        	sContinue.setVisible(false);
		        	sWarning.setVisible(false);
		        	sLoading.setVisible(true);
					// Pauses the looping title track before the first level loads; loadLevel
					// pauses it again when leaving level 0.
					aAmbientTitle.pause();
		        	loadLevel(1);
				}
				return true;
		    }
		};
		// Places the button one and a half heights above the vertical centre. For example, a
		// 100-tall region gives y = 240 - 150 = 90, above New game.
		sContinue = new Sprite(CAMERA_WIDTH/2 - mContinueTextureRegion.getWidth()/2, 240 - mContinueTextureRegion.getHeight() * 3/2, this.mContinueTextureRegion) {
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
		    {
				if (titlecomplete){
					aStart.play();
		        	sNewgame.setVisible(false);
		        	sContinue.setVisible(false);
		        	sWarning.setVisible(false);
		        	sLoading.setVisible(true);
		        	// getLevel returns 0 when nothing was saved, so Continue on a fresh install
		        	// runs the level-0 path of loadLevel and rebuilds the title screen.
		        	loadLevel(getLevel());
				}
					return true;
		    }
		};
		
		// Anchored at the bottom-right, 50 px in from the right edge and two of its own heights up
		// from the bottom.
		sWarning = new Sprite(CAMERA_WIDTH - mWarningTextureRegion.getWidth()- 50, CAMERA_HEIGHT - mWarningTextureRegion.getHeight()*2, this.mWarningTextureRegion);
		
 		// The source-alpha blend lets setAlpha and AlphaModifier actually fade the sprite; each
 		// sprite starts at alpha 0 until its timer fades it in.
 		main.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
 		
 		main.setAlpha(0f); 
 		sContinue.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
 		
 		sContinue.setAlpha(0f); 
 		sNewgame.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
 		
 		sNewgame.setAlpha(0f); 
 		sWarning.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
 		
 		sWarning.setAlpha(0f); 
		splash.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
 		
		// Bottom-right, 50 px from both edges; hidden until a menu button is tapped.
		sLoading = new Sprite(CAMERA_WIDTH - mLoadingTextureRegion.getWidth()- 50, CAMERA_HEIGHT - mLoadingTextureRegion.getHeight()- 50, this.mLoadingTextureRegion);
		sLoading.setVisible(false);
		sLoading.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(sLoading);

		loadingRect = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		loadingRect.setColor(0, 0, 0);
		loadingRect.setAlpha(0f); 
		loadingRect.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// The off icon sits underneath and takes the touches. The on icon is drawn over it at the
		// same spot, so hiding the on icon shows the crossed-out state.
		sSoundOff = new Sprite(50, 50, this.mSoundOffTextureRegion) {
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
		    {
		
		    	// Only ACTION_UP toggles, because one tap also delivers a DOWN event and toggling
		    	// on both would cancel out.
		    	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
		    		if (!getPrefs("soundoff")){
		    			putPrefs("soundoff", true);
		    			// Muting sets both master volumes to 0 instead of stopping clips, so
		    			// playback positions survive and unmuting just restores volume 1.
		    			mEngine.getMusicManager().setMasterVolume(0f);
						mEngine.getSoundManager().setMasterVolume(0f);
		    			sSoundOn.setVisible(false);
		    		}
		    		else{
		    			putPrefs("soundoff", false);
		    			mEngine.getMusicManager().setMasterVolume(1f);
						mEngine.getSoundManager().setMasterVolume(1f);
		    			sSoundOn.setVisible(true);
		    		}
		    	}
		    	return true;
		    }

		};
		
		sSoundOff.setAlpha(0f); 
		sSoundOff.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

		sSoundOn = new Sprite(50, 50, this.mSoundOnTextureRegion);

		sSoundOn.setAlpha(0f); 
		sSoundOn.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Makes the icon match the saved preference before it fades in.
		if (getPrefs("soundoff")) sSoundOn.setVisible(false);
		else sSoundOn.setVisible(true);

		// TimerHandler built this way fires once, so each of these callbacks runs a single time
		// per title scene.
		scene.registerUpdateHandler(new TimerHandler(1.7f, new ITimerCallback() 
	    {
	        public void onTimePassed(final TimerHandler pTimerHandler) 
	        {  
	        	// Fades the splash from full to zero opacity over 0.3 s.
	        	splash.registerEntityModifier(new AlphaModifier(.3f,1.0f,0.0f));
	        }     
	    }));
		
		scene.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() 
	    {
		
	        public void onTimePassed(final TimerHandler pTimerHandler) 
	        {  
	        	main.registerEntityModifier(new AlphaModifier(.3f,0.0f,1.0f));                                 
	        	aAmbientTitle.play();
				// When the ad manager already has registration data it goes straight to its offers
				// screen. Otherwise the launch counter below decides whether to show registration.
				if (adManagerPonti.hasValidRegistrationData()) {
					// Show offers once registration data exists
					adManagerPonti.startMultiOfferActivity();
			    } else {
				        // Show registration if 3 launches elapsed
							if (getLaunch() >= 3 ) {
								// Resets the counter after showing registration. From a stored 1,
								// the next two title visits write 2 and then 3, and the visit
								// after that shows registration again.
								putLaunch(1);
								adManagerPonti.startRegistrationActivity();
							}
							else{
								putLaunch(getLaunch()+1);
							}
				 }
	        }     
	    }));
		
		scene.registerUpdateHandler(new TimerHandler(6f, new ITimerCallback() 
	    {
	        public void onTimePassed(final TimerHandler pTimerHandler) 
	        {  
	        	// The title image fades out over 1 s while the buttons and sound icons fade in
	        	// over the same second.
	        	main.registerEntityModifier(new AlphaModifier(1f, 1.0f, 0.0f)); 
	        	sContinue.registerEntityModifier(new AlphaModifier(1f, 0f, 1.0f)); 
	        	sNewgame.registerEntityModifier(new AlphaModifier(1f, 0.0f, 1.0f));                                 
	        	sSoundOn.registerEntityModifier(new AlphaModifier(1f, 0.0f, 1.0f));                                 
	        	sSoundOff.registerEntityModifier(new AlphaModifier(1f, 0.0f, 1.0f));                                 
				// Unlocks the New game and Continue touch handlers now that the buttons are fading
				// in.
				titlecomplete = true;
	        }     
	    }));
		
		scene.registerUpdateHandler(new TimerHandler(7f, new ITimerCallback() 
	    {
	        public void onTimePassed(final TimerHandler pTimerHandler) 
	        {  
	        	sWarning.registerEntityModifier(new AlphaModifier(1f, 0f, 1.0f));                                
	        }     
	    }));
		
		// Children attach in this order and are then sorted by z-index: loadingRect at 99 draws
		// above everything, and the buttons at 5 draw above the splash and title, which keep the
		// default 0.
		scene.attachChild(loadingRect);
		scene.attachChild(sContinue);
		scene.attachChild(sNewgame);
		scene.attachChild(sWarning);
		loadingRect.setZIndex(99);
		sContinue.setZIndex(5);
		scene.attachChild(splash);
		sNewgame.setZIndex(5);
		scene.attachChild(main);
		scene.attachChild(sSoundOff);
		scene.attachChild(sSoundOn);
		
		scene.sortChildren();
		
		// Only registered sprites get onAreaTouched calls; the on icon is not registered, so taps
		// at its spot reach the off icon underneath.
		scene.registerTouchArea(sContinue);
		scene.registerTouchArea(sNewgame);
		scene.registerTouchArea(sSoundOff);
		
		mCurrentScene = scene;
		
		return scene;
	}
	
	/**
	 * Reads the saved value, defaulting to 1.0, and refreshes the cached sensFactor on each call.
	 */
	public float getSensitivity(){
		
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		sensFactor = settings.getFloat("sens", 1.0f);
		return sensFactor;
		
	}
	
	/**
	 * Updates the cache first, then commits the value so it survives restarts.
	 */
	public void putSensitivity(float sens){
		sensFactor = sens;
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("sens", sens);
		editor.commit();
	}

	/**
	 * Defaults to 0 when unset, which Continue passes to loadLevel to rebuild the title.
	 */
	public int getLevel(){
		
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		return settings.getInt("level", 0);
		
	}
	
	/**
	 * Saves currentlvl, not a parameter, so the stored level is whatever currentlvl holds when
	 * loadLevel calls this after building the new scene.
	 */
	public void putLevel(){
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("level", currentlvl);
		editor.commit();
	}

	/**
	 * Sets a permanent "chapter1end" flag; nothing in this class clears it.
	 */
	public void putEnd(){
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("chapter1end", true);
		editor.commit();
	}
	
	////// KEY EVENTS //////
	@Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        // Handles only the first press of back or menu; every other key falls through to the
        // default activity behaviour.
        if((pKeyCode == KeyEvent.KEYCODE_MENU || pKeyCode == KeyEvent.KEYCODE_BACK) && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
        	// On the credits (70) these keys are swallowed without effect.
        	if (currentlvl != 70){
        		// A showing pause scene is the child scene, and back() on it detaches it from the
        		// level, so the same key closes the pause menu.
        		if(this.mCurrentScene.hasChildScene()) {
        			/* Remove the menu and reset it. */
        			this.mPauseScene.back();
        		}
        		else{
                
        			// At the title (0) the key quits the activity; on any other level it opens the
        			// pause menu.
        			if (currentlvl != 0){
			        // The flags leave the level drawn underneath but stop its updates and touches
			        // while paused.
			        this.mCurrentScene.setChildScene(this.mPauseScene, false, true, true);
			        fadein(sPaused);	
        			}
        			else finish();
        		}
			}
        	// Returning true keeps the system from also closing the activity on back.
        	return true;
        }
        else {
        return super.onKeyDown(pKeyCode, pEvent);
        }
    }

    @Override
    protected void onPause() {
    	// Silences only the music master volume and pauses the effects; onResume later restores
    	// both volumes from the saved sound setting.
    	mEngine.getMusicManager().setMasterVolume(0f);
    	pauseSounds();
        super.onPause();
        
    }

    /**
     * Pauses every sound effect plus the looping rumble track. The other music fields are paused
     * separately where they are used.
     */
    public void pauseSounds(){
    	if (aDie != null)  aDie.pause();	
    	if (aStart != null) aStart.pause();
    	if (aCog != null) aCog.pause();
    	if (aEngine != null) aEngine.pause();
    	if (aDie != null) aDie.pause();
    	if (aRockFall != null) aRockFall.pause();
    	if (aPing1 != null) aPing1.pause();
    	if (aPing2 != null) aPing2.pause();
    	if (aPing3 != null) aPing3.pause();
    	if (aBall != null) aBall.pause();
    	if (aHumm != null) aHumm.pause();
    	if (aPop != null) aPop.pause();
    	if (aPop2 != null) aPop2.pause();
    	if (aPop3 != null) aPop3.pause();
    	if (aPop4 != null) aPop4.pause();
    	if (aBoom != null) aBoom.pause();
    	if (aGrowl != null) aGrowl.pause();
    	if (aGrowl2 != null) aGrowl2.pause();
    	if (aCrash != null) aCrash.pause();
    	if (aRumble != null) aRumble.pause();
    }
    
    @Override
    protected void onResume() {
    	// Restores the saved sound setting when the activity returns: full volume, or muted.
    	mEngine.getMusicManager().setMasterVolume(getPrefs("soundoff") ? 0f : 1f);
    	mEngine.getSoundManager().setMasterVolume(getPrefs("soundoff") ? 0f : 1f);
        super.onResume();
    }

	/**
	 * Switches to level lvl synchronously. It shows the load screen, pauses effects, releases the
	 * old level's textures when the level changes, builds the new level object and makes its scene
	 * current, then saves progress. The lvl values are 0 (title), 1 to 9 (level classes) and 70
	 * (credits); any other value only toggles the load screen.
	 */
	public void loadLevel(int lvl){
		
		putLoadScreen();
		
		pauseSounds();

		// Leaving the title stops its looping track before the level's own audio starts.
		if (currentlvl == 0) aAmbientTitle.pause();
    	
    	
		// Returning to the title releases every music and sound player and unloads the shared
		// textures, then reloads them and rebuilds both the title and the pause scene from scratch.
		if (lvl == 0){
			aAmbientCredits.pause();
			// Releases every music and sound player before onLoadResources recreates all of them.
			mEngine.getMusicManager().releaseAll();
			mEngine.getSoundManager().releaseAll();
			mEngine.getTextureManager().unloadTextures(mLoadingTexture,mSensitivityTexture,mSensBarTexture,mSensArrowTexture,mPausedTexture,mWarningTexture,
			                                    	mNewTexture,mContinueTexture,mLoadTexture,mTitleTexture,mExitHTexture,mExitVTexture,mQuitTexture,mSoundOnTexture,mSoundOffTexture);
			// These three callbacks are the same ones the engine uses at start-up, called again by
			// hand in the same order.
			onLoadResources();
			mEngine.setScene(onLoadScene());
			onLoadComplete();
		}
		
		if (lvl == 1){
			// Each level class gets the engine plus this activity twice, giving it reach to the
			// shared audio, textures and preference helpers here.
			Level1 level1 = new Level1(mEngine,Level.this,this);
			// Replaying the same level skips unloading and just reloads its resources. For
			// example, leaving level 0 for level 1 first unloads the menu art.
			if (currentlvl != lvl) unloadResources(lvl);
			level1.onLoadResources();
			// onLoadComplete runs only when coming from the title, not when stepping between
			// levels.
			if (currentlvl == 0) level1.onLoadComplete();
			// mCurrentScene is what onKeyDown attaches the pause scene to, so it must be the
			// level's scene and not only the engine's.
			mCurrentScene = level1.onLoadScene();
			mEngine.setScene(mCurrentScene);
			// Runs after the level's scene is built, so the value saved is currentlvl as it stands
			// after the switch.
			putLevel();
		}
		
		if (lvl == 2){
			Level2 level2 = new Level2(mEngine,Level.this,this);
			if (currentlvl != lvl) unloadResources(lvl);
			level2.onLoadResources();
			if (currentlvl == 0) level2.onLoadComplete();
			mCurrentScene = level2.onLoadScene();
			mEngine.setScene(mCurrentScene);
			putLevel();
		}

		if (lvl == 3){
			Level3 level3 = new Level3(mEngine,Level.this,this);
			if (currentlvl != lvl) unloadResources(lvl);
			level3.onLoadResources();
			if (currentlvl == 0) level3.onLoadComplete();
			mCurrentScene = level3.onLoadScene();
			mEngine.setScene(mCurrentScene);
			putLevel();
		}

		if (lvl == 4){
			Level4 level4 = new Level4(mEngine,Level.this,this);
			if (currentlvl != lvl) unloadResources(lvl);
			level4.onLoadResources();
			if (currentlvl == 0) level4.onLoadComplete();
			mCurrentScene = level4.onLoadScene();
			mEngine.setScene(mCurrentScene);
			putLevel();
		}

		if (lvl == 5){
			Level4b level4b = new Level4b(mEngine,Level.this,this);
			if (currentlvl != lvl) unloadResources(lvl);
			level4b.onLoadResources();
			if (currentlvl == 0) level4b.onLoadComplete();
			mCurrentScene = level4b.onLoadScene();
			mEngine.setScene(mCurrentScene);
			putLevel();
		}

		if (lvl == 6){
			Level4c level4c = new Level4c(mEngine,Level.this,this);
			if (currentlvl != lvl) unloadResources(lvl);
			level4c.onLoadResources();
			if (currentlvl == 0) level4c.onLoadComplete();
			mCurrentScene = level4c.onLoadScene();
			mEngine.setScene(mCurrentScene);
			putLevel();
		}

		if (lvl == 7){
			Level4d level4d = new Level4d(mEngine,Level.this,this);
			if (currentlvl != lvl) unloadResources(lvl);
			level4d.onLoadResources();
			if (currentlvl == 0) level4d.onLoadComplete();
			mCurrentScene = level4d.onLoadScene();
			mEngine.setScene(mCurrentScene);
			putLevel();
		}

		if (lvl == 8){
			Level5 level5 = new Level5(mEngine,Level.this,this);
			if (currentlvl != lvl) unloadResources(lvl);
			level5.onLoadResources();
			if (currentlvl == 0) level5.onLoadComplete();
			mCurrentScene = level5.onLoadScene();
			mEngine.setScene(mCurrentScene);
			putLevel();
		}
		
		if (lvl == 9){
			Level6 level6 = new Level6(mEngine,Level.this,this);
			if (currentlvl != lvl) unloadResources(lvl);
			level6.onLoadResources();
			if (currentlvl == 0) level6.onLoadComplete();
			mCurrentScene = level6.onLoadScene();
			mEngine.setScene(mCurrentScene);
			putLevel();
		}
		
		if (lvl == 70){
			Credits credits = new Credits(mEngine,Level.this,this);
			if (currentlvl != lvl) unloadResources(lvl);
			credits.onLoadResources();
			if (currentlvl == 0) credits.onLoadComplete();
			mCurrentScene = credits.onLoadScene();
			mEngine.setScene(mCurrentScene);
			putLevel();
			// Credits is the only branch that starts music itself, using the looping final track.
			aAmbientCredits.play();
		}

		// Runs in the same call as putLoadScreen, so the load screen only covers the synchronous
		// load.
		removeLoadScreen();
	}
	
	/**
	 * Releases the textures of the screen being left. Coming from the title (0) it unloads the
	 * splash, title and menu buttons but keeps the pause, sound and sensitivity art the pause
	 * scene still uses. From any other level it unloads mLevelTexture when moving to 2 to 9 or 70,
	 * and nothing when moving to 1.
	 */
	public void unloadResources(int lvl){

		if (currentlvl == 0)  this.mEngine.getTextureManager().unloadTextures(mNewTexture,mContinueTexture,mWarningTexture,mTitleTexture,mLoadTexture);
		
		else{
			if (lvl == 2){
				this.mEngine.getTextureManager().unloadTextures(mLevelTexture);
			}

			if (lvl == 3){
				this.mEngine.getTextureManager().unloadTextures(mLevelTexture);
			}

			if (lvl == 4){
				this.mEngine.getTextureManager().unloadTextures(mLevelTexture);
			}

			if (lvl == 5){
				this.mEngine.getTextureManager().unloadTextures(mLevelTexture);
			}

			if (lvl == 6){
				this.mEngine.getTextureManager().unloadTextures(mLevelTexture);
			}

			if (lvl == 7){
				this.mEngine.getTextureManager().unloadTextures(mLevelTexture);
			}

			if (lvl == 8){
				this.mEngine.getTextureManager().unloadTextures(mLevelTexture);
			}

			if (lvl == 9){
				this.mEngine.getTextureManager().unloadTextures(mLevelTexture);
			}

			if (lvl == 70){
				this.mEngine.getTextureManager().unloadTextures(mLevelTexture);
			}
			
		}
	}

	/**
	 * Recreates all three interstitial objects and asks the full-screen view to fetch an ad in
	 * advance, so a later requestAndDisplayAd has one waiting.
	 */
	public void initAds(){
		adviewMob = new MobclixFullScreenAdView (this);
		adviewMob.requestAd();
		
		greysdk = GSSDK.initialize(getApplicationContext(), "YOUR_GREYSTRIPE_APP_ID"); 
		Hashtable<String, String> metaValues = new Hashtable<String, String>();
        interAdViewMill = new MMAdView(this, "YOUR_MILLENNIAL_APID", "MMFullScreenAdTransition", true, metaValues);
        listener = new MyAdListener();
        interAdViewMill.setListener(listener);
	}
	
	/**
	 * Shows at most one interstitial each time the two-minute gap has passed. Which ready source
	 * runs is chosen by the "grey", "mobclix" and "millennial" flags, which record what already
	 * ran in the current round. Every branch that shows an ad calls putElapsed, restarting the
	 * two-minute wait.
	 */
	public void manageAds(){

		if (getElapsed()){
			// With both greysdk and the listener ready, the order is greysdk, then adviewMob, then
			// interAdViewMill. Once all three flags are true, greysdk runs again and the other two
			// flags clear, so the next calls repeat adviewMob and then interAdViewMill.
			if (greysdk.isAdReady() && listener.MMAdReady){
				if (!getPrefs("grey") && !getPrefs("mobclix") && !getPrefs("millennial")) {
					greysdk.displayAd(this);
					putPrefs("grey", true);
					putElapsed();
				}
				else if(getPrefs("grey") && !getPrefs("mobclix")) {
					adviewMob.requestAndDisplayAd();
					putPrefs("mobclix", true);
					putElapsed();
				}
				else if(getPrefs("grey") && getPrefs("mobclix") && !getPrefs("millennial")){
					interAdViewMill.callForAd();
					putPrefs("millennial", true);
					putElapsed();
				}
				else if(getPrefs("grey") && getPrefs("mobclix") && getPrefs("millennial")){
					greysdk.displayAd(this);
					putPrefs("grey", true);
					putPrefs("mobclix", false);
					putPrefs("millennial", false);
					putElapsed();
				}
			}
			else if (!greysdk.isAdReady() && listener.MMAdReady){
				if (!getPrefs("mobclix")) {
					adviewMob.requestAndDisplayAd();
					putPrefs("mobclix", true);
					putElapsed();
				}
				else if (!getPrefs("millennial")) {
					interAdViewMill.callForAd();
					putPrefs("millennial", true);
					putElapsed();
				}
				else if (getPrefs("mobclix") && getPrefs("millennial")){
					adviewMob.requestAndDisplayAd();
					putPrefs("mobclix", true);
					putPrefs("millennial", false);
					putElapsed();
				}
			}
			else if (!greysdk.isAdReady() && !adviewMob.hasAd() && listener.MMAdReady){
				interAdViewMill.callForAd();
				putPrefs("millennial", true);
				putElapsed();
			}
			else if (!greysdk.isAdReady() && !listener.MMAdReady){
				adviewMob.requestAndDisplayAd();
				putPrefs("mobclix", true);
				putElapsed();
			}
			else if (greysdk.isAdReady() && !adviewMob.hasAd() && !listener.MMAdReady) {
				greysdk.displayAd(this);
				putPrefs("grey", true);
				putElapsed();
			}
			else if (greysdk.isAdReady() && !adviewMob.hasAd() && listener.MMAdReady) {
				if(!getPrefs("grey") && !getPrefs("millennial")) {
					greysdk.displayAd(this);
					putPrefs("grey", true);
					putElapsed();
				}
				else if(getPrefs("grey") && !getPrefs("millennial")) {
					interAdViewMill.callForAd();
					putPrefs("millennial", true);
					putElapsed();
				}
				else {
					greysdk.displayAd(this);
					putPrefs("grey", true);
					putPrefs("millennial", false);
					putElapsed();
				}
			}
			else if (greysdk.isAdReady() && !listener.MMAdReady) {
				if(!getPrefs("grey") && !getPrefs("mobclix")) {
					greysdk.displayAd(this);
					putPrefs("grey", true);
					putElapsed();
				}
				else if(getPrefs("grey") && !getPrefs("mobclix")) {
					adviewMob.requestAndDisplayAd();
					putPrefs("mobclix", true);
					putElapsed();
				}
				else{
					greysdk.displayAd(this);
					putPrefs("grey", true);
					putPrefs("mobclix", false);
					putElapsed();
				}
			}
		}
	}
	
	/**
	 * Boolean flags for sound-off and the ad rotation, committed at once so they persist even if
	 * the app is killed.
	 */
	public void putPrefs(String name, boolean value){
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}
	
	/**
	 * Unset keys read as false, so sound starts on and every ad flag starts cleared.
	 */
	public boolean getPrefs(String name){
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		return settings.getBoolean(name, false);
	}
	
	public boolean getElapsed(){
		// Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
		final long ELAPSED = 1000 * 60 * 2;
		
		long timeNow = System.currentTimeMillis();
		
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		// A missing timestamp defaults to 0, making the difference huge and the check true.
		long timeInSettings = settings.getLong("timestamp", 0);
		
		long difference = timeNow - timeInSettings;
		
		return difference >= ELAPSED;
	}
	
	/**
	 * Stores an int under "died6"; getDeath reads it back as 0 when unset.
	 */
	public void putDeath(int death){
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("died6", death);
		editor.commit();
	}
	
	public int getDeath(){
		SharedPreferences settings = getSharedPreferences("PREFS", 0);
		return settings.getInt("died6", 0);
	}
	
	/**
	 * Builds the overlay that onKeyDown attaches as a child scene. It holds the paused label, a
	 * quit button, its own sound toggle and a five-step sensitivity slider. Its sprites are
	 * created once per call and reused each time the menu opens.
	 */
	protected void createPauseScene() {
		
		mPauseScene = new Scene();
		// A disabled background lets the frozen level show through behind the overlay.
		mPauseScene.setBackgroundEnabled(false);
		
		// Centred horizontally; the label's bottom edge sits on the screen's middle line at y 240.
		sPaused = new Sprite(400 - mPausedTextureRegion.getWidth()/2, 240 - mPausedTextureRegion.getHeight(), this.mPausedTextureRegion);
		mPauseScene.attachChild(sPaused);

		sQuit = new Sprite(50, CAMERA_HEIGHT - mQuitTextureRegion.getHeight() - 50, this.mQuitTextureRegion) {
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
		    {
		    	// Any touch action on Quit ends the activity immediately.
		    	finish();
				return true;
		    }
		};
		mPauseScene.registerTouchArea(sQuit);
		mPauseScene.attachChild(sQuit);
		
		// Mirrors the title screen's toggle with its own sprites, since a sprite belongs to one
		// scene; both write the same "soundoff" preference.
		sSoundPOff = new Sprite(50, 50, this.mSoundOffTextureRegion) {
		    @Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
		    {
		
		    	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
		    		if (!getPrefs("soundoff")){
		    			putPrefs("soundoff", true);
		    			mEngine.getMusicManager().setMasterVolume(0f);
						mEngine.getSoundManager().setMasterVolume(0f);
		    			sSoundPOn.setVisible(false);
		    		}
		    		else{
		    			putPrefs("soundoff", false);
		    			mEngine.getMusicManager().setMasterVolume(1f);
						mEngine.getSoundManager().setMasterVolume(1f);
		    			sSoundPOn.setVisible(true);
		    		}
		    	}
		    	return true;
		    }
		};
		sSoundPOn = new Sprite(50, 50, this.mSoundOnTextureRegion);
		if (getPrefs("soundoff")) sSoundPOn.setVisible(false);
		else sSoundPOn.setVisible(true);
		mPauseScene.attachChild(sSoundPOff);
		mPauseScene.attachChild(sSoundPOn);
		mPauseScene.registerTouchArea(sSoundPOff);
		
		// Starts at x 0 until the saved sensitivity places it. For a bar height h, the bar's top
		// is at 445 - h and the arrow's bottom at 457 - h, so the arrow overlaps the bar's top by
		// 12 px.
		sSensArrow = new Sprite(0, CAMERA_HEIGHT - mSensBarTextureRegion.getHeight() - 20 - 3 - mSensArrowTextureRegion.getHeight(), this.mSensArrowTextureRegion);
		mPauseScene.attachChild(sSensArrow);
		
		// Right-aligned 50 px from the edge and 35 px above the bottom. It takes DOWN and MOVE, so
		// dragging along it keeps updating the choice.
		sSensBar = new Sprite(CAMERA_WIDTH - mSensBarTextureRegion.getWidth()- 50, CAMERA_HEIGHT - mSensBarTextureRegion.getHeight() - 35, this.mSensBarTextureRegion){
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		    	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN || pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){
		    		// Local x picks one of five bands and snaps the arrow's centre to a fixed
		    		// mark: 0, 112, 212, 318 or the bar's full width. For example, a touch at
		    		// local x 200 falls in 165 to 265, centres the arrow at bar x + 212 and saves
		    		// 1.0.
		    		if (pTouchAreaLocalX < 55){
		    			sSensArrow.setPosition(sSensBar.getX() - (sSensArrow.getWidth()/2), sSensArrow.getY());
		    			putSensitivity(0.6f);
		    		}
		    		else if (pTouchAreaLocalX > 55 && pTouchAreaLocalX < 165){
		    			sSensArrow.setPosition(sSensBar.getX() + 112 - (sSensArrow.getWidth()/2), sSensArrow.getY());
		    			putSensitivity(0.8f);
		    		}
		    		else if (pTouchAreaLocalX > 165 && pTouchAreaLocalX < 265){
		    			sSensArrow.setPosition(sSensBar.getX() + 212 - (sSensArrow.getWidth()/2), sSensArrow.getY());
		    			putSensitivity(1.0f);
		    		} 		
		    		else if (pTouchAreaLocalX > 265 && pTouchAreaLocalX < 375){
		    			sSensArrow.setPosition(sSensBar.getX() + 318 - (sSensArrow.getWidth()/2), sSensArrow.getY());
		    			putSensitivity(1.2f);
		    		}
		    		else if (pTouchAreaLocalX > 375){
		    			sSensArrow.setPosition(sSensBar.getX() + sSensBar.getWidth() - (sSensArrow.getWidth()/2), sSensArrow.getY());
		    			putSensitivity(1.5f);
		    		}    		
		    	}			
				return true;
			}
		};
		mPauseScene.attachChild(sSensBar);
		mPauseScene.registerTouchArea(sSensBar);

		// Centred over the bar with a 25 px gap above it.
		sSensitivity = new Sprite(sSensBar.getX() + sSensBar.getWidth()/2 - mSensitivityTextureRegion.getWidth()/2, sSensBar.getY() - mSensitivityTextureRegion.getHeight() - 25, this.mSensitivityTextureRegion);
		mPauseScene.attachChild(sSensitivity);
		
		// Restores the arrow from the saved value. Exact float comparison works because
		// putSensitivity only stores these same literals, and an unset preference reads as 1.0,
		// the middle mark.
		if (getSensitivity() == 0.6f) sSensArrow.setPosition(sSensBar.getX() - (sSensArrow.getWidth()/2), sSensArrow.getY());
		else if (getSensitivity() == 0.8f) sSensArrow.setPosition(sSensBar.getX() + 112 - (sSensArrow.getWidth()/2), sSensArrow.getY());
		else if (getSensitivity() == 1.0f) sSensArrow.setPosition(sSensBar.getX() + 212 - (sSensArrow.getWidth()/2), sSensArrow.getY());
		else if (getSensitivity() == 1.2f) sSensArrow.setPosition(sSensBar.getX() + 318 - (sSensArrow.getWidth()/2), sSensArrow.getY());
		else if (getSensitivity() == 1.5f) sSensArrow.setPosition(sSensBar.getX() + sSensBar.getWidth() - (sSensArrow.getWidth()/2), sSensArrow.getY());
	}
	
	public void fadein(Sprite modSprite){
		// A 0.2 s fade from transparent to opaque, used for the paused label each time the menu
		// opens.
		modSprite.registerEntityModifier(new AlphaModifier(.2f,0.0f,1.0f));
	}
	
	public void putLoadScreen(){
		// loadingRect is only created by LoadingScene, so the title scene must have been built
		// before loadLevel calls this.
		loadingRect.setVisible(true);
	}
	
	public void removeLoadScreen(){
		loadingRect.setVisible(false);
	}

}
