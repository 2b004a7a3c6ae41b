package com.dalralio.minyao.extend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dalralio.minyao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

/**
 * The candy app and the book's updates: whether the candy app is installed, downloads in the
 * background to the package installer, and the check for a new version of the book.
 */
public class TangGuoCheckUpdate {

	/** Where downloads go; Scene18 points it at the external storage when that is mounted. */
	public static String ROOT_PATH;

	private static Context appContext;

	private final Context context;

	public TangGuoCheckUpdate(Context context) {
		this.context = context;
		appContext = context.getApplicationContext();
		ROOT_PATH = context.getFilesDir().getAbsolutePath() + "/";
	}

	public boolean isTangGuoPaiExist() {
		return SmartStoreUtil.getInstalledApp(context, "com.dalralio.candy") != null;
	}

	/** Downloads url into path through DownLoadService. */
	public static void BackgroundDownload(String url, String path) {
		Intent intent = new Intent(appContext, DownLoadService.class);
		intent.putExtra("Uri", url);
		intent.putExtra("Path", path);
		appContext.startService(intent);
	}

	/**
	 * Downloads uri into path under the file name the uri ends with, then hands the file to the
	 * package installer.
	 */
	public static void downloadNewVersionBook(String uri, String path, Context context) {
		try {
			File file = new File(path, uri.substring(uri.lastIndexOf('/') + 1));
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), ConstantsInfo.APK_MIME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the book's update description off the main thread; when it names a version other than
	 * the installed one, offers it to the reader.
	 */
	public void checkUpdate() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// parse_update shows its network_fail toast from this thread.
				Looper.prepare();
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);
					final ApkInfo info = SmartStoreUtil.parse_update(context, factory.newSAXParser().getXMLReader());
					if (info != null && info.getVersion() != null
							&& !info.getVersion().equals(SmartStoreUtil.getSmartStoreVersionName(context))) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								offerUpdate(info);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void offerUpdate(final ApkInfo info) {
		new AlertDialog.Builder(context).setTitle(info.getName()).setMessage(info.getDesc())
				.setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BackgroundDownload(info.getUrl(), ROOT_PATH);
					}
				}).setNegativeButton(R.string.update_cancel, null).show();
	}
}
