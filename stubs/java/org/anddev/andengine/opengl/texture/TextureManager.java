// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.opengl.texture;

/** Loads textures for drawing and frees them again. */
public class TextureManager {

	public void loadTexture(final Texture pTexture) {
		pTexture.mLoadedToHardware = true;
	}

	public void unloadTexture(final Texture pTexture) {
		pTexture.mLoadedToHardware = false;
	}
}
