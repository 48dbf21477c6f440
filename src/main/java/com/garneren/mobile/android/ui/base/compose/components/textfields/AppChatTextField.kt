package com.garneren.mobile.android.ui.base.compose.components.textfields

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.TextFieldValue
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.toTextStyle
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * A chat input field. When [isMaxLengthReached] is set, a warning row is
 * rendered below the text content.
 *
 * @param fieldValue            Current value of the field.
 * @param onValueChange         Callback invoked when the value changes.
 * @param isFocused             Whether the field currently has focus (controls placeholder visibility).
 * @param onFocusChanged        Callback invoked when the field gains or loses focus.
 * @param messageText           Current message text; the placeholder is shown only while it is empty.
 * @param isMaxLengthReached    Whether the maximum character limit has been reached.
 * @param type                  Text type used for the field's text style.
 * @param placeholderText       Optional placeholder text.
 * @param warningText           Label shown when the character limit has been reached.
 * @param maxCharactersLimitIcon Icon shown next to the warning label.
 * @param automationTagPrefix   Prefix used to build nested automation tags for inner elements.
 *                              The following suffixes are appended: `input_field`, `limit_reached_label`,
 *                              `placeholder_text`.
 */
@Composable
fun AppChatTextField(
    fieldValue: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    isFocused: Boolean,
    onFocusChanged: (FocusState) -> Unit,
    messageText: String,
    isMaxLengthReached: Boolean,
    type: AeroTextType = AeroTextType.Body.SM.Regular,
    placeholderText: String? = null,
    warningText: String,
    @DrawableRes maxCharactersLimitIcon: Int,
    automationTagPrefix: String
) {
    val baseStyle = type.toTextStyle(TrinityTheme.aeroTypography)
    // The colour is overridden so the text always uses textPrimary, matching the cursor brush,
    // whatever colour the chosen type carries.
    val textStyle = baseStyle.copy(color = TrinityTheme.aeroColors.text.primary)

    // Suffixes are appended with no separator, so the prefix must carry its own: "chat_" gives
    // "chat_input_field".
    val inputModifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .onFocusChanged(onFocusChanged)
        .automationTag(tag = "${automationTagPrefix}input_field")

    BasicTextField(
        value = fieldValue,
        onValueChange = onValueChange,
        textStyle = textStyle,
        cursorBrush = SolidColor(TrinityTheme.aeroColors.text.primary),
        modifier = inputModifier
    ) { innerTextField ->
        Box {
            // The placeholder checks messageText, not fieldValue.text, so the caller must keep the
            // two in step or it shows over typed text.
            if (messageText.isEmpty() && !isFocused && placeholderText.isNotNullOrEmpty()) {
                // Placeholder and column share the Box, so the placeholder is drawn under the text
                // column.
                PlaceholderText(
                    text = placeholderText,
                    automationTagPrefix = automationTagPrefix
                )
            }
            // The warning sits inside the decoration box, below the text, so it adds to the
            // field's height instead of being laid out outside it.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The decoration box must call innerTextField exactly once; it is the only part
                // that draws and edits the text.
                innerTextField()
                // The warning only shows the limit state; this field does not cut or block input
                // itself.
                if (isMaxLengthReached) {
                    MaxLengthWarning(
                        maxCharactersLimitIcon,
                        warningText,
                        automationTagPrefix
                    )
                }
            }
        }
    }
}

/**
 * Renders the "character limit reached" warning row with an icon and label.
 */
@Composable
private fun MaxLengthWarning(
    @DrawableRes icon: Int,
    maxCharactersLimitLabel: String,
    automationTagPrefix: String,
) {
    val modifier = Modifier
        .padding(bottom = AeroPaddings.padding8)
        .automationTag(tag = "${automationTagPrefix}limit_reached_label")

    Row(
        horizontalArrangement = Arrangement.spacedBy(space = AeroSpacings.spacing8),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        AppIconSquare(
            resId = icon,
            color = TrinityTheme.aeroColors.icon.warning
        )
        AppText(
            text = maxCharactersLimitLabel,
            type = AeroTextType.Body.SM.Medium,
            color = TrinityTheme.aeroColors.text.warning
        )
    }
}

/**
 * Renders the placeholder text shown when the field is empty and unfocused.
 */
@Composable
private fun PlaceholderText(text: String, automationTagPrefix: String) {
    AppText(
        text = text,
        modifier = Modifier.automationTag(
            tag = "${automationTagPrefix}placeholder_text",
            clearSemantics = true
        ),
        type = AeroTextType.Body.SM.Regular
    )
}
