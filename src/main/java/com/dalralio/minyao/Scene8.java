/*
 * Runs one scene as a sliding-picture puzzle followed by a narrated story page. On attach, a cover
 * block sits over a 3x3 grid of picture pieces. The cover fades away when the prologue audio ends
 * or when next is tapped, and the pieces are then shuffled. Every touch goes through the
 * full-screen bg sprite, which hit-tests buttons and pieces itself and drags and swaps pieces
 * while mSequence records which piece sits in which slot. Solving plays a cheer and then shows the
 * advSprite overlay; exit or skip runs startRead, whose fade-out ends in pluzzeFinish, which
 * starts narration and the title and text animations.
 */
package com.dalralio.minyao;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dalralio.minyao.helper.SceneController;
import com.dalralio.minyao.helper.SceneElement;

import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.SequenceModifier;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Scene8 extends SceneElement {
	private TiledTextureRegion donghua_01Region;// 动画区域
	private AnimatedSprite donghua_01Sprite;// 动画精灵

	private TextureRegion donghua_02Region;// 文字区域
	private Sprite donghua_02Sprite;// 文字精灵

	private TextureRegion donghua_03Region;// 标题区域
	private Sprite donghua_03Sprite;// 标题精灵
	private TextureRegion beijingTextureRegion;
	private SequenceEntityModifier mModifier1;

	private String musicKey1 = "beijing/beijing01.mp3";
	private String musicKey2 = "S08/shoujuan.mp3";
	private String musicKey = "beijing/dianyin.mp3";
	private String musicKey3 = "S08/pluzze.mp3";
	private String musicKey4 = "S08/pintu.mp3";
	private String cheer="cheer.mp3";
 
	private Sprite bg=null;

	private Texture pluzzeTexture;
	/**
	 * Nine pieces form a 3x3 grid; index i maps to column i/3 and row i%3, so indices run down
	 * each column first.
	 */
	private final int PLUZZE_SIZE = 9;
	/**
	 * Size in pixels of the puzzle picture, cut into thirds of 354 x 237 by integer division;
	 * pieces keep that size on screen.
	 */
	private final int P_WIDTH = 1062;
	private final int P_HEIGTH = 711;
	/**
	 * Screen position of the grid's top-left corner, which is also where blockSprite covers the
	 * grid.
	 */
	private final int I_POSTION_X = 114;
	private final int I_POSTION_Y = 42;
	private Sprite[] pluzzeSprites = new Sprite[PLUZZE_SIZE];
	private Sprite blockSprite;
	private TextureRegion blocksRegion;
	private Sprite bejingSprite;
	private TextureRegion beijingTextureRegion12;
	

	private Sprite backSprite;
	private TextureRegion backRegion;
	
	private Sprite nextSprite;
	private TextureRegion nextRegion;
	
	private Sprite skipSprite;
	private TextureRegion skipRegion;
	private Sprite tipSprite;
	private TextureRegion tipRegion;
	
	private Sprite advSprite;
	private TextureRegion advTexture;
	
	private Sprite exitSprite;
	private TextureRegion exitTexture;
	private Sprite linkSprite;
	private TextureRegion linkTexture;
	
	// Slot index -> piece index; solved when mSequence[i] == i
	private int[] mSequence = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

	
	/**
	 * False while touches drive the puzzle; set true when leaving by back, skip or exit, after
	 * which bg touches drive the story sprites instead.
	 */
	private boolean inPluzze = false;

	/**
	 * Loaded from default shared preferences in initMyResources and gates the skip button;
	 * pluzzeFinish writes the preference but not this field, so a new value only takes effect on
	 * the next resource load.
	 */
	private boolean pluzzeFinished = false;
	private final String PLUZZE_FLAG = "pluzze_flag";
	/**
	 * Once true, playPrologue's pending retry no longer starts the prologue audio.
	 */
	private boolean isProloguePlayed=false;

	@Override
	public void initMyResources() {
		// The animation texture is split into 3 columns by 1 row of frames for donghua_01Sprite.
		donghua_01Region = sceneController
				.tangGuoLoadAnimateTextureToMoveBlackLine(2048, 512,
						"S08/yan.png", 3, 1);
		donghua_02Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				512, 256, "S08/wenben.png");
		donghua_03Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				256, 64,"S08/title.png");
		beijingTextureRegion = sceneController.loadTexture(2048, 1024, "S08/beijing.jpg");
		pluzzeTexture=sceneController.myLoadTexture(2048, 1024, "S08/pluzze.jpg");
		beijingTextureRegion12 = sceneController
				.tangGuoLoadTextureToMoveBlackLine(2048, 1024, "S08/beijing1.jpg");
		
		blocksRegion=sceneController.loadTexture(2048, 1024, "S08/blocks.jpg");
		
		 // Read here rather than at attach time, so it reflects the stored flag as of the last
		 // resource load.
		 pluzzeFinished = PreferenceManager.getDefaultSharedPreferences(
				 sceneController).getBoolean(PLUZZE_FLAG,
				false);
		
		// backRegion and nextRegion load the same image into separate textures; attachToScene
		// flips nextSprite horizontally, and each texture is freed on its own in
		// destroyMyResources.
		backRegion=sceneController.tangGuoLoadTextureToMoveBlackLine
				(128, 64, "S08/back.png");
	    nextRegion=sceneController.tangGuoLoadTextureToMoveBlackLine(
	    		128, 64, "S08/back.png");
	    
	    skipRegion=sceneController.tangGuoLoadTextureToMoveBlackLine(
	    		128, 128, "S08/skip.png");
	    tipRegion=sceneController.tangGuoLoadTextureToMoveBlackLine(
	    		128, 256, "S08/tip.png");
	    
	    advTexture=sceneController.tangGuoLoadTextureToMoveBlackLine
				(2048, 1024, "S08/adv.png");
	    
	    exitTexture=sceneController
				.tangGuoLoadTextureToMoveBlackLine(128, 128,
						"S08/exit.png");
	    linkTexture=sceneController
				.tangGuoLoadTextureToMoveBlackLine(1024, 256,
						"S08/link.png");
	    

		
	}
 
	@Override
	public void initMyScene() {
		donghua_01Sprite = new AnimatedSprite(287, 49, donghua_01Region);
		donghua_02Sprite = new Sprite(647, 567, donghua_02Region);
		donghua_03Sprite = new Sprite(729, 488, donghua_03Region);
	    // The text stays hidden until the title's nudge finishes and its listener shows it.
	    donghua_02Sprite.setVisible(false);
	    advSprite=new Sprite(0,0,advTexture);
	    exitSprite=new Sprite(1212,0,exitTexture);
	    linkSprite=new Sprite(22,107,linkTexture);

		// alphaModifier and mModifier2 are only registered from mModifier1's finish listener, so
		// the text fades in and drifts only after the title animation ends.
		final SequenceEntityModifier alphaModifier = sceneController
				.sModifier(new AlphaModifier(2, 0.0f, 1.0f));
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
		// path2 moves the text 10 pixels up over 2 seconds; path1 below moves the title up 1 pixel
		// in the same time, both with sine easing.
		final PathModifier.Path path2 = new PathModifier.Path(2).to(647, 567)
				.to(647, 557);
		final SequenceEntityModifier mModifier2 = sceneController
				.sModifier(new PathModifier(2, path2,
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

		final PathModifier.Path path1 = new PathModifier.Path(2)
				.to(729, 488).to(729, 487);
		// Kept in a field because pluzzeFinish starts it later, not here.
		mModifier1 = sceneController.sModifier(new PathModifier(2, path1,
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
						donghua_02Sprite.registerEntityModifier(alphaModifier);
						donghua_02Sprite.setVisible(true);
						donghua_02Sprite.registerEntityModifier(mModifier2);

					}

				});
		// bg sits at the origin and is the only registered touch area, so it receives every touch
		// and hit-tests the other sprites with the same coordinates. Its own fields hold the
		// current drag: whether a piece is held, its index (-1 for none) and its start position to
		// snap back to.
		bg = new Sprite(0,0,beijingTextureRegion) {
			private boolean isGrabbed=false;
			private int index=-1;
			private float initX=0,initY=0;	

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(!inPluzze){
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !isGrabbed) {
					    // Setting inPluzze first stops further puzzle touches; the static
					    // sceneIndex is decremented before being passed, so it then names the
					    // previous scene.
					    if(backSprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)&&!inPluzze && backSprite.isVisible()){
					    	inPluzze=true;
					    	sceneController.gotoScene(--SceneController.sceneIndex);
					    	return true;
					    }else if(nextSprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)&&!inPluzze && nextSprite.isVisible()){
					    	// Marking the prologue played keeps playPrologue from starting it
					    	// again; the cover fade then starts the puzzle.
					    	isProloguePlayed=true;
					    	sceneController.musicPool.stopTangGuoMusic(musicKey4);
					    	fadeoutAndRotation(blockSprite);
					    	return true;

					    }
					    else if(advSprite.isVisible() && exitSprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
					    	inPluzze=true;
					    	startRead();
					    	advSprite.setVisible(false);
					    	return true;
					    }
					    else if(advSprite.isVisible() && linkSprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
					    	// The link button opens an external page through openUrl.
					    	openUrl("http://ads.example/loc.php");
					    	return true;
					    }

					    
					    // The tip shows the solved layout for 3 seconds without changing
					    // mSequence.
					    if(tipSprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)){
					    	setRightPosition();
					    	return true;
					    }
					    
					    // Skip works only when the stored flag says the puzzle was solved before,
					    // and goes straight to the story page.
					    if(skipSprite.contains(pTouchAreaLocalX, pTouchAreaLocalY)&&pluzzeFinished){
					    	inPluzze=true;
					    	sceneController.musicPool.stopTangGuoMusic(musicKey4);
					    	startRead();
					    	return true;
					    }
					   
					    
					    
					    
						// touchChip returns the first piece in array order that contains the
						// point. A piece already in its own slot (mSequence[index]==index) can't
						// be picked up, and the touch is still consumed.
						if ((index=touchChip(pTouchAreaLocalX, pTouchAreaLocalY))!=-1) {
							//吧某个拼块移到屏幕的最顶层
							if(mSequence[index]==index){
								index=-1;
								return true;
							}
							isGrabbed=true;
							initX=pluzzeSprites[index].getX();
							initY=pluzzeSprites[index].getY();
							// Raising the Z index and re-sorting bejingSprite's children draws the
							// held piece above the others while it is dragged.
							pluzzeSprites[index].setZIndex(1);//置顶
							bejingSprite.sortChildren();
						} 
					}
					if (TouchEvent.ACTION_MOVE == pSceneTouchEvent.getAction()&&isGrabbed&& index!=-1 ) {
						// Centres the piece under the finger; at (500, 300) a 354 x 237 piece goes
						// to (323, 181.5).
						pluzzeSprites[index].setPosition(pTouchAreaLocalX-pluzzeSprites[index].getWidth()/2, pTouchAreaLocalY-pluzzeSprites[index].getHeight()/2);
					}
					// On release, toArea looks for another piece under the finger; with none, or
					// over itself, the piece snaps back to where the drag began. The click sound
					// plays on every release of a held piece.
					if (TouchEvent.ACTION_UP == pSceneTouchEvent.getAction()) {
						isGrabbed=false;
						if(index!=-1){
							pluzzeSprites[index].setZIndex(0);//取消置顶
							int to=toArea(pTouchAreaLocalX, pTouchAreaLocalY, index);
							if(to!=-1&&to!=index){
								switchChip(index,to);
							}else{
								pluzzeSprites[index].setPosition(initX, initY);
							}
							sceneController.musicPool.playTangGuoMusic(musicKey3);
							index=-1;
						}
					}
				}
 
				// On the story page the animated sprite shows tang1Sprite, plays its sound and
				// runs two loops at 350 ms per frame; the text or title replays the narration
				// unless it is already playing.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN&&inPluzze) {
					if (donghua_01Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY)) {
						sceneController.tang1Sprite.setVisible(true);
						sceneController.musicPool.playTangGuoMusic(musicKey);
						donghua_01Sprite.animate(350, 2);// 播放动画;
					} else if ((donghua_02Sprite.contains(pTouchAreaLocalX,
							pTouchAreaLocalY) || donghua_03Sprite.contains(
							pTouchAreaLocalX, pTouchAreaLocalY))
							&& !sceneController.musicPool
									.isPlaying(musicKey2)) {
						sceneController.musicPool.playTangGuoMusic(musicKey2);
					}
				}
				// Every touch is consumed, whether or not anything was hit.
				return true;
			}
		};
		
		// Piece i takes its region and slot from the same column and row; i=5 is column 1, row 2,
		// cut at (354, 474) and placed at (468, 516).
		for (int i = 0; i < PLUZZE_SIZE; i++) {
			int col = i / 3, row = i % 3;
			TextureRegion textureRegion = TextureRegionFactory
					.extractFromTexture(pluzzeTexture, col * P_WIDTH / 3, row
							* P_HEIGTH / 3, P_WIDTH / 3, P_HEIGTH / 3, false);
			int posX = col * P_WIDTH / 3 + I_POSTION_X, posY = row * P_HEIGTH
					/ 3 + I_POSTION_Y;
			pluzzeSprites[i] = new Sprite(posX, posY, textureRegion);
		}
		 
		// bejingSprite is the parent of the pieces, cover, buttons and overlay, so sorting its
		// children sets their drawing order.
		bejingSprite = new Sprite(0, 0, beijingTextureRegion12);
		blockSprite=new Sprite(I_POSTION_X,I_POSTION_Y,blocksRegion);
		
 	
		backSprite=new Sprite(20,695,backRegion);
		skipSprite=new Sprite(1175,675,skipRegion);
		tipSprite=new Sprite(0,10,tipRegion);
		
		nextSprite=new Sprite(1180,695,nextRegion);

 	}

	/**
	 * The overlay appears only once the cheer sound completes.
	 */
	private void cheer(){
		
		sceneController.musicPool.playTangGuoMusic(cheer,new MediaPlayer.OnCompletionListener() {
						
			@Override
			public void onCompletion(MediaPlayer mp) {
				showAdv();
			 }
		});
	}
	private void showAdv(){
		// Z index 100 puts the overlay above pieces at 1 or 0; setZIndex alone doesn't reorder, so
		// the children are sorted again.
		advSprite.setZIndex(100);
		bejingSprite.sortChildren();
		advSprite.setVisible(true);
		
		
	}
	@Override
	public void attachToScene() {
 		
		// Flags are reset on each attach so the puzzle touches, prologue and pluzzeFinish all run
		// again on re-entry.
		inPluzze=false;
		// Inserting bg at child index 0 draws it behind everything attached after it.
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.smartQScene.attachChild(bejingSprite);
		for (Sprite sprite : pluzzeSprites) {
			bejingSprite.attachChild(sprite);
		}
 		bejingSprite.attachChild(blockSprite);
 		bejingSprite.attachChild(backSprite);
 		bejingSprite.attachChild(skipSprite);
 		bejingSprite.attachChild(tipSprite);
 		bejingSprite.attachChild(nextSprite);
		bejingSprite.attachChild(advSprite);
		advSprite.attachChild(exitSprite);
		advSprite.attachChild(linkSprite);
		advSprite.setVisible(false);
		nextSprite.setFlippedHorizontal(true);
 		skipSprite.setVisible(false);
 		tipSprite.setVisible(false);
 
		// With touch area binding on, moves and the release keep going to bg after a press on it.
		sceneController.smartQScene.registerTouchArea(bg);
		sceneController.smartQScene.setTouchAreaBindingEnabled(true);
		
		isProloguePlayed=false;
		call_flag=false;
		playPrologue();
 		
 
 
	}

	@Override
	public void loadComplete() {
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
	}

	@Override
	public void initMyMusic() {
		// Each sound key is added to the pool here before any play call uses it.
		sceneController.musicPool.putTangGuoMusic(musicKey1);
		sceneController.musicPool.putTangGuoMusic(musicKey2);
		sceneController.musicPool.putTangGuoMusic(musicKey);
		sceneController.musicPool.putTangGuoMusic(musicKey3);
		sceneController.musicPool.putTangGuoMusic(musicKey4);
		sceneController.musicPool.putTangGuoMusic(cheer);
		 
	}

	@Override
	public void destroyMyResources() {
		// Every texture loaded in initMyResources is freed; the pieces share pluzzeTexture, which
		// is a Texture rather than a region and so is passed directly.
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
		sceneController.destroyMyTexture(pluzzeTexture);
		sceneController.destroyMyTexture(beijingTextureRegion12.getTexture());
		sceneController.destroyMyTexture(blocksRegion.getTexture());
		sceneController.destroyMyTexture(backRegion.getTexture());
		sceneController.destroyMyTexture(skipRegion.getTexture());
		sceneController.destroyMyTexture(tipRegion.getTexture());
		sceneController.destroyMyTexture(nextRegion.getTexture());
		sceneController.destroyMyTexture(advTexture.getTexture());
		sceneController.destroyMyTexture(exitTexture.getTexture());
		sceneController.destroyMyTexture(linkTexture.getTexture());
		inPluzze=false;
		call_flag=false;

	}
	// Randomly swaps each slot with another one
	private void shuffled() {
 		// Each slot swaps with a random slot, so mSequence stays a permutation of 0..8. One that
 		// comes out solved is shuffled again.
 		Random r = new Random();
		// It starts from whatever order mSequence already holds, since nothing resets it between
		// visits.
		for (int i = 0; i < PLUZZE_SIZE; i++) {
			int p = r.nextInt(PLUZZE_SIZE);
			int tmp = mSequence[i];
			mSequence[i] = mSequence[p];
			mSequence[p] = tmp;
		}
		// A solved result is shuffled again, so the player never starts on a finished picture.
		if (isSolved()) {
			shuffled();
		}
	}
	// Moves each piece to the slot it currently occupies in mSequence
	private void upsetPosition() {
		// If mSequence[0] is 4, piece 4 moves to slot 0 at (114, 42).
		for (int i = 0; i < mSequence.length; i++) {
			int col = i / 3, row = i % 3;
			pluzzeSprites[mSequence[i]].setPosition(col * P_WIDTH / 3
					+ I_POSTION_X, row * P_HEIGTH / 3 + I_POSTION_Y);
		}
	}

	// Shows the solved picture for a few seconds, then restores the current layout
	private void setRightPosition(){
		// Each sprite i goes straight to slot i, ignoring mSequence, so the later upsetPosition
		// restores the same scramble.
		for (int i = 0; i < mSequence.length; i++) {
 			pluzzeSprites[i].setPosition(i / 3* P_WIDTH / 3
					+ I_POSTION_X, i % 3* P_HEIGTH / 3 + I_POSTION_Y);
		}
		 SequenceEntityModifier s=new SequenceEntityModifier( new DelayModifier(3));
		 s.addModifierListener(new IModifier.IModifierListener<IEntity>() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					upsetPosition();
				}

			});
		 // Removed after one run, so each tip tap adds a fresh 3-second timer.
		 s.setRemoveWhenFinished(true);
		 
		 bejingSprite.registerEntityModifier(s);
	}

	/**
	 * Returns the first piece other than f that contains the point; since pieces sit on slot
	 * positions, that piece marks the target slot. Returns -1 when released outside every piece.
	 */
	private int toArea(float x, float y, int f) {
		for (int i = 0; i < pluzzeSprites.length; i++) {
			if (pluzzeSprites[i].contains(x, y)&&i!=f) {
				return i;
			}
		}
		return -1;
		
		
	}

	// Swaps two pieces, unless the target piece is already in place
	private void switchChip(int first, int second) {
		// Example: piece 2 in slot 5 dropped on piece 7 in slot 1 sends piece 2 to slot 1 and
		// piece 7 to slot 5, and sort swaps mSequence[5] and mSequence[1]. If the target is in
		// place, only the dragged piece moves, back to its own slot.
		int blockf=reference(first);
		int blocks=reference(second);
 		
		if(mSequence[second]==second){
			gotoBlock(first, blockf);
 		}else{
			gotoBlock(first, blocks);
			gotoBlock(second, blockf);
			sort(first, second);
 		}
		
	}

	/**
	 * Animates for 0.3 s from the sprite's current, possibly dragged, position to the slot; slot 4
	 * is column 1, row 1, at (468, 279).
	 */
	private void gotoBlock(int spriteIndex,int block){
		SequenceEntityModifier s=new SequenceEntityModifier( new PathModifier(0.3f, new
				PathModifier.Path(2).to(pluzzeSprites[spriteIndex].getX(), pluzzeSprites[spriteIndex].getY()).to(  block / 3 * P_WIDTH / 3
						+ I_POSTION_X,   block % 3 * P_HEIGTH / 3 + I_POSTION_Y)));
		pluzzeSprites[spriteIndex].registerEntityModifier(s);
		
		
	}

	/**
	 * Finds the slots holding pieces f and s and swaps them; since mSequence is a permutation both
	 * are found, so the defaults of 0 aren't used. A swap that solves the puzzle starts the cheer.
	 */
	private void sort(int f,int s){
		int fi=0,si=0;
		for (int i = 0; i < mSequence.length; i++) {
			if(mSequence[i]== f){
				fi=i;
			}
			  if(mSequence[i]==s){
				si=i;
			}
		}
		int tmp=mSequence[fi];
		mSequence[fi]=mSequence[si];
		mSequence[si]=tmp;
		if(isSolved()){
			cheer();
		}
 	}

	/**
	 * Scans in array order, so with overlapping sprites the lower index wins, not the one drawn on
	 * top.
	 */
	private int touchChip(float x,float y){
		for (int i = 0; i < pluzzeSprites.length; i++) {
			if(pluzzeSprites[i].contains(x, y)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Solved means every slot i holds piece i.
	 */
	private boolean isSolved(){
		for (int i = 0; i <mSequence.length; i++) {
			if(mSequence[i]!=i){
				return false;
			}
		}
		return true;
	}
	
	// Returns the slot currently holding piece i
	private int reference(int i){
		// k starts at i and is replaced by the slot holding piece i; as each piece appears once,
		// the result is that unique slot.
		int k=i;
		for (int j = 0; j < mSequence.length; j++) {
			if(i==mSequence[j]){
				k=j;
			}
		}
		return k;
	}

	/**
	 * Over 2 seconds the sprite fades, turns once and grows to 2.5 times its size. When that ends
	 * it is hidden, the puzzle starts and back and tip appear, with skip only when the stored flag
	 * is set.
	 */
	private void fadeoutAndRotation( final Sprite sprite) {
		SequenceEntityModifier s = new SequenceEntityModifier(
				new ParallelEntityModifier(new FadeOutModifier(2),
						new RotationModifier(2, 0, 360),
						new ScaleModifier(2, 1, 2.5f)));
		s.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				sprite.setVisible(false);
				startPluzze();
				backSprite.setVisible(true);
				tipSprite.setVisible(true);
				if(pluzzeFinished){
					skipSprite.setVisible(true);
				}
				
			}

		});
		s.setRemoveWhenFinished(true);
		sprite.registerEntityModifier(s);

	}

	private void startPluzze(){
		// Next is hidden at once; the pieces keep their current layout for 2 seconds before the
		// shuffle, so the picture shows before it is scrambled.
		nextSprite.setVisible(false);
		SequenceEntityModifier s=new SequenceEntityModifier(new DelayModifier(2));
		s.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				shuffled();
				upsetPosition();
				
			}

		});
		s.setRemoveWhenFinished(true);
		bejingSprite.registerEntityModifier(s);
		
		
	}
	private void startRead(){
		
		// Clearing touch areas blocks input during the 3.5-second fade; pluzzeFinish registers bg
		// again.
		sceneController.smartQScene.clearTouchAreas();
		
		for (int i = 0; i < pluzzeSprites.length; i++) {
			// Each piece waits 2 seconds, then shrinks to scale 0 about its centre while fading
			// over 1.5 seconds; each piece's listener calls pluzzeFinish, so it is called nine
			// times.
			SequenceEntityModifier sa = new SequenceEntityModifier(
					new DelayModifier(2f),
					new ParallelEntityModifier(new ScaleAtModifier(1.5f, 1f, 0,
							pluzzeSprites[i].getScaleCenterX(), pluzzeSprites[i]
									.getScaleCenterY()), new FadeOutModifier(
							1.5f)));
			sa.setRemoveWhenFinished(true);
			sa.addModifierListener(new IModifier.IModifierListener<IEntity>() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {

				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					pluzzeFinish();
				}

			});
			pluzzeSprites[i].registerEntityModifier(sa);
		}
		// The backdrop runs the same fade but has no listener; the pieces' listeners drive what
		// follows.
		SequenceEntityModifier sa = new SequenceEntityModifier(
				new DelayModifier(2f),
				new ParallelEntityModifier(new ScaleAtModifier(1.5f, 1f, 0,
						bejingSprite.getScaleCenterX(), bejingSprite
								.getScaleCenterY()), new FadeOutModifier(1.5f)));
		sa.setRemoveWhenFinished(true);
		bejingSprite.registerEntityModifier(sa);
	
	}
 
	/**
	 * Lets the body of pluzzeFinish run only once per visit despite the nine calls; reset in
	 * attachToScene and destroyMyResources.
	 */
	private boolean call_flag=false;
	private void pluzzeFinish(){
 		if(!call_flag){
		call_flag=true;
		System.out.println("pluzze finish");
		// bg is registered again because startRead cleared every touch area.
		sceneController.registerMySelf();
		sceneController.smartQScene.registerTouchArea(bg);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey2);
		// Starts the title nudge, whose listener then fades in and moves the text.
		donghua_03Sprite.registerEntityModifier(mModifier1);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey1);
		// The flag is written only when not already set, so later visits find the skip button
		// enabled.
		if(!pluzzeFinished){
			
			PreferenceManager.getDefaultSharedPreferences(
					sceneController).edit()
					.putBoolean(PLUZZE_FLAG, true)
					.commit();
			
		}
 		}
 	}
	// Retries every 2 seconds until the prologue audio starts
	private void playPrologue(){
		// Each call schedules a 2-second delay on bg; if the prologue is still unplayed, it tries
		// to start musicKey4, and when that audio completes it marks it played and fades the
		// cover. A failed start schedules another call.
		SequenceEntityModifier s=new SequenceEntityModifier(new DelayModifier(2));
		s.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
 				if(!isProloguePlayed){
	  				boolean playSuccess=sceneController.musicPool.playTangGuoMusic(musicKey4,
	 		        		new MediaPlayer.OnCompletionListener() { 
	 						
	 						@Override
	 						public void onCompletion(MediaPlayer mp) {
	 							isProloguePlayed=true;
	 				    		fadeoutAndRotation(blockSprite);
	 						}
	 					});
	 		        if(!playSuccess){
	 		        	playPrologue();
	  		        }
				}
 				
			}

		});
		s.setRemoveWhenFinished(true);
		bg.registerEntityModifier(s);
		
	}

   public void openUrl(String url){
    	// sceneController serves as the Android Context here, as it does for the preferences; the
    	// intent asks the system to view the parsed URI.
    	if(sceneController!=null){
    		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
    		sceneController.startActivity(it);
    	}
    }	
}
