// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.util.modifier;

/**
 * Runs its modifiers one after another, handing the time one leaves over to the next.
 */
public class SequenceModifier<T> extends BaseModifier<T> {

	private final IModifier<T>[] mSubSequenceModifiers;
	private ISubSequenceModifierListener<T> mSubSequenceModifierListener;
	private int mCurrentSubSequenceModifierIndex;
	private boolean mSubSequenceStarted;

	@SafeVarargs
	public SequenceModifier(final IModifier<T>... pModifiers) {
		// This stub accepts an empty array, which then fails at the first update when index 0 is
		// read, unlike AndEngine, whose constructor throws IllegalArgumentException for no
		// modifiers.
		mSubSequenceModifiers = pModifiers;
	}

	public void setSubSequenceModifierListener(
			final ISubSequenceModifierListener<T> pSubSequenceModifierListener) {
		mSubSequenceModifierListener = pSubSequenceModifierListener;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final T pItem) {
		float secondsLeft = pSecondsElapsed;
		while (!mFinished) {
			final int index = mCurrentSubSequenceModifierIndex;
			final IModifier<T> modifier = mSubSequenceModifiers[index];
			if (!mSubSequenceStarted) {
				mSubSequenceStarted = true;
				if (mSubSequenceModifierListener != null) {
					mSubSequenceModifierListener.onSubSequenceStarted(modifier, pItem, index);
				}
			}
			secondsLeft -= modifier.onUpdate(secondsLeft, pItem);
			if (!modifier.isFinished()) {
				break;
			}
			if (mSubSequenceModifierListener != null) {
				mSubSequenceModifierListener.onSubSequenceFinished(modifier, pItem, index);
			}
			mSubSequenceStarted = false;
			mCurrentSubSequenceModifierIndex++;
			mFinished = mCurrentSubSequenceModifierIndex == mSubSequenceModifiers.length;
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public void reset() {
		super.reset();
		mCurrentSubSequenceModifierIndex = 0;
		mSubSequenceStarted = false;
		for (IModifier<T> modifier : mSubSequenceModifiers) {
			modifier.reset();
		}
	}

	public interface ISubSequenceModifierListener<T> {
		void onSubSequenceStarted(IModifier<T> pModifier, T pItem, int pIndex);

		void onSubSequenceFinished(IModifier<T> pModifier, T pItem, int pIndex);
	}
}
