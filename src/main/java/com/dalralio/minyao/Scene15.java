/*
 * Builds one scene from a full-screen background, a three-frame AnimatedSprite and two text
 * sprites whose entrance is chained through modifier listeners. initMyResources loads the textures
 * that initMyScene turns into sprites. attachToScene adds them to smartQScene, registers only bg
 * for touches and then calls loadComplete to start the looping background track and the musicKey2
 * audio. All touch handling runs in bg's onAreaTouched, which hit-tests the other sprites itself,
 * and destroyMyResources frees the four textures loaded here.
 */
package com.dalralio.minyao;

import android.view.MotionEvent;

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

public class Scene15 extends SceneElement {

	private TextureRegion beijingTextureRegion;

	/**
	 * Each of these three keys is registered in initMyMusic. musicKey1 loops from loadComplete,
	 * musicKey2 plays at load and again when the text sprites are tapped, and musicKey plays when
	 * donghua_01Sprite is tapped.
	 */
	private String musicKey1 = "beijing/beijing01.mp3";
	private String musicKey2 = "S15/bee.mp3";
	private String musicKey = "beijing/dianyin.mp3";
	private TiledTextureRegion donghua_01Region;
	private AnimatedSprite donghua_01Sprite;

	private TextureRegion donghua_02Region;
	private Sprite donghua_02Sprite;

	private TextureRegion donghua_03Region;

	private Sprite donghua_03Sprite;

	private Sprite bg = null;

	@Override
	public void initMyResources() {
		// The 3 by 1 tiling gives donghua_01Sprite three frames.
		donghua_01Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				2048, 1024,
				"S15/feng.png", 3, 1);
		donghua_02Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				512, 256,
				"S15/wenzi.png");
		donghua_03Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				128, 64,
				"S15/title.png");
		beijingTextureRegion = sceneController.loadTexture(2048, 1024,
				"S15/beijing.jpg");
	}

	@Override
	public void initMyScene() {
		donghua_01Sprite = new AnimatedSprite(206, 43, donghua_01Region);
		donghua_02Sprite = new Sprite(733.00f, 492.00f, donghua_02Region);
		donghua_03Sprite = new Sprite(807.00f, 429.00f, donghua_03Region);
		// It stays hidden until mModifier1's listener makes it visible once donghua_03Sprite's
		// move ends.
		donghua_02Sprite.setVisible(false);
		// ALPHA
		final SequenceEntityModifier alphaModifier = sceneController
				.sModifier(new AlphaModifier(2, 0, 1));
		// The fade goes from alpha 0 to 1 over 2 seconds, and it is registered on donghua_02Sprite
		// only from mModifier1's listener.
		alphaModifier
				.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {

					@Override
					public void onSubSequenceFinished(IModifier<IEntity> pModifier,
							IEntity pItem, int pIndex) {
					}

					@Override
					public void onSubSequenceStarted(IModifier<IEntity> pModifier,
							IEntity pItem, int pIndex) {

					}
				});
		// Path
		final PathModifier.Path path2 = new PathModifier.Path(2).to(733.0f,
				492.0f).to(733.0f, 492.0f - 10);
		// This moves donghua_02Sprite up 10 pixels, from 733,492 to 733,482, over 2 seconds with
		// sine easing, alongside the fade.
		final SequenceEntityModifier mModifier2 = sceneController
				.sModifier(new PathModifier(2, path2, EaseSineInOut
						.getInstance()));
		mModifier2
				.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {

					@Override
					public void onSubSequenceFinished(IModifier<IEntity> pModifier,
							IEntity pItem, int pIndex) {
					}

					@Override
					public void onSubSequenceStarted(IModifier<IEntity> pModifier,
							IEntity pItem, int pIndex) {

					}
				});
		// Path
		final PathModifier.Path path1 = new PathModifier.Path(2).to(807.0f,
				429.0f).to(807.0f, 429.0f - 1);
		// donghua_03Sprite moves only 1 pixel (y 429 to 428) over 2 seconds, so in effect this
		// acts as a 2-second delay before donghua_02Sprite appears.
		final SequenceEntityModifier mModifier1 = sceneController
				.sModifier(new PathModifier(2, path1, EaseSineInOut
						.getInstance()));
		mModifier1
				.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {

					@Override
					public void onSubSequenceFinished(IModifier<IEntity> pModifier,
							IEntity pItem, int pIndex) {
						// The fade and the 10-pixel rise are registered on the same sprite and run
						// side by side, each lasting 2 seconds.
						donghua_02Sprite.registerEntityModifier(alphaModifier);
						donghua_02Sprite.setVisible(true);
						donghua_02Sprite.registerEntityModifier(mModifier2);
					}

					@Override
					public void onSubSequenceStarted(IModifier<IEntity> pModifier,
							IEntity pItem, int pIndex) {

					}
				});
		donghua_03Sprite.registerEntityModifier(mModifier1);

		bg = new Sprite(0, 0, beijingTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only ACTION_DOWN reacts; move and up events are still consumed by the return
				// true. Because bg sits at 0,0, its local touch coordinates are passed straight to
				// the other sprites' contains checks.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (donghua_01Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)) {
						// Tapping donghua_01Sprite shows tang1Sprite, plays musicKey and runs the
						// three frames at 400 ms each with a loop count of 2.
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_01Sprite
								.animate(400, 2);
					} else if (donghua_02Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)
							|| donghua_03Sprite.contains(pTouchAreaLocalX,
									pTouchAreaLocalY)) {
						// The isPlaying check stops repeated taps on the text from restarting
						// musicKey2 while it is still sounding.
						if (!sceneController.musicPool.isPlaying(musicKey2)) {
							sceneController.musicPool
									.playTangGuoMusic(musicKey2);
						}
					}
				}
				return true;
			};
		};
	}

	@Override
	public void attachToScene() {
		// Index 0 puts bg first among smartQScene's children, so the sprites attached after it
		// draw on top.
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.registerMySelf();
		sceneController.smartQScene.registerTouchArea(bg);
		// loadComplete is called directly here, so the music starts as soon as the scene is
		// attached.
		loadComplete();
	}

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

	@Override
	public void destroyMyResources() {
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
	}
}
