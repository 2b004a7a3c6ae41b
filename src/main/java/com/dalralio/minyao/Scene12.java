/*
 * Builds one interactive page on top of the shared sceneController. initMyResources loads five
 * texture regions. initMyScene turns them into sprites and chains the title and text animations.
 * attachToScene adds everything to the controller's scene, registers the background as the only
 * touch area and starts audio through loadComplete. The background's touch handler hit-tests the
 * other sprites itself, and destroyMyResources releases the textures of the regions loaded first.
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

public class Scene12 extends SceneElement {
	private TiledTextureRegion donghua_01Region;//手 
	private AnimatedSprite donghua_01Sprite;//手
	private TextureRegion donghua_02Region;//文本
	private Sprite donghua_02Sprite;//文本
	private TextureRegion donghua_03Region;//标题
	private Sprite donghua_03Sprite;//标题
	private TiledTextureRegion donghua_04Region;
	private AnimatedSprite donghua_04Sprite;
	private TextureRegion beijingTextureRegion;//背景
	/**
	 * Played with the extra true flag when the page loads.
	 */
	private String musicKey1="beijing/beijing01.mp3";
	/**
	 * Played when the page loads and again when the text or title is tapped.
	 */
	private String musicKey2="S12/frog.mp3";
	private String musicKey="beijing/dianyin.mp3";//默认点音
	/**
	 * Stays null until initMyScene. It is the single registered touch area and routes taps to the
	 * other sprites.
	 */
	private Sprite bg=null;
	@Override
	public void initMyResources() {		
		// Must run before initMyScene, whose sprite constructors read these regions.
		donghua_01Region=sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				256, 256, "S12/hand.png",2, 1);
		donghua_02Region=sceneController.tangGuoLoadTextureToMoveBlackLine(
				512, 256, "S12/wenben.png");
		donghua_03Region=sceneController.tangGuoLoadTextureToMoveBlackLine(
				128, 64, "S12/title.png");
		donghua_04Region=sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(
				1024, 256, "S12/yea.png",3, 1);
		beijingTextureRegion = sceneController.loadTexture(2048,
				1024, "S12/beijing.jpg");
	}

	@Override
	public void initMyScene() {
		// These are scene coordinates. The two path modifiers below start at exactly the text and
		// title positions (288,516 and 373,444), so neither sprite jumps when its motion begins.
		donghua_01Sprite=new AnimatedSprite(289, 105, donghua_01Region);
		donghua_02Sprite=new Sprite(288, 516, donghua_02Region);
		donghua_03Sprite=new Sprite(373, 444, donghua_03Region);
		donghua_04Sprite=new AnimatedSprite(752, 452, donghua_04Region);
		// Hidden until the title finishes, so the text does not show at full opacity before its
		// fade-in starts.
		donghua_02Sprite.setVisible(false);
		final SequenceEntityModifier alphaModifier;
		// Fades alpha from 0 to 1 over 2 seconds. sModifier returns it as a SequenceEntityModifier
		// so that a sub-sequence listener can be attached.
		alphaModifier=sceneController.sModifier( new AlphaModifier(2, 0, 1));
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
		// Moves the text from y 516 to 506, 10 pixels up, over 2 seconds with sine easing. It runs
		// alongside the fade because both are registered on the same sprite one after the other.
		final PathModifier.Path path2 = new PathModifier.Path(2).to(288,516).to(288,506);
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
		// The title drifts only 1 pixel (444 to 443), so this 2-second modifier mostly acts as the
		// delay before the text appears.
		final PathModifier.Path path1 = new PathModifier.Path(2).to(373,444).to(373,443);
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
						// Shown in the same callback that registered the fade, so the text becomes
						// visible as its fade from alpha 0 begins.
						donghua_02Sprite.setVisible(true);
						donghua_02Sprite
								.registerEntityModifier(mModifier2);
					}
				});
		// Starts the chain. When this modifier finishes, its callback above starts the text
		// animation.
		donghua_03Sprite.registerEntityModifier(mModifier1);
		
		// Only the background receives touches. Because it sits at (0, 0), its local coordinates
		// equal scene coordinates and can be passed to contains() of the other sprites; a tap at
		// local (300, 120) is tested as scene point (300, 120).
		bg=new Sprite(0, 0, beijingTextureRegion) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the press acts. Moves and releases fall through to the return below.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {					
					// The else-if order sets priority where sprites overlap: donghua_01Sprite
					// first, then donghua_04Sprite, then text or title.
					if(donghua_01Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY))
					{//手被点击
						// Shows a sprite owned by the controller, plays the tap sound and runs the
						// tiled animation at 400 ms per frame with a loop count of 2.
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_01Sprite.animate(400, 2);
					}else if(donghua_04Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY))
					{
						sceneController.tang2Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_04Sprite.animate(350, 2);
					}else if(donghua_02Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)
							||donghua_03Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY))
					{//文本或标题被点击
						// Skips the replay while musicKey2 is still playing, so repeated taps
						// neither restart nor stack it.
						if(!sceneController.musicPool.isPlaying(musicKey2))
						{
							sceneController.musicPool.playTangGuoMusic(musicKey2);
						}
					}
				}
				// Returns true for every action, so the background claims each touch it receives.
				return true;
			}
		};
	}
	@Override
	public void attachToScene() {
		// Index 0 puts the background ahead of the sprites attached next, so it is drawn beneath
		// them.
		sceneController.smartQScene.attachChild(bg,0);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.smartQScene.attachChild(donghua_04Sprite);
		sceneController.registerMySelf();
		sceneController.smartQScene.registerTouchArea(bg);
		// Audio starts only after the children are attached and the touch area is registered.
		this.loadComplete();
	}
	@Override
	public void loadComplete() {
		//播放背景音乐
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
		//播放旁白
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);
	}

	@Override
	public void initMyMusic() {
		// Registers with the pool the same three keys this page later plays.
		sceneController.musicPool.putTangGuoMusic(musicKey1);
		sceneController.musicPool.putTangGuoMusic(musicKey2);
		sceneController.musicPool.putTangGuoMusic(musicKey);
	}
	@Override
	public void destroyMyResources() {
		// Dereferences every region, so initMyResources must have run first or this throws
		// NullPointerException.
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
		sceneController.destroyMyTexture(donghua_04Region.getTexture());
	}
}
