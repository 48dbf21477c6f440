package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Represents a recovery bag.
 *
 * @param id The ID of the recovery bag.
 * @param ahlReference The AHL reference of the recovery bag.
 * @param seqNumber The sequence number of the recovery bag.
 * @param brand The brand of the recovery bag.
 * @param color The color of the recovery bag.
 * @param type The type of the recovery bag.
 * @param material The material of the recovery bag.
 * @param deliveryDate The delivery date of the recovery bag.
 * @param tagNumber The tag number of the recovery bag.
 * @property inventoryLetters The inventory letters of the recovery bag.
 * @constructor Creates a RecoveryBag entity.
 */
@Entity
class RecoveryBag(
    @PrimaryKey val id: Long = 0L,
    var ahlReference: String?,
    val seqNumber: String?,
    val brand: String?,
    val color: String?,
    val type: String?,
    val material: String?,
    val deliveryDate: String?,
    val tagNumber: String?
) {
    /**
     * Room does not store inventoryLetters, and equals, hashCode and toString leave it out. Two
     * bags that differ only in their letters compare equal.
     */
    @Ignore
    var inventoryLetters: List<InventoryLetter> = emptyList()

    /**
     * Equality covers only the stored columns. ahlReference is a var, so changing it on a bag held
     * in a HashSet or HashMap changes its hash and the collection loses track of it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecoveryBag) return false

        if (id != other.id) return false
        if (ahlReference != other.ahlReference) return false
        if (seqNumber != other.seqNumber) return false
        if (brand != other.brand) return false
        if (color != other.color) return false
        if (type != other.type) return false
        if (material != other.material) return false
        if (deliveryDate != other.deliveryDate) return false
        if (tagNumber != other.tagNumber) return false

        return true
    }

    /**
     * This hashes exactly the fields compared in equals, with each null field adding 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (ahlReference?.hashCode() ?: 0)
        result = 31 * result + (seqNumber?.hashCode() ?: 0)
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (material?.hashCode() ?: 0)
        result = 31 * result + (deliveryDate?.hashCode() ?: 0)
        result = 31 * result + (tagNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RecoveryBag(id=$id, ahlReference=$ahlReference, seqNumber=$seqNumber, brand=$brand, color=$color, type=$type, material=$material, deliveryDate=$deliveryDate, tagNumber=$tagNumber)"
    }
}
