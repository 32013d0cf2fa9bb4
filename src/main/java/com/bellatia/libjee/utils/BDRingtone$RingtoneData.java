package com.bellatia.libjee.utils;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TypedParcelCreator;

/** A ringtone entry: media id, title and content uri. */
public class BDRingtone$RingtoneData implements Parcelable {
    public static final Parcelable.Creator<BDRingtone$RingtoneData> CREATOR = new TypedParcelCreator(29);

    public long id;
    public String title;
    public Uri uri;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Whatever the creator reads back has to take these fields in this same order. A null uri
        // is written as a null string.
        parcel.writeLong(id);
        parcel.writeString(title);
        parcel.writeString(uri == null ? null : uri.toString());
    }
}
