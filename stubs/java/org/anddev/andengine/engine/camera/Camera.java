// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.engine.camera;

/** The part of the scene that is shown: pWidth x pHeight scene units from (pX, pY). */
public class Camera {

	private float mMinX;
	private float mMinY;
	private final float mWidth;
	private final float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mMinX = pX;
		mMinY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		mMinX = pCenterX - mWidth / 2;
		mMinY = pCenterY - mHeight / 2;
	}
}
