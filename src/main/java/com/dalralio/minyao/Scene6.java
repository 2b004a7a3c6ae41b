/*
 * Builds one picture-book page on the AndEngine scene: textures and music keys are loaded first,
 * then initMyScene creates the sprites, a chained intro animation and a full-screen background
 * that receives every touch, and attachToScene adds them to the shared scene and starts the music.
 * In the intro, donghua_03Sprite makes a one-pixel move, and only when it finishes does the hidden
 * donghua_02Sprite fade in while it drifts up. Presses on the background are hit-tested against
 * the sprites.
 */
package com.dalralio.minyao;

import com.dalralio.minyao.helper.SceneElement;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.PathModifier.Path;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.SequenceModifier;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Scene6 extends SceneElement {

	private TextureRegion beijingTextureRegion;

	private TiledTextureRegion donghua_01Region;

	private TextureRegion donghua_02Region;

	private TextureRegion donghua_03Region;

	private AnimatedSprite donghua_01Sprite;

	private Sprite donghua_02Sprite;

	private Sprite donghua_03Sprite;

	/**
	 * musicKey1 plays in loadComplete, musicKey2 is both the narration and the tap response, and
	 * musicKey is the tap sound for donghua_01Sprite; all three are registered in initMyMusic.
	 */
	private String musicKey1 = "beijing/beijing01.mp3";
	private String musicKey2 = "S06/Morning.mp3";

	private String musicKey = "beijing/dianyin.mp3";

	private Sprite bg = null;

	@Override
	public void initMyResources() {
		// The region is split into 2 columns by 1 row, giving donghua_01Sprite the two frames that
		// animate() cycles through.
		donghua_01Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				1024, 512, "S06/ren.png", 2, 1);
		donghua_02Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				512, 512, "S06/wen.png");
		donghua_03Region = sceneController.tangGuoLoadTextureToMoveBlackLine(256,
				64, "S06/zuo.png");

		beijingTextureRegion = sceneController.loadTexture(2048,
				1024, "S06/beijing.jpg");

	}

	@Override
	public void initMyScene() {
		// Positions are written as sums: 180 + 67 = 247 and 153 + 76 = 229 for donghua_02Sprite,
		// 220 + 90 = 310 and 130 + 27 = 157 for donghua_03Sprite; the two paths below start at
		// exactly these points, so the sprites do not jump when their path modifiers begin.
		donghua_01Sprite = new AnimatedSprite(497 + 195, 200 + 85,
				donghua_01Region);
		donghua_02Sprite = new Sprite(180 + 67, 153 + 76, donghua_02Region);
		donghua_03Sprite = new Sprite(220 + 90, 130 + 27, donghua_03Region);

		// Stays hidden until the listener on mModifier1 shows it.
		donghua_02Sprite.setVisible(false);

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
		Path path2 = new Path(2).to(247, 229).to(247, 229 - 10);
		// Eased over 2 seconds from (247, 229) to (247, 219), a 10-pixel upward drift.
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

		 // Only one pixel of movement over 2 seconds, so it works mostly as a delay before
		 // donghua_02Sprite appears.
		 Path path1 = new Path(2).to(310, 157 ).to(310, 156);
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
						// The fade (opacity 0 to 1 over 2 seconds) and the drift run together on
						// the same sprite; setVisible is needed because the sprite was hidden in
						// initMyScene.
						donghua_02Sprite.registerEntityModifier(alphaModifier);
						donghua_02Sprite.setVisible(true);
						donghua_02Sprite.registerEntityModifier(mModifier2);
					}
				});
		donghua_03Sprite.registerEntityModifier(mModifier1);

		bg = new Sprite(0, 0, beijingTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// bg sits at (0, 0), so its local touch coordinates are passed straight to the
				// other sprites' contains checks.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					if (donghua_01Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)) {
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool
								.playTangGuoMusic(musicKey);
						// 400 ms per frame with a loop count of 2.
						donghua_01Sprite.animate(400, 2);

					} else if (donghua_02Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)
							|| donghua_03Sprite.contains(pTouchAreaLocalX,
									pTouchAreaLocalY)) {
						// Keeps repeated taps from restarting the narration while it is still
						// playing.
						if (!sceneController.musicPool.isPlaying(musicKey2)) {
							sceneController.musicPool
									.playTangGuoMusic(musicKey2);
						}
					}
				}
				// Every action, including moves and releases, is reported as handled.
				return true;
			}
		};

	}

	@Override
	public void attachToScene() {
		// Index 0 keeps the background beneath the sprites attached after it.
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);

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
		// Frees the four textures loaded in initMyResources.
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());

	}

}
