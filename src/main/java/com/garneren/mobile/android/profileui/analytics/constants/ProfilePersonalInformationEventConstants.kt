/*
 * Nests singleton objects that group personal-information analytics names, with event places and
 * types under EventsValues beside tag, TI and common groups.
 */
package com.garneren.mobile.android.profileui.analytics.constants

object ProfilePersonalInformationEventConstants {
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
