package com.garneren.mobile.android.ui.base.compose.components.checkbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.common.util.extension.foldToAscii
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppHtmlClickableText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * CheckBox ReadMore
 *
 * @param checked is checked status by default
 * @param type is the label text type
 * @param collapsed if true the label is limited to two lines and a "read more" text is shown
 * @param onChecked is the on checked status change event
 * @param labelClick is the label click event
 * @param readMoreClick is the read more click event
 * @param enabled is the enabled status
 * @param automationTagPrefix is the prefix for the element automation tags
 *
 * Example:
 * ```
 * AppCheckBoxReadMore(
 *   checked = false,
 *   labelText = "I accept the terms and conditions and the privacy policy",
 *   type = AppCheckBoxLabelType.TEXT,
 *   onChecked = { isChecked -> /* do what you want */ },
 *   labelClick = { /* do what you want */ },
 *   enabled = true,
 *   automationTagPrefix = "${BuildConfig.TAG}_scrn_login_"
 * )
 * ```
 */
@Composable
fun AppCheckBoxReadMore(
    modifier: Modifier = Modifier,
    checked: Boolean,
    labelText: String,
    type: AppCheckBoxLabelType = AppCheckBoxLabelType.TEXT,
    collapsed: Boolean = false,
    enabled: Boolean = true,
    automationTagPrefix: String,
    labelClick: (() -> Unit)? = null,
    readMoreClick: (() -> Unit)? = null,
    onChecked: ((Boolean) -> Unit)? = null
) {
    val focusManager = LocalFocusManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // Local copy of checked so the box can toggle on its own. It is only reseeded when checked
    // itself changes, so a parent that keeps passing the same value will not undo a local toggle.
    var isChecked by remember { mutableStateOf(checked) }
    // Keyed on type, so a new type rebuilds the derived flag instead of keeping the first one.
    val isLinkType by remember(type) { derivedStateOf { type == AppCheckBoxLabelType.LINK } }

    // Keyed on checked, this pushes a new value from the parent into isChecked after composition.
    // A repeat of the same value does not restart it.
    LaunchedEffect(checked) {
        isChecked = checked
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AeroPaddings.padding8),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onChecked passes a null handler to AppCheckBox. Otherwise the handler flips the
        // local isChecked before forwarding the value, so the box redraws at once without waiting
        // for the parent to pass a new checked.
        AppCheckBox(
            modifier = Modifier.automationTag("${automationTagPrefix}check_box"),
            checked = isChecked,
            enabled = enabled,
            onValueChange = onChecked?.let { { value -> isChecked = !isChecked; it(value) } }
        )
        Spacer(
            modifier = Modifier.width(AeroDimensions.dimension12)
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label is clickable and link-coloured only for the LINK type. Text is folded to
            // ASCII before display. When collapsed, it stops at two lines with an ellipsis;
            // otherwise Int.MAX_VALUE leaves it effectively unlimited.
            AppHtmlClickableText(
                modifier = Modifier
                    .automationTag("${automationTagPrefix}check_box_title")
                    .clickableDebounce(
                        enabled = isLinkType,
                        onClick = {
                            labelClick?.invoke()
                        }
                    ),
                type = AeroTextType.Body.SM.Regular,
                htmlText = labelText.foldToAscii(),

                color = if (isLinkType) TrinityTheme.aeroColors.text.link else null,
                maxLines = if (collapsed) 2 else Int.MAX_VALUE,
                overflow = TextOverflow.Ellipsis
            )

            // The read-more text exists only when collapsed. Its click forces focus off and hides
            // the keyboard before readMoreClick runs.
            if (collapsed) {
                Spacer(
                    modifier = Modifier.height(AeroDimensions.dimension4)
                )
                AppText(
                    modifier = Modifier
                        .automationTag("${automationTagPrefix}check_box_read_more")
                        .clickableDebounce(
                            onClick = {
                                // Hide keyboard
                                focusManager.clearFocus(force = true)
                                softwareKeyboardController?.hide()
                                readMoreClick?.invoke()
                            }
                        ),
                    text = stringResource(R.string.read_more),
                    type = AeroTextType.Body.SM.Regular,
                    color = TrinityTheme.aeroColors.text.link
                )
            }
        }
    }
}
