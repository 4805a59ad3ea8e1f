/*
 * Rebuilds a ScreenGroup from a Parcel by reading the type id and then the type name, which is the
 * order they must have been written in. newArray returns a null-filled array.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class ScreenGroupCreator implements Parcelable.Creator {
    ScreenGroupCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        ScreenGroup screenGroup = new ScreenGroup();
        screenGroup.setTypeId(parcel.readString());
        screenGroup.setTypeName(parcel.readString());
        return screenGroup;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScreenGroup[size];
    }
}
