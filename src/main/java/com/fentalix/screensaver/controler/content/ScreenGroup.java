package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 锁屏分类：GetClass.xml 中的 &lt;data id name/&gt;
 */
public class ScreenGroup implements Parcelable {
	private String typeId;
	private String typeName;

	public static final Parcelable.Creator CREATOR = new ScreenGroupCreator();

	public ScreenGroup() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(typeId);
		dest.writeString(typeName);
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String id) {
		typeId = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String name) {
		typeName = name;
	}
}
