/*
 * Builds a page like Scene6 with seven sprites: textures and music keys load first, then
 * initMyScene creates the sprites, a chained intro (donghua_04Sprite's one-pixel move, then
 * donghua_03Sprite fading in as it rises) and a full-screen background that receives every touch.
 * Each press and each drag on the background calls bugfly, which sends donghua_05Sprite,
 * donghua_06Sprite and donghua_07Sprite toward the touch point and turns them to face it. The
 * sModifier fields carry one call's modifiers to the next call so they can be removed.
 * attachToScene adds everything and starts the music; destroyMyResources frees all eight textures.
 */
package com.dalralio.minyao;

import com.dalralio.minyao.helper.SceneElement;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.PathModifier.Path;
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

public class Scene7 extends SceneElement {

	private TextureRegion beijingTextureRegion;

	private TiledTextureRegion donghua_01Region;

	private TiledTextureRegion donghua_02Region;

	private TextureRegion donghua_03Region;

	private TextureRegion donghua_04Region;

	private TextureRegion donghua_05Region;

	private TextureRegion donghua_06Region;

	private TextureRegion donghua_07Region;

	private AnimatedSprite donghua_01Sprite;
	private AnimatedSprite donghua_02Sprite;
	private Sprite donghua_03Sprite;
	private Sprite donghua_04Sprite;
	private Sprite donghua_05Sprite;
	private Sprite donghua_06Sprite;
	private Sprite donghua_07Sprite;

	private String musicKey1 = "beijing/beijing01.mp3";
	private String musicKey2 = "S07/xishou.mp3";
	private String musicKey = "beijing/dianyin.mp3";

	private Sprite bg = null;

	/**
	 * Modifiers started by the last bugfly call, one per sprite; null until the first touch.
	 */
	private SequenceEntityModifier sModifier = null;
	private SequenceEntityModifier sModifier1 = null;
	private SequenceEntityModifier sModifier2 = null;

	/**
	 * 蚊子的飞行设置信息
	 */
	public void bugfly(Sprite mbugfly, Sprite mbugfly1, Sprite mbugfly2,
			float x, float y) {

		// Removing the previous modifiers first keeps a sprite from running two flights at once;
		// since a drag calls this on every move event, each call restarts the flight from wherever
		// the sprite is now.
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

		// Reference point for the heading: the sprite position, where its path starts. x and y are
		// the touch point.
		float ox = mbugfly.getX();
		float oy = mbugfly.getY();
		// Only mbugfly's rotation is read, and the resulting od and nd go to all three sprites, so
		// they turn together.
		float od = mbugfly.getRotation();

		/**
		 * 创建XY坐标点路线
		 */
		Path p = new Path(2).to(mbugfly.getX(), mbugfly.getY()).to(x, y);
		// The other two aim at points offset from the touch, (x + 100, y + 140) and (x + 200, y -
		// 100), so the three do not converge on one spot.
		Path p1 = new Path(2).to(mbugfly1.getX(), mbugfly1.getY()).to(x + 100,
				y + 140);
		Path p2 = new Path(2).to(mbugfly2.getX(), mbugfly2.getY()).to(x + 200,
				y - 100);

		// Turning about the centre instead of the top-left corner keeps each sprite in place while
		// it rotates.
		mbugfly.setRotationCenter(mbugfly.getWidth() / 2, mbugfly.getHeight() / 2);
		mbugfly1.setRotationCenter(mbugfly1.getWidth() / 2, mbugfly1.getHeight() / 2);
		mbugfly2.setRotationCenter(mbugfly2.getWidth() / 2, mbugfly2.getHeight() / 2);
		// nd is the heading to the touch in degrees, clockwise from straight up with screen y
		// growing downward; with a the angle between the horizontal and the line to the touch, the
		// branches give 90 - a (up-right), 90 + a (down-right), 270 - a (down-left) and 270 + a
		// (up-left). Example: from (390, 14) to (490, 114), a = 45 and nd = 135. A touch exactly
		// level with, or straight above or below, the sprite matches no branch and leaves nd at 0.
		float nd = 0;
		if (x > ox && y < oy) {
			nd = (float) Math.toDegrees(Math.atan2(oy - y, x - ox));
			nd = 90 - nd;
		} else if (x > ox && y > oy) {
			nd = (float) Math.toDegrees(Math.atan2(y - oy, x - ox));
			nd += 90;
		} else if (x < ox && y > oy) {
			nd = (float) Math.toDegrees(Math.atan2(y - oy, ox - x));
			nd = 270 - nd;
		} else if (x < ox && y < oy) {
			nd = (float) Math.toDegrees(Math.atan2(oy - y, ox - x));
			nd += 270;
		}

		// A change of more than 60 degrees sets od to nd, so the rotation has nothing to turn and
		// the sprite snaps to the new heading; smaller changes turn over 1 second. Example: od 100
		// to nd 135 turns 35 degrees, od 0 to nd 135 snaps, and 350 to 10 counts as 340 and snaps
		// too.
		if (nd - od > 60) {
			od = nd;
		} else if (od - nd > 60) {
			od = nd;
		}

		// Each sprite flies its path linearly over 3 seconds while the turn runs alongside during
		// the first second.
		sModifier = sceneController.sModifier(new ParallelEntityModifier(
				new PathModifier(3, p, EaseLinear.getInstance()),
				new RotationModifier(1, od, nd)));

		sModifier1 = sceneController.sModifier(new ParallelEntityModifier(
				new PathModifier(3, p1, EaseLinear.getInstance()),
				new RotationModifier(1, od, nd)));

		sModifier2 = sceneController.sModifier(new ParallelEntityModifier(
				new PathModifier(3, p2, EaseLinear.getInstance()),
				new RotationModifier(1, od, nd)));
		mbugfly.registerEntityModifier(sModifier);
		mbugfly1.registerEntityModifier(sModifier1);
		mbugfly2.registerEntityModifier(sModifier2);
	}

