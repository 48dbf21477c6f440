/*
 * Groups analytics constant holders for the environmental SAF module into nested objects, none of
 * which declare any members.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.constants

/**
 * Analytics event constants for the environmental SAF module.
 */
object EnvironmentalSafEventConstants {

    object Common {
    }

    object EventsValues {
        object EventsPlaceValues {
        }

        object EventsTypeValues {
        }

        /**
         * Shares its name with the enclosing object, so references need the qualified
         * EventsValues.EventsValues path.
         */
        object EventsValues {
        }
    }

    object ImpressionValues {
    }

    object SupportValues {
    }
}
