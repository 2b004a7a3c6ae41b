// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.engine.camera;

/** The part of the scene that is shown. Nothing is drawn here, so it keeps no place. */
public class Camera {

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
	}
}
