/*
 * Wraps an optional loyalty amount as a value object that is compared, hashed and printed by that
 * amount alone.
 */
package com.garneren.mobile.android.travelapi.order.model.response

class LoyaltyPrice(
    val amount: Long? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoyaltyPrice) return false

        if (amount != other.amount) return false

        return true
    }

    override fun hashCode(): Int {
        // A null amount hashes to 0.
        return amount?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "LoyaltyPrice(amount=$amount)"
    }
}
