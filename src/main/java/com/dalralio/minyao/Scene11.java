/*
 * Runs one animated picture page on the engine: it loads its textures and sounds, builds the
 * sprites, then attaches them and starts the background loop and the narration. While the page is
 * up, a Timer fires every 3 s and hands the engine thread a new flight for the three animated
 * insect sprites toward a random point. A short intro slides the title sprite and then fades in
 * and slides the text sprite. Taps on the background step through four full-screen layers and play
 * sounds. The expected call order is initMyResources, initMyMusic, initMyScene, attachToScene, and
 * later destroyMyResources.
 */
package com.dalralio.minyao;

import com.dalralio.minyao.helper.SceneController;
import com.dalralio.minyao.helper.SceneElement;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.SequenceModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

import android.view.MotionEvent;

public class Scene11 extends SceneElement {

	private TextureRegion beijingTextureRegion;

	private TiledTextureRegion donghua_01Region;
	private AnimatedSprite donghua_01Sprite;

	private TiledTextureRegion donghua_02Region;
	private AnimatedSprite donghua_02Sprite;

	private TiledTextureRegion donghua_03Region;
	private AnimatedSprite donghua_03Sprite;

	private TextureRegion donghua_04Region;
	private Sprite donghua_04Sprite;

	private TextureRegion donghua_05Region;
	private Sprite donghua_05Sprite;

	private TiledTextureRegion donghua_06Region;
	private AnimatedSprite donghua_06Sprite;

	private TextureRegion donghua_07Region;
	private Sprite donghua_07Sprite;

	private TextureRegion donghua_08Region;
	private Sprite donghua_08Sprite;

	private TextureRegion donghua_09Region;
	private Sprite donghua_09Sprite;

	private TextureRegion donghua_10Region;
	private Sprite donghua_10Sprite;

	private String musicKey1 = "beijing/beijing01.mp3";
	private String musicKey2 = "S11/dragonfly.mp3";
	/**
	 * Short sound played on every tap and when the character sprite is hit.
	 */
	private String musicKey = "beijing/dianyin.mp3";

	private Sprite bg = null;

	/**
	 * Tap counter that runs 1 to 4 and then wraps; 0 means no tap yet, so the first tap shows
	 * donghua_08Sprite.
	 */
	private int mFlag = 0;

	/**
	 * The modifiers of the current flight, one per insect sprite, kept so the next flight can
	 * remove them.
	 */
	private SequenceEntityModifier sModifier = null;
	private SequenceEntityModifier sModifier1 = null;
	private SequenceEntityModifier sModifier2 = null;

	private final Random random = new Random();

	/**
	 * Created only in fly(), so destroyMyResources relies on initMyScene having run first.
	 */
	private Timer timer;

