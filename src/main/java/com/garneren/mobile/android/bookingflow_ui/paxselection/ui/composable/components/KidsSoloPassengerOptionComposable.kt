package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common.BookingSearchButtonView
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

/**
 * Displays the option to add a child traveling solo.
 *
 * If [enabled] is true, it renders a confirmation button.
 * If [enabled] is false, it renders a disabled text message.
 *
 * @param modifier Modifier to be applied to this Composable.
 * @param enabled Whether the option is active.
 * @param tag Prefix used for the automation tags.
 * @param onClick Callback triggered when the confirmation button is clicked.
 */
@Composable
fun KidsSoloPassengerOptionComposable(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    tag: String? = null,
    onClick: (() -> Unit)? = null
) {
    // enabled defaults to false, so callers must pass true explicitly or only the ineligibility
    // text is shown.
    if (enabled) {
        // With a null tag the interpolated tag becomes "null_btn_confirm_kids_solo". The tag is
        // passed as a parameter here, not through automationTag.
        BookingSearchButtonView(
            modifier = modifier.fillMaxWidth(),
            tag = "${tag}_btn_confirm_kids_solo",
            buttonText = stringResource(R.string.add_child_solo_button),
            enabled = true,
            style = AppButtonStyle.TERTIARY,
            onClick = {
                onClick?.invoke()
            }
        )
    } else {
        // The disabled state is plain text with no click handling, so onClick is never invoked.
        AppText(
            modifier = modifier
                .fillMaxWidth()
                .automationTag("${tag}_kids_solo_disabled_text"),
            text = stringResource(R.string.ineligible_children_solo)
        )
    }
}
