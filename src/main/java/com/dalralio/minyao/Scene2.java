/*
 * Scene2 builds one picture-book page from a background image, four animated sprites, two still
 * sprites and four identical sprites along the top-right edge, and plays a looping background
 * track plus a narration clip. The controller is expected to call initMyResources before
 * initMyScene, since every sprite is built from a region loaded there. attachToScene then adds the
 * sprites to the shared smartQScene and starts the audio through loadComplete. All touch handling
 * runs through the background sprite, which hit-tests the other sprites itself. destroyMyResources
 * frees the textures that initMyResources loaded.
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

public class Scene2 extends SceneElement {

	private Sprite bg = null;
	private TextureRegion beijingTextureRegion;// 背景图

	// 唐果图
	private TextureRegion tang01_Region;
	/**
	 * Positioned in initMyScene and attached in attachToScene, but this class never shows or hides
	 * them; touches change the controller's tang1Sprite to tang4Sprite instead.
	 */
	private Sprite tang01_Sprite;
	private TextureRegion tang02_Region;
	private Sprite tang02_Sprite;
	private TextureRegion tang03_Region;
	private Sprite tang03_Sprite;
	private TextureRegion tang04_Region;
	private Sprite tang04_Sprite;

	// 动画
	private TiledTextureRegion donghua_01Region;
	/**
	 * Each animated region is split into 2 columns and 1 row, so each of these sprites has two
	 * frames.
	 */
	private AnimatedSprite donghua_01Sprite;
	private TiledTextureRegion donghua_02Region;
	private AnimatedSprite donghua_02Sprite;
	private TiledTextureRegion donghua_03Region;
	private AnimatedSprite donghua_03Sprite;
	private TiledTextureRegion donghua_04Region;
	private AnimatedSprite donghua_04Sprite;
	private TextureRegion donghua_05Region;
	private Sprite donghua_05Sprite;

	/**
	 * The donghua_06 sprite's short path animation is what reveals donghua_05Sprite.
	 */
	private TextureRegion donghua_06Region;
	private Sprite donghua_06Sprite;

	// 音乐
	private String musicKey1 = "beijing/beijing01.mp3";
	/**
	 * Played as narration on load and again on a tap on donghua_05Sprite or donghua_06Sprite, but
	 * only when it is not already playing.
	 */
	private String musicKey2 = "S02/streamsound2.mp3";
	/**
	 * Short sound played on each tap that hits one of the four animated sprites.
	 */
	private String musicKey = "beijing/dianyin.mp3";

	/**
	 * Each region gets its own texture from the controller, so every region loaded here needs a
	 * matching destroyMyTexture call in destroyMyResources.
	 */
	@Override
	public void initMyResources() {
		// 唐果
		tang01_Region = sceneController.tangGuoLoadTextureToMoveBlackLine(64,
				128, "S02/tangguo.png");
		// The same image is loaded four separate times, once per sprite, so four textures exist
		// and all four are freed later.
		tang02_Region = sceneController.tangGuoLoadTextureToMoveBlackLine(64,
				128, "S02/tangguo.png");
		tang03_Region = sceneController.tangGuoLoadTextureToMoveBlackLine(64,
				128, "S02/tangguo.png");
		tang04_Region = sceneController.tangGuoLoadTextureToMoveBlackLine(64,
				128, "S02/tangguo.png");

		// 动画
		donghua_01Region = sceneController
				.tangGuoLoadAnimateTextureToMoveBlackLine(1024, 512,
						"S02/1.png", 2, 1);
		donghua_02Region = sceneController
				.tangGuoLoadAnimateTextureToMoveBlackLine(1024, 256,
						"S02/2.jpg", 2, 1);
		// Unlike the other animated regions, this one goes through loadAnimateTexture rather than
		// the tangGuo loader.
		donghua_03Region = sceneController.loadAnimateTexture(2048, 512,
				"S02/3.jpg", 2, 1);
		donghua_04Region = sceneController
				.tangGuoLoadAnimateTextureToMoveBlackLine(2048, 512,
						"S02/4.jpg", 2, 1);

		donghua_05Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				512, 512, "S02/wenben.png");
		donghua_06Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				128, 64, "S02/xiaoji.png");

		// 背景图
		beijingTextureRegion = sceneController.loadTexture(2048, 1024,
				"S02/beijing.jpg");
	}

	@Override
	public void initMyScene() {
		// Positions are absolute scene coordinates; the background sits at (0, 0), so they also
		// match the touch coordinates the background handler receives.
		donghua_01Sprite = new AnimatedSprite(616, 293, donghua_01Region);
		donghua_02Sprite = new AnimatedSprite(866, 407, donghua_02Region);
		donghua_03Sprite = new AnimatedSprite(167, 496, donghua_03Region);
		donghua_04Sprite = new AnimatedSprite(710, 0, donghua_04Region);
		donghua_05Sprite = new Sprite(172, 156, donghua_05Region);
		donghua_06Sprite = new Sprite(270, 65, donghua_06Region);
		// Four sprites placed 59 pixels apart in a row at y = 15, from x = 1024 to x = 1201.
		tang01_Sprite = new Sprite(1201, 15, tang01_Region);
		tang02_Sprite = new Sprite(1142, 15, tang02_Region);
		tang03_Sprite = new Sprite(1083, 15, tang03_Region);
		tang04_Sprite = new Sprite(1024, 15, tang04_Region);

		// Stays hidden until the donghua_06 path animation finishes.
		donghua_05Sprite.setVisible(false);
		// Fades alpha from 0 to 1 over 2 seconds; declared final so the listener below can
		// register it later.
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

		// Over 2 seconds, moves donghua_05Sprite 10 pixels up, from its start position (172, 156)
		// to (172, 146).
		PathModifier.Path path2 = new PathModifier.Path(2).to(172, 156).to(172, 146);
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

		// Over 2 seconds, moves donghua_06Sprite up by a single pixel, from (270, 65) to (270,
		// 64).
		PathModifier.Path path1 = new PathModifier.Path(2).to(270, 65).to(270, 64);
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
						// Once donghua_06's path ends, donghua_05 gets the fade-in and the
						// 10-pixel rise together, so both run over the same 2 seconds.
						donghua_05Sprite.registerEntityModifier(alphaModifier);
						donghua_05Sprite.setVisible(true);
						donghua_05Sprite.registerEntityModifier(mModifier2);
					}
				});
		// Starts the chain: only this modifier is registered when the scene is built.
		donghua_06Sprite.registerEntityModifier(mModifier1);

		// The only registered touch area, so every tap on the page arrives here and is matched
		// against the other sprites by hand.
		bg = new Sprite(0, 0, beijingTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only finger-down triggers an effect; moves and releases fall through to the
				// return.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The branches are checked in order and only the first hit acts, so where
					// sprites overlap the earlier one wins.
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
							pTouchAreaLocalY)) {
						sceneController.tang3Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_03Sprite.animate(400, 2);
					} else if (donghua_04Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)) {
						sceneController.tang4Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_04Sprite.animate(400, 2);
					} else if (donghua_05Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)
							|| donghua_06Sprite.contains(pTouchAreaLocalX,
									pTouchAreaLocalY)) {
						// Keeps repeated taps from restarting the narration while it is still
						// playing.
						if (!sceneController.musicPool.isPlaying(musicKey2)) {
							sceneController.musicPool.playTangGuoMusic(musicKey2);
						}
					}
				}

				// The event is reported as handled for every action, including ones that hit no
				// sprite.
				return true;
			}

		};

	}

	/**
	 * The background goes in at index 0, ahead of the sprites appended after it; the order of the
	 * later calls sets their stacking, with donghua_05 and donghua_06 added last.
	 */
	@Override
	public void attachToScene() {
		// 数组下移
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.smartQScene.attachChild(donghua_04Sprite);
		sceneController.smartQScene.attachChild(tang01_Sprite);
		sceneController.smartQScene.attachChild(tang02_Sprite);
		sceneController.smartQScene.attachChild(tang03_Sprite);
		sceneController.smartQScene.attachChild(tang04_Sprite);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_05Sprite); // 文本
		sceneController.smartQScene.attachChild(donghua_06Sprite); // 小鸡
		// Touch registration and audio start come after all sprites are attached, so the first tap
		// can already hit-test every sprite.
		sceneController.registerMySelf();
		sceneController.smartQScene.registerTouchArea(bg);
		loadComplete();
	}

	/**
	 * Starts the background track with an extra true argument, then the narration clip, which is
	 * the same key a tap can replay.
	 */
	@Override
	public void loadComplete() {
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);
	}

	/**
	 * Registers all three keys used by this scene with the music pool.
	 */
	@Override
	public void initMyMusic() {
		sceneController.musicPool.putTangGuoMusic(musicKey1);
		sceneController.musicPool.putTangGuoMusic(musicKey2);
		sceneController.musicPool.putTangGuoMusic(musicKey);
	}

	/**
	 * Frees one texture per region loaded in initMyResources, including the four separate copies
	 * of the same image.
	 */
	@Override
	public void destroyMyResources() {
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(tang01_Region.getTexture());
		sceneController.destroyMyTexture(tang02_Region.getTexture());
		sceneController.destroyMyTexture(tang03_Region.getTexture());
		sceneController.destroyMyTexture(tang04_Region.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
		sceneController.destroyMyTexture(donghua_04Region.getTexture());
		sceneController.destroyMyTexture(donghua_05Region.getTexture());
		sceneController.destroyMyTexture(donghua_06Region.getTexture());
	}

}
