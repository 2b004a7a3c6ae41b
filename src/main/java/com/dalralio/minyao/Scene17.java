/*
 * Shows a background with three tap rectangles, fanhui, kaishi and xuanze. They lead to scene 18
 * or close the activity, to scene 1, or to CoverActivity. attachToScene also calls resetCamera,
 * and loadComplete loops musicKey1, which initMyMusic registers.
 */
package com.dalralio.minyao;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dalralio.minyao.covers.CoverActivity;
import com.dalralio.minyao.helper.SceneController;
import com.dalralio.minyao.helper.SceneElement;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Scene17 extends SceneElement {

	private TextureRegion beijingTextureRegion;

	private Sprite bg = null;

	private String musicKey1 = "beijing/beijing01.mp3";

	@Override
	public void initMyResources() {
		beijingTextureRegion = sceneController.loadTexture(2048, 1024,
				"S17/beijing.jpg");
	}

	@Override
	public void initMyScene() {

		bg = new Sprite(0, 0, beijingTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				int x = (int) pTouchAreaLocalX;
				int y = (int) pTouchAreaLocalY;
				// The three rectangles do not overlap (y ranges 477–529, 220–297 and 330–414,
				// since Rect excludes the bottom edge), so the order of the else-if chain never
				// decides between them.
				Rect fanhui = new Rect(137, 477, 261, 530);
				Rect kaishi = new Rect(130, 220, 268, 298);
				Rect xuanze = new Rect(130, 330, 263, 415);
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (fanhui.contains(x, y)) {
						// Scene 18 is shown only when tangGuoCheckUpdate exists and
						// isTangGuoPaiExist returns false. A null tangGuoCheckUpdate falls to the
						// else branch, which resets the static sceneIndex to 0 and finishes the
						// activity.
						if (sceneController.tangGuoCheckUpdate != null
								&& !sceneController.tangGuoCheckUpdate
										.isTangGuoPaiExist()) {
							sceneController.gotoScene(18);
						} else {
							SceneController.sceneIndex = 0;
							sceneController.finish();
						}
					} else if (kaishi.contains(x, y)) {
						sceneController.gotoScene(1);
					} else if (xuanze.contains(x, y)) {
						// All pooled music is released before leaving for CoverActivity, and the
						// call is skipped when musicPool is null.
						if (sceneController.musicPool != null) {
							sceneController.musicPool.releaseAllTangGuoMusic();
						}
						Intent intent = new Intent(sceneController,
								CoverActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP closes every activity above an existing
						// CoverActivity in the task, this one included, instead of stacking
						// another copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						sceneController.startActivity(intent);
						// The fade and hold animations replace the default transition; the call
						// has to follow startActivity to apply to it.
						sceneController.overridePendingTransition(R.anim.fade,
								R.anim.hold);
					}
				}
				return true;
			};
		};
	}

	@Override
	public void attachToScene() {
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.registerTouchArea(bg);
		sceneController.resetCamera();
	}

	@Override
	public void loadComplete() {
		sceneController.musicPool.playTangGuoMusic(musicKey1, true);
	}

	@Override
	public void initMyMusic() {
		sceneController.musicPool.putTangGuoMusic(musicKey1);
	}

	@Override
	public void destroyMyResources() {
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
	}
}
