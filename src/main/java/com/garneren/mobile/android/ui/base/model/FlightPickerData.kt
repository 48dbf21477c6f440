/*
 * Holds one flight's booking, carrier, route, departure and status fields and makes them
 * Parcelable by hand. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Adding or moving a
 * field means changing both together.
 */
package com.garneren.mobile.android.ui.base.model

import android.os.Parcel
import android.os.Parcelable

data class FlightPickerData(
    val bookingCode: String,
    val marketAirlineCode: String,
    val marketingFlightNumber: String,
    val originCode: String,
    val originLabel: String,
    val destinationCode: String,
    val destinationLabel: String,
    val localScheduledDepartureDateTime: Long?,
    val enabled: Boolean,
    val notificationMessage: String?,
) : Parcelable {
    /**
     * Required strings read back as null fall back to empty, and a zero presence byte means the
     * departure Long is never read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte().let { if (it.toInt() == 0) null else parcel.readLong() },
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bookingCode)
        parcel.writeString(marketAirlineCode)
        parcel.writeString(marketingFlightNumber)
        parcel.writeString(originCode)
        parcel.writeString(originLabel)
        parcel.writeString(destinationCode)
        parcel.writeString(destinationLabel)
        // writeLong takes no null, so a presence byte comes first: null writes 0 alone, while 1700
        // writes 1 and then 1700.
        if (localScheduledDepartureDateTime == null) parcel.writeByte(0) else {
            parcel.writeByte(1)
            parcel.writeLong(localScheduledDepartureDateTime)
        }
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeString(notificationMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlightPickerData> {
        override fun createFromParcel(parcel: Parcel): FlightPickerData {
            return FlightPickerData(parcel)
        }

        override fun newArray(size: Int): Array<FlightPickerData?> {
            return arrayOfNulls(size)
        }
    }
}
