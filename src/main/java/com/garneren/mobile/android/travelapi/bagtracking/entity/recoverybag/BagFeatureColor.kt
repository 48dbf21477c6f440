package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents a bag color.
 *
 * @param id The ID of the color.
 * @param code The code of the color.
 * @param translatedName The translated name of the color.
 * @constructor Creates a BagFeatureColor entity.
 */
@Entity
class BagFeatureColor(
    @PrimaryKey val id: Long = 0L,
    val code: String?,
    val translatedName: String?
) {

    /**
     * Equality compares every stored column, so two rows with the same id but different
     * translated names are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BagFeatureColor) return false

        if (id != other.id) return false
        if (code != other.code) return false
        if (translatedName != other.translatedName) return false

        return true
    }

    /**
     * This uses the same fields as equals, with a null field counting as 0. Keep the two in step
     * when adding a column.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (translatedName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BagFeatureColor(id=$id, code=$code, translatedName=$translatedName)"
    }
}
