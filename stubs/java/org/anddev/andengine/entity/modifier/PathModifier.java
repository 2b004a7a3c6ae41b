// Stand-in for the AndEngine GLES1 engine (no registry serves it): only what the book calls.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseDurationModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves its entity along the points of a path at an even speed over the path's whole length, the
 * eased share of the time telling how far along it is.
 */
public class PathModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {

	private final Path mPath;

	public PathModifier(final float pDuration, final Path pPath) {
		super(pDuration);
		mPath = pPath;
	}

	public PathModifier(final float pDuration, final Path pPath, final IEaseFunction pEaseFunction) {
		super(pDuration, pEaseFunction);
		mPath = pPath;
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentage) {
		final float[] xs = mPath.mCoordinatesX;
		final float[] ys = mPath.mCoordinatesY;
		float distanceLeft = mPath.getLength() * pPercentage;
		for (int i = 1; i < mPath.mSize; i++) {
			final float segment = (float) Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
			if (distanceLeft <= segment && segment > 0) {
				final float share = distanceLeft / segment;
				pEntity.setPosition(xs[i - 1] + (xs[i] - xs[i - 1]) * share, ys[i - 1] + (ys[i] - ys[i - 1]) * share);
				return;
			}
			distanceLeft -= segment;
		}
		pEntity.setPosition(xs[mPath.mSize - 1], ys[mPath.mSize - 1]);
	}

	public static class Path {

		private final float[] mCoordinatesX;
		private final float[] mCoordinatesY;
		private int mSize;

		public Path(final int pCapacity) {
			mCoordinatesX = new float[pCapacity];
			mCoordinatesY = new float[pCapacity];
		}

		public Path to(final float pX, final float pY) {
			mCoordinatesX[mSize] = pX;
			mCoordinatesY[mSize] = pY;
			mSize++;
			return this;
		}

		private float getLength() {
			float length = 0;
			for (int i = 1; i < mSize; i++) {
				length += Math.hypot(mCoordinatesX[i] - mCoordinatesX[i - 1], mCoordinatesY[i] - mCoordinatesY[i - 1]);
			}
			return length;
		}
	}
}
