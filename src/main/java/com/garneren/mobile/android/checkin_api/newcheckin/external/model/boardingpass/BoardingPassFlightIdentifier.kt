package com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

/**
 * A class to hold identifying information for a flight related to a boarding pass.
 *
 * @property recordLocator Unique booking reference code.
 * @property marketingAirline Airline code of the marketing carrier.
 * @property flightNumber Marketing flight number.
 * @property timestamp boarding pass refresh date .
 */
class BoardingPassFlightIdentifier(
    recordLocator: String,
    private val marketingAirline: String,
    flightNumber: String,
    private val timestamp: Long,
) : Parcelable {

    // Private flight number always 4 chars uppercase
    private val flightNumber = flightNumber.padStart(4, '0').uppercase(Locale.getDefault())

    // Private uppercase record locator
    private val recordLocator : String = recordLocator.uppercase(Locale.getDefault())

    /**
     * Reads fields in the exact order writeToParcel writes them, and a null string becomes empty.
     * The written values are already padded and uppercased, so normalizing them again leaves them
     * unchanged.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the private constructor's read order, or values are swapped when
     * the object is restored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recordLocator)
        parcel.writeString(marketingAirline)
        parcel.writeString(flightNumber)
        parcel.writeLong(timestamp)
    }

    companion object CREATOR : Parcelable.Creator<BoardingPassFlightIdentifier> {
        override fun createFromParcel(parcel: Parcel): BoardingPassFlightIdentifier {
            return BoardingPassFlightIdentifier(parcel)
        }

        override fun newArray(size: Int): Array<BoardingPassFlightIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}
