/*
 * Shows the 16 cover images in a Cover view and switches scenes through SceneController's static
 * indexes. onCreate fills the path list and then creates the adapter, and onStart highlights the
 * cover of the current scene. Tapping cover n+1 sets sceneIndex to n+1, and Back sets it to 0,
 * before returning to SceneScreenActivity.
 */
package com.dalralio.minyao.covers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalralio.minyao.R;
import com.dalralio.minyao.helper.SceneController;
import com.dalralio.minyao.helper.SceneScreenActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 封面列表
 */
public class CoverActivity extends Activity {

	private ArrayList<String> coverImagePaths = null;

	private Cover cover = null;

	private ImageAdapter adapter = null;

	private TextView pageNumberTextView = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover);
		// init must run first because the adapter takes coverImagePaths and pageNumberTextView.
		init();
		findViews();

	}

	private void init() {

		pageNumberTextView = findViewById(R.id.pageNumber);

		coverImagePaths = new ArrayList<String>();
		// Builds "cover/1.jpg" through "cover/16.jpg" with the platform separator.
		for (int i = 1; i <= 16; i++) {
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("cover").append(File.separator).append(i).append(".jpg");
			coverImagePaths.add(strBuffer.toString());
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// sceneIndex counts from 1 and positions from 0, and the clamp keeps the result in 0..15.
		// For example, 0 becomes 0 and 20 becomes 15.
		int selectionPostion = SceneController.sceneIndex - 1;

		if (selectionPostion < 0) {
			selectionPostion = 0;
		}
		if (selectionPostion >= 16) {
			selectionPostion = 15;
		}

		cover.setSelection(selectionPostion);
	}

	/**
	 * 找到视图
	 */
	public void findViews() {

		adapter = new ImageAdapter(this, coverImagePaths, pageNumberTextView);
		cover = findViewById(R.id.Cover);
		cover.setAdapter(adapter);
		cover.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Position 2 opens scene 3. Resetting lastSceneIndex travels with every scene
				// change made here.
				SceneController.lastSceneIndex = -1;
				SceneController.sceneIndex = position + 1;

				Intent intent = new Intent(CoverActivity.this, SceneScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is handled here instead of by the default handling, and ret stays false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			SceneController.lastSceneIndex = -1;
			SceneController.sceneIndex = 0;

			Intent intent = new Intent(this, SceneScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

}
