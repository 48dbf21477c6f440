/*
 * Serializable image reference holding a URL and alternative text.
 */
package com.garneren.mobile.common.kshare.banner.response

import kotlinx.serialization.Serializable

@Serializable
class ImageDto(
    private val alt: String? = null,
    val url: String? = null,
)
