/*
 * Holds an app's name, package name, version, description, download url, detail url and icon,
 * filled in through its setters. TangGuoCheckUpdate reads the name, description, version and url
 * to decide whether to offer an update and how to offer it.
 */
package com.dalralio.minyao.extend;

import android.graphics.drawable.Drawable;

/**
 * An app: the book itself in its update description, or an installed or offered app.
 */
public class ApkInfo {

	private String name;
	private String packageName;
	private String version;
	private String desc;
	private String url;
	private String detail_url;
	private Drawable drawable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * checkUpdate compares this with the installed version name using equals, so any different
	 * string counts as an update, whether older or newer.
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
