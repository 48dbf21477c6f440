/*
 * Holds the content, colors, icons, flags and click action for one card entry as a single
 * immutable value.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType

/**
 * Every field has a default, so callers name only what they need; automationTag starts as an empty
 * string, not null, and equality compares clickCallback too.
 */
data class GroupedCardData(
    val titleText: String? = null,
    val titleTextColor: Color? = null,
    val titleTextType: AeroTextType? = null,
    val subtitleText: String? = null,
    val subtitleTextColor: Color? = null,
    val subTitleTextType: AeroTextType? = null,
    val allowLongSubtitle: Boolean = false,
    val hideBottomSeparator: Boolean = false,
    val leadingIconResource: Int? = null,
    val leadingIconColor: Color? = null,
    val trailingIconResource: Int? = null,
    val trailingIconColor: Color? = null,
    val trailingText: String? = null,
    val trailingTextColor: Color? = null,
    val automationTag: String? = "",
    val clickCallback: (() -> Unit)? = null,
    val subTitleInBold: Boolean = false,
    val count: Int? = null
)
