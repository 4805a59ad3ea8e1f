package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 背景资源实体：服务器上的小图、大图地址与本地路径，按名称区分
 */
public class BgResource implements Parcelable {
	private boolean mBgResourceStatus;
	private String mSmallPicture;
	private String mBigPicture;
	private String mDownloadStatus = "undownloaded";
	private String mName;
	private String mSmallPicturePath;
	private String mBigPicturePath;

	public static final Parcelable.Creator CREATOR = new BgResourceCreator();

	public BgResource() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mBgResourceStatus + "");
		dest.writeString(mSmallPicture);
		dest.writeString(mBigPicture);
		dest.writeString(mDownloadStatus);
		dest.writeString(mName);
		dest.writeString(mSmallPicturePath);
		dest.writeString(mBigPicturePath);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BgResource && mName != null && mName.equals(((BgResource) o).mName);
	}

	@Override
	public int hashCode() {
		return mName == null ? 0 : mName.hashCode();
	}

	public void setBgResourceStatus(boolean status) {
		mBgResourceStatus = status;
	}

	public String getSmallPicture() {
		return mSmallPicture;
	}

	public void setSmallPicture(String url) {
		mSmallPicture = url;
	}

	public String getBigPicture() {
		return mBigPicture;
	}

	public void setBigPicture(String url) {
		mBigPicture = url;
	}

	public String getDownloadStatus() {
		return mDownloadStatus;
	}

	public void setDownloadStatus(String status) {
		mDownloadStatus = status;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getSmallPicturePath() {
		return mSmallPicturePath;
	}

	public void setSmallPicturePath(String path) {
		mSmallPicturePath = path;
	}

	public String getBigPicturePath() {
		return mBigPicturePath;
	}

	public void setBigPicturePath(String path) {
		mBigPicturePath = path;
	}
}
