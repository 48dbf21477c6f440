/*
 * Stable Compose model pairing an optional tag and title with detail entries, empty by default.
 */
package com.garneren.mobile.android.ancillaries.common.model

import androidx.compose.runtime.Stable

@Stable
data class VersionedContentItems(
    val tag: String? = null,
    val title: String? = null,
    val details: List<VersionedItemDetails> = listOf()
)
