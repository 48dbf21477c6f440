/*
 * A severity-tagged message whose cta and url default to null, so plain messages omit them.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.common.util.extension.Severity

@Stable
data class BagNotification(
    val severity: Severity,
    val text: String,
    val cta: String? = null,
    val url: String? = null,
)
