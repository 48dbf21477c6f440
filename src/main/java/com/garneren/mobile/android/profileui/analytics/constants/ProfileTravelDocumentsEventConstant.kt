/*
 * Nests singleton objects that group travel-document analytics names, with event places and types
 * under EventsValues beside tag, TI and common groups.
 */
package com.garneren.mobile.android.profileui.analytics.constants

object ProfileTravelDocumentsEventConstant {
    object EventsValues {
        object EventsPlacesValues {
        }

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
