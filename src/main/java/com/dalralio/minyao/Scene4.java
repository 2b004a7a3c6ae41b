/*
 * Builds one interactive picture page: initMyResources loads the textures, initMyScene builds
 * sprites and chained modifiers from them, and attachToScene adds everything to
 * sceneController.smartQScene, then calls loadComplete to start the sound. The only registered
 * touch area is the full-screen background sprite bg. Its handler hit-tests the other sprites and
 * shows a sceneController sprite, plays a sound or restarts the narration. initMyScene reads the
 * regions set by initMyResources, so it must run after it, and destroyMyResources releases the
 * same textures.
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

public class Scene4 extends SceneElement {
	
	
	private TiledTextureRegion donghua_01Region;  //动画1
	private AnimatedSprite donghua_01Sprite;
	private TiledTextureRegion donghua_02Region;  //动画2
	private AnimatedSprite donghua_02Sprite;
	/**
	 * Hidden at first and shown only when the donghua_04Sprite move ends.
	 */
	private TextureRegion donghua_03Region;  //文本
	private Sprite donghua_03Sprite;
	private TextureRegion donghua_04Region;   //光圈
	private Sprite donghua_04Sprite;
	
	private TextureRegion beijingTextureRegion;
	
	
	
	private String musicKey1="beijing/beijing01.mp3"; //背景音乐
	private String musicKey2="S04/streamsound2.mp3";    //场景4配音
	/**
	 * Short sound played each time donghua_01Sprite or donghua_02Sprite is tapped.
	 */
	private String musicKey="beijing/dianyin.mp3";
	/**
	 * Stays null until initMyScene runs, and attachToScene attaches and registers it, so
	 * initMyScene must come first.
	 */
	private Sprite bg=null;
	
	@Override
	public void initMyResources() {
		// The regions set here are passed to the sprite constructors in initMyScene and released
		// in destroyMyResources.
		donghua_01Region=sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(1024,1024,"S04/dog.png",2,1);
		donghua_02Region=sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(512,128,"S04/bone.png",2,1);
		donghua_03Region=sceneController.tangGuoLoadTextureToMoveBlackLine(512,128,"S04/wenben.png");
		donghua_04Region=sceneController.tangGuoLoadTextureToMoveBlackLine(256,64,"S04/gg.png");
		beijingTextureRegion=sceneController.loadTexture(2048, 1024, "S04/beijing.jpg");
	}

	@Override
	public void initMyScene() {
		donghua_01Sprite=new AnimatedSprite(633,149,donghua_01Region);
		donghua_02Sprite=new AnimatedSprite(169,20,donghua_02Region);
		donghua_03Sprite=new Sprite(155,137,donghua_03Region);
		donghua_04Sprite=new Sprite(339,43,donghua_04Region);
		
		// Kept hidden so the text is first seen when the fade starts from alpha 0.
		donghua_03Sprite.setVisible(false);

		
		// Fades from alpha 0 to 1 over 2 seconds. Its listener does nothing; the fade starts only
		// when the donghua_04Sprite move finishes.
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
		
		
		// Starts at (155,137), the text's own position, and ends at (155,127), so the text rises
		// 10 px over 2 seconds.
		Path path2=new Path(2).to(155, 137).to(155, 127);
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
		
		// Moves donghua_04Sprite from (339,43) to (339,42), a 1 px shift over 2 seconds with sine
		// easing. Its end triggers the text.
		Path path=new Path(2).to(339, 43).to(339, 42);
		SequenceEntityModifier mModifier1;
		mModifier1=sceneController.sModifier(new PathModifier(2, path,
				EaseSineInOut.getInstance()));
		
		mModifier1.setSubSequenceModifierListener(new ISubSequenceModifierListener<IEntity>(){

			@Override
			public void onSubSequenceFinished(IModifier<IEntity> pModifier,
					IEntity pItem, int pIndex) {
				
				// The fade and the path move are both registered on the text sprite, so they run
				// over the same 2 seconds and the text fades in while it rises.
				donghua_03Sprite.registerEntityModifier(alphaModifier);
				donghua_03Sprite.setVisible(true);
				donghua_03Sprite.registerEntityModifier(mModifier2);
			}

			@Override
			public void onSubSequenceStarted(
					IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
			}
			
		});
		
		// Starts the chain: 2 s on donghua_04Sprite, then 2 s of fade and rise on the text, about
		// 4 s in all.
		donghua_04Sprite.registerEntityModifier(mModifier1);
		
		bg=new Sprite(0, 0, beijingTextureRegion){
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only ACTION_DOWN is handled, so one press triggers once; other actions fall
				// through to return true.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN ){
					
					// Hit tests get bg-local coordinates, which match the sprites' positions while
					// bg stays at (0,0). The first matching branch wins where sprites overlap.
					if(donghua_01Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						// 400 ms per frame with a loop count of 2.
						donghua_01Sprite.animate(400,2);
					}else if(donghua_02Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
						sceneController.tang2Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_02Sprite.animate(400,2);
					}else if(donghua_03Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)||donghua_04Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
						// Checking isPlaying first keeps repeated taps from restarting narration
						// that is already playing.
						if(!sceneController.musicPool.isPlaying(musicKey2)){
							sceneController.musicPool.playTangGuoMusic(musicKey2);
						}
					}
				}
				// Returns true for every event, hits and misses alike.
				return true;
			}
		};
	}

	@Override
	public void attachToScene() {
		// Index 0 puts bg first among the children so it draws beneath. The rest are appended and
		// draw in this order.
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.smartQScene.attachChild(donghua_04Sprite);
		
		
		sceneController.registerMySelf();
		// bg is the only registered touch area; the other sprites are reached through its hit
		// tests.
		sceneController.smartQScene.registerTouchArea(bg);
		
		// Sound starts only after the sprites are attached and touch is registered.
		loadComplete();

	}

	@Override
	public void loadComplete() {
		
		// Starts the background track with the true flag, then narration through the separate
		// playTangGuoPangBaiMusic call.
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);
	}

	@Override
	public void initMyMusic() {
		// Puts all three keys that loadComplete and the touch handler play.
		sceneController.musicPool.putTangGuoMusic(musicKey1);
        sceneController.musicPool.putTangGuoMusic(musicKey2);
        sceneController.musicPool.putTangGuoMusic(musicKey);
	}

	@Override
	public void destroyMyResources() {
		// Releases the texture behind each of the five regions set in initMyResources.
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
		sceneController.destroyMyTexture(donghua_04Region.getTexture());
		
	}

}
