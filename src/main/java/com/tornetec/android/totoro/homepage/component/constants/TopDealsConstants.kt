package com.tornetec.android.totoro.homepage.component.constants

/**
 * Constants for Top Deals
 */
object TopDealsConstants {

    /**
     * Tag of featured deals composables
     */
    const val FEATURED_DEALS_TAG = "featured_deals_"
    /**
     * Image and title tags have no trailing underscore, unlike the featured and animated tags.
     */
    const val FEATURED_DEALS_IMAGE_TAG = "image"
    const val FEATURED_DEALS_TITLE_TAG = "title"

    /**
     * The animated tag uses its own prefix, distinct from FEATURED_DEALS_TAG.
     */
    const val FEATURED_DEALS_ANIMATED_TAG = "animated_"

    /**
     * Animation constants
     */
    //Progress bar increment value
    const val LOADER_INCREMENT_PROGRESS_VALUE = 0.01F

    //Delay duration between incremental value
    const val ANIMATION_PROGRESS_DURATION_DELAY = 50

    //Progress bar iteration repeat value
    const val FEATURE_DEAL_PROGRESS_REPEAT_VALUE = 100

    /**
     * Default image shimmer maximum count
     */
    const val DEFAULT_MAX_IMAGE_SHIMMER_COUNT = 5
}
