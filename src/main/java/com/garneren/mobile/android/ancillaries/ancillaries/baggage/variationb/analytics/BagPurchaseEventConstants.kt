package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.analytics

// Constants for analytics event parameters in bag purchase flow
class BagPurchaseEventConstants {
    object Common

    object EventsValues {
        object EventsPlaceValues
        object EventsTypeValues
        object EventsValueValues
    }

    object ImprValues

    object SupportValues
}
