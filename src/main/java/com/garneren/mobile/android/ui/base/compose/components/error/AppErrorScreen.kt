/*
 * Renders a centered error layout with an optional title, description and button, in that fixed
 * order, each shown only when its text passes isNotNullOrEmpty. The description's text type
 * depends on whether a title is present. Spacers come only before the description and the button,
 * so an absent section leaves no gap. An analytics hook tied to ON_CREATE forwards to onCreate.
 * Every automation tag is built from tag with a section suffix.
 */
package com.garneren.mobile.android.ui.base.compose.components.error

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Display an error message to the user. The message can have a title, description and a button.
 * @param modifier Modifier of the composable
 * @param title Title of the error message
 * @param description Description of the error message
 * @param tag Tag for automation
 * @param buttonLabel Label of the button
 * @param iconRes Icon of the button
 * @param onCreate Trigger upon creation
 * @param onButtonClick Trigger upon click of the button
 */
@Composable
fun AppErrorScreen(
    modifier: Modifier = Modifier,
    title: String? = null,
    description: String? = null,
    tag: String? = null,
    @DrawableRes iconRes: Int? = null,
    buttonLabel: String? = null,
    onCreate: (() -> Unit)? = null,
    onButtonClick: () -> Unit = {},
) {
    // The hook is registered for ON_CREATE, and the lambda calls onCreate only when one was
    // supplied; with a null onCreate it does nothing.
    ComposeAnalytics.UserLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = { onCreate?.invoke() },
    )

    // fillMaxSize with Center alignment places the column in the middle of whatever space the
    // caller's modifier allows.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Horizontal padding keeps centered text and the full-width button off the screen edges.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
        ) {
            // A null tag is rendered as the text null by the string template, giving "null_title".
            title.takeIf { it.isNotNullOrEmpty() }?.let { titleText ->
                AppText(
                    modifier = Modifier.automationTag("${tag}_title"),
                    type = AeroTextType.Headline.XS,
                    text = titleText,
                    textAlign = TextAlign.Center,
                )
            }

            // The 8 spacing sits inside the let, so it appears only when a description is shown.
            description.takeIf { it.isNotNullOrEmpty() }?.let { descriptionText ->
                Spacer(modifier = Modifier.height(AeroPaddings.padding8))

                // With title "Oops" the description uses Body.SM.Regular; with no title it uses
                // Headline.MD and serves as the heading itself.
                val type = if (title.isNotNullOrEmpty()) {
                    AeroTextType.Body.SM.Regular
                } else {
                    AeroTextType.Headline.MD
                }

                AppText(
                    modifier = Modifier.automationTag("${tag}_description"),
                    type = type,
                    text = descriptionText,
                    textAlign = TextAlign.Center,
                )
            }

            // The 32 spacing separates the button from the text above and is added only when a
            // button is shown.
            buttonLabel.takeIf { it.isNotNullOrEmpty() }?.let { buttonText ->
                Spacer(modifier = Modifier.height(AeroPaddings.padding32))

                // The tag includes the label, so tag "login" and label "Retry" give
                // "login_button_Retry".
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("${tag}_button_$buttonText"),
                    text = buttonText,
                    style = AppButtonStyle.PRIMARY,
                    icon = iconRes,
                    iconPosition = AppButtonIconPosition.DEFAULT,
                    onClick = {
                        onButtonClick()
                    },
                )
            }
        }
    }
}
