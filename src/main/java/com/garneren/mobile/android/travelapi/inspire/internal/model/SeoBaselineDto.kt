package com.garneren.mobile.android.travelapi.inspire.internal.model

/**
 * The SEO baseline of a destination's content; the app reads none of its fields.
 */
class SeoBaselineDto
