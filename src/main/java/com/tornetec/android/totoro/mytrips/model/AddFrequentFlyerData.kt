/*
 * Holds four optional frequent flyer fields and makes them Parcelable by hand: writeToParcel
 * writes them in a fixed order and CREATOR reads them back in that same order.
 */
package com.tornetec.android.totoro.mytrips.model

import android.os.Parcel
import android.os.Parcelable

class AddFrequentFlyerData(
    val airlineCode: String? = null,
    val membershipNumber: String? = null,
    val firstName: String? = null,
    val lastName: String? = null
): Parcelable {
    override fun describeContents() = 0

    /**
     * Null fields are written as null strings and read back as null; parcels carry no field names,
     * so this order must match createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(airlineCode)
        out.writeString(membershipNumber)
        out.writeString(firstName)
        out.writeString(lastName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddFrequentFlyerData> = object : Parcelable.Creator<AddFrequentFlyerData> {
            // The positional arguments rely on the constructor order matching the write order:
            // airline code, membership number, first name, last name.
            override fun createFromParcel(source: Parcel): AddFrequentFlyerData = AddFrequentFlyerData(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )
            override fun newArray(size: Int): Array<AddFrequentFlyerData?> = arrayOfNulls(size)
        }
    }
}
