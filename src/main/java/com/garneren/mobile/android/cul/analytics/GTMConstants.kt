/*
 * Groups GTM analytics names into nested objects, one per category such as events, page, item,
 * banner and flight values; every nested object shown here declares no members.
 */
package com.garneren.mobile.android.cul.analytics

/**
 * GTMConstants and each nested object are Kotlin singletons, so no instance is needed; a member
 * would be reached as GTMConstants.Category.NAME.
 */
object GTMConstants {
    object GTMEvents {

    }

    object TransversalParams {

    }

    object UserParams {

    }

    object EventParams {

    }

    object UserActions {

    }

    object OverlayTypes {

    }

    object OverlayOptions {

    }

    object PageParams {

    }

    object ComponentTypeValue {

    }

    object ComponentActionTypes {

    }

    object ItemParams {

    }

    object ItemParamValues {

    }

    object BannerParams {

    }

    object BannerTypes {

    }

    object ListParams {

    }

    object PaxTypeParams {

    }

    object FlightHaulTypeValue {

    }

    object FlightTripTypeValue {

    }

    object FlightBookingTypeValue {

    }

    object FlightProductCategoryTypeValue {

    }

    object CommonValues {

    }
}
