/*
 * Models the checkout flow an analytics event came from as a sealed set of parcelable subtypes,
 * each with an optional entry point and a check-in window flag. Each subtype passes a fixed
 * analytics name to the base constructor, while flowName is derived separately by matching on the
 * type. Because the class is sealed, adding a subtype needs a new branch in that when.
 */
package com.garneren.mobile.android.cul.analytics.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class AnalyticsCheckoutFlow private constructor(
    open val analyticsName: String,
    open val entryPoint: AnalyticsEntryPoint? = null,
    open val isInCheckinWindow: Boolean = false
) : Parcelable {

    @Parcelize
    data class HomePage(
        override val entryPoint: AnalyticsEntryPoint? = null,
        override val isInCheckinWindow: Boolean
    ) : AnalyticsCheckoutFlow("homepage", entryPoint = entryPoint, isInCheckinWindow = isInCheckinWindow)

    @Parcelize
    data class Trip(
        override val entryPoint: AnalyticsEntryPoint? = null,
        override val isInCheckinWindow: Boolean,
        val isTripDetail: Boolean = true
    ) : AnalyticsCheckoutFlow("trip", entryPoint = entryPoint, isInCheckinWindow = isInCheckinWindow)

    @Parcelize
    data class Booking(
        override val entryPoint: AnalyticsEntryPoint? = null
    ) : AnalyticsCheckoutFlow("booking", entryPoint = entryPoint)

    /**
     * Passes true to the base, so CheckIn always reports being in the check-in window; Booking and
     * Unknown keep the base default of false.
     */
    @Parcelize
    data class CheckIn(
        override val entryPoint: AnalyticsEntryPoint? = null
    ) : AnalyticsCheckoutFlow("checkin", entryPoint = entryPoint, isInCheckinWindow = true)

    @Parcelize
    data class Push(
        override val entryPoint: AnalyticsEntryPoint? = null,
        override val isInCheckinWindow: Boolean
    ) : AnalyticsCheckoutFlow("push", entryPoint = entryPoint, isInCheckinWindow = isInCheckinWindow)

    @Parcelize
    data class UpgradeCabin(
        override val entryPoint: AnalyticsEntryPoint?,
        override val isInCheckinWindow: Boolean
    ) : AnalyticsCheckoutFlow("trip", entryPoint = entryPoint, isInCheckinWindow = isInCheckinWindow)

    @Parcelize
    data class Unknown(
        override val entryPoint: AnalyticsEntryPoint? = null
    ) : AnalyticsCheckoutFlow("unknown", entryPoint = entryPoint)


    /**
     * For HomePage this differs from analyticsName ("homepage"). UpgradeCabin reports "trip" under
     * both names, the same as Trip.
     */
    val flowName: String = when (this) {
        is Booking -> "booking"
        is Trip -> "trip"
        is CheckIn -> "checkin"
        is HomePage -> "hp_timeline"
        is UpgradeCabin -> "trip"
        is Push -> "push"
        is Unknown -> "unknown"

    }

}
