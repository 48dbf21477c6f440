/*
 * Maps each top app bar navigation action to its icon, accessibility strings and automation tag.
 */
package com.garneren.mobile.android.ui.base.compose.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garneren.mobile.android.ui.base.compose.R

/**
 * There are two entries, CLOSE and BACK. Each pairs an accessibility label with a separate action
 * description string.
 */
enum class TopNavigationEnum(
    @DrawableRes val iconId: Int,
    @StringRes val accessibilityLabelId: Int,
    @StringRes val accessibilityActionId: Int,
    val automationIconTag: String,
) {
    CLOSE(
        R.drawable.ic_close,
        R.string.ax_button_appbar_close,
        R.string.ax_button_appbar_close_description,
        "TAG_APP_BAR_ICON_CROSS",
    ),
    BACK(
        R.drawable.ic_back,
        R.string.ax_button_appbar_back,
        R.string.ax_button_appbar_back_description,
        "TAG_APP_BAR_ICON_BACK",
    ),
}
