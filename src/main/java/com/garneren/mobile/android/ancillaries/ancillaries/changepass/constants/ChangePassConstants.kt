package com.garneren.mobile.android.ancillaries.ancillaries.changepass.constants

// Tags of the versioned contents in the change pass offer response
internal const val ANCILLARY_MAIN_CONTENT_TAG = "MAIN_CONTENT"
/**
 * Tags are matched with exact, case-sensitive equality against each versioned content's tag.
 */
internal const val ANCILLARY_PRODUCT_DESCRIPTION_CONTENT_TAG = "PRODUCT_DESCRIPTION"
internal const val ANCILLARY_TERMS_AND_CONDITIONS_CONTENT_TAG = "TERMS_AND_CONDITIONS"
