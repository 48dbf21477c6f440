/*
 * Groups nested, empty holder objects under one bundle analytics class.
 */
package com.garneren.mobile.android.ancillaries.bundles.analytics

class BundleEventConstants {
    object Common

    object EventsValues {
        object EventsTypeValues
    }

    object SupportValues
}
