// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.util.modifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls the listeners on the first update and when the subclass says it is finished.
 */
public abstract class BaseModifier<T> implements IModifier<T> {

	private final List<IModifierListener<T>> mModifierListeners = new CopyOnWriteArrayList<IModifierListener<T>>();
	private boolean mStarted;
	protected boolean mFinished;
	private boolean mRemoveWhenFinished = true;

	/** Does this modifier's own work and returns the seconds used; sets mFinished at its end. */
	protected abstract float onManagedUpdate(float pSecondsElapsed, T pItem);

	@Override
	public final float onUpdate(final float pSecondsElapsed, final T pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			for (IModifierListener<T> listener : mModifierListeners) {
				listener.onModifierStarted(this, pItem);
			}
		}
		final float used = onManagedUpdate(pSecondsElapsed, pItem);
		if (mFinished) {
			for (IModifierListener<T> listener : mModifierListeners) {
				listener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mStarted = false;
		mFinished = false;
	}

	@Override
	public boolean isRemoveWhenFinished() {
		return mRemoveWhenFinished;
	}

	@Override
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		mRemoveWhenFinished = pRemoveWhenFinished;
	}

	@Override
	public void addModifierListener(final IModifierListener<T> pModifierListener) {
		mModifierListeners.add(pModifierListener);
	}
}
