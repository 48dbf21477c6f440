/*
 * Parcelable airport-list input: a StationType and a connection index defaulting to 0.
 * writeToParcel stores the enum name, then the index; CREATOR rebuilds the object through the
 * Parcel constructor, reading them in that order.
 */
package com.synofen.android.trinity.bookingflow_ui.airportlist.model

import android.os.Parcel
import android.os.Parcelable

data class AirportListDefaultData(val stationType: StationType, val connectionIndex: Int = 0) :
    Parcelable {
    /**
     * Reads must match the write order; a null name makes valueOf("") throw.
     */
    constructor(parcel: Parcel) : this(
        StationType.valueOf(parcel.readString() ?: ""),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stationType.name)
        parcel.writeInt(connectionIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AirportListDefaultData> {
        override fun createFromParcel(parcel: Parcel): AirportListDefaultData {
            return AirportListDefaultData(parcel)
        }

        override fun newArray(size: Int): Array<AirportListDefaultData?> {
            return arrayOfNulls(size)
        }
    }


}
