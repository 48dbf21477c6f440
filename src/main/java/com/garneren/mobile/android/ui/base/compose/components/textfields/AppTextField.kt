package com.garneren.mobile.android.ui.base.compose.components.textfields

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.toTextStyle
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickBy

/**
 * Text field component, wrapping the material [OutlinedTextField], with additional stylized label, placeholder and
 * error message strings.
 * This text field can also be used as read only text field with an optional trailing icon [AppIcon] which can be
 * clicked.
 * @param modifier Modifier for this component
 * @param automationTag Tag to handle automation test assertions
 * @param text Input text value
 * @param error Optional error [String] as description, that will show in the bottom of text field
 * @param label Text field label as [String]
 * @param isRequired Optional [Boolean] to let user know if this field is required or not.
 * If it is false, then no asterisk will be shown in the label
 * @param type Optional type of the input text
 * @param enabled Optional [Boolean] flag to indicate if this text field is enabled or disabled.
 * If it is disabled, then icons, label and background will be changed to disabled colors
 * @param leadingIcon Optional leading icon [Int] drawable resource
 * @param trailingIcon Optional trailing icon [Int] drawable resource
 * @param keyboardType Optional keyboard type to be applied to text field
 * @param keyboardOptions Optional keyboard options to be applied to the text field, if it is null, this option will be
 * created automatically using the [keyboardType]
 * @param keyboardActions Optional keyboard actions to be applied to the text field
 * @param visualTransformation The visual transformation filter for changes in the text display
 * @param maxCharLength Optional maximum number of characters that can be entered as [Int].
 * Longer input is ignored
 * @param placeholder Placeholder to be shown when text field is empty
 * @param hideCursor Hides the cursor when true
 * @param readOnly Makes the text field read only
 * @param fillMaxWidth Makes the text field fill the available width
 * @param onClick Optional function to be called when text field is clicked, if it is provided, this text field
 * is forced to be disabled, for any click event as read only text field.
 * onValueChange will not be triggered in this case
 * @param onValueChange Function to be triggered when text value is changed. [String] will represent current char
 * sequence and [Boolean] is true when the text was cleared
 * @param onTrailingIconClick Optional function to be called when the trailing icon is clicked
 */
@Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
@Composable
fun AppTextField(
    modifier: Modifier = Modifier,
    automationTag: String,
    text: String = "",
    error: String? = null,
    label: String,
    isRequired: Boolean = false,
    type: AeroTextType = AeroTextType.Body.MD.Medium,
    enabled: Boolean = true,
    leadingIcon: Int? = null,
    trailingIcon: Int? = null,
    keyboardType: KeyboardType? = null,
    keyboardOptions: KeyboardOptions? = null,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    maxCharLength: Int = Int.MAX_VALUE,
    placeholder: String? = null,
    hideCursor: Boolean = false,
    readOnly: Boolean = false,
    fillMaxWidth: Boolean = true,
    onClick: (() -> Unit)? = null,
    onValueChange: ((String, Boolean) -> Unit)? = null,
    onTrailingIconClick: (() -> Unit)? = null,
) {

    val focusManager = LocalFocusManager.current
    val softKeyboardController = LocalSoftwareKeyboardController.current
    val interactionSource = remember { MutableInteractionSource() }

    val isFocused by interactionSource.collectIsFocusedAsState()

    val enabledBackgroundColor = TrinityTheme.aeroColors.surface.primary
    val disabledBackgroundColor = TrinityTheme.aeroColors.background.disabled
    val textColor = TrinityTheme.aeroColors.text.primary
    val placeholderColor = TrinityTheme.aeroColors.text.informative
    val disabledTextColor = TrinityTheme.aeroColors.text.deactivated
    val labelColor = TrinityTheme.aeroColors.text.informative
    val borderColor = TrinityTheme.aeroColors.border.neutral
    val borderFocusedColor = TrinityTheme.aeroColors.border.focused
    val errorTextColor = TrinityTheme.aeroColors.text.error
    val borderErrorColor = TrinityTheme.aeroColors.border.error

    val cursorColor by remember(hideCursor, textColor) {
        derivedStateOf {
            // A transparent cursor hides the caret while the field can still take focus and input.
            if (hideCursor) Color.Transparent else textColor
        }
    }

    // Passed as the field's enabled flag. It is false when onClick is set, so the field cannot
    // take focus or open the keyboard and taps reach clickBy instead. This also selects the
    // disabled colour set.
    val isEditable = remember(enabled, readOnly) { enabled && onClick == null && !readOnly }

    val iconColor by remember(enabled, readOnly) {
        derivedStateOf {
            if (readOnly || !enabled) disabledTextColor else textColor
        }
    }

    val backgroundColor by remember(enabled, readOnly) {
        derivedStateOf {
            if (readOnly || !enabled) disabledBackgroundColor else enabledBackgroundColor
        }
    }

    // Keyed on text, so a new value from the caller replaces local edits. Between such changes,
    // typing updates this local copy, even if the caller never passes the value back.
    var currentText by remember(text) { mutableStateOf(text) }
    val clearContentDescription = stringResource(id = R.string.text_field_clear_description)
    val clickActionLabel = stringResource(id = R.string.text_field_click_label)
    val clearActionLabel = stringResource(id = R.string.text_field_clear_label)
    val readOnlySemantics = stringResource(id = R.string.text_field_read_only)
    val disabledSemantics = stringResource(id = R.string.text_field_disabled)
    val editableSemantics = stringResource(id = R.string.text_field_editable)
    val emptyValueSemantics = stringResource(id = R.string.text_field_empty)
    val clearCustomActionLabel = stringResource(id = R.string.text_field_clear_action)

    val textFieldModifier = if (onClick != null) {
        // Clickable read only field, announced as a button with its current value
        Modifier
            .clearAndSetSemantics {
                this.text = AnnotatedString(currentText)
                role = Role.Button
                // readOnly takes precedence over enabled when choosing the announced state.
                stateDescription = if (readOnly) {
                    readOnlySemantics
                } else if (enabled) {
                    editableSemantics
                } else {
                    disabledSemantics
                }
                if (enabled) {
                    // Only the action label is supplied, and only when enabled.
                    this.onClick(label = clickActionLabel, action = null)
                }
                contentDescription = listOf(
                    label,
                    if (currentText.isNotNullOrEmpty()) currentText else emptyValueSemantics
                ).joinToString(" ")
            }
            .clickBy(
                enabled = !readOnly,
                shouldDisableClickSound = false,
                onClick = {
                    focusManager.clearFocus(force = true)
                    softKeyboardController?.hide()
                    onClick()
                }
            )
    } else if (enabled && !readOnly && currentText.isNotEmpty() && trailingIcon == null) {
        // Accessibility action to clear the filled text
        Modifier
            .semantics {
                customActions = listOf(
                    CustomAccessibilityAction(clearCustomActionLabel) {
                        currentText = ""
                        // true marks the change as a clear rather than typed input.
                        onValueChange?.invoke("", true)
                        // Returning true reports the action as handled.
                        true
                    }
                )
            }
    } else {
        Modifier
    }

    // An invalid change is dropped whole, not truncated. With maxCharLength 5 and "abcde", pasting
    // "xy" gives 7 characters and the text stays "abcde". Any newline is also rejected, since
    // singleLine is false only so the text can wrap. No edit passes while onClick is set.
    val onTextChange: (String) -> Unit = { newText ->
        if (onClick == null &&
            newText.length <= maxCharLength &&
            !newText.contains("\n")
        ) {
            currentText = newText
            onValueChange?.invoke(
                newText,
                false
            )
        }
    }

    // Extra top offset needed when the label wraps on several lines
    var labelExtraHeight by remember { mutableStateOf(AeroPaddings.padding16) }
    // Height of the error text below the field
    var errorTextHeight by remember { mutableStateOf(AeroPaddings.padding16) }

    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val fontScale by remember(configuration) { derivedStateOf { configuration.fontScale } }
    val typography = TrinityTheme.aeroTypography

    val labelContent: @Composable () -> Unit = {
        val labelStyle by remember(isFocused, currentText) {
            derivedStateOf {
                // While unfocused and empty, the label sits inside the field in the larger body
                // style. Otherwise it floats in the smaller label style.
                if (!isFocused && currentText.isEmpty()) {
                    AeroTextType.Body.SM.Regular.toTextStyle(typography)
                } else {
                    AeroTextType.Label.MD.Regular.toTextStyle(typography)
                }
            }
        }
        val labelText by remember(isRequired, label) {
            derivedStateOf {
                // The asterisk is appended with no space.
                listOfNotNull(label, if (isRequired) "*" else null).joinToString("")
            }
        }
        Text(
            text = labelText,
            modifier = Modifier.automationTag("${automationTag}_label"),
            onTextLayout = { textLayoutResult ->
                labelExtraHeight = with(density) {
                    // Wrapped-label offset: layout height divided by twice the font size, minus
                    // one, clamped at 0, then scaled by the font size. At density 2 with a 12sp
                    // label (24px), one line of 32px gives 32/24/2 − 1 < 0, so 0dp. Two lines of
                    // 64px give 0.33, so 4dp. Because labelStyle switches, the offset changes when
                    // the label floats.
                    labelStyle.fontSize.toDp() *
                        (textLayoutResult.size.height / labelStyle.fontSize.toPx() / 2 - 1).coerceAtLeast(0f)
                }
            },
            style = labelStyle,
        )
    }

    val leadingIconContent: (@Composable () -> Unit)? = if (leadingIcon == null) {
        null
    } else {
        {
            AppIcon(
                leadingIcon,
                Modifier
                    .automationTag("${automationTag}_leading_icon")
                    .padding(
                        top = if (!isFocused && !currentText.isNotNullOrEmpty()) {
                            AeroPaddings.padding16
                        } else {
                            labelExtraHeight
                        }
                    ),
                iconColor,
            )
        }
    }

    // A read-only field shows no trailing icon at all, including a custom trailingIcon, so
    // onTrailingIconClick is never reachable.
    val trailingIconContent: (@Composable () -> Unit)? = if (!readOnly) {
        // A custom trailing icon takes precedence. The clear button appears only while focused and
        // filled.
        if (currentText.isNotEmpty() && trailingIcon == null && isFocused) {
            // Clear button, shown while the field is focused and filled
            val clearButton: @Composable () -> Unit = {
                IconButton(
                    onClick = {
                        currentText = ""
                        onValueChange?.invoke("", true)
                    },
                    modifier = Modifier
                        .automationTag("${automationTag}_trailing_icon_delete_wrapper")
                        .semantics {
                            contentDescription = clearContentDescription
                            role = Role.Button
                            this.onClick(label = clearActionLabel, action = null)
                        },
                ) {
                    AppIcon(
                        R.drawable.ic_clear,
                        Modifier
                            .automationTag("${automationTag}_trailing_icon_delete")
                            .padding(top = labelExtraHeight),
                        iconColor,
                    )
                }
            }
            clearButton
        } else if (trailingIcon != null) {
            // Computed here, outside the lambda, from the current focus and text.
            val trailingIconTopPadding = if (!isFocused && !currentText.isNotNullOrEmpty()) {
                AeroPaddings.padding16
            } else {
                labelExtraHeight
            }
            // Focus is cleared and the keyboard hidden before the callback runs.
            val trailingButton: @Composable () -> Unit = {
                IconButton(
                    onClick = {
                        focusManager.clearFocus(true)
                        softKeyboardController?.hide()
                        onTrailingIconClick?.invoke()
                    },
                    modifier = Modifier.automationTag("${automationTag}_trailing_icon_wrapper"),
                ) {
                    AppIcon(
                        trailingIcon,
                        Modifier
                            .automationTag("${automationTag}_trailing_icon")
                            .padding(top = trailingIconTopPadding),
                        iconColor,
                    )
                }
            }
            trailingButton
        } else {
            null
        }
    } else {
        null
    }

    // Any non-null error, even an empty string, also sets isError and the error colours.
    val errorContent: (@Composable () -> Unit)? = if (error == null) {
        null
    } else {
        {
            val errorStyle = AeroTextType.Body.SM.Regular.toTextStyle(typography)
            AppText(
                modifier = Modifier.automationTag("${automationTag}_error_text"),
                type = AeroTextType.Body.SM.Regular,
                text = error,
                color = errorTextColor,
                onTextLayout = { textLayoutResult ->
                    errorTextHeight = with(density) {
                        // Converts the error text height to dp as a multiple of its font size. At
                        // density 2 with 12sp (24px), two lines of 64px give 64/24 = 2.67, so 12dp
                        // × 2.67 = 32dp.
                        errorStyle.fontSize.toDp() *
                            (textLayoutResult.size.height / errorStyle.fontSize.toPx()).coerceAtLeast(0f)
                    }
                },
            )
        }
    }

    val placeholderContent: (@Composable () -> Unit)? = if (placeholder == null) {
        null
    } else {
        {
            AppText(
                modifier = Modifier.automationTag("${automationTag}_place_holder"),
                type = AeroTextType.Body.SM.Regular,
                text = placeholder,
                color = placeholderColor,
            )
        }
    }

    val textStyle = type.toTextStyle(TrinityTheme.aeroTypography)

    // Explicit options win. A keyboardType alone gets Done, and neither gets Next.
    val resolvedKeyboardOptions = keyboardOptions
        ?: keyboardType?.let {
            KeyboardOptions(
                keyboardType = it,
                imeAction = ImeAction.Done
            )
        }
        ?: KeyboardOptions(
            imeAction = ImeAction.Next
        )

    Box(
        modifier = modifier.then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
    ) {
        // Background drawn behind the outlined field, starting below the middle of the label
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(
                    top = labelExtraHeight + AeroBorders.borderThick / 2 +
                        AeroTextType.Label.MD.Regular.toTextStyle(TrinityTheme.aeroTypography).fontSize.value.dp * fontScale,
                    bottom = if (errorTextHeight > 0.dp && error != null) {
                        errorTextHeight + AeroPaddings.padding2
                    } else {
                        AeroPaddings.padding16
                    }
                )
                .background(backgroundColor, RoundedCornerShape(AeroRadius.radius8))
        )
        OutlinedTextField(
            value = currentText,
            onValueChange = onTextChange,
            modifier = Modifier
                .automationTag(automationTag)
                .padding(top = labelExtraHeight)
                .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                .then(textFieldModifier),
            enabled = isEditable,
            readOnly = readOnly,
            textStyle = textStyle,
            label = labelContent,
            placeholder = placeholderContent,
            leadingIcon = leadingIconContent,
            trailingIcon = trailingIconContent,
            supportingText = errorContent,
            isError = error != null,
            visualTransformation = visualTransformation,
            keyboardOptions = resolvedKeyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = false,
            interactionSource = interactionSource,
            shape = RoundedCornerShape(AeroRadius.radius8),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textColor,
                unfocusedTextColor = textColor,
                disabledTextColor = iconColor,
                errorTextColor = textColor,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                errorContainerColor = Color.Transparent,
                cursorColor = cursorColor,
                errorCursorColor = cursorColor,
                focusedBorderColor = borderFocusedColor,
                unfocusedBorderColor = borderColor,
                disabledBorderColor = borderColor,
                errorBorderColor = borderErrorColor,
                focusedLeadingIconColor = textColor,
                unfocusedLeadingIconColor = textColor,
                disabledLeadingIconColor = iconColor,
                errorLeadingIconColor = textColor,
                focusedTrailingIconColor = textColor,
                unfocusedTrailingIconColor = textColor,
                disabledTrailingIconColor = iconColor,
                errorTrailingIconColor = textColor,
                focusedLabelColor = labelColor,
                unfocusedLabelColor = labelColor,
                disabledLabelColor = iconColor,
                errorLabelColor = labelColor,
                focusedPlaceholderColor = placeholderColor,
                unfocusedPlaceholderColor = placeholderColor,
                disabledPlaceholderColor = disabledTextColor,
                errorPlaceholderColor = placeholderColor,
            ),
        )
    }
}
