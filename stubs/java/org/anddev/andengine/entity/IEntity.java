// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.entity;

/**
 * A thing in the scene tree, as its parent and its modifiers see it.
 */
public interface IEntity {

	void setPosition(float pX, float pY);

	void setAlpha(float pAlpha);

	void setRotation(float pRotation);

	void setScale(float pScale);

	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	int getZIndex();

	void setParent(IEntity pParent);

	/** Advances this entity's modifiers, then its children, by pSecondsElapsed. */
	void onUpdate(float pSecondsElapsed);
}
