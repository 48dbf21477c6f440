package com.garneren.mobile.android.ancillaries.common.model

/**
 * Class acting as the output for Ancillaries, to be used by implementations.
 * @param version The version of the content.
 * @param contentList The list of versioned content items.
 * @param productIdentifier The product identifier.
 */
data class AncillariesVersionedContent(
    val version: Int? = null,
    val contentList: List<VersionedContentItems> = emptyList(),
    val productIdentifier: String? = null
)
