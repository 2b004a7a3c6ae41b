/*
 * Page one shows one background sprite and plays one looping track. gotoScene calls these methods
 * in order, so the texture and the prepared track exist before the sprite is built and before the
 * music starts.
 */
package com.dalralio.minyao;

import com.dalralio.minyao.helper.SceneElement;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The book's first page: its background and the background music.
 */
public class Scene1 extends SceneElement {

	private TextureRegion beijingTextureRegion;

	private Sprite bg = null;

	private String musicKey1 = "beijing/beijing01.mp3";

	@Override
	public void initMyResources() {
		beijingTextureRegion = sceneController.loadTexture(2048, 1024,
				"S01/beijing.jpg");
	}

	@Override
	public void initMyScene() {
		bg = new Sprite(0, 0, beijingTextureRegion);
	}

	@Override
	public void attachToScene() {
		// Index 0 puts the background beneath the page buttons and candy row that registerMySelf
		// attaches next.
		sceneController.smartQScene.attachChild(bg, 0);
		sceneController.registerMySelf();
		// The music starts here, so gotoScene finds the pool playing and does not call
		// loadComplete a second time.
		loadComplete();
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
