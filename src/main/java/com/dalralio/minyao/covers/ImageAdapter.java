/*
 * Feeds a Gallery one ImageView per asset path, and every getView call decodes the image again. As
 * the gallery's selection listener, it writes the selected position, counted from one, over the
 * total into the pageNumber view. Cover registers the adapter as that listener when it is set, so
 * the text follows each change of selection.
 */
package com.dalralio.minyao.covers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows each cover image of assets/ and keeps pageNumber telling which cover is selected.
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {

	private final Context context;
	private final ArrayList<String> paths;
	private final TextView pageNumber;

	public ImageAdapter(Context context, ArrayList<String> paths, TextView pageNumber) {
		this.context = context;
		this.paths = paths;
		this.pageNumber = pageNumber;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		try {
			InputStream in = context.getAssets().open(paths.get(position));
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			// A path that cannot be opened still yields a view, sized and returned with no image.
			e.printStackTrace();
		}
		// Each cover cell is laid out at 400 by 250.
		imageView.setLayoutParams(new Gallery.LayoutParams(400, 250));
		return imageView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 4 of 16 covers shows "5/16".
		pageNumber.setText((position + 1) + "/" + getCount());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
