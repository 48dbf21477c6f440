/*
 * Returns a copy of any checkout-flow analytics value with only the last-minute paid upgrade flag
 * replaced, keeping its subtype and other fields.
 */
@file:JvmName("AnalyticsCheckoutFlowKt")

package com.garneren.mobile.android.cul.analytics.model

fun AnalyticsCheckoutFlow.updateLastMinutePaidUpgrade(isLastMinutePaidUpgrade: Boolean): AnalyticsCheckoutFlow {
    // The when has no else branch, so every subtype of AnalyticsCheckoutFlow needs a branch here,
    // and each smart-cast branch calls that subtype's own copy.
    return when (this) {
        is AnalyticsCheckoutFlow.Booking -> this.copy(isLastMinutePaidUpgrade = isLastMinutePaidUpgrade)
        is AnalyticsCheckoutFlow.CheckIn -> this.copy(isLastMinutePaidUpgrade = isLastMinutePaidUpgrade)
        is AnalyticsCheckoutFlow.Trip -> this.copy(isLastMinutePaidUpgrade = isLastMinutePaidUpgrade)
        is AnalyticsCheckoutFlow.HomePage -> this.copy(isLastMinutePaidUpgrade = isLastMinutePaidUpgrade)
        is AnalyticsCheckoutFlow.Push -> this.copy(isLastMinutePaidUpgrade = isLastMinutePaidUpgrade)
        is AnalyticsCheckoutFlow.Unknown -> this.copy(isLastMinutePaidUpgrade = isLastMinutePaidUpgrade)
    }
}
