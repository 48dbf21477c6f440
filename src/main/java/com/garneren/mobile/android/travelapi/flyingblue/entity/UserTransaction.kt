package com.garneren.mobile.android.travelapi.flyingblue.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Represents a transaction. A transaction is an action performed by the FlyingBlue member.
 * A transaction contains one or many transactions [Detail]
 *
 * @property cin Sync key
 * @property label Localized label, for display in the apps
 * @property timestamp Timestamp of operation
 * @property pointsEarned Amount of points earned
 * @property pointsSpent Amount of points spent
 * @property count Number of operations
 * @property description Description as provided by the API
 * @property transactionId unique id of the transaction to facilitate fetching and displaying partners accumulations
 */
@Entity
class UserTransaction(
    val cin: String,
    val label: String,
    val timestamp: Long,
    val pointsEarned: Int?,
    val pointsSpent: Int?,
    val count: Int,
    val description: String?) : Parcelable {
    @PrimaryKey
    var transactionId: Long = 0

    /**
     * Room does not store this. It must be assigned before it is read or parceled, or
     * UninitializedPropertyAccessException is thrown.
     */
    @Ignore
    lateinit var details: List<Detail>

    /**
     * Reads fields in the exact order writeToParcel writes them. A null cin or label comes back as
     * an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        parcel.readString()
    ) {
        // transactionId and details are not constructor parameters, so they are read after the
        // delegated call, in the same position they are written.
        transactionId = parcel.readLong()
        details = mutableListOf()
        parcel.readTypedList(details, Detail.CREATOR)
    }

    /**
     * Any change to this order must be mirrored in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cin)
        parcel.writeString(label)
        parcel.writeLong(timestamp)
        parcel.writeValue(pointsEarned)
        parcel.writeValue(pointsSpent)
        parcel.writeInt(count)
        parcel.writeString(description)
        parcel.writeLong(transactionId)
        parcel.writeTypedList(details)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserTransaction> {
        override fun createFromParcel(parcel: Parcel): UserTransaction {
            return UserTransaction(parcel)
        }

        override fun newArray(size: Int): Array<UserTransaction?> {
            return arrayOfNulls(size)
        }
    }
}
