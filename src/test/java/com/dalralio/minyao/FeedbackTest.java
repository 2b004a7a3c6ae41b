/*
 * Drives the feedback form, which a tap at 900,600 on page 16 opens. One test runs a local web
 * server on port 80 over a temporary folder. It checks, in the file the server records posts into,
 * that a valid form carries the email, the problem, Build.MODEL, and the app name with its
 * version. The other test checks that a malformed email is refused with a toast, and that a valid
 * form with no server running ends in the failure toast.
 */
package com.dalralio.minyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.EditText;

import com.dalralio.minyao.helper.FeedBack;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import webserver.WebServer;

public class FeedbackTest extends BookTest {

	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	@Test
	public void aGoodFormIsPostedWithTheDeviceAndTheBooksVersion() throws Exception {
		WebServer server = WebServer.start(served.getRoot(), 80);
		try {
			FeedBack feedback = openFeedback();
			send(feedback, "reader@mail.com", "蜜蜂不飞");
			// The post runs on a background thread, so waitFor keeps idling the main looper until
			// its toast appears.
			waitFor(() -> ShadowToast.showedToast(feedback.getString(R.string.feedback_sent)));
		} finally {
			server.stop();
		}
		String posted = Files.readString(new File(served.getRoot(), WebServer.FEEDBACK_FILE).toPath());
		assertTrue(posted, posted.contains("email=reader@mail.com"));
		assertTrue(posted, posted.contains("problem=蜜蜂不飞"));
		assertTrue(posted, posted.contains("machine=" + Build.MODEL));
		// The software value joins the app name and the version with a space.
		assertTrue(posted, posted.contains("software=民谣 1.0"));
	}

	@Test
	public void aMalformedEmailIsRefusedAndAPostThatFailsIsTold() throws Exception {
		FeedBack feedback = openFeedback();
		send(feedback, "abc", "the bee does not fly");
		assertTrue(ShadowToast.showedToast(feedback.getString(R.string.feedback_email_error)));
		assertFalse(new File(served.getRoot(), WebServer.FEEDBACK_FILE).exists());

		// No server is started in this test, so a valid form's post fails and must end in the
		// feedback_failed toast.
		send(feedback, "reader@mail.com", "the bee does not fly");
		waitFor(() -> ShadowToast.showedToast(feedback.getString(R.string.feedback_failed)));
	}

	private FeedBack openFeedback() {
		open(16);
		tap(900, 600);
		Intent intent = shadowOf(book).getNextStartedActivity();
		assertEquals(FeedBack.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FeedBack.class, intent).setup().get();
	}

	private void send(FeedBack feedback, String email, String problem) {
		((EditText) feedback.findViewById(R.id.feedbackEmail)).setText(email);
		((EditText) feedback.findViewById(R.id.feedbackProblem)).setText(problem);
		feedback.findViewById(R.id.feedbackSend).performClick();
	}
}