	@Override
	public void initMyResources() {
		donghua_01Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				1024, 1024, "S07/qing.png", 2, 1);
		donghua_02Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				256, 256, "S07/wei.png", 2, 1);
		donghua_03Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				512, 512, "S07/wen.png");
		donghua_04Region = sceneController.tangGuoLoadTextureToMoveBlackLine(256,
				64, "S07/fan.png");
		donghua_05Region = sceneController.tangGuoLoadTextureToMoveBlackLine(128,
				128, "S07/pao.png");
		donghua_06Region = sceneController.tangGuoLoadTextureToMoveBlackLine(256,
				256, "S07/pao1.png");
		donghua_07Region = sceneController.tangGuoLoadTextureToMoveBlackLine(256,
				256, "S07/pao2.png");

		beijingTextureRegion = sceneController.loadTexture(2048, 1024,
				"S07/beijing.jpg");

	}

	@Override
	public void initMyScene() {
		donghua_01Sprite = new AnimatedSprite(394, 107, donghua_01Region);
		donghua_02Sprite = new AnimatedSprite(73, 44, donghua_02Region);
		donghua_03Sprite = new Sprite(133, 478, donghua_03Region);
		donghua_04Sprite = new Sprite(162, 411, donghua_04Region);
		donghua_05Sprite = new Sprite(390, 14, donghua_05Region);
		donghua_06Sprite = new Sprite(71, 219, donghua_06Region);
		donghua_07Sprite = new Sprite(939, 202, donghua_07Region);

		// Stays hidden until the listener on mModifier1 shows it.
		donghua_03Sprite.setVisible(false);

		SequenceEntityModifier alphaModifier = sceneController
				.sModifier(new AlphaModifier(2, 0, 1));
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
		
		/**
		 * 创建XY坐标点路线
		 */
		Path path2 = new Path(2).to(133, 478).to(133, 478 - 10);
		// Starts at donghua_03Sprite's construction point (133, 478) and rises 10 pixels over 2
		// seconds.
		SequenceEntityModifier mModifier2 = sceneController
				.sModifier(new PathModifier(2.0f, path2,
						EaseSineInOut.getInstance()));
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

		 // A one-pixel move from donghua_04Sprite's start (162, 411); over 2 seconds it acts
		 // mostly as a delay before donghua_03Sprite appears.
		 Path path1 = new Path(2).to(162, 411 ).to(162, 410);
		SequenceEntityModifier mModifier1 = sceneController
				.sModifier(new PathModifier(2.0f, path1,
						EaseSineInOut.getInstance()));
		mModifier1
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
						// The fade (opacity 0 to 1 over 2 seconds) and the rise run together;
						// setVisible is needed because the sprite was hidden in initMyScene.
						donghua_03Sprite.registerEntityModifier(alphaModifier);
						donghua_03Sprite.setVisible(true);
						donghua_03Sprite.registerEntityModifier(mModifier2);
					}
				});
		donghua_04Sprite.registerEntityModifier(mModifier1);

		bg = new Sprite(0, 0, beijingTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// bg sits at (0, 0), so its local touch coordinates serve directly in the contains
				// checks and as bugfly's target.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					// The first match wins: donghua_01Sprite, then donghua_03Sprite or
					// donghua_04Sprite, then donghua_02Sprite.
					if (donghua_01Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)) {
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool
								.playTangGuoMusic(musicKey);
						donghua_01Sprite.animate(400, 2);

					} else if (donghua_03Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)
							|| donghua_04Sprite.contains(pTouchAreaLocalX,
									pTouchAreaLocalY)) {
						// Keeps repeated taps from restarting the narration while it is still
						// playing.
						if (!sceneController.musicPool.isPlaying(musicKey2)) {
							sceneController.musicPool
									.playTangGuoMusic(musicKey2);
						}
					} else if (donghua_02Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)) {
						sceneController.tang2Sprite.setVisible(true);
						sceneController.musicPool
								.playTangGuoMusic(musicKey);
						donghua_02Sprite.animate(400, 2);
					}
					// Runs on every press, whatever was hit, after the branches above.
					sceneController.musicPool
							.playTangGuoMusic(musicKey);

					bugfly(donghua_05Sprite, donghua_06Sprite, donghua_07Sprite,
							 pTouchAreaLocalX, pTouchAreaLocalY);

				} else {
					// A drag retargets the trio on each move event; releases and other actions
					// change nothing.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {

						bugfly(donghua_05Sprite, donghua_06Sprite, donghua_07Sprite,
								 pTouchAreaLocalX, pTouchAreaLocalY);

					}

				}
				return true;
			}
		};

	}

	@Override
	public void attachToScene() {
		// Index 0 keeps the background beneath everything attached after it; the trio is attached
		// last and so is drawn above the other sprites.
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.smartQScene.attachChild(donghua_04Sprite);
		sceneController.smartQScene.attachChild(donghua_05Sprite);
		sceneController.smartQScene.attachChild(donghua_06Sprite);
		sceneController.smartQScene.attachChild(donghua_07Sprite);

		// The touch area is registered once all children are attached, and loadComplete starts
		// musicKey1 with the true flag plus the narration.
		sceneController.registerMySelf();
		sceneController.smartQScene.registerTouchArea(bg);
		loadComplete();
	}

	@Override
	public void loadComplete() {
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
		sceneController.musicPool
				.playTangGuoPangBaiMusic(musicKey2);
	}

	@Override
	public void initMyMusic() {
		sceneController.musicPool
				.putTangGuoMusic(musicKey1);
		sceneController.musicPool
				.putTangGuoMusic(musicKey2);
		sceneController.musicPool
		.putTangGuoMusic(musicKey);
	}

	@Override
	public void destroyMyResources() {
		// Frees the eight textures loaded in initMyResources, one per region.
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());

		sceneController.destroyMyTexture(donghua_04Region.getTexture());
		sceneController.destroyMyTexture(donghua_05Region.getTexture());
		sceneController.destroyMyTexture(donghua_06Region.getTexture());
		sceneController.destroyMyTexture(donghua_07Region.getTexture());

	}

}
