/*
 * Room-stored detail row that can also be passed between Android components as a Parcelable.
 * writeToParcel writes the eight constructor values, then id and position, and the Parcel
 * constructor reads them back in that same order. A field added to one side must be added to the
 * other at the same position, or every later value is read into the wrong field.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Information about a detail.
 */
@Entity
class Detail(
    val description: String,
    val label: String?,
    val code: String?,
    val amount: Long?,
    val count: Int,
    val priority: Int?,
    val eliteLevel: Int?,
    val note: String?
) : Parcelable {

    @PrimaryKey
    var id: Long = 0

    @ColumnInfo
    var position: Long = 0

    /**
     * Nullable numbers go through readValue with a safe cast, so a written null comes back as
     * null; a null read for description becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readInt(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    ) {
        // Read after the constructor values because writeToParcel writes id and position last.
        id = parcel.readLong()
        position = parcel.readLong()
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(label)
        parcel.writeString(code)
        parcel.writeValue(amount)
        parcel.writeInt(count)
        parcel.writeValue(priority)
        parcel.writeValue(eliteLevel)
        parcel.writeString(note)
        parcel.writeLong(id)
        parcel.writeLong(position)
    }

    companion object CREATOR : Parcelable.Creator<Detail> {
        override fun createFromParcel(parcel: Parcel): Detail {
            return Detail(parcel)
        }

        override fun newArray(size: Int): Array<Detail?> {
            return arrayOfNulls(size)
        }
    }

}
