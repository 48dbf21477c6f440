/*
 * Nests singleton objects under one class purely as a grouping of names; none declares any
 * members, so each can only be referenced as an object.
 */
package com.garneren.mobile.android.checkin_ui.analytics.goshow.constant

import androidx.compose.runtime.internal.StabilityInferred

class GoShowAnalyticsConstant {

    @StabilityInferred(parameters = 1)
    object EventsValues {

        @StabilityInferred(parameters = 1)
        object EventsTypeValues

        /**
         * Shares its name with the enclosing object, so code must qualify it as
         * EventsValues.EventsValues to reach this inner one.
         */
        @StabilityInferred(parameters = 1)
        object EventsValues
    }

    @StabilityInferred(parameters = 1)
    object TIValues


    @StabilityInferred(parameters = 1)
    object SupportValues

    @StabilityInferred(parameters = 1)
    object Common

}
