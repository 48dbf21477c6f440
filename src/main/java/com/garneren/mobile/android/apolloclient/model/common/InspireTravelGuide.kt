/*
 * Bundles one travel guide's text fields, gallery items, paragraphs and themes under a required
 * id.
 */
package com.garneren.mobile.android.apolloclient.model.common

import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireTheme

/**
 * Omitted lists default to empty rather than null, so callers can iterate them without null
 * checks.
 */
data class InspireTravelGuide(
    val id: String,
    val intro: String? = null,
    val travelGuideUrl: String? = null,
    val name: String? = null,
    val title: String? = null,

    val galleryList: List<InspireDestinationGalleryItem> = emptyList(),
    val paragraphList: List<InspireDestinationParagraph> = emptyList(),
    val themeList: List<InspireTheme> = emptyList(),
)
