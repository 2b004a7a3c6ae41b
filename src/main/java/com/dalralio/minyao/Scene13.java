/*
 * Builds one interactive page on top of the shared sceneController. Regions loaded in
 * initMyResources become sprites in initMyScene, where the title's short motion triggers the
 * text's fade and drift. attachToScene adds the sprites, registers only the background for touches
 * and calls loadComplete to start audio. The background's touch handler decides by hit-testing
 * which sprite was tapped. destroyMyResources frees the textures behind the five regions, so it
 * depends on initMyResources having run.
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

public class Scene13 extends SceneElement {
	private TiledTextureRegion donghua_01Region;
	private AnimatedSprite donghua_01Sprite;
	private TextureRegion donghua_02Region;//文
	private Sprite donghua_02Sprite;
	private TextureRegion donghua_03Region;//标题
	private Sprite donghua_03Sprite;
	private TiledTextureRegion donghua_04Region;
	private AnimatedSprite donghua_04Sprite;
	private TextureRegion beijingTextureRegion;//背景
	/**
	 * Played with the extra true flag on load.
	 */
	private String musicKey1="beijing/beijing01.mp3";
	/**
	 * Played on load and replayed on text or title taps when it is idle.
	 */
	private String musicKey2="S13/gongji.mp3";
	private String musicKey="beijing/dianyin.mp3";//默认点音
	private Sprite bg=null;
	@Override
	public void initMyResources() {
		// Loaded with loadAnimateTexture, unlike the other tiled region, which uses the tangGuo
		// loader.
		donghua_01Region=sceneController.loadAnimateTexture
				(2048, 512, "S13/sun.png", 2, 1);
		donghua_02Region=sceneController.tangGuoLoadTextureToMoveBlackLine(
				512, 256, "S13/wenben.png");
		donghua_03Region=sceneController.tangGuoLoadTextureToMoveBlackLine(
				128, 64, "S13/title.png");
		donghua_04Region=sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				2048, 512, "S13/zui.png",3, 1);
		beijingTextureRegion = sceneController.loadTexture(2048,
				1024, "S13/beijing.jpg");
	}

	@Override
	public void initMyScene() {
		// The text and title positions here equal the start points of path2 and path1 below, so
		// the motions begin without a jump.
		donghua_01Sprite=new AnimatedSprite(48, 0, donghua_01Region);
		donghua_02Sprite=new Sprite(200, 519, donghua_02Region);//文
		donghua_03Sprite=new Sprite(284, 448, donghua_03Region);//标题
		donghua_04Sprite=new AnimatedSprite(613, 61, donghua_04Region);
		// Kept hidden until the title animation ends, so the text never appears before its fade.
		donghua_02Sprite.setVisible(false);
		final SequenceEntityModifier alphaModifier;
		// Fades alpha from 0 to 1 over 2 seconds, wrapped by sModifier as a
		// SequenceEntityModifier.
		alphaModifier=sceneController.sModifier(
				new AlphaModifier(2, 0, 1));
		// Both callbacks are empty, so the fade ends with no follow-up.
		alphaModifier.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {
			@Override
			public void onSubSequenceStarted(IModifier<IEntity> pModifier,
					IEntity pItem, int pIndex) {
			}
			@Override
			public void onSubSequenceFinished(IModifier<IEntity> pModifier,
					IEntity pItem, int pIndex) {
			}
		});
		final SequenceEntityModifier mModifier2;
		// Text moves from y 519 to 509, 10 pixels up, over 2 seconds, at the same time as the
		// fade.
		final PathModifier.Path path2 = new PathModifier.Path(2).to(200,519).to(200,509);
		mModifier2=sceneController.sModifier(
				new PathModifier(2, path2, EaseSineInOut.getInstance()));
		mModifier2.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {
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
		final SequenceEntityModifier mModifier1;
		// The title moves only 1 pixel (448 to 447). Its 2 seconds mainly delay the text.
		final PathModifier.Path path1 = new PathModifier.Path(2).to(284,448).to(284,447);
		mModifier1=sceneController.sModifier(
				new PathModifier(2, path1, EaseSineInOut.getInstance()));
		mModifier1.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {
					@Override
					public void onSubSequenceStarted(
							IModifier<IEntity> pModifier, IEntity pItem,
							int pIndex) {
					}
					@Override
					public void onSubSequenceFinished(
							IModifier<IEntity> pModifier, IEntity pItem,
							int pIndex) {
						//标题动画结束后，文本淡入并移动
						donghua_02Sprite.registerEntityModifier(alphaModifier);
						// Made visible only now, while its fade is just starting.
						donghua_02Sprite.setVisible(true);
						donghua_02Sprite
								.registerEntityModifier(mModifier2);
					}
				});
		// The whole title-then-text sequence hangs on this single registration.
		donghua_03Sprite.registerEntityModifier(mModifier1);
		
		// Only the background receives touches. At position (0, 0) its local coordinates equal
		// scene coordinates, which is what lets the other sprites' contains() checks work.
		bg=new Sprite(0, 0, beijingTextureRegion) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {					
					// The branch order resolves overlaps: donghua_01Sprite wins over
					// donghua_04Sprite, which wins over the text and title.
					if(donghua_01Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY))
					{
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						// Loops continuously at 400 ms per frame once tapped. A later tap calls
						// animate again.
						donghua_01Sprite.animate(400, true);
					}else if(donghua_04Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY))
					{
						sceneController.tang2Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						// Bounded animation at 350 ms per frame with a loop count of 2.
						donghua_04Sprite.animate(350, 2);
					}else if(donghua_02Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)
							||donghua_03Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY))
					{//文或标题被点击
						// Avoids restarting or doubling musicKey2 while it is still playing.
						if(!sceneController.musicPool.isPlaying(musicKey2))
						{
							sceneController.musicPool.playTangGuoMusic(musicKey2);
						}
					}
				}
				// Always true, so every touch on the background counts as handled, including
				// touches that hit no sprite.
				return true;
			}
		};
	}
	@Override
	public void attachToScene() {
		// Index 0 places the background ahead of the sprites attached after it, so it is drawn
		// beneath them.
		sceneController.smartQScene.attachChild(bg,0);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);//文	
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.smartQScene.attachChild(donghua_04Sprite);
		sceneController.registerMySelf();
		sceneController.smartQScene.registerTouchArea(bg);
		// Audio begins only once the page is fully attached.
		this.loadComplete();
	}
	@Override
	public void loadComplete() {
		// musicKey2 goes through playTangGuoPangBaiMusic here but through playTangGuoMusic on
		// taps.
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);
	}

	@Override
	public void initMyMusic() {
		// Puts with the pool the same keys the page later plays.
		sceneController.musicPool.putTangGuoMusic(musicKey1);
		sceneController.musicPool.putTangGuoMusic(musicKey2);
		sceneController.musicPool.putTangGuoMusic(musicKey);
	}
	@Override
	public void destroyMyResources() {
		// Each region is dereferenced, so a region left null by a skipped initMyResources would
		// throw NullPointerException here.
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
		sceneController.destroyMyTexture(donghua_04Region.getTexture());
	}
}
