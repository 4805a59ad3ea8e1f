/*
 * Rebuilds a BgResource from a Parcel by reading seven strings in one fixed order, which must
 * match the order in which they were written. The status is false only when the first string is
 * exactly "false"; null or any other text gives true.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class BgResourceCreator implements Parcelable.Creator{

	public final Object createFromParcel(Parcel src) {
		BgResource bgResource = new BgResource();
		bgResource.setBgResourceStatus(!"false".equals(src.readString()));
		bgResource.setSmallPicture(src.readString());
		bgResource.setBigPicture(src.readString());
		bgResource.setDownloadStatus(src.readString());
		bgResource.setName(src.readString());
		bgResource.setSmallPicturePath(src.readString());
		bgResource.setBigPicturePath(src.readString());
		return bgResource;
	}

	public final Object[] newArray(int size) {
		return new BgResource[size];
	}

}
