/*
 * Shows a single background image whose only interactive spot is a rectangle that opens the
 * FeedBack activity. attachToScene adds bg, calls registerMySelfnew and registers bg as the touch
 * area. loadComplete loops musicKey2 and plays musicKey1 through playTangGuoPangBaiMusic;
 * initMyMusic registers both keys.
 */
package com.dalralio.minyao;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dalralio.minyao.helper.FeedBack;
import com.dalralio.minyao.helper.SceneElement;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Scene16 extends SceneElement {

	private TextureRegion beijingTextureRegion;

	private Sprite bg = null;

	private String musicKey1 = "S16/pangbai.mp3";
	private String musicKey2 = "beijing/beijing01.mp3";

	@Override
	public void initMyResources() {
		beijingTextureRegion = sceneController.loadTexture(2048, 1024,
				"S16/beijing.jpg");
	}

	@Override
	public void initMyScene() {

		bg = new Sprite(0, 0, beijingTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The casts truncate: a touch at 800.7,600.2 becomes 800,600, which lies inside
				// rectFeedBack.
				int x = (int) pTouchAreaLocalX;
				int y = (int) pTouchAreaLocalY;
				// Rect.contains includes the left and top edges but excludes the right and bottom
				// ones, so a hit needs x from 757 to 1107 and y from 500 to 722.
				Rect rectFeedBack = new Rect(757, 500, 1108, 723);
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (rectFeedBack.contains(x, y)) {
						// The Intent targets FeedBack with sceneController as context and sets no
						// flags, so the new activity is pushed on top of this one.
						Intent intent = new Intent();
						intent.setClass(sceneController, FeedBack.class);
						sceneController.startActivity(intent);
					}
				}
				return true;
			};
		};
	}

	@Override
	public void attachToScene() {
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.registerMySelfnew();
		sceneController.smartQScene.registerTouchArea(bg);
	}

	@Override
	public void loadComplete() {
		sceneController.musicPool.playTangGuoMusic(musicKey2, true);
		sceneController.musicPool.playTangGuoPangBaiMusic(musicKey1);
	}

	@Override
	public void initMyMusic() {
		sceneController.musicPool.putTangGuoMusic(musicKey1);
		sceneController.musicPool.putTangGuoMusic(musicKey2);
	}

	@Override
	public void destroyMyResources() {
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
	}
}
