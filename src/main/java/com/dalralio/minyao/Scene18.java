/*
 * Shows a download prompt screen: a looping four-frame animation and two clouds drifting back and
 * forth, plus a prompt with two buttons that stays hidden until the first tap. Each cloud loops by
 * resetting and re-registering its own modifier from that modifier's finish listener. Once the
 * prompt is shown, donghua_01Sprite starts a background download of an APK into
 * TangGuoCheckUpdate.ROOT_PATH and closes the activity, while donghua_02Sprite closes it without
 * downloading. The scene plays no music: loadComplete and initMyMusic are empty.
 */
package com.dalralio.minyao;

import android.os.Environment;
import android.view.MotionEvent;

import com.dalralio.minyao.extend.ApkInfo;
import com.dalralio.minyao.extend.TangGuoCheckUpdate;
import com.dalralio.minyao.helper.SceneController;
import com.dalralio.minyao.helper.SceneElement;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Scene18 extends SceneElement {

	private TextureRegion donghua_01Region;
	private Sprite donghua_01Sprite;
	private TextureRegion donghua_02Region;
	private Sprite donghua_02Sprite;

	private TextureRegion donghua_03Region;
	private Sprite donghua_03Sprite;
	private TextureRegion donghua_04Region;
	private Sprite donghua_04Sprite;
	private TiledTextureRegion donghua_05Region;
	private AnimatedSprite donghua_05Sprite;

	private TextureRegion donghua_06Region;
	private Sprite donghua_06Sprite;

	private TextureRegion beijingTextureRegion;

	private Sprite bg = null;

	@Override
	public void initMyResources() {
		beijingTextureRegion = sceneController.loadTexture(2048, 1024,
				"S18/beijing.jpg");
		donghua_01Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				256, 128,
				"S18/xiazai.png");
		donghua_02Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				256, 128,
				"S18/quxiao.png");
		donghua_03Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				256, 128,
				"S18/yun1.png");

		donghua_04Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				256, 128,
				"S18/yun2.png");

		// The 4 by 1 tiling gives four frames, which animate(400, true) below cycles at 400 ms
		// each without end.
		donghua_05Region = sceneController
				.tangGuoLoadAnimateTextureToMoveBlackLine(
						1024, 256,
						"S18/fengche.png", 4, 1);

		donghua_06Region = sceneController.tangGuoLoadTextureToMoveBlackLine(
				1024, 1024,
				"S18/tishi.png");
	}

	@Override
	public void initMyScene() {
		donghua_01Sprite = new Sprite(523, 457, donghua_01Region);
		donghua_02Sprite = new Sprite(698, 457, donghua_02Region);
		// Both buttons and donghua_06Sprite start hidden, and the first ACTION_DOWN on bg reveals
		// all three together.
		donghua_01Sprite.setVisible(false);
		donghua_02Sprite.setVisible(false);
		donghua_03Sprite = new Sprite(300, 10, donghua_03Region);
		donghua_04Sprite = new Sprite(300, 80, donghua_04Region);

		donghua_05Sprite = new AnimatedSprite(380, 245, donghua_05Region)
				.animate(400, true);

		donghua_06Sprite = new Sprite(310, 115, donghua_06Region);
		donghua_06Sprite.setVisible(false);

		// Path
		final PathModifier.Path pathYunCai1 = new PathModifier.Path(3).to(300.0f,
				10.f).to(900.0f, 10f).to(300.0f, 10f);
		// donghua_03Sprite goes 300 → 900 → 300 along y 10: two equal 600-pixel legs, 40 seconds
		// in all.
		final SequenceEntityModifier mModifierYunCai1 = sceneController
				.sModifier(new PathModifier(40, pathYunCai1, EaseSineInOut
						.getInstance()));
		mModifierYunCai1
				.addModifierListener(new IModifier.IModifierListener<IEntity>() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// On finish the sprite's modifiers are cleared, and the same modifier is
						// reset and registered again, so the drift loops without end. Without the
						// reset it would stay finished and the cloud would stop.
						donghua_03Sprite.clearEntityModifiers();
						mModifierYunCai1.reset();
						donghua_03Sprite.registerEntityModifier(mModifierYunCai1);
					}
				});
		donghua_03Sprite.registerEntityModifier(mModifierYunCai1);

		// Path
		final PathModifier.Path pathYunCai2 = new PathModifier.Path(3).to(1000.0f,
				80f).to(300.0f, 80f).to(1000.0f, 80f);
		// donghua_04Sprite goes 1000 → 300 → 1000 along y 80 over 60 seconds, slower than the
		// first cloud, and loops the same way.
		final SequenceEntityModifier mModifierYunCai2 = sceneController
				.sModifier(new PathModifier(60, pathYunCai2, EaseSineInOut
						.getInstance()));
		mModifierYunCai2
				.addModifierListener(new IModifier.IModifierListener<IEntity>() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						donghua_04Sprite.clearEntityModifiers();
						mModifierYunCai2.reset();
						donghua_04Sprite.registerEntityModifier(mModifierYunCai2);
					}
				});
		donghua_04Sprite.registerEntityModifier(mModifierYunCai2);

		bg = new Sprite(0, 0, beijingTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Only ACTION_DOWN acts, and whether donghua_06Sprite is visible is the only state
				// that tells a first tap from a later one.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// the first touch only shows the download prompt and its buttons
					if (!donghua_06Sprite.isVisible()) {
						donghua_06Sprite.setVisible(true);
						donghua_01Sprite.setVisible(true);
						donghua_02Sprite.setVisible(true);
					} else {
						// Buttons are hit-tested only once the prompt is visible, so a first tap
						// on a hidden button's area just reveals the prompt.
						if (donghua_01Sprite.contains(pTouchAreaLocalX,
								pTouchAreaLocalY)) {
							// Only the URL of this ApkInfo is read afterwards in the handler.
							ApkInfo tangGuoPaiApkInfo = new ApkInfo();
							tangGuoPaiApkInfo.setName("糖果派儿童乐园");
							tangGuoPaiApkInfo.setPackageName("com.dalralio.candy");
							tangGuoPaiApkInfo.setUrl("http://downloads.example/files/update/app/manager/flash/app.apk");
							// ROOT_PATH becomes the external storage root plus "/" only when
							// storage is mounted; otherwise the download uses whatever ROOT_PATH
							// already held.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
								TangGuoCheckUpdate.ROOT_PATH = sdDir + "/";
							}
							TangGuoCheckUpdate.BackgroundDownload(tangGuoPaiApkInfo.getUrl(), TangGuoCheckUpdate.ROOT_PATH);
							// Both buttons end the same way: sceneIndex goes back to 0 and the
							// activity finishes, for the download button right after
							// BackgroundDownload is started.
							SceneController.sceneIndex = 0;
							sceneController.finish();
						} else if (donghua_02Sprite.contains(pTouchAreaLocalX,
								pTouchAreaLocalY)) {
							SceneController.sceneIndex = 0;
							sceneController.finish();
						}
					}
				}
				return true;
			};
		};
	}

	@Override
	public void attachToScene() {
		// Children are added in draw order: bg at index 0, then the animation and clouds, then
		// donghua_06Sprite, and the two buttons last so they draw above the prompt.
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.smartQScene.attachChild(donghua_05Sprite);
		sceneController.smartQScene.attachChild(donghua_03Sprite);
		sceneController.smartQScene.attachChild(donghua_04Sprite);
		sceneController.smartQScene.attachChild(donghua_06Sprite);
		sceneController.smartQScene.attachChild(donghua_01Sprite);
		sceneController.smartQScene.attachChild(donghua_02Sprite);
		// Only bg is a touch area, so the buttons are hit-tested inside bg's handler.
		sceneController.smartQScene.registerTouchArea(bg);
	}

	@Override
	public void loadComplete() {

	}

	@Override
	public void initMyMusic() {
	}

	@Override
	public void destroyMyResources() {
		// These calls free the seven textures loaded in initMyResources.
		sceneController.destroyMyTexture(beijingTextureRegion.getTexture());
		sceneController.destroyMyTexture(donghua_01Region.getTexture());
		sceneController.destroyMyTexture(donghua_02Region.getTexture());
		sceneController.destroyMyTexture(donghua_03Region.getTexture());
		sceneController.destroyMyTexture(donghua_04Region.getTexture());
		sceneController.destroyMyTexture(donghua_05Region.getTexture());
		sceneController.destroyMyTexture(donghua_06Region.getTexture());
	}

}
