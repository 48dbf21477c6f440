package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity
@Parcelize
class Amenity(
    var code: String,
    var name: String?,
    var label: String?,
    var imageUrl: String?,
    @Embedded var category: Category?,
    var note: String?
): Parcelable {

    @PrimaryKey
    var amenityId: Long = 0
    var sortOrder: Long = 0
    var version: Long = 0

}
