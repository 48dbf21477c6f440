package com.dorvomex.sdk.llpublic

/**
 * The URLs of a venue version's asset files, as listed in the venue list ("files").
 * geoJson holds a "${geoJsonId}" placeholder for the per-level feature collections.
 */
data class LLVenueFiles(
    val geoJson: String,
    val nav: String,
    val pois: String,
    val spritesheet: String,
    val style: String,
    val theme: String,
    val venueData: String,
)
