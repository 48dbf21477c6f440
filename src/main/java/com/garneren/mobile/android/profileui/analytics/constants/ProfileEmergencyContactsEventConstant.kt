/*
 * Nests singleton objects that group emergency-contact analytics names, with event places and
 * types under EventsValues beside tag, TI and common groups.
 */
package com.garneren.mobile.android.profileui.analytics.constants

object ProfileEmergencyContactsEventConstant {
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
