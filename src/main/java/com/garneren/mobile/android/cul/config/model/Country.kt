package com.garneren.mobile.android.cul.config.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A data class representing a country with a country code, point of sale code, and name.
 **/
data class Country(
    val countryCode: String,
    val pointOfSaleCode: String,
    val name: String
): Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. A null read becomes an empty
     * string so the non-null properties always get a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * Returns the name of the country.
     *
     * @return The name of the country as a string
     */
    override fun toString(): String {
        return this.name
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in the Parcel constructor; reordering these
        // lines swaps fields on the receiving side.
        parcel.writeString(countryCode)
        parcel.writeString(pointOfSaleCode)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            return Country(parcel)
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }


}