	/**
	 * Flies mbugfly straight to (x, y) and the two other sprites to points near it, all over 3 s.
	 * All three sprites turn to the same heading, which is worked out from mbugfly alone.
	 */
	public void bugfly(AnimatedSprite mbugfly, AnimatedSprite mbugfly1,
			AnimatedSprite mbugfly2, float x, float y) {

		// The previous flight's modifiers are reset and removed first, so two path modifiers never
		// drive the same sprite at once.
		if (sModifier != null) {
			sModifier.reset();
			mbugfly.unregisterEntityModifier(sModifier);
		}
		if (sModifier1 != null) {
			sModifier1.reset();
			mbugfly1.unregisterEntityModifier(sModifier1);
		}
		if (sModifier2 != null) {
			sModifier2.reset();
			mbugfly2.unregisterEntityModifier(sModifier2);
		}

		// The heading below is measured from the sprite position, where its path starts.
		float ox_b = mbugfly.getX();
		float oy_b = mbugfly.getY();

		float oo_b = mbugfly.getRotation();
		float oo_b_temp = 0;

		// Each path starts where the sprite stands now, so a new flight continues from wherever
		// the last one stopped.
		PathModifier.Path mPath = new PathModifier.Path(2).to(mbugfly.getX(),
				mbugfly.getY()).to(x, y);

		// This sprite aims halfway between the target and a random point in a 320 by 300 area at
		// the origin. For example, target (800, 400) and random (200, 100) give (500, 250).
		PathModifier.Path mPath1 = new PathModifier.Path(2).to(mbugfly1.getX(),
				mbugfly1.getY()).to((getRandomWidth() + x) / 2,
				(getRandomHigh() + y) / 2);

		// Same halfway rule, but the x coordinate here is built from y and the y coordinate from
		// x.
		PathModifier.Path mPath2 = new PathModifier.Path(2).to(mbugfly2.getX(),
				mbugfly2.getY()).to((getRandomHigh() + y) / 2,
				(getRandomWidth() + x) / 2);

		// Rotating about the centre makes each sprite turn in place instead of swinging around its
		// top-left corner.
		mbugfly.setRotationCenter(mbugfly.getWidth() / 2,
				mbugfly.getHeight() / 2);

		mbugfly1.setRotationCenter(mbugfly1.getWidth() / 2,
				mbugfly1.getHeight() / 2);

		mbugfly2.setRotationCenter(mbugfly2.getWidth() / 2,
				mbugfly2.getHeight() / 2);

		// heading towards the target, in degrees clockwise from straight up
		if (x > ox_b && y < oy_b) {

			// Up and right: atan2 gives the angle above the x axis, and 90 minus it is the
			// clockwise angle from up. From (0, 100) to (100, 0) this gives 45.
			oo_b_temp = (float) Math.toDegrees(Math.atan2(oy_b - y, x - ox_b));

			oo_b_temp = 90 - oo_b_temp;

		} else if (x > ox_b && y > oy_b) {

			// Down and right: from (0, 0) to (100, 100), atan2 gives 45, and adding 90 gives 135.
			oo_b_temp = (float) Math.toDegrees(Math.atan2(y - oy_b, x - ox_b))
					+ 90;

		} else if (x < ox_b && y > oy_b) {

			// Down and left: from (100, 0) to (0, 100) this gives 270 minus 45, which is 225.
			oo_b_temp = (float) Math.toDegrees(Math.atan2(y - oy_b, ox_b - x));
			oo_b_temp = 270 - oo_b_temp;

		} else if (x < ox_b && y < oy_b) {

			// Up and left: from (100, 100) to (0, 0) this gives 45 plus 270, which is 315. If the
			// target shares an x or y with the sprite, no branch runs and the heading stays 0.
			oo_b_temp = (float) Math.toDegrees(Math.atan2(oy_b - y, ox_b - x))
					+ 270;

		}
		// If the new heading differs from the current rotation by more than 60 degrees in either
		// direction, the start angle is set equal to the target. The sprite then snaps to it
		// instead of turning over 1 s.
		float n = oo_b_temp - oo_b;

		if (n > 60) {
			oo_b = oo_b_temp;
		} else if (oo_b - oo_b_temp > 60) {
			oo_b = oo_b_temp;
		}

		// The path takes 3 s and the turn takes 1 s, run in parallel. Each pair is wrapped by
		// sceneController.sModifier into a SequenceEntityModifier.
		sModifier = sceneController.sModifier(new ParallelEntityModifier(
				new PathModifier(3, mPath, EaseLinear.getInstance()),
				new RotationModifier(1, oo_b, oo_b_temp)));

		sModifier1 = sceneController.sModifier(new ParallelEntityModifier(
				new PathModifier(3, mPath1, EaseLinear.getInstance()),
				new RotationModifier(1, oo_b, oo_b_temp)));

		sModifier2 = sceneController.sModifier(new ParallelEntityModifier(
				new PathModifier(3, mPath2, EaseLinear.getInstance()),
				new RotationModifier(1, oo_b, oo_b_temp)));

		mbugfly.registerEntityModifier(sModifier);
		mbugfly1.registerEntityModifier(sModifier1);
		mbugfly2.registerEntityModifier(sModifier2);
	}

