// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.util.modifier;

import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Runs for a fixed number of seconds and sets its item from the eased share of that time.
 */
public abstract class BaseDurationModifier<T> extends BaseModifier<T> {

	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	public BaseDurationModifier(final float pDuration) {
		this(pDuration, EaseLinear.getInstance());
	}

	public BaseDurationModifier(final float pDuration, final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	/** pPercentage runs from 0 at the start to 1 at the end. */
	protected abstract void onSetValue(T pItem, float pPercentage);

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final T pItem) {
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		mFinished = mSecondsElapsed >= mDuration;
		onSetValue(pItem, mFinished ? 1 : mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}
}
