package com.fentalix.controler.tools.entry.ads;

/**
 * 自有广告（应用）的资料
 */
public class MyEntryAdInfo {

	String name;
	String version;
	String size;
	String title;
	String info;

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}
}