	public int randomWidth() {
		// All four helpers draw from the one Random, so calls within the same millisecond give
		// unrelated values. The bound is exclusive: this gives 0 to 1279.
		return random.nextInt(SceneController.CAMERA_WIDTH);
	}

	public int randomHigh() {
		return random.nextInt(SceneController.CAMERA_HEIGHT);
	}

	public int getRandomWidth() {
		return random.nextInt(320);
	}

	public int getRandomHigh() {
		return random.nextInt(300);
	}

	/**
	 * Starts the repeating flights. A second call would replace the field while the first Timer
	 * keeps running.
	 */
	public void fly() {
		timer = new Timer();
		// The first flight starts after 1 s and then repeats every 3 s. The Timer's own thread
		// hands each flight to the engine thread, and leaving the page cancels the Timer. A 3 s
		// path ends about when the next one starts.
		timer.schedule(new FlightTask(), 1000, 3000);
	}

	/**
	 * Runs on the Timer thread, so it only posts the work to the engine update thread, where the
	 * sprites are changed.
	 */
	public class FlightTask extends TimerTask {
		@Override
		public void run() {
			sceneController.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// Frames loop at 400 ms each and are restarted on every tick, so the wings
					// keep moving between flights.
					donghua_02Sprite.animate(400, true);
					donghua_03Sprite.animate(400, true);
					donghua_06Sprite.animate(400, true);

					bugfly(donghua_02Sprite, donghua_03Sprite, donghua_06Sprite,
							randomWidth(), randomHigh());
				}
			});

		}
	}

	@Override
	public void initMyResources() {
		// Resets the tap cycle so that a reloaded page starts again with the first layer.
		mFlag = 0;
		// Animated sheets are split into columns and rows, for example 3 by 1 frames for ren.png.
		donghua_01Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				1024, 256, "S11/ren.png", 3, 1);

		donghua_02Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				512, 128, "S11/fly1.png", 2, 1);

		donghua_03Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				512, 256, "S11/fly2.png", 2, 1);

		donghua_04Region = sceneController.tangGuoLoadTextureToMoveBlackLine(512, 256,
				"S11/wenben.png");

		donghua_05Region = sceneController.tangGuoLoadTextureToMoveBlackLine(256, 64,
				"S11/title.png");

		donghua_06Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				256, 128, "S11/fly3.png", 2, 1);

		donghua_07Region = sceneController.tangGuoLoadTextureToMoveBlackLine(2048, 1024,
				"S11/chun.png");

		donghua_08Region = sceneController.tangGuoLoadTextureToMoveBlackLine(2048, 1024,
				"S11/xia.png");

		donghua_09Region = sceneController.tangGuoLoadTextureToMoveBlackLine(2048, 1024,
				"S11/qiu.png");

		donghua_10Region = sceneController.tangGuoLoadTextureToMoveBlackLine(2048, 1024,
				"S11/dong.png");

		beijingTextureRegion = sceneController.loadTexture(2048, 1024,
				"S11/beijing.jpg");

	}

	@Override
	public void initMyScene() {

		// The four layers at (1, 1) cover the background. Only donghua_07Sprite stays visible at
		// first, and the taps swap which one shows.
		donghua_01Sprite = new AnimatedSprite(260, 321, donghua_01Region);

		donghua_02Sprite = new AnimatedSprite(588, 59, donghua_02Region);

		donghua_03Sprite = new AnimatedSprite(703, 271, donghua_03Region);

		donghua_06Sprite = new AnimatedSprite(926, 138, donghua_06Region);

		// The text sprite stays hidden until the title's intro movement finishes.
		donghua_04Sprite = new Sprite(643, 511, donghua_04Region);

		donghua_05Sprite = new Sprite(728, 430, donghua_05Region);

		donghua_07Sprite = new Sprite(1, 1, donghua_07Region);

		donghua_08Sprite = new Sprite(1, 1, donghua_08Region);

		donghua_09Sprite = new Sprite(1, 1, donghua_09Region);

		donghua_10Sprite = new Sprite(1, 1, donghua_10Region);

		donghua_04Sprite.setVisible(false);

		donghua_08Sprite.setVisible(false);

		donghua_09Sprite.setVisible(false);

		donghua_10Sprite.setVisible(false);

		fly();



		// Fades the text sprite in from 0 to 1 over 2 s. It is registered only by the title's
		// finish listener below.
		final SequenceEntityModifier alphaModifier = sceneController.sModifier(new AlphaModifier(
				2.0f, 0.0f, 1.0f));
		alphaModifier
				.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {
					@Override
					public void onSubSequenceStarted(
							IModifier<IEntity> pModifier, IEntity pItem,
							int pIndex) {

					}

					@Override
					public void onSubSequenceFinished(
							IModifier<IEntity> pModifier, IEntity pItem,
							int pIndex) {

					}
				});

		// Moves the text sprite up 10 px over 2 s with sine easing. It runs together with the
		// fade.
		PathModifier.Path mPath2 = new PathModifier.Path(2).to(643, 511).to(
				643, 501);

		final SequenceEntityModifier mModifier2 = sceneController.sModifier(new PathModifier(
				2,mPath2, EaseSineInOut.getInstance()));
		mModifier2
				.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {
					@Override
					public void onSubSequenceStarted(
							IModifier<IEntity> pModifier, IEntity pItem,
							int pIndex) {

					}

					@Override
					public void onSubSequenceFinished(
							IModifier<IEntity> pModifier, IEntity pItem,
							int pIndex) {

					}
				});

		// The title moves only 1 px over 2 s, so it mainly acts as a 2 s delay before the text
		// appears.
		PathModifier.Path mPath1 = new PathModifier.Path(2).to(728, 430).to(
				728, 429);

		SequenceEntityModifier mModifier1 = sceneController.sModifier(new PathModifier(
				2,mPath1, EaseSineInOut.getInstance()));
		mModifier1
				.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {
					@Override
					public void onSubSequenceStarted(
							IModifier<IEntity> pModifier, IEntity pItem,
							int pIndex) {

					}

					// Fires when the title's path finishes, and starts the fade and slide on the
					// text sprite together.
					@Override
					public void onSubSequenceFinished(
							IModifier<IEntity> pModifier, IEntity pItem,
							int pIndex) {

						donghua_04Sprite.registerEntityModifier(alphaModifier);

						donghua_04Sprite.setVisible(true);

						donghua_04Sprite.registerEntityModifier(mModifier2);
					}
				});
		donghua_05Sprite.registerEntityModifier(mModifier1);
		

		// The background is the only registered touch area, so this handler receives every tap on
		// the page.
		bg = new Sprite(0, 0, beijingTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// Only the finger-down action counts, so each tap advances the cycle once, not on
				// move or up.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					
					// cycle through the four season backgrounds on each tap
					if (mFlag<4 ) {
						
					} else {
						// At 4 the counter goes back to 0 and is raised to 1 below, giving the
						// order 08, 09, 10, 07, 08 and so on.
						mFlag  = 0;
					}
					
					mFlag ++ ;
					
					if ( mFlag ==1) {
						
						sceneController.musicPool.playTangGuoMusic(musicKey);

						donghua_08Sprite.setVisible(true);
						donghua_07Sprite.setVisible(false);
						donghua_09Sprite.setVisible(false);
						donghua_10Sprite.setVisible(false);
						
					}else if (mFlag ==2) {
						
						sceneController.musicPool.playTangGuoMusic(musicKey);

						donghua_09Sprite.setVisible(true);
						donghua_07Sprite.setVisible(false);
						donghua_08Sprite.setVisible(false);
						donghua_10Sprite.setVisible(false);
						
					}else if (mFlag ==3) {
						
						sceneController.musicPool.playTangGuoMusic(musicKey);

						donghua_10Sprite.setVisible(true);
						donghua_07Sprite.setVisible(false);
						donghua_08Sprite.setVisible(false);
						donghua_09Sprite.setVisible(false);
						
					}else if (mFlag ==4) {
						
						sceneController.musicPool.playTangGuoMusic(musicKey);

						donghua_07Sprite.setVisible(true);
						donghua_08Sprite.setVisible(false);
						donghua_09Sprite.setVisible(false);
						donghua_10Sprite.setVisible(false);
						
					}

					// The local coordinates of bg are tested with contains(), which works only
					// while bg stays unscaled at (0, 0), so that local and scene positions match.
					if (donghua_01Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)) {
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						
						donghua_01Sprite.animate(350, 2);
						

					} else if (donghua_04Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)
							|| donghua_05Sprite.contains(pTouchAreaLocalX,
									pTouchAreaLocalY)) {
						// The narration is started again only when it is not already playing, so
						// repeated taps on the text do not stack copies.
						if (!sceneController.musicPool.isPlaying(musicKey2)) {
							sceneController.musicPool.playTangGuoMusic(musicKey2);
						}
					}
				}
				// Returning true marks every touch as handled.
				return true;
			}
		};

	}

	@Override
	public void attachToScene() {

		// Index 0 puts the background under everything. The attach order below sets draw order:
		// layers, then text, then the character, with the insects on top.
		sceneController.smartQScene.attachChild(bg,0);

		sceneController.smartQScene.attachChild(donghua_07Sprite);

		sceneController.smartQScene.attachChild(donghua_08Sprite);

		sceneController.smartQScene.attachChild(donghua_09Sprite);

		sceneController.smartQScene.attachChild(donghua_10Sprite);

		sceneController.smartQScene.attachChild(donghua_04Sprite);

		sceneController.smartQScene.attachChild(donghua_05Sprite);

		sceneController.smartQScene.attachChild(donghua_01Sprite);

		sceneController.smartQScene.attachChild(donghua_02Sprite);

		sceneController.smartQScene.attachChild(donghua_03Sprite);

		sceneController.smartQScene.attachChild(donghua_06Sprite);

		sceneController.registerMySelf();

		sceneController.smartQScene.registerTouchArea(bg);

		// Called here directly, so the sounds start as soon as the page is attached.
		loadComplete();
	}

	@Override
	public void loadComplete() {

		 // The background track loops. The narration plays through the separate PangBai method.
		 sceneController.musicPool.playTangGuoMusic(musicKey1, true);

		 sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);

	}

	@Override
	public void initMyMusic() {
		// Registers the three keys that the other methods play by key.
		sceneController.musicPool.putTangGuoMusic(musicKey1);
		sceneController.musicPool.putTangGuoMusic(musicKey2);
		sceneController.musicPool.putTangGuoMusic(musicKey);
	}

	@Override
	public void destroyMyResources() {
		// Stops further flights before the textures they draw with are destroyed.
		timer.cancel();

		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());

		sceneController.destroyMyTexture(donghua_01Region.getTexture());

		sceneController.destroyMyTexture(donghua_02Region.getTexture());

		sceneController.destroyMyTexture(donghua_03Region.getTexture());

		sceneController.destroyMyTexture(donghua_04Region.getTexture());

		sceneController.destroyMyTexture(donghua_05Region.getTexture());

		sceneController.destroyMyTexture(donghua_06Region.getTexture());

		sceneController.destroyMyTexture(donghua_07Region.getTexture());

		sceneController.destroyMyTexture(donghua_08Region.getTexture());

		sceneController.destroyMyTexture(donghua_09Region.getTexture());

		sceneController.destroyMyTexture(donghua_10Region.getTexture());

	}

}
