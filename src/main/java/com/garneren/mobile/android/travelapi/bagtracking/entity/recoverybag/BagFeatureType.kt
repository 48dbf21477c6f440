package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents a bag type.
 *
 * @param id The ID of the type.
 * @param code The code of the type.
 * @param translatedName The translated name of the type.
 * @constructor Creates a BagFeatureType entity.
 */
@Entity
class BagFeatureType(
    @PrimaryKey val id: Long = 0L,
    val code: String?,
    val translatedName: String?
) {
    /**
     * Equality compares every stored column, so the same id with a different code or name
     * makes the objects unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BagFeatureType) return false

        if (id != other.id) return false
        if (code != other.code) return false
        if (translatedName != other.translatedName) return false

        return true
    }

    /**
     * This hashes the same fields as equals, with a null field adding 0. Change both together or
     * hash-based collections stop matching.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (translatedName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BagFeatureType(id=$id, code=$code, translatedName=$translatedName)"
    }
}
