/*
 * Groups reforestation analytics constants; the nested EventsValues object declares no members.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.constants

object ReforestationEventConstants {
    object EventsValues
}
