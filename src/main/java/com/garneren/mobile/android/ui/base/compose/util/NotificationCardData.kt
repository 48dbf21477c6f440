/*
 * Holds what a notification card shows: severity, plain or annotated text, and an optional title,
 * icon, action and close labels. By default the card is closable, its title is truncated and its
 * text has no line limit.
 */
package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.ui.text.AnnotatedString
import com.garneren.mobile.android.common.util.extension.Severity

data class NotificationCardData(
    val severity: Severity,
    val text: String? = null,
    val annotatedText: AnnotatedString? = null,
    val title: String? = null,
    val isTitleTruncated: Boolean = true,
    val textMaxLines: Int = Int.MAX_VALUE,
    val iconId: Int? = null,
    val isClosable: Boolean = true,
    val actionText: String? = null,
    val ctaIsLoading: Boolean = false,
    val closeText: String? = null,
)
