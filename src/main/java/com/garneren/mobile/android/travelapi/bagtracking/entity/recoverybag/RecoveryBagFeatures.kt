/*
 * Room row recording when the bag feature lists were refreshed; the color, type and material lists
 * live only in memory.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class RecoveryBagFeatures(
    @PrimaryKey val id: Int = 1,
    val refreshDate: Long = System.currentTimeMillis()

) {
    @Ignore
    var colors: List<BagFeatureColor> = emptyList()

    @Ignore
    var types: List<BagFeatureType> = emptyList()

    @Ignore
    var materials: List<BagFeatureMaterial> = emptyList()

    /**
     * Equality checks only id and refreshDate, so two objects whose ignored lists differ still
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false

        other as RecoveryBagFeatures// cannot be null because of previous check

        if (id != other.id) return false
        if (refreshDate != other.refreshDate) return false

        return true
    }

    /**
     * Hashes the same two fields that equals checks, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + refreshDate.hashCode()
        return result
    }

}
