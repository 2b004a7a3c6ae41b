/*
 * Serves files from a temporary folder over a local WebServer on port 80 and checks the book's
 * network paths. Without the candy package, the menu leads to Scene18, whose confirm finishes the
 * book and starts DownLoadService; that service saves the served package and opens an installer.
 * With the candy package present, the menu button just finishes the book. A served description
 * with a newer version raises a dialog whose accept starts a download of its url; the same
 * version, or no server, raises none, and no server shows the network_fail toast.
 */
package com.dalralio.minyao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;

import com.dalralio.minyao.extend.ConstantsInfo;
import com.dalralio.minyao.extend.DownLoadService;
import com.dalralio.minyao.extend.SmartStoreUtil;
import com.dalralio.minyao.extend.TangGuoCheckUpdate;
import com.dalralio.minyao.helper.SceneController;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import webserver.WebServer;

/** The candy app's download prompt and the book's update check. */
public class UpdateTest extends BookTest {

	/**
	 * The bytes served as the package; the download test compares the saved file with them byte
	 * for byte.
	 */
	private static final byte[] APK = { 'P', 'K', 3, 4, 1, 2, 3 };

	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	/**
	 * Set by serve; it stays null in tests that serve nothing, and a test that stops the server
	 * itself sets it to null so stopServer skips it.
	 */
	private WebServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void withoutTheCandyAppTheMenuOffersItsDownloadToTheInstaller() throws Exception {
		serve("files/update/app/manager/flash/app.apk", APK);
		open(0);
		tap(200, 500);
		assertEquals("Scene18", page());
		tap(100, 100);
		// The same first tap precedes this confirm point here and the cancel point (900, 500) in
		// the next test.
		tap(540, 480);
		assertTrue(book.isFinishing());
		assertEquals(0, SceneController.sceneIndex);

		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
		// Robolectric only records started services without running them, so the test creates and
		// starts the service by hand.
		Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
		File apk = new File(TangGuoCheckUpdate.ROOT_PATH, "app.apk");
		// The download finishes off the test thread; the test polls until the installer's activity
		// is recorded before reading the file.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(ConstantsInfo.APK_MIME, installer.getType());
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
	}

	@Test
	public void cancelClosesTheBookAndWithTheCandyAppTheMenusReturnDoesToo() {
		open(18);
		tap(100, 100);
		tap(900, 500);
		assertTrue(book.isFinishing());
		// Cancel finishes the book but starts no download.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		PackageInfo candy = new PackageInfo();
		candy.packageName = "com.dalralio.candy";
		// Registering the package with the shadow package manager makes it count as installed for
		// the rest of the test.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(candy);
		open(0);
		tap(200, 500);
		assertEquals("Scene17", page());
		assertTrue(book.isFinishing());
		assertTrue(book.musicPool.isPlaying());
		activity.pause().stop().destroy();
		// Three seconds pass after the lifecycle ends, and the music must have stopped by then.
		pass(3);
		assertFalse("the book's music ends with it", book.musicPool.isPlaying());
	}

	@Test
	public void aNewerVersionIsOfferedAndAcceptingDownloadsIt() throws Exception {
		serveDescription("2.0");
		open(0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("民谣", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click's work run before the recorded service is read.
		pass(0.1);
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The "Uri" extra must carry the url element of the served description unchanged.
		assertEquals("http://downloads.example/files/minyao2.apk", download.getStringExtra("Uri"));
	}

	@Test
	public void theInstalledVersionIsNotOfferedAndNoNetworkIsTold() throws Exception {
		serveDescription("1.0");
		open(0);
		// Sleeps in real time for the background check to finish, since the absence of a dialog
		// cannot be polled for.
		Thread.sleep(1500);
		pass(0.1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the server stopped, the second open finds nothing to reach and must show only the
		// toast.
		server.stop();
		server = null;
		open(0);
		waitFor(() -> ShadowToast.showedToast(book.getString(R.string.network_fail)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aDownloadFolderThatCannotBeMadeIsRefused() {
		// Names a path that does not exist under a fresh temporary folder, and expects false for
		// it.
		assertFalse(SmartStoreUtil.isFilenameValid(new File(served.getRoot(), "missing").getPath()));
	}

	/**
	 * Builds the description XML; "1.0" counts as the installed version and "2.0" as newer, per
	 * the two tests that use it.
	 */
	private void serveDescription(String version) throws Exception {
		serve("files/update/SmartQTangGuo/Game/MinYao.xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><smartstore>"
				+ "<name>民谣</name><version>" + version + "</version><package>com.dalralio.minyao</package>"
				+ "<desc>新的一页</desc><url>http://downloads.example/files/minyao2.apk</url></smartstore>")
				.getBytes("UTF-8"));
	}

	/**
	 * Writes content at the given path under the folder root, creating parent folders first, then
	 * starts a server rooted there; the field keeps only the latest server started.
	 */
	private void serve(String path, byte[] content) throws Exception {
		File file = new File(served.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		server = WebServer.start(served.getRoot(), 80);
	}
}
