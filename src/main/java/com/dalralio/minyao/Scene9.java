/*
 * Runs one picture page: it loads textures, builds sprites and their animations, reacts to taps
 * and plays the page's sounds. initMyResources loads the regions that initMyScene turns into
 * sprites, and initMyScene also chains the title and text animations and starts the timer that
 * keeps donghua_03 flying. initMyMusic registers the sound keys, attachToScene adds everything to
 * the shared scene and then calls loadComplete, which starts the looping background track and the
 * narration. destroyMyResources cancels the timer, so it expects initMyScene to have run, and then
 * frees every texture.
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

/**
 * 蜜蜂
 */
public class Scene9 extends SceneElement {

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

	private TextureRegion donghua_06Region;

	private Sprite donghua_06Sprite;

	private String musicKey1 = "beijing/beijing01.mp3";

	private String musicKey2 = "S09/piao.mp3";

	private String musicKey = "beijing/dianyin.mp3";

	private Sprite bg = null;

	/*****************************************************************************************
	 * 创建一个时间对象 来保证每个时间执行的次数
	 *****************************************************************************************/
	public class FlightTask extends TimerTask {
		/**
		 * Fires on the Timer's own thread, first after 1 s and then every 3 s, and hands the
		 * flight to the engine's thread, which alone changes the sprite. Each flight restarts the
		 * looping 400 ms animation and sends the sprite to a new random point.
		 */
		@Override
		public void run() {
			sceneController.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					donghua_03Sprite.animate(400, true); // 每帧持续的毫秒数; 是否循环播放动画
					bugfly(donghua_03Sprite, randomWidth(), randomHigh());
				}
			});

		}
	}

	/**
	 * Holds the current flight's modifier so the next bugfly call can reset and unregister it; it
	 * stays null until the first flight.
	 */
	private SequenceEntityModifier sModifier = null;

	private final Random random = new Random();

	/**
	 * Created in fly and cancelled in destroyMyResources.
	 */
	private Timer timer;

	/*****************************************************************************************
	 * 随机 (自定义的蜜蜂)路径
	 *****************************************************************************************/
	public void bugfly(AnimatedSprite mbugfly, float x, float y) {
		// Removing the old flight first leaves only one path and rotation driving the sprite at a
		// time.
		if (sModifier != null) {
			sModifier.reset();
			mbugfly.unregisterEntityModifier(sModifier);
		}
		// The path starts at getX/getY, so the quadrant tests below compare the target against it.
		float ox = mbugfly.getX();
		float oy = mbugfly.getY();
		// The current rotation is the start angle of the turn toward the new target.
		float od = mbugfly.getRotation();
		PathModifier.Path p = new PathModifier.Path(2)
				.to(mbugfly.getX(), mbugfly.getY()).to(x, y);
		// Turning about the middle makes the sprite spin in place instead of swinging around its
		// corner.
		mbugfly.setRotationCenter(mbugfly.getWidth() / 2, mbugfly.getHeight() / 2);

		// nd is the heading in degrees clockwise from straight up, with screen y growing downward.
		// With a 10 by 10 offset, up-right gives 90-45=45, down-right 45+90=135, down-left
		// 270-45=225 and up-left 45+270=315. If the target shares x or y with the start, no branch
		// matches and nd stays 0.
		float nd = 0;
		if (x > ox && y < oy) {
			nd = (float) Math.toDegrees(Math.atan2(oy - y, x - ox));
			nd = 90 - nd;
		} else if (x > ox && y > oy) {
			nd = (float) Math.toDegrees(Math.atan2(y - oy, x - ox)) + 90;
		} else if (x < ox && y > oy) {
			nd = (float) Math.toDegrees(Math.atan2(y - oy, ox - x));
			nd = 270 - nd;
		} else if (x < ox && y < oy) {
			nd = (float) Math.toDegrees(Math.atan2(oy - y, ox - x)) + 270;
		}
		// A turn of more than 60 degrees is not animated: od becomes nd, so the rotation goes from
		// nd to nd and the sprite snaps. For example, od=10 and nd=135 snaps to 135, while od=100
		// and nd=135 turns over 1 s.
		if (nd - od > 60) {
			od = nd;
		} else if (od - nd > 60) {
			od = nd;
		}
		// Both run together: the heading settles after 1 s while the 3 s linear move matches the
		// timer's 3 s period.
		sModifier = sceneController.sModifier(new ParallelEntityModifier(new PathModifier(3f, p, EaseLinear
				.getInstance()), new RotationModifier(1f, od, nd)));
		mbugfly.registerEntityModifier(sModifier);
	}

	/*****************************************************************************************
	 * 随机宽
	 */
	public int randomWidth() {
		// One Random serves both helpers, so x and y are not drawn from the same seed. The result
		// is in 0..1279.
		return random.nextInt(SceneController.CAMERA_WIDTH);
	}

	/*****************************************************************************************
	 * 随机高
	 */
	public int randomHigh() {
		// Gives a value from 0 to CAMERA_HEIGHT-1.
		return random.nextInt(SceneController.CAMERA_HEIGHT);
	}

	/*****************************************************************************************
	 * 蜜蜂
	 */
	public void fly() {
		// 延迟1秒 周期 两次调用之间的时间间隔
		timer = new Timer();
		// Each call starts its own Timer with a 1 s delay and a 3 s period; leaving the page
		// cancels it.
		timer.schedule(new FlightTask(), 1000, 3000);
	}

	@Override
	public void initMyResources() {
		// These regions must be loaded before initMyScene builds sprites from them.
		donghua_01Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(512, 256, "S09/zhayan.png", 3, 1);
		donghua_02Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(512, 256, "S09/flower.png", 2, 1);
		donghua_03Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(256, 128, "S09/hudie.png", 2, 1);

		donghua_04Region = sceneController.tangGuoLoadTextureToMoveBlackLine(512, 256, "S09/wenben.png");
		donghua_05Region = sceneController.tangGuoLoadTextureToMoveBlackLine(512, 64, "S09/title.png");
		donghua_06Region = sceneController.tangGuoLoadTextureToMoveBlackLine(256, 256, "S09/dahua.png");

		beijingTextureRegion = sceneController.loadTexture(2048, 1024, "S09/beijing.jpg");
	}

	@Override
	public void initMyScene() {
		// Positions are in scene coordinates, and each sprite starts where its path modifiers
		// begin, so nothing jumps when they start.
		donghua_01Sprite = new AnimatedSprite(388, 348, donghua_01Region);

		donghua_02Sprite = new AnimatedSprite(157, 530, donghua_02Region);
		donghua_03Sprite = new AnimatedSprite(165, 84, donghua_03Region);

		donghua_04Sprite = new Sprite(627, 116, donghua_04Region);
		donghua_05Sprite = new Sprite(646, 39, donghua_05Region);
		donghua_06Sprite = new Sprite(117, 555, donghua_06Region);

		// The text stays hidden until the title's movement finishes.
		donghua_04Sprite.setVisible(false);

		// Starts the flights, with the first one 1 s after the scene is built.
		fly();

		// 1
		final SequenceEntityModifier alphaModifier = sceneController.sModifier(new AlphaModifier(2, 0, 1));
		// alphaModifier (alpha 0 to 1 over 2 s) and mModifier2 are final because mModifier1's
		// listener registers them on donghua_04 later.
		alphaModifier.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {
			@Override
			public void onSubSequenceStarted(IModifier<IEntity> modifier, IEntity entity, int subSequenceIndex) {
			}

			@Override
			public void onSubSequenceFinished(IModifier<IEntity> modifier, IEntity entity, int subSequenceIndex) {
			}
		});

		// 2
		PathModifier.Path path2 = new PathModifier.Path(2).to(627, 116).to(627, 106);
		// Moves the text from y 116 up to 106 over 2 s with sine easing.
		final SequenceEntityModifier mModifier2 = sceneController.sModifier(new PathModifier(2, path2, EaseSineInOut
				.getInstance()));
		mModifier2.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {
			@Override
			public void onSubSequenceStarted(IModifier<IEntity> modifier, IEntity entity, int subSequenceIndex) {
			}

			@Override
			public void onSubSequenceFinished(IModifier<IEntity> modifier, IEntity entity, int subSequenceIndex) {
			}
		});

		// 3
		PathModifier.Path path1 = new PathModifier.Path(2).to(646, 39).to(646, 38);
		// Moves the title 1 px up, from y 39 to 38, over 2 s.
		SequenceEntityModifier mModifier1 = sceneController.sModifier(new PathModifier(2, path1, EaseSineInOut
				.getInstance()));
		mModifier1.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {
			@Override
			public void onSubSequenceStarted(IModifier<IEntity> modifier, IEntity entity, int subSequenceIndex) {
			}

			@Override
			public void onSubSequenceFinished(IModifier<IEntity> modifier, IEntity entity, int subSequenceIndex) {
				// Both modifiers start together, so the text fades in while it rises.
				donghua_04Sprite.registerEntityModifier(alphaModifier);
				donghua_04Sprite.setVisible(true);
				donghua_04Sprite.registerEntityModifier(mModifier2);
			}
		});
		donghua_05Sprite.registerEntityModifier(mModifier1);

		// The full-page background is the one registered touch area. It sits at (0,0), so its
		// local touch coordinates are passed to contains for the other sprites.
		bg = new Sprite(0, 0, beijingTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Only touch-down is handled. The else-if order decides which sprite wins where
				// sprites overlap, with donghua_01 tested first.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (donghua_01Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						// Plays the frames at 400 ms each with a loop count of 1, and 2 for the
						// flower below.
						donghua_01Sprite.animate(400, 1);
					} else if (donghua_02Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {

						sceneController.tang2Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_02Sprite.animate(400, 2);
					} else if (donghua_04Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)
							|| donghua_05Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)) {
						// The narration restarts only when it is not already playing, so repeated
						// taps do not stack it.
						if (!sceneController.musicPool.isPlaying(musicKey2)) {
							sceneController.musicPool.playTangGuoMusic(musicKey2);
						}
					}

				}
				// Every touch on the page is consumed, whether or not a sprite was hit.
				return true;
			}
		};

	}

	@Override
	public void initMyMusic() {
		// Each key must be registered before loadComplete or a tap plays it.
		sceneController.musicPool.putTangGuoMusic(musicKey1);
		sceneController.musicPool.putTangGuoMusic(musicKey2);
		sceneController.musicPool.putTangGuoMusic(musicKey);
	}

	@Override
	public void attachToScene() {
		// Index 0 puts the background beneath everything. The other children draw in the order
		// they are attached, so the flying sprite ends up on top.
		sceneController.smartQScene.attachChild(bg, 0);

		sceneController.smartQScene.attachChild(donghua_04Sprite);
		sceneController.smartQScene.attachChild(donghua_05Sprite);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_06Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);

		sceneController.registerMySelf();
		sceneController.smartQScene.registerTouchArea(bg);

		// Sound starts only after everything is attached and touch is live.
		loadComplete();
	}

	@Override
	public void loadComplete() {
		// The background track loops, and the narration is the same key a tap on the title or text
		// replays.
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);
	}

	@Override
	public void destroyMyResources() {
		// Stops further FlightTask runs before the sprite's texture is freed.
		timer.cancel();
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());

		sceneController.destroyMyTexture(donghua_04Region.getTexture());
		sceneController.destroyMyTexture(donghua_05Region.getTexture());
		sceneController.destroyMyTexture(donghua_06Region.getTexture());
	}

}
