/*
 * Describes one food-and-beverage voucher as optional display texts plus raw bar code bytes, with
 * equality overridden so the bar code array is compared by content.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model

data class FNBVoucherData(
    val barCode: ByteArray? = null,
    val scanDescription: String? = null,
    val shopDescription: String? = null,
    val detailDescription: String? = null,
    val validityDescription: String? = null,
    val flight: String? = null,
    val value: String? = null,
    val url: String? = null,
    val displayName: String? = null,
) {

    // Equality and hash are based on the bar code content only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FNBVoucherData

        // Two vouchers that both lack a bar code are equal whatever their texts, and both hash to
        // 0.
        if (barCode != null) {
            if (other.barCode == null) return false
            if (!barCode.contentEquals(other.barCode)) return false
        } else if (other.barCode != null) return false

        return true
    }

    override fun hashCode(): Int {
        return barCode?.contentHashCode() ?: 0
    }
}
