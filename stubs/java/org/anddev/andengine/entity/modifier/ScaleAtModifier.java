// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Scales its entity about the point (pScaleCenterX, pScaleCenterY) of the entity. */
public class ScaleAtModifier extends ScaleModifier {

	private final float mScaleCenterX;
	private final float mScaleCenterY;

	public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale,
			final float pScaleCenterX, final float pScaleCenterY) {
		super(pDuration, pFromScale, pToScale);
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentage, final float pScale) {
		pEntity.setScaleCenter(mScaleCenterX, mScaleCenterY);
		super.onSetValue(pEntity, pPercentage, pScale);
	}
}
