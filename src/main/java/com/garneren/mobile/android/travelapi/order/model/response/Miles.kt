/*
 * Groups a miles account's membership, balance, products, options, links and amount into a value
 * object. Equals, hashCode and toString cover all seven properties, including the private label
 * and links.
 */
package com.garneren.mobile.android.travelapi.order.model.response

class Miles(
    private val label: String? = null,
    val membership: String? = null,
    val balance: Long? = null,

    val products: List<MilesProduct> = emptyList(),
    val options: List<Option> = emptyList(),

    private val links: Map<String, Link> = emptyMap(),

    val amount: Long? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Miles) return false

        if (label != other.label) return false
        if (membership != other.membership) return false
        if (balance != other.balance) return false
        if (products != other.products) return false
        if (options != other.options) return false
        // Map equality ignores entry order and compares keys and values.
        if (links != other.links) return false
        if (amount != other.amount) return false

        return true
    }

    /**
     * Combines the fields in the order equals checks them, multiplying by 31 at each step. Null
     * scalars add 0, while the non-null lists and map add their content hashes, so equal contents
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = label?.hashCode() ?: 0
        result = 31 * result + (membership?.hashCode() ?: 0)
        result = 31 * result + (balance?.hashCode() ?: 0)
        result = 31 * result + products.hashCode()
        result = 31 * result + options.hashCode()
        result = 31 * result + links.hashCode()
        result = 31 * result + (amount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Miles(label=$label, membership=$membership, balance=$balance, products=$products, options=$options, links=$links, amount=$amount)"
    }
}
