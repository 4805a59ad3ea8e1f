/*
 * Rebuilds a CommonResource from a Parcel. Values must be read in the exact order they were
 * written: seventeen strings, four ints, a float, and a final string for the asset flag.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class CommonResourceCreator implements Parcelable.Creator {
    CommonResourceCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        CommonResource commonResource = new CommonResource();
        // Strings run from title through resourcePath. Moving any one of them shifts every later
        // read onto the wrong field.
        commonResource.setResourceTitle(parcel.readString());
        commonResource.setResourceAuthor(parcel.readString());
        commonResource.setResourceDescription(parcel.readString());
        commonResource.setResourceKey(parcel.readString());
        commonResource.setSmallPicture(parcel.readString());
        commonResource.setBigPicture(parcel.readString());
        commonResource.setZipUrl(parcel.readString());
        commonResource.setResourceName(parcel.readString());
        commonResource.setVersion(parcel.readString());
        commonResource.setLastOperationTime(parcel.readString());
        commonResource.setResourceSize(parcel.readString());
        commonResource.setResourceType(parcel.readString());
        commonResource.setResourceId(parcel.readString());
        commonResource.setResourceCanUse(parcel.readString());
        commonResource.setResourceBigPrePath(parcel.readString());
        commonResource.setResourceSmallPath(parcel.readString());
        commonResource.setResourcePath(parcel.readString());
        // The four ints follow the strings: pay point, background change style, download point,
        // then progress.
        commonResource.setPayPoint(parcel.readInt());
        commonResource.setBgChangeStyle(parcel.readInt());
        commonResource.setDownloadPoint(parcel.readInt());
        commonResource.setProgress(parcel.readInt());
        commonResource.setResourceLevel(parcel.readFloat());
        // Only the exact string "false" gives false. "true", null or any other value gives true.
        commonResource.setIsAssets(!"false".equals(parcel.readString()));
        return commonResource;
    }

    @Override
    public final Object[] newArray(int size) {
        // The array has the requested size and is filled with nulls.
        return new CommonResource[size];
    }
}
