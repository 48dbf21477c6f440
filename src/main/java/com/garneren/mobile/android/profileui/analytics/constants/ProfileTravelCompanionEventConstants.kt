/*
 * Nests singleton objects grouping travel-companion analytics names: event types under
 * EventsValues, plus tag, TI and common groups.
 */
package com.garneren.mobile.android.profileui.analytics.constants

object ProfileTravelCompanionEventConstants {
    object EventsValues {
        object EventsTypeValues {
        }
    }

    object TagNameValues {
    }

    object TIValues {
    }

    object Common {
    }
}
