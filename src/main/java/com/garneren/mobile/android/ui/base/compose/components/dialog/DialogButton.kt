package com.garneren.mobile.android.ui.base.compose.components.dialog

import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle

/**
 * A data class representing a button and its related click action
 *
 * @property buttonText Contain the text to display inside the button
 * @property buttonStyle Contain the [AppButtonStyle] to apply
 * @property buttonTextAccessibilityLabel Contain the label read by TalkBack
 * @property onClick Contain the click action triggered when user taps the button
 */
data class DialogButton(
    val buttonText: String,
    val buttonStyle: AppButtonStyle = AppButtonStyle.PRIMARY,
    val buttonTextAccessibilityLabel: String? = null,
    val onClick: () -> Unit
)
