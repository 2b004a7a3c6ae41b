// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.opengl.texture;

/**
 * How a texture is sampled when drawn. Nothing is drawn here.
 */
public class TextureOptions {

	/** Nearest-pixel sampling. */
	public static final TextureOptions DEFAULT = new TextureOptions();
	/** Smooth sampling of premultiplied colours, which keeps dark lines off transparent edges. */
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
