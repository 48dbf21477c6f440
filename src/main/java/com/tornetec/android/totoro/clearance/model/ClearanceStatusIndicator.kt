/*
 * Pairs each card status, error or valid, with its drawable icon; the icon type allows null, but
 * both entries set one.
 */
package com.tornetec.android.totoro.clearance.model

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.clearance_ui.R

/**
 * List of possible card status indicator
 */
enum class ClearanceStatusIndicator(@DrawableRes val iconRes: Int?) {
    ERROR(iconRes = R.drawable.a),
    VALID(iconRes = R.drawable.c),
}
