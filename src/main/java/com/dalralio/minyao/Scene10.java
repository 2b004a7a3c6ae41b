/*
 * Runs one interactive picture scene: it loads seven textures and three sounds, builds a
 * background and six sprites, and releases the textures again through the overridden SceneElement
 * hooks. attachToScene adds everything to the shared scene and ends by starting the looping
 * background music and a voice track. On entry the title drifts up slightly, and when that
 * finishes the hidden text sprite fades in while rising. Every touch arrives through the
 * background sprite, whose handler unlocks three tap steps in a fixed order using two flags.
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

public class Scene10 extends SceneElement{	
	private TextureRegion beijingTextureRegion;
	private TiledTextureRegion donghua_01Region;
	private AnimatedSprite donghua_01Sprite;
	private TiledTextureRegion donghua_02Region;	
	private AnimatedSprite donghua_02Sprite;
	private TiledTextureRegion donghua_03Region;	
	private AnimatedSprite donghua_03Sprite;	
	private TextureRegion donghua_04Region;	
	private Sprite donghua_04Sprite;
	private TextureRegion donghua_05Region;	
	private Sprite donghua_05Sprite;
	private TextureRegion donghua_06Region;	
	private Sprite donghua_06Sprite;	
	
	//所有音效
	private String musicKey1 = "beijing/beijing01.mp3";		
	private String musicKey2="S10/light.mp3";
	private String musicKey = "beijing/dianyin.mp3";
	
	private Sprite bg = null;
	/**
	 * Set by the first tap step (donghua_02 or donghua_06); donghua_03 ignores taps until it is
	 * true.
	 */
	private boolean mFlag=false;
	/**
	 * Set by the second tap step (donghua_03); donghua_01 ignores taps until it is true.
	 */
	private boolean mTag = false;

	public Scene10() {
		super();
	}

	@Override
	public void initMyResources() {
		// Resetting both flags here means each load of the scene starts the tap sequence again
		// from its first step.
		mFlag = false;
		mTag = false;
		/**声明加载资源**/
		donghua_01Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(512, 256, "S10/haizi.png", 2,1);
		donghua_02Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(256, 256, "S10/shou.png", 2,1);
		donghua_03Region = sceneController.tangGuoLoadAnimateTextureToMoveBlackLine(512, 256, "S10/ludeng.png", 2,1);
		donghua_04Region = sceneController.tangGuoLoadTextureToMoveBlackLine(512,256,"S10/wenzi.png");
		donghua_05Region = sceneController.tangGuoLoadTextureToMoveBlackLine(256,64,"S10/title.png");
		donghua_06Region = sceneController.tangGuoLoadTextureToMoveBlackLine(1024,1024,"S10/jing.png");
		beijingTextureRegion = sceneController.loadTexture(2048, 1024, "S10/beijing.jpg");

	}

	@Override
	public void initMyScene() {
		/**新建Sprite**/
		donghua_01Sprite = new AnimatedSprite(51,490,donghua_01Region); //动画
		donghua_02Sprite = new AnimatedSprite(754,614,donghua_02Region); //动画
		donghua_03Sprite = new AnimatedSprite(774,0,donghua_03Region); //动画
		donghua_04Sprite = new Sprite(101, 136,donghua_04Region);	
		donghua_05Sprite = new Sprite(193,54,donghua_05Region);
		donghua_06Sprite = new Sprite(591,210,donghua_06Region);		
		// Stays hidden until the title's move finishes; the listener on mModifier1 then shows it.
		donghua_04Sprite.setVisible(false);
		
		/**新建动画**/	
		// 渐显
		SequenceEntityModifier alphaModifier = sceneController.sModifier(new AlphaModifier(2, 0, 1));
		alphaModifier.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {			
			@Override
			public void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
			}
			
			@Override
			public void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
			}
		});
		// 移动
		PathModifier.Path path3 = new PathModifier.Path(2).to(51,490).to(846,462);	
		// Over 6 seconds with sine easing, donghua_01 walks from 51,490 to 846,462, that is 795 px
		// right and 28 px up; it only starts when the third tap step registers it.
		SequenceEntityModifier mModifier3 = sceneController.sModifier(new PathModifier(6,path3,EaseSineInOut.getInstance()));
		mModifier3.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {			
			@Override
			public void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
			}		
			@Override
			public void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
			}
		});		
		// 文字移动
		PathModifier.Path path2 = new PathModifier.Path(2).to(101,136).to(101,126);
		// Raises the text 10 px (136 to 126) over 2 seconds.
		SequenceEntityModifier mModifier2 = sceneController.sModifier(new PathModifier(2,path2,EaseSineInOut.getInstance()));
		mModifier2.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {			
			@Override
			public void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
			}		
			@Override
			public void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
			}
		});	
		// 标题移动
		PathModifier.Path path1 = new PathModifier.Path(2).to(193,54).to(193,53);
		// Shifts the title by just 1 px (54 to 53) over 2 seconds, so its end works as a 2-second
		// delay before the text appears.
		SequenceEntityModifier mModifier1 = sceneController.sModifier(new PathModifier(2,path1,EaseSineInOut.getInstance()));	
		mModifier1.setSubSequenceModifierListener(new SequenceModifier.ISubSequenceModifierListener<IEntity>() {			
			@Override
			public void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
			}		
			@Override
			public void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {				
				// The 2-second fade from alpha 0 to 1 and the 10 px rise are both registered here,
				// so they run together on the text sprite.
				donghua_04Sprite.registerEntityModifier(alphaModifier);
				donghua_04Sprite.setVisible(true);
				donghua_04Sprite.registerEntityModifier(mModifier2);
			}
		});

		
		// 文字出现		
		donghua_05Sprite.registerEntityModifier(mModifier1);
		
		/**新建背景**/
		bg =new Sprite(0, 0, beijingTextureRegion){			
			//点击屏幕时的反应
			  @Override
		      public boolean onAreaTouched( final TouchEvent pSceneTouchEvent,  final float pTouchAreaLocalX,  final float pTouchAreaLocalY) {
		    	// Only the initial press is acted on; moves and releases do nothing here but are
		    	// still consumed by the return below.
		    	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
		    		// bg sits at 0,0, so its local touch coordinates are used directly for the
		    		// sprite hit tests. Branches are tried in order and the first match wins, so
		    		// where sprites overlap the earlier branch takes the tap.
		    		if(donghua_06Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)|| donghua_02Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY))
		    		{
		    			sceneController.tang1Sprite.setVisible(true);
		    			sceneController.musicPool.playTangGuoMusic(musicKey);
		    			donghua_02Sprite.animate(400, 2);
		    			// Unlocks the second step.
		    			mFlag = true;
		    		}else if(donghua_03Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY) && (mFlag == true))		    		
		    		{
		    			sceneController.tang2Sprite.setVisible(true);
		    			sceneController.musicPool.playTangGuoMusic(musicKey);
		    			donghua_03Sprite.animate(400, 1);
		    			// Unlocks the third step.
		    			mTag = true;		    			
		    		}else if(donghua_01Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY) && (mTag == true))
		    		{
		    			sceneController.tang3Sprite.setVisible(true);
		    			sceneController.musicPool.playTangGuoMusic(musicKey);
		    			donghua_01Sprite.animate(500, 5);
		    			// A walk still under way goes on; it is not registered a second time.
		    			donghua_01Sprite.unregisterEntityModifier(mModifier3);
		    			donghua_01Sprite.registerEntityModifier(mModifier3);
		    		}else if(donghua_04Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY) || donghua_05Sprite.contains(pTouchAreaLocalX, pTouchAreaLocalY))
		    		{	
		    			// A tap on the text or title starts the voice track only when it is not
		    			// already playing, so repeated taps do not stack it.
		    			if(!sceneController.musicPool.isPlaying(musicKey2))
		    				sceneController.musicPool.playTangGuoMusic(musicKey2);
		    		}
		    	}		    	
		        // Every touch is reported as handled, including ones that hit no sprite.
		        return true;
		  }
		};
	}
	@Override
	public void attachToScene() {
		// Index 0 puts the background first among the children so it is drawn behind the rest;
		// later children draw over earlier ones, leaving donghua_03 on top.
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.attachChild(donghua_04Sprite);
		sceneController.smartQScene.attachChild(donghua_05Sprite);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_06Sprite);		
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.registerMySelf();
		// Only the background is a touch area, so all sprite hits are resolved inside its
		// onAreaTouched.
		sceneController.smartQScene.registerTouchArea(bg);
		/**场景加载完毕**/
		loadComplete();
	}

	@Override
	public void loadComplete(){
		/**加载完毕后播放音乐**/		
		sceneController.musicPool.playTangGuoMusic(musicKey1,true);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);
	}

	@Override
	public void initMyMusic() {
		// Each sound played by this scene, including the tap sound, is put into the pool here.
		sceneController.musicPool.putTangGuoMusic(musicKey1);
		sceneController.musicPool.putTangGuoMusic(musicKey2);
		sceneController.musicPool.putTangGuoMusic(musicKey);
	}

	@Override
	public void destroyMyResources() {
		/**释放资源**/
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
		sceneController.destroyMyTexture(donghua_04Region.getTexture());
		sceneController.destroyMyTexture(donghua_05Region.getTexture());
		sceneController.destroyMyTexture(donghua_06Region.getTexture());
	}

}
