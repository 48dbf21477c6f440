/*
 * Holds the fixed analytics strings for the baggage purchase screen, grouped into nested objects
 * by use: support values and suffixes, event places, event types and event names, shared
 * fragments, and an impression value.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.analytics

object BagPurchaseEventConstants {

    object SupportValues {
        const val ANCILLARIES_BAGGAGE = "ancillaries_baggage"
        const val ANCILLARIES_BAGGAGE_RULES = "ancillaries_baggage_rules"
        const val ANCILLARIES_BAGGAGE_CONTINUE = "ancillaries_baggage_continue"
        const val ANCILLARIES_BAGGAGE_SPECIAL_BAGGAGE = "ancillaries_baggage_special_baggage"
        const val ANCILLARIES_BAGGAGE_VIEW_BAGGAGE_RULES = "ancillaries_baggage_view_baggage_rules"
        /**
         * These two suffixes are paired with ADD and REMOVE in getActionValue, so changing them
         * changes every add or remove event sent.
         */
        const val MORE_SUFFIX = "more"
        const val LESS_SUFFIX = "less"
    }

    object EventsValues {
        object EventsPlaceValues {
            /**
             * Same text as SupportValues.ANCILLARIES_BAGGAGE but kept as a separate constant.
             */
            const val ANCILLARIES_BAGGAGE = "ancillaries_baggage"
        }

        object EventsTypeValues {
            const val BAG_OVERVIEW = "bag_overview"
            const val BAG_INCLUDED = "bag_included"
        }

        object EventsValues {
            const val VIEW_BAGGAGE_RULES = "view_baggage_rules"
            const val ADD_BAG = "add_bag"
            const val REMOVE_BAG = "remove_bag"
        }
    }

    object Common {
        const val BAGGAGE_PREFIX = "baggage"
        const val RULES = "rules"
    }

    object ImprValues {
        const val HAND_BAG = "no_carry-on_bag_included"
    }
}
