/*
 * Builds one interactive page on top of the shared sceneController. It follows the same sequence
 * of calls: load regions, create sprites and chain animations, attach and register touch, then
 * play audio. The title's brief motion starts the text's fade and drift. Unlike the other tiled
 * sprite, donghua_04Sprite has no tap branch of its own and animates only when donghua_01Sprite is
 * tapped. destroyMyResources releases the textures loaded in initMyResources.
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

public class Scene14 extends SceneElement {
	private TiledTextureRegion donghua_01Region;//山羊
	private AnimatedSprite donghua_01Sprite;
	private TextureRegion donghua_02Region;//文字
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
	 * Played on load and on text or title taps while idle.
	 */
	private String musicKey2="S14/goat.mp3";
	private String musicKey="beijing/dianyin.mp3";//默认点音
	/**
	 * Null until initMyScene. It is the single touch area and dispatches hits to the other
	 * sprites.
	 */
	private Sprite bg=null;
	@Override
	public void initMyResources() {
		// Must precede initMyScene, which builds sprites from these regions.
		donghua_01Region=sceneController.loadAnimateTexture
				(2048, 512, "S14/shanyang.png", 2, 1);
		donghua_02Region=sceneController.tangGuoLoadTextureToMoveBlackLine(
				512, 256, "S14/wenzi.png");
		donghua_03Region=sceneController.tangGuoLoadTextureToMoveBlackLine(
				256, 64, "S14/title.png");
		donghua_04Region=sceneController.loadAnimateTexture(
				2048, 128, "S14/yan.png",3, 1);
		beijingTextureRegion = sceneController.loadTexture(2048,
				1024, "S14/beijing.jpg");
	}

	@Override
	public void initMyScene() {
		donghua_01Sprite=new AnimatedSprite(142, 51, donghua_01Region);//山羊
		donghua_02Sprite=new Sprite(189, 510, donghua_02Region);//文字
		// The text and title positions match the first points of path2 and path1 below, so their
		// motion starts in place.
		donghua_03Sprite=new Sprite(285, 429, donghua_03Region);//标题
		donghua_04Sprite=new AnimatedSprite(445, 31, donghua_04Region);
		// Hidden until the title animation finishes, so the text cannot appear before its fade-in.
		donghua_02Sprite.setVisible(false);
		final SequenceEntityModifier alphaModifier;
		// Alpha goes from 0 to 1 over 2 seconds. The listener below does nothing.
		alphaModifier=sceneController.sModifier(new AlphaModifier(2, 0, 1));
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
		// Text rises from y 510 to 500, 10 pixels, over 2 seconds, in parallel with the fade.
		final PathModifier.Path path2 = new PathModifier.Path(2).to(189,510).to(189,500);
		mModifier2=sceneController.sModifier(new PathModifier
				(2, path2, EaseSineInOut.getInstance()));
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
		// The title moves a single pixel (429 to 428). The 2-second duration sets when the text
		// appears.
		final PathModifier.Path path1 = new PathModifier.Path(2).to(285,429).to(285,428);
		mModifier1=sceneController.sModifier(new PathModifier
				(2, path1, EaseSineInOut.getInstance()));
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
						//标题动画结束后，文字淡入并移动
						donghua_02Sprite.registerEntityModifier(alphaModifier);
						// Shown in the same callback that registered its fade, so it becomes
						// visible starting from alpha 0.
						donghua_02Sprite.setVisible(true);
						donghua_02Sprite
								.registerEntityModifier(mModifier2);
					}
				});
		// Starting the title modifier is what eventually starts the text animation too.
		donghua_03Sprite.registerEntityModifier(mModifier1);
		
		// Only the background is a touch area. Sitting at (0, 0), its local coordinates equal
		// scene coordinates, so they feed contains() directly.
		bg=new Sprite(0, 0, beijingTextureRegion) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the press acts.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {					
					// Checked first, so donghua_01Sprite takes priority where it overlaps the text
					// or title.
					if(donghua_01Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY))
					{//山羊被点击
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_01Sprite.animate(400, 2);
						// donghua_04Sprite runs in step with donghua_01Sprite at 400 ms per frame.
						// A tap on donghua_04Sprite alone reaches only the text and title test.
						donghua_04Sprite.animate(400, 2);
					}else if(donghua_02Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)
							||donghua_03Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY))
					{//文字标题被点击
						// Leaves musicKey2 alone while it still plays, so repeated taps do not
						// restart it.
						if(!sceneController.musicPool.isPlaying(musicKey2))
						{
							sceneController.musicPool.playTangGuoMusic(musicKey2);
						}
					}
				}
				// Always true, so the background consumes every touch.
				return true;
			}
		};
	}
	@Override
	public void attachToScene() {
		// Index 0 puts the background ahead of the later children, beneath everything.
		sceneController.smartQScene.attachChild(bg,0);
		sceneController.smartQScene.attachChild(donghua_02Sprite);//文字	
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		// Attached after the text and title, so donghua_01Sprite draws over them where they
		// overlap. donghua_04Sprite, attached last, draws on top of all.
		sceneController.smartQScene.attachChild(donghua_01Sprite);//山羊	
		sceneController.smartQScene.attachChild(donghua_04Sprite);
		sceneController.registerMySelf();
		sceneController.smartQScene.registerTouchArea(bg);
		// Audio starts only after everything is attached and touchable.
		this.loadComplete();
	}
	@Override
	public void loadComplete() {		
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);
	}
	@Override
	public void initMyMusic() {
		// Registers the same three keys the page later plays.
		sceneController.musicPool.putTangGuoMusic(musicKey1);
		sceneController.musicPool.putTangGuoMusic(musicKey2);
		sceneController.musicPool.putTangGuoMusic(musicKey);
	}
	@Override
	public void destroyMyResources() {
		// Every region is dereferenced, so this throws NullPointerException unless initMyResources
		// ran first.
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
		sceneController.destroyMyTexture(donghua_04Region.getTexture());
	}
}
