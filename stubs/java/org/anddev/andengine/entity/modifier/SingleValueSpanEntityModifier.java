// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseDurationModifier;

/**
 * Moves one value of its entity from pFromValue to pToValue over the duration.
 */
public abstract class SingleValueSpanEntityModifier extends BaseDurationModifier<IEntity> implements
		IEntityModifier {

	private final float mFromValue;
	private final float mToValue;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		super(pDuration);
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	protected abstract void onSetValue(IEntity pEntity, float pPercentage, float pValue);

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentage) {
		onSetValue(pEntity, pPercentage, mFromValue + (mToValue - mFromValue) * pPercentage);
	}
}
