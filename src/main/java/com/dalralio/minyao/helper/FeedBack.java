/*
 * Checks the reader's email and problem text on the main thread. When the email fails
 * SmartStoreUtil.checkEmail or the problem is blank, it shows a toast and sends nothing. A valid
 * form becomes four parameters: the email, the problem, the device model, and the app name with
 * its version. A background thread posts them through SmartStoreUtil.feedBackUserInfo, and a toast
 * on the main thread then reports whether they were sent.
 */
package com.dalralio.minyao.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalralio.minyao.R;
import com.dalralio.minyao.extend.SmartStoreUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The reader's email and problem, posted to the book's makers.
 */
public class FeedBack extends Activity {

	private EditText emailEditText;
	private EditText problemEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		emailEditText = findViewById(R.id.feedbackEmail);
		problemEditText = findViewById(R.id.feedbackProblem);
		findViewById(R.id.feedbackSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String email = emailEditText.getText().toString().trim();
		String problem = problemEditText.getText().toString().trim();
		if (!SmartStoreUtil.checkEmail(email)) {
			Toast.makeText(this, R.string.feedback_email_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// After trimming, a problem of only whitespace has length 0 and is refused here.
		if (problem.length() == 0) {
			Toast.makeText(this, R.string.feedback_problem_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put(SmartStoreUtil.feedbackEmailPName, email);
		params.put(SmartStoreUtil.feedbackInfoPName, problem);
		params.put(SmartStoreUtil.machine, SmartStoreUtil.getDeviceModel());
		params.put(SmartStoreUtil.software,
				getString(R.string.app_name) + " " + SmartStoreUtil.getSmartStoreVersionName(this));
		// The post runs off the main thread because Android throws on network use from that
		// thread.
		new Thread() {
			@Override
			public void run() {
				boolean sent;
				try {
					sent = SmartStoreUtil.feedBackUserInfo(params);
				} catch (Exception e) {
					e.printStackTrace();
					// A thrown exception is reported the same way as a false result, with the
					// failure toast.
					sent = false;
				}
				final int message = sent ? R.string.feedback_sent : R.string.feedback_failed;
				// The result toast is shown through runOnUiThread, back on the activity's main
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(FeedBack.this, message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}
}
