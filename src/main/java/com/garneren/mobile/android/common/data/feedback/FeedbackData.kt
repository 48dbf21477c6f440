/*
 * Carries a feedback type plus an optional Bundle of extras through Android parcels. The type's
 * enum name is written first and the bundle second, and they are read back in that same order.
 */
package com.garneren.mobile.android.common.data.feedback

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class FeedbackData(
    val type: FeedbackType,
    val data: Bundle?
) : Parcelable {
    /**
     * A missing type string falls back to Unknown, but a non-null name that matches no constant
     * makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()?.let { FeedbackType.valueOf(it) } ?: FeedbackType.Unknown,
        parcel.readBundle(Bundle::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeBundle(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedbackData> {
        override fun createFromParcel(parcel: Parcel) = FeedbackData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FeedbackData?>(size)
    }
}
