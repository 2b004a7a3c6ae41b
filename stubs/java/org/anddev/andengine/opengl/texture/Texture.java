// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.opengl.texture;

/** An atlas of a fixed size that regions are cut from. */
public class Texture {

	boolean mLoadedToHardware;

	/** Nothing is drawn here, so the size and options are not kept. */
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}

	/** Whether the texture manager holds it, from loadTexture until unloadTexture. */
	public boolean isLoadedToHardware() {
		return mLoadedToHardware;
	}
}
