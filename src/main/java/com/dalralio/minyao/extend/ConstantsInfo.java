/*
 * Shared constants for the store client: broadcast action names, the content-provider authority,
 * the APK MIME type, bundle and preference keys, file names, server URLs, and integer codes for
 * app status, handler messages and parser selection. Nothing here holds state, so these values
 * only keep senders and receivers of the same key or code in agreement.
 */
package com.dalralio.minyao.extend;

public class ConstantsInfo {
	public final static String SMARTSTORE = "com.dalralio.minyao";
	public final static String DOWNLOAD_COMPLETE = "com.dalralio.minyao.download.complete";
	public final static String UPDATE_STATUS = "com.dalralio.minyao.update_status";
	public static final String UPDATE_APKINFO_STATUS = "com.dalralio.minyao.update_apkinfo_status";
	public static final String UPDATE_BROADCAST = "com.dalralio.minyao.update_broadcast";
	/**
	 * Authority string for the store's content provider; it has to match the authority the
	 * provider is registered under.
	 */
	public final static String PROVIDER_PACKAGE_URL = "com.dalralio.minyao.extend.SmartStoreDBProvider";
	public final static String APK_MIME = "application/vnd.android.package-archive";
	public final static String MAC_ADDR = "mac";
	public final static String NOTIFICATION = "notification";
	public final static String DEVICE_ID = "smartdevicesid";
	public final static String DEVICE_TYPE = "smartdevicestype";
	public final static String SMART_STORE_VERSION = "smartstoreversion";
	public final static String ADD_PACKAGE = "android.intent.action.PACKAGE_ADDED";
	public final static String REMOVE_PACKAGE = "android.intent.action.PACKAGE_REMOVED";

	public final static String PACKAGE_NAME = "package_name";
	public final static String PAGE = "page";
	public final static String TOTAL_PAGE = "total_page";

	public final static String STATUS_ID = "status_id";
	public final static String UPDATE_APKINFO = "update_apkinfo";
	public final static String DETAIL_APKINFO = "detail_apkinfo";
	public final static String APKINFO_ID = "apk_id";

	/**
	 * Local file name for the update description; remote update checks go through UPDATE_URL.
	 */
	public final static String UPDATE_FILE = "update.xml";
	public static final String FILE_EXT = ".apk";

	public static final String UPDATE_URL = "http://d.store-host.example/files/update/SmartQTangGuo/Game/MinYao.xml";
	public static final String SOFT_URL = "http://app.store-host.example/apitest.php?";
	
	public static final String POST_URL = "http://app.store-host.example/getpost.php";
	public final static String SOFTLIST = "availsoft";
	public final static String UPDATE = "update";
	public final static String INSTALLED = "installed";
	public final static String DOWNLOADING_LIST = "downloadingsoft";

	public static final int AUTO_INSTALL = 0;

	/**
	 * The default status is 0, which lies outside the 10–16 range of the STATUS_ values below, so
	 * a fresh record can never be taken for an installed, downloading or paused app.
	 */
	public static final int STATUS_DEFAULT = AUTO_INSTALL;
	public static final int STATUS_INSTALLED = 10;
	public static final int STATUS_UNINSTALLED = 11;
	public static final int STATUS_UPDATE = 12;
	public static final int STATUS_DONWLOADING = 13;
	public static final int STATUS_DOWNLOADED = 14;
	public static final int STATUS_INSTALLING = 15;
	public final static int STATUS_DONWLOADING_PAUSE = 16;

	/**
	 * Message codes for completed work; the 100, 200 and 300 groups keep them apart from the
	 * status codes above.
	 */
	public static final int LOAD_COMPLETE = 100;
	public static final int CHECK_UPDATE_COMPLETE = 101;
	public static final int IMAGE_COMPLETE = 200;
	public static final int PACKAGE_COMPLETE = 300;
	
	/**
	 * Selects which SAX list to parse: the available-software list or the update list.
	 */
	public static final int SAX_SOFTLIST = 20;
	public static final int SAX_UPDATELIST = 21;

	public static final String MID = "mId";

}
