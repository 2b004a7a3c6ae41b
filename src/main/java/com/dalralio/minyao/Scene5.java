/*
 * Builds an interactive picture page with six tappable animated sprites, a hidden text sprite and
 * a selection background. initMyResources loads the textures, initMyScene builds sprites and
 * chained modifiers, and attachToScene adds them to sceneController.smartQScene and calls
 * loadComplete to start the sound. The full-screen background bg is the only touch area. Its
 * handler tests the sprites in a fixed order; each hit shows one of the sceneController tang
 * sprites, plays the tap sound and animates the sprite, and a hit on either text sprite replays
 * the narration. initMyScene needs the regions from initMyResources, and destroyMyResources frees
 * them.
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
import org.anddev.andengine.util.modifier.SequenceModifier.ISubSequenceModifierListener;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Scene5 extends SceneElement {
	
	
	private TiledTextureRegion donghua_01Region;  //左边第一个
	private AnimatedSprite donghua_01Sprite;
	private TiledTextureRegion donghua_02Region; //左边第二个
	private AnimatedSprite donghua_02Sprite;
	private TiledTextureRegion donghua_03Region; //左边第三个
	private AnimatedSprite donghua_03Sprite;
	private TiledTextureRegion donghua_04Region;  //右边第一个
	private AnimatedSprite donghua_04Sprite;
	private TiledTextureRegion donghua_05Region;
	private AnimatedSprite donghua_05Sprite;

	/**
	 * Three-frame strip, unlike the two-frame strips above; its tap animates with loop count 1.
	 */
	private TiledTextureRegion donghua_06Region;  //武松
	private AnimatedSprite donghua_06Sprite;
	
	/**
	 * Hidden until the donghua_08Sprite move ends, then faded in and raised.
	 */
	private TextureRegion donghua_07Region;  //文本
	private Sprite donghua_07Sprite;
	private TextureRegion donghua_08Region;  //选择背景
	private Sprite donghua_08Sprite;
	
	private TextureRegion beijingTextureRegion;
	
	
	private String musicKey1="beijing/beijing01.mp3"; //背景音乐
	private String musicKey2="S05/streamsound2.mp3";  //场景5配音
	/**
	 * Shared by all six animated sprites as their tap sound.
	 */
	private String musicKey="beijing/dianyin.mp3";
	/**
	 * Null until initMyScene runs; attachToScene uses it, so initMyScene must be called first.
	 */
	private Sprite bg=null;
	
	@Override
	public void initMyResources() {
		donghua_01Region=sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(256,128,"S05/mouse1.png",2,1);
		donghua_02Region=sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(256,128,"S05/mouse2.png",2,1);
		donghua_03Region=sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(256,128,"S05/mouse3.png",2,1);
		donghua_04Region=sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(512,256,"S05/mouse4.png",2,1);
		// This region is loaded with loadAnimateTexture, unlike the others, which use
		// tangGuoLoadAnimateTextureToMoveBlackLine.
		donghua_05Region=sceneController.loadAnimateTexture(512,256,"S05/mouse5.png",2,1);
		donghua_06Region=sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(1024,512,"S05/wusong.png",3,1);
		donghua_07Region=sceneController.tangGuoLoadTextureToMoveBlackLine(256, 512, "S05/wenben.png");
		donghua_08Region=sceneController.tangGuoLoadTextureToMoveBlackLine(256, 128, "S05/mouse.png");
		beijingTextureRegion=sceneController.loadTexture(2048, 1024, "S05/beijing.jpg");

	}

	@Override
	public void initMyScene() {
		donghua_01Sprite=new AnimatedSprite(132,710,donghua_01Region);
		donghua_02Sprite=new AnimatedSprite(480,720,donghua_02Region);
		donghua_03Sprite=new AnimatedSprite(561,693,donghua_03Region);
		donghua_04Sprite=new AnimatedSprite(588,0,donghua_04Region);
		donghua_05Sprite=new AnimatedSprite(545,443,donghua_05Region);
		donghua_06Sprite=new AnimatedSprite(806,307,donghua_06Region);
		
		donghua_07Sprite=new Sprite(226,151,donghua_07Region);
		donghua_08Sprite=new Sprite(158,56,donghua_08Region);
		
		// Starts hidden, so the fade from 0 to 1 is the first time the text appears.
		donghua_07Sprite.setVisible(false);

		
		// Fades from alpha 0 to 1 over 2 seconds. It does nothing until the donghua_08Sprite move
		// finishes.
		final SequenceEntityModifier alphaModifier=sceneController.sModifier(new AlphaModifier(2, 0, 1));
		alphaModifier.setSubSequenceModifierListener(new ISubSequenceModifierListener<IEntity>() {

			@Override
			public void onSubSequenceFinished(IModifier<IEntity> pModifier,
					IEntity pItem, int pIndex) {
			}

			@Override
			public void onSubSequenceStarted(
					IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
			}
		});
		
		
		// From the text's start (226,151) to (226,141): a 10 px rise over 2 seconds, run alongside
		// the fade.
		Path path2=new Path(2).to(226, 151).to(226, 141);
		final SequenceEntityModifier mModifier2=sceneController.sModifier(new PathModifier(2,path2,EaseSineInOut.getInstance()));
		mModifier2.setSubSequenceModifierListener(new ISubSequenceModifierListener<IEntity>() {
			
			@Override
			public void onSubSequenceStarted(IModifier<IEntity> arg0, IEntity arg1,
					int arg2) {
			}
			
			@Override
			public void onSubSequenceFinished(IModifier<IEntity> arg0, IEntity arg1,
					int arg2) {
	
			}
		});
		
		// Shifts donghua_08Sprite 1 px, from (158,56) to (158,55), over 2 seconds with sine
		// easing. The text reveal waits for this move to finish.
		Path path=new Path(2).to(158, 56).to(158, 55);
		SequenceEntityModifier mModifier1;
		mModifier1=sceneController.sModifier(new PathModifier(2, path,
				EaseSineInOut.getInstance()));
		
		mModifier1.setSubSequenceModifierListener(new ISubSequenceModifierListener<IEntity>(){

			@Override
			public void onSubSequenceFinished(IModifier<IEntity> pModifier,
					IEntity pItem, int pIndex) {
				
				// The fade and the rise are registered together, so they share the same 2 seconds.
				// setVisible is needed because the text sprite was hidden at setup.
				donghua_07Sprite.registerEntityModifier(alphaModifier);
				donghua_07Sprite.setVisible(true);
				donghua_07Sprite.registerEntityModifier(mModifier2);
			}

			@Override
			public void onSubSequenceStarted(
					IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
			}
			
		});
		
		// Starts the reveal: 2 s on donghua_08Sprite, then 2 s on the text, so the text is fully
		// shown about 4 s in.
		donghua_08Sprite.registerEntityModifier(mModifier1);
		
		bg=new Sprite(0, 0, beijingTextureRegion){
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only ACTION_DOWN is handled, so each press triggers once.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN ){
					
					// Coordinates are bg-local, so they line up with the sprite positions while bg
					// stays at (0,0). Tests run in this order and the first hit wins, so a point
					// covered by two sprites goes to the earlier one. The tang sprites are mapped
					// as follows: donghua_01 to tang2, 02 to tang3, 03 to tang4, 04 to tang5, 05
					// to tang6, and 06 to tang1.
					if(donghua_01Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
						sceneController.tang2Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						// 400 ms per frame, loop count 2; the same pattern is used for the next
						// four sprites.
						donghua_01Sprite.animate(400,2);
					}else if(donghua_02Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
						sceneController.tang3Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_02Sprite.animate(400,2);
					}else if(donghua_03Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
						sceneController.tang4Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_03Sprite.animate(400,2);
					}else if(donghua_04Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
						sceneController.tang5Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_04Sprite.animate(400,2);
					}else if(donghua_05Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
						sceneController.tang6Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_05Sprite.animate(400,2);
					}else if(donghua_06Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						// Loop count 1 here, with the three-frame strip, where the other sprites
						// use 2.
						donghua_06Sprite.animate(400,1);
					}else if(donghua_07Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)||donghua_08Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
						// Replays narration only when it is not already playing, so taps during
						// playback are ignored.
						if(!sceneController.musicPool.isPlaying(musicKey2)){
							sceneController.musicPool.playTangGuoMusic(musicKey2);
						}
					}
				}
				// Returns true for every event, including misses and non-down actions.
				return true;
			}
		};

	}

	@Override
	public void attachToScene() {
		// bg goes in at index 0 so it draws behind everything. The rest draw in the order added,
		// with the two text sprites last, on top.
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.smartQScene.attachChild(donghua_04Sprite);
		sceneController.smartQScene.attachChild(donghua_05Sprite);
		sceneController.smartQScene.attachChild(donghua_06Sprite);
		sceneController.smartQScene.attachChild(donghua_07Sprite);
		sceneController.smartQScene.attachChild(donghua_08Sprite);
		
		sceneController.registerMySelf();
		// Only bg is a touch area; every other sprite is reached through its hit tests.
		sceneController.smartQScene.registerTouchArea(bg);
		
		// Sound begins only once the page is attached and touch is registered.
		loadComplete();

	}

	@Override
	public void loadComplete() {
		
		// Background track started with the true flag, followed by this page's narration.
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);
	}

	@Override
	public void initMyMusic() {
		// Puts the three keys that loadComplete and the touch handler later play.
		sceneController.musicPool.putTangGuoMusic(musicKey1);
        sceneController.musicPool.putTangGuoMusic(musicKey2);
        sceneController.musicPool.putTangGuoMusic(musicKey);
	}

	@Override
	public void destroyMyResources() {
		// Frees the textures of all nine regions loaded in initMyResources, background included.
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
		sceneController.destroyMyTexture(donghua_04Region.getTexture());
		sceneController.destroyMyTexture(donghua_05Region.getTexture());
		sceneController.destroyMyTexture(donghua_06Region.getTexture());
		sceneController.destroyMyTexture(donghua_07Region.getTexture());
		sceneController.destroyMyTexture(donghua_08Region.getTexture());
	}

}
