/*
 * Purchase outcomes form a sealed hierarchy, so a when expression over them can be exhaustive.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model

sealed class BagPurchaseState {
    /**
     * Data objects have a single instance each, with structural equality and a readable toString,
     * and carry no fields.
     */
    data object Success : BagPurchaseState()
    data object Loading : BagPurchaseState()

    /**
     * The failure's exception is kept so observers can inspect or show it.
     */
    data class Error(val exception: Exception) : BagPurchaseState()

    class NoOffers protected constructor() : BagPurchaseState() {
        private lateinit var ahah: String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NoOffers) return false
            return ahah == other.ahah
        }

        /**
         * The hash comes from the same field as equals, which keeps the two consistent.
         */
        override fun hashCode(): Int = ahah.hashCode()

        override fun toString(): String = "NoOffers(ahah=$ahah)"
    }
}
