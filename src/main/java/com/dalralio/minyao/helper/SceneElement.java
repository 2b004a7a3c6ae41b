package com.dalralio.minyao.helper;

/**
 * A page of the book. SceneController.gotoScene hands the page its controller, then calls
 * initMyResources, initMyMusic, initMyScene and attachToScene in that order, and
 * destroyMyResources when the page is left.
 */
public abstract class SceneElement {

	public SceneController sceneController;

	public abstract void initMyResources();

	public abstract void initMyMusic();

	public abstract void initMyScene();

	public abstract void attachToScene();

	/** Starts the page's music once it is shown. */
	public abstract void loadComplete();

	public abstract void destroyMyResources();
}
