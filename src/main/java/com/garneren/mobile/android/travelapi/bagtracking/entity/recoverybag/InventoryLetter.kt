package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents an inventory letter.
 *
 * @param id The ID of the inventory letter.
 * @param tagNumber The tag number of the inventory letter.
 * @param category The category of the inventory letter.
 * @param description The description of the inventory letter.
 * @constructor Creates an InventoryLetter entity.
 */
@Entity
class InventoryLetter(
    @PrimaryKey val id: Long = 0L,
    val tagNumber: String,
    val category: String?,
    val description: String?
) {
    /**
     * Equality covers the key and all three values. tagNumber is non-null, so it is compared
     * directly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InventoryLetter) return false

        if (id != other.id) return false
        if (tagNumber != other.tagNumber) return false
        if (category != other.category) return false
        if (description != other.description) return false

        return true
    }

    /**
     * tagNumber is hashed without a null check because its type forbids null. category and
     * description add 0 when they are null.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + tagNumber.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InventoryLetter(id=$id, tagNumber=$tagNumber, category=$category, description=$description)"
    }
}
