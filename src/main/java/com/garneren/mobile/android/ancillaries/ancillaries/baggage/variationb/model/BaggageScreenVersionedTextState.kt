/*
 * Every text defaults to null, so callers set only those they have. The @Stable annotation lets
 * Compose treat instances as stable when deciding whether to skip recomposition.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model

import androidx.compose.runtime.Stable

@Stable
data class BaggageScreenVersionedTextState(
    val title: String? = null,
    val headerTitle: String? = null,
    val headerText: String? = null,
    val specialBaggageSectionTitle: String? = null,
    val specialBaggageCardTitle: String? = null,
    val specialBaggageCardText: String? = null,
    val specialBaggageDisclaimerText: String? = null
)
