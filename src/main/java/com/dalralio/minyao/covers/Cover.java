package com.dalralio.minyao.covers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * The gallery of the book's covers. It tells its ImageAdapter which cover is selected.
 */
@SuppressWarnings("deprecation")
public class Cover extends Gallery {

	public Cover(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		setOnItemSelectedListener((ImageAdapter) adapter);
	}
}
