/*
 * Scene3 builds a simpler page from a background, two animated sprites and two still sprites,
 * sharing the background track with the other scene and adding its own narration clip. The
 * controller is expected to call initMyResources before initMyScene, because initMyScene builds
 * its sprites from the regions loaded there even though it appears first in the class. When
 * donghua_04Sprite finishes a one-pixel path animation, it reveals donghua_03Sprite with a fade-in
 * and a small upward move. The background sprite is the only touch area and dispatches taps to the
 * other sprites. Audio starts in loadComplete, and destroyMyResources frees each loaded texture.
 */
package com.dalralio.minyao;

import com.dalralio.minyao.helper.SceneElement;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.SequenceModifier;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Scene3 extends SceneElement {

	private Sprite bg = null;
	private TextureRegion beijingTextureRegion;// 背景图

	// 动画
	private TiledTextureRegion donghua_01Region;
	private AnimatedSprite donghua_01Sprite;
	private TiledTextureRegion donghua_02Region;
	private AnimatedSprite donghua_02Sprite;
	/**
	 * Hidden at first and shown by the donghua_04 animation chain.
	 */
	private TextureRegion donghua_03Region;
	private Sprite donghua_03Sprite;
	private TextureRegion donghua_04Region;
	private Sprite donghua_04Sprite;

	// 音乐
	private String musicKey1 = "beijing/beijing01.mp3";
	/**
	 * Narration key: played on load and replayed on a tap on donghua_03 or donghua_04 only when
	 * not already playing.
	 */
	private String musicKey2 = "S03/streamsound2.mp3";
	/**
	 * Short sound for taps on the two animated sprites.
	 */
	private String musicKey = "beijing/dianyin.mp3";

	/**
	 * Relies on initMyResources having run; otherwise the regions passed here are still null.
	 */
	@Override
	public void initMyScene() {
		// 动画
		donghua_01Sprite = new AnimatedSprite(397, 273, donghua_01Region);
		donghua_02Sprite = new AnimatedSprite(694, 66, donghua_02Region);
		donghua_03Sprite = new Sprite(822, 454, donghua_03Region);
		donghua_04Sprite = new Sprite(785, 312, donghua_04Region);
		// Kept invisible until mModifier1 finishes on donghua_04Sprite.
		donghua_03Sprite.setVisible(false);

		// Alpha goes from 0 to 1 over 2 seconds; it is registered later from the listener, so it
		// is final.
		final SequenceEntityModifier alphaModifier = sceneController
				.sModifier(new AlphaModifier(2, 0, 1));
		alphaModifier
				.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {

					@Override
					public void onSubSequenceStarted(
							IModifier<IEntity> pModifier, IEntity pEntity,
							int pSubSequenceIndex) {

					}

					@Override
					public void onSubSequenceFinished(
							IModifier<IEntity> pModifier, IEntity pEntity,
							int pSubSequenceIndex) {

					}
				});

		// Rises 10 pixels over 2 seconds, from the sprite's start (822, 454) to (822, 444).
		PathModifier.Path path2 = new PathModifier.Path(2).to(822, 454).to(822, 444);
		@SuppressWarnings("unchecked")
		final SequenceEntityModifier mModifier2 = sceneController
				.sModifier(new PathModifier(2, path2,
						EaseSineInOut.getInstance()));
		mModifier2
				.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {

					@Override
					public void onSubSequenceStarted(
							IModifier<IEntity> pModifier, IEntity pEntity,
							int pSubSequenceIndex) {

					}

					@Override
					public void onSubSequenceFinished(
							IModifier<IEntity> pModifier, IEntity pEntity,
							int pSubSequenceIndex) {

					}
				});

		// Shifts donghua_04Sprite up by one pixel, from (785, 312) to (785, 311), over 2 seconds.
		PathModifier.Path path1 = new PathModifier.Path(2).to(785, 312).to(785, 311);
		@SuppressWarnings("unchecked")
		final SequenceEntityModifier mModifier1 = sceneController
				.sModifier(new PathModifier(2, path1,
						EaseSineInOut.getInstance()));
		mModifier1
				.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {

					@Override
					public void onSubSequenceStarted(
							IModifier<IEntity> pModifier, IEntity pEntity,
							int pSubSequenceIndex) {

					}

					@Override
					public void onSubSequenceFinished(
							IModifier<IEntity> pModifier, IEntity pEntity,
							int pSubSequenceIndex) {
						// The fade and the rise both start on this callback and run together for 2
						// seconds.
						donghua_03Sprite.registerEntityModifier(alphaModifier);
						donghua_03Sprite.setVisible(true);
						donghua_03Sprite.registerEntityModifier(mModifier2);
					}
				});
		// Only this modifier is registered at build time; it is the trigger for the rest of the
		// chain.
		donghua_04Sprite.registerEntityModifier(mModifier1);

		// Taps are resolved here because only the background is a touch area; since it sits at (0,
		// 0), its local touch coordinates line up with the sprites' positions.
		bg = new Sprite(0, 0, beijingTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The first matching branch wins, and only the two animated sprites reveal the
					// controller's tang sprites.
					if (donghua_01Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)) {
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_01Sprite.animate(400, 2);
					} else if (donghua_02Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)) {
						sceneController.tang2Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_02Sprite.animate(400, 2);
					} else if (donghua_03Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)
							|| donghua_04Sprite.contains(pTouchAreaLocalX,
									pTouchAreaLocalY)) {
						// A tap on the text or on donghua_04 replays the narration unless it is
						// still playing.
						if (!sceneController.musicPool.isPlaying(musicKey2)) {
							sceneController.musicPool.playTangGuoMusic(musicKey2);
						}
					}
				}
				// Every event is claimed as handled, whether or not it hit a sprite.
				return true;
			}
		};

	}

	/**
	 * Each call loads its own texture, and destroyMyResources must free each one.
	 */
	@Override
	public void initMyResources() {
		// 动画
		donghua_01Region = sceneController
				.tangGuoLoadAnimateTextureToMoveBlackLine(1024, 512,
						"S03/mouse.png", 2, 1);
		donghua_02Region = sceneController
				.tangGuoLoadAnimateTextureToMoveBlackLine(1024, 256,
						"S03/cat.png", 2, 1);
		donghua_03Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				512, 256, "S03/wenben.png");
		donghua_04Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				512, 64, "S03/light.png");

		// 背景图
		beijingTextureRegion = sceneController.loadTexture(2048, 1024,
				"S03/beijing.jpg");
	}

	/**
	 * The background is inserted at index 0, ahead of the four sprites appended after it; the
	 * sprites stack in the order they are attached.
	 */
	@Override
	public void attachToScene() {
		// 数组下移
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.smartQScene.attachChild(donghua_04Sprite);
		sceneController.registerMySelf();
		sceneController.smartQScene.registerTouchArea(bg);
		// Audio starts only after the sprites are attached and the background is registered for
		// touches.
		loadComplete();
	}

	/**
	 * Same start sequence as the other scene: background track with a true flag, then this scene's
	 * narration.
	 */
	@Override
	public void loadComplete() {
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);
	}

	@Override
	public void initMyMusic() {
		sceneController.musicPool.putTangGuoMusic(musicKey1);
		sceneController.musicPool.putTangGuoMusic(musicKey2);
		sceneController.musicPool.putTangGuoMusic(musicKey);
	}

	/**
	 * Must list the texture of every region loaded in initMyResources.
	 */
	@Override
	public void destroyMyResources() {
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
		sceneController.destroyMyTexture(donghua_04Region.getTexture());
	}

}
