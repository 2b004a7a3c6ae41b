/*
 * Static helpers for the store client: storage directory selection, MD5 hex hashing, file size and
 * extension formatting, installed-package queries, network checks, and HTTP calls.
 * checkExternalStorage or isFilenameValid sets the shared IMAGE_DIR and DOWN_DIR, and deleteApk
 * builds its path from DOWN_DIR, so one of those must run first. parse_update fetches UPDATE_URL
 * through getInputSource and feeds it to an UpdateSAXHandler, which returns the parsed ApkInfo.
 */
package com.dalralio.minyao.extend;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.dalralio.minyao.R;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SmartStoreUtil {
	public Context context;

	public static String IMAGE_DIR;
	public static String DOWN_DIR;
	
	public static final String feedbackPath = "http://app.feedback-host.example/reportbug.php";
	public static final String feedbackEmailPName = "email";
	public static final String feedbackInfoPName = "problem";
	public static final String machine ="machine";
	public static final String software ="software";
	
	public static String EncodedByMD5(String password)

	{

		// 返回字符串

		String strResult = null;

		// 如果密码不为空

		if (password != null)
		{

			// Any failure, such as MD5 being unavailable, is swallowed and the method returns
			// null, as it does for null input.
			try

			{

				// 创建一个提供信息摘要算法的对象，初始化为md5算法对象

				MessageDigest md = MessageDigest.getInstance("MD5");

				// 将密码转换成byte数组

				byte[] bt = password.getBytes();

				// 计算后获得字节数组,这就是那128位了

				byte[] bts = md.digest(bt);

				// 把数组每一字节（一个字节占八位）换成16进制连成md5字符串

				// 把密文转换成十六进制的字符串形式

				char str[] = new char[16 * 2];

				// 表示转换结果中对应的字符位置

				int k = 0;

				// The 16 digest bytes become 32 lowercase hex chars. The byte is sign-extended to
				// int before the shift, and the 0xf mask drops those sign bits, so 0xAB yields 'a'
				// then 'b'.
				for (int i = 0; i < 16; i++)

				{

					// 从第一个字节开始

					byte byte0 = bts[i];

					// 取字节中高4位的数字转换

					str[k++] = hexDigits[byte0 >>> 4 & 0xf];

					// 取字节中低4位的数字转换

					str[k++] = hexDigits[byte0 & 0xf];

				}

				strResult = new String(str);

			}

			catch (Exception e)

			{

			}

		}

		return strResult;

	}
	
	// 用来将字节转换成 16 进制表示的字符

	private final static char hexDigits[] = { '0', '1', '2', '3', '4', '5',

	'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static boolean checkExternalStorage() {
		boolean status = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			IMAGE_DIR = Environment.getExternalStorageDirectory()
					+ "/.smart_image/";

			DOWN_DIR = Environment.getExternalStorageDirectory()
					+ "/.smart_down/";

			status = true;
		} else {
			// When external storage is not mounted, /mnt/flash is used if it exists, but it is not
			// checked for writability.
			if (new File("/mnt/flash").exists()) {
				IMAGE_DIR = "/mnt/flash/.smart_image/";
				DOWN_DIR = "/mnt/flash/.smart_down/";
				status = true;
			}
		}
		return status;
	}

	public static boolean isFilenameValid(String filename) {
		File file = new File(filename);

		// A writable existing directory returns true and leaves IMAGE_DIR and DOWN_DIR as they
		// are.
		if (file.exists() && file.isDirectory() && file.canWrite()) {
			return true;
		}
		  // Fallback: create both folders under the app's private data directory, then switch both
		  // shared dirs there only if the download folder is writable.
		  File file1 = new File("/data/data/" + ConstantsInfo.SMARTSTORE + "/.smart_down/"); 
		  File file2 = new File("/data/data/" + ConstantsInfo.SMARTSTORE + "/.smart_image/");
		  if(!file1.exists()) 
			  file1.mkdir();
		  if(!file2.exists()) 
			  file2.mkdir();
		  if(file1.isDirectory() && file1.canWrite()) {
			  IMAGE_DIR = "/data/data/" + ConstantsInfo.SMARTSTORE + "/.smart_image/"; DOWN_DIR =
			  "/data/data/" + ConstantsInfo.SMARTSTORE + "/.smart_down/";
			  return true; }
		 
		return false;
	}

	/**
	 * Returns everything from the last dot onward, dot included, so "x/y.apk" gives ".apk", and
	 * ".dat" is returned when there is no dot.
	 */
	public static String getFileExtention(String url) {
		String s = null;
		int i = url.lastIndexOf('.');
		if (i != -1 && (i + 1) <= url.length()) {
			s = url.substring(i);
		} else {
			s = ".dat";
		}
		return s;
	}
	public static String getFileSizeStr(long size) {
		String sizeStr = "";
		int sub_index;
		if (size >= 1073741824) { //GB
			// The quotient's decimal text is padded with "000" and cut to two places after the
			// dot, truncating rather than rounding, so 1536 bytes gives "1.5000" and then "1.50
			// KB".
			sub_index = String.valueOf((float) size / 1073741824).indexOf(".");
			sizeStr = (String.valueOf((float) size / 1073741824)
					+ "000").substring(0, sub_index + 3) + " GB";
		} else if (size >= 1048576) { //MB
			sub_index = String.valueOf((float) size / 1048576).indexOf(".");
			sizeStr = (String.valueOf((float) size / 1048576)
					+ "000").substring(0, sub_index + 3) + " MB";
		} else if (size >= 1024) { //KB
			sub_index = String.valueOf((float) size / 1024).indexOf(".");
			sizeStr = (String.valueOf((float) size / 1024)
					+ "000").substring(0, sub_index + 3) + " KB";
		} else if (size < 1024) { //B
			sizeStr = String.valueOf(size) + " B";
		}
		return sizeStr;
	}
	public static ApkInfo parse_update(Context context,final XMLReader reader){
		
		UpdateSAXHandler handler = new UpdateSAXHandler();

		reader.setContentHandler(handler);

		try {
			InputSource is = getInputSource(
					ConstantsInfo.UPDATE_URL, "utf-8");
			// A null source means the connection or stream setup failed, because getInputSource
			// returns null on any exception.
			if (is == null) {
				Toast.makeText(context, R.string.network_fail,
						Toast.LENGTH_SHORT).show();
				return null;
			}
			reader.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Fields missing from the XML stay at ApkInfo's defaults; null is returned only on fetch
		// or parse failure.
		return handler.getParseResult();
	}
	public static String getDeviceModel() {
		// The pattern strips every whitespace run, so a model such as "Nexus 5" becomes "Nexus5".
		Pattern p = Pattern.compile("\\s*|\r|\n");

		return p.matcher(Build.MODEL).replaceAll("");
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = wifi.getConnectionInfo();

		return info.getMacAddress();
	}

	/**
	 * Opens an HTTP connection with a 4 s connect and 5 s read timeout and wraps the response
	 * stream in a reader using the given charset; it returns null instead of throwing.
	 */
	private static InputSource getInputSource(String strUrl, String encode) {

		InputSource isOuter = null;

		URL url;

		try {

			url = new URL(strUrl);

			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();

			urlConn.setDoInput(true);

			urlConn.setDoOutput(true);

			urlConn.setConnectTimeout(4000);

			urlConn.setReadTimeout(5000);

			urlConn.connect();

			InputStream is = urlConn.getInputStream();

			isOuter = new InputSource(new InputStreamReader(is, encode));

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isOuter;

	}

	/**
	 * 获得所有安装的APP应用程序
	 */
	public static List<ApkInfo> getInstalledApps(Context context) {
		// Includes system packages, in the order PackageManager reports them, with name, package
		// name and version only, without icons.
		List<ApkInfo> installedList = new ArrayList<ApkInfo>();
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> pakList = pManager.getInstalledPackages(0);

		for (PackageInfo apk : pakList) {
			ApkInfo apkInfo = new ApkInfo();
			apkInfo.setName(pManager.getApplicationLabel(
					apk.applicationInfo).toString());
			apkInfo.setPackageName(apk.applicationInfo.packageName);
			apkInfo.setVersion(apk.versionName);
			installedList.add(apkInfo);
		}
		return installedList;
	}

	public static List<ApkInfo> getInstalledAppsWithoutSysApp(
			Context context) {
		List<ApkInfo> installedList = new ArrayList<ApkInfo>();
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> pakList = pManager.getInstalledPackages(0);

		for (int i = 0; i < pakList.size(); i++) {
			PackageInfo apk = pakList.get(i);

			// A zero FLAG_SYSTEM bit keeps only user-installed apps; unlike getInstalledApps, each
			// entry also loads its icon.
			if ((apk.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				ApkInfo apkInfo = new ApkInfo();

				apkInfo.setName(pManager
						.getApplicationLabel(apk.applicationInfo).toString());
				apkInfo.setPackageName(apk.applicationInfo.packageName);
				apkInfo.setVersion(apk.versionName);

				Drawable drawable = apk.applicationInfo.loadIcon(pManager);

				apkInfo.setDrawable(drawable);

				installedList.add(apkInfo);
			}
		}
		return installedList;
	}

	public static ApkInfo getInstalledApp(Context context, String pName) {
		PackageManager pManager = context.getPackageManager();
		ApkInfo info = null;

		try {
			info = new ApkInfo();
			PackageInfo pInfo = pManager.getPackageInfo(pName, 0);

			info.setName(pManager.getApplicationLabel(
					pInfo.applicationInfo).toString());
			info.setPackageName(pName);
			info.setVersion(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package name yields null instead of a half-filled ApkInfo.
			info = null;
		}

		return info;
	}

	public static String getSmartStoreVersionName(Context context) {
		PackageManager pm = context.getPackageManager();

		String versionName = "";
		try {
			PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(),0);
			
			versionName = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null, empty or failed lookups all collapse to "", so callers never receive null.
		if (versionName != null && versionName.length() > 0) {
			return versionName;
		}

		return "";
	}

	/**
	 * Drops everything up to and including the first colon, so "package:com.a.b" becomes
	 * "com.a.b". With no colon the index is -1 and the whole string is returned.
	 */
	public static String removePrefix(String pName) {
		int index = pName.indexOf(":");

		return pName.substring(index + 1);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) return false;

		NetworkInfo info[] = connectivity.getAllNetworkInfo();

		// True as soon as any network, of any type, reports CONNECTED.
		for (int i = 0; i < info.length; i++) {
			if (info[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Reports a download to the statistics endpoint from a new thread, so it never blocks the
	 * caller; an empty detail URL sends nothing.
	 */
	public static void accessDownloadUrl(final ApkInfo info) {
		new Thread() {

			public void run() {
				if (info.getDetail_url() == null
						|| "".equals(info.getDetail_url())) {
					return;
				}

				String detail_url = info.getDetail_url();
				String product_id = "product_id";
				// The id starts one char past "product_id" to skip the '=', so "...?product_id=42"
				// gives "42".
				String pid = detail_url.substring(detail_url.indexOf(product_id)
						+ product_id.length() + 1, detail_url.length());

				String down_url = "http://app.feedback-host.example/downloadtj.php?smartdevicesid="
						+ "&pid=" + pid;

				HttpURLConnection urlConn = null;

				try {
					URL url = new URL(down_url);

					urlConn = (HttpURLConnection) url.openConnection();

					urlConn.setRequestMethod("GET");

					urlConn.setDoInput(true);

					urlConn.setDoOutput(true);
					urlConn.setConnectTimeout(2000);

					urlConn.connect();

					// reading the response code completes the request
					urlConn.getResponseCode();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (urlConn != null) {
						urlConn.disconnect();
					}
				}
			}
		}.start();
	}

	public static void showDownFailToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The APK file is named after the app's display name inside DOWN_DIR; a missing file is
	 * ignored.
	 */
	public static void deleteApk(ApkInfo apk) {
		File apk_dir = new File(DOWN_DIR + apk.getName() + ConstantsInfo.FILE_EXT); 
		if(apk_dir.exists()) {
			apk_dir.delete();
		}
	}
	public static boolean checkEmail(String email) {
		String regex = "^\\w+@\\w+\\.(com|cn|org|net)";   
		return email.matches(regex); 
	}
	
	/**
	 * Sends the map as a UTF-8 form-encoded POST to feedbackPath; a null or empty map posts an
	 * empty form, and network errors propagate to the caller.
	 */
	public static boolean feedBackUserInfo(Map<String,String> params) throws Exception {

		
		List<NameValuePair> namevalues = new ArrayList<NameValuePair>();
		
		if(params!=null&&!params.isEmpty()){
			for(Map.Entry<String, String> entry:params.entrySet()){
				namevalues.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
			}
		
		}
		UrlEncodedFormEntity  entity = new UrlEncodedFormEntity(namevalues, "UTF-8"); 
		HttpPost post = new HttpPost(feedbackPath);
		post.setEntity(entity);
		DefaultHttpClient client = new DefaultHttpClient();  
		HttpResponse response =client.execute(post);
		// The status line has already been read into response, so shutting the connection manager
		// down here does not lose the code checked below.
		client.getConnectionManager().shutdown();
		// Only HTTP 200 counts as success; any other status returns false.
		if(response.getStatusLine().getStatusCode()==200){
			return true;	
		}
	 
		return false; 
	}

}
