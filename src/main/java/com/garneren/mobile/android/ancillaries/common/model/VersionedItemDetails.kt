/*
 * Stable Compose model for one detail entry, holding an optional title and text.
 */
package com.garneren.mobile.android.ancillaries.common.model

import androidx.compose.runtime.Stable

@Stable
data class VersionedItemDetails(
    val title: String? = null,
    val text: String? = null
)
