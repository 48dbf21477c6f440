package com.garneren.mobile.android.bookingflow_ui.airportlist.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Default data to pre-fill the [AirportListParameters].
 *
 * @param stationType the type of [com.garneren.mobile.android.feature.referencedata.domain.model.Stopover] selected.
 * @param connectionIndex index of the connection the airport list relates to.
 */
data class AirportListDefaultData(
    val stationType: StationType,
    val connectionIndex: Int = 0
) : Parcelable {

    /**
     * Constructor
     *
     * @param parcel as a [Parcel] of [AirportListDefaultData] data.
     */
    constructor(parcel: Parcel) : this(
        StationType.valueOf(parcel.readString().orEmpty()),
        parcel.readInt()
    )

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
     * the return value of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     * @see .CONTENTS_FILE_DESCRIPTOR
     */
    override fun describeContents(): Int {
        // Only a string and an int are written, so no file descriptor bit is set.
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields must be written in the order the Parcel constructor reads them: name string
        // first, then index.
        parcel.writeString(stationType.name)
        parcel.writeInt(connectionIndex)

    }

    /**
     * Android locates the creator through a static field named CREATOR, which naming the companion
     * object provides.
     */
    companion object CREATOR : Parcelable.Creator<AirportListDefaultData> {
        override fun createFromParcel(parcel: Parcel): AirportListDefaultData {
            // Reading is delegated to the Parcel constructor so the read order lives in one place.
            return AirportListDefaultData(parcel)
        }

        override fun newArray(size: Int): Array<AirportListDefaultData?> {
            return arrayOfNulls(size)
        }
    }
}
