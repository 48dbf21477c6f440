package com.garneren.mobile.android.travelapi.broker.entity

/**
 * The broker deep link responses model.
 *
 * Contains the deep link URL and related metadata returned by the broker API.
 *
 * @property href The deep link URL.
 * @property maxInvocations The maximum number of times this deep link can be used.
 * @property targetId The unique identifier for this deep link.
 * @property ttl Time to live.
 */
data class DeepLink(
    val href: String? = null,
    val maxInvocations: Int? = null,
    val targetId: String? = null,
    val ttl: Int? = null
)
