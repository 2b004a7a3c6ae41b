package com.dalralio.minyao.helper;

/**
 * The book's launcher: it opens the page that sceneIndex names (the menu on a fresh start; the
 * chosen page when the cover list starts it).
 */
public class SceneScreenActivity extends SceneController {

	@Override
	public void onLoadComplete() {
		super.onLoadComplete();
		gotoScene(sceneIndex);
	}
}
