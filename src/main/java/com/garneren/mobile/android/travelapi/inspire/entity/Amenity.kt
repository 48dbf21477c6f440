/*
 * Room table of amenities. Category is embedded, so its code and label become CATEGORY_code and
 * CATEGORY_label columns.
 */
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
    val label: String?,
    val imageUrl: String?,
    val description: String?,
    @Embedded(prefix = "CATEGORY_") var category: Category?,
    val filepath: String?
): Parcelable {

    /**
     * These ids are declared in the body, so Parcelize leaves them out of the parcel.
     */
    @PrimaryKey
    var amenityId: Long = 0
    var aircraftId: Long = 0
    var cabinClassId: Long = 0

}
