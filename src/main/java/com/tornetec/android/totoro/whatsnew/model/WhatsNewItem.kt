package com.tornetec.android.totoro.whatsnew.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One page of the what's-new screen; a null resource hides that part of the page.
 */
data class WhatsNewItem(
    @DrawableRes val imageRes: Int? = null,
    @StringRes val titleRes: Int? = null,
    @StringRes val textRes: Int? = null,
)
