/*
 * Nests objects that group lounge event constants by category. As shown, none of them declares any
 * member.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.constants

class LoungeEventConstants {
    object Common {

    }

    object EventsValues {
        object EventsPlaceValues {

        }

        object EventsTypeValues {

        }
    }

    object SupportValues {

    }
}
