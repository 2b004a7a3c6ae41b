// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Shows one tile of its region at a time; animate() steps through the tiles as the engine's clock
 * runs, a number of times or for ever.
 */
public class AnimatedSprite extends Sprite {

	private static final int LOOP_CONTINUOUS = -1;

	private final int mTileCount;
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private float mFrameDuration;
	private float mFrameSecondsElapsed;
	private int mLoopsLeft;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight());
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop) {
		return animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 1);
	}

	/** Shows every tile for pFrameDurationEach ms, the whole row pLoopCount times. */
	public AnimatedSprite animate(final long pFrameDurationEach, final int pLoopCount) {
		mFrameDuration = pFrameDurationEach / 1000f;
		mLoopsLeft = pLoopCount;
		mCurrentTileIndex = 0;
		mFrameSecondsElapsed = 0;
		mAnimationRunning = true;
		return this;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		mFrameSecondsElapsed += pSecondsElapsed;
		while (mAnimationRunning && mFrameSecondsElapsed >= mFrameDuration) {
			mFrameSecondsElapsed -= mFrameDuration;
			if (mCurrentTileIndex < mTileCount - 1) {
				mCurrentTileIndex++;
			} else if (mLoopsLeft == LOOP_CONTINUOUS || --mLoopsLeft > 0) {
				mCurrentTileIndex = 0;
			} else {
				mAnimationRunning = false;
			}
		}
	}
}
