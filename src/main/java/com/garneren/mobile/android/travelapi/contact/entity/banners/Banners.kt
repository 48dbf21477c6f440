/*
 * A banner with level, title, description and links; id defaults to null and links to empty.
 */
package com.garneren.mobile.android.travelapi.contact.entity.banners

data class Banners(
    val id: String? = null,
    val level: String?,
    val description: String?,
    val title: String?,
    val links: List<Links> = emptyList()
)
