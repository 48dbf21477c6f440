/*
 * Base type for deal collections that share a nullable currency and disclaimer.
 */
package com.garneren.mobile.android.booking.feature.entity.topdeals.common

abstract class Deals {
    abstract val currency: String?
    abstract val disclaimer: DealDisclaimer?
}
