/*
 * Carries no data across a Parcel: writeToParcel writes nothing and createFromParcel builds a
 * fresh instance without reading, so every unparcelled item is an empty, identical object.
 */
package com.mivorio.dev678369.app868150;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int i) {
    }

}
