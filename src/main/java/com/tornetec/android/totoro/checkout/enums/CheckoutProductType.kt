/*
 * Enumerates checkout product categories; indexOfName finds a category's position in declaration
 * order from its name.
 */
package com.tornetec.android.totoro.checkout.enums

enum class CheckoutProductType {
    SEAT,
    MEAL,
    PAID_HAND_BAGGAGE,
    BAGGAGE,
    LOUNGE,
    CONNECTIVITY,
    ENVIRONMENTAL,
    NATURE_REGENERATION,
    SPECIAL_SERVICE_REQUEST,
    INSURANCE,
    TIME_TO_THINK,
    CHANGE_AND_FLY,
    CONCIERGERIE,
    PRIVATE_TRANSFER,
    UPGRADE_CABIN;

    companion object {
        /**
         * The match ignores case, so "seat" gives 0 and "upgrade_cabin" gives 14; an unknown name
         * gives -1.
         */
        fun indexOfName(type: String): Int {
            return entries.indexOfFirst { it.name.equals(type, ignoreCase = true) }
        }
    }
}
