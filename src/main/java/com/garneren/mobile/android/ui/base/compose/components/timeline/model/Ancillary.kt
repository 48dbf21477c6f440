/*
 * Models the extra services shown on a timeline as a sealed hierarchy, so code handling an
 * Ancillary can match exhaustively on its three data classes. Every subclass overrides the shared
 * properties and forwards them to the base constructor, which keeps the base and subclass views of
 * each field identical. The subclasses differ only in their extra fields and defaults.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

@Stable
sealed class Ancillary(
    open val type: TimelineAncillary,
    open val text: String,
    open val hasOffer: Boolean,
    open val isFromPriceEnabled: Boolean,
    open val price: String?,
    open val isLoading: Boolean,
    open val isBookedAncillary: Boolean
) {

    /**
     * The only variant with defaults: price is null and isLoading is false unless given.
     */
    @Immutable
    data class GenericAncillary(
        override val type: TimelineAncillary,
        override val text: String,
        override val hasOffer: Boolean,
        override val isFromPriceEnabled: Boolean,
        override val price: String? = null,
        override val isLoading: Boolean = false,
        override val isBookedAncillary: Boolean
    ) : Ancillary(type, text, hasOffer, isFromPriceEnabled, price, isLoading, isBookedAncillary)

    @Stable
    data class BaggageAncillary(
        override val type: TimelineAncillary,
        override val text: String,
        override val hasOffer: Boolean,
        override val isFromPriceEnabled: Boolean,
        override val price: String?,
        override val isLoading: Boolean,
        override val isBookedAncillary: Boolean,
        val infantIconId: Int?,
        val infantTitle: Int?,
        val infantText: String?
    ) : Ancillary(type, text, hasOffer, isFromPriceEnabled, price, isLoading, isBookedAncillary)

    /**
     * Takes no text argument; its text is the constant it passes to the base, and its own data
     * lives in codes instead.
     */
    @Stable
    data class WifiAncillary(
        override val type: TimelineAncillary,
        override val hasOffer: Boolean,
        override val isFromPriceEnabled: Boolean,
        override val price: String?,
        override val isLoading: Boolean,
        override val isBookedAncillary: Boolean,
        val codes: Map<String, List<String>>
    ) : Ancillary(type, "", hasOffer, isFromPriceEnabled, price, isLoading, isBookedAncillary)
}
