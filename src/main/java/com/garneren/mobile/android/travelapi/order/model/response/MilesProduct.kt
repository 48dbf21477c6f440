/*
 * Records, for one product type, the selected loyalty percentage and the options offered, compared
 * and hashed by all three fields.
 */
package com.garneren.mobile.android.travelapi.order.model.response

class MilesProduct(
    val type: OrderProductType = OrderProductType.OTHER,
    val selectedLoyaltyPercentage: Int = 0,

    val options: List<Option> = emptyList(),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MilesProduct) return false

        if (type != other.type) return false
        if (selectedLoyaltyPercentage != other.selectedLoyaltyPercentage) return false
        if (options != other.options) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // The Int percentage is added as its own value, so a type hash h and a percentage of 50
        // give 31*h+50 before options are folded in.
        result = 31 * result + selectedLoyaltyPercentage
        result = 31 * result + options.hashCode()
        return result
    }

    override fun toString(): String {
        return "MilesProduct(type=$type, selectedLoyaltyPercentage=$selectedLoyaltyPercentage, options=$options)"
    }
}
