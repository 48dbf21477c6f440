/*
 * Builds a Compose screen from which the user asks for a check-in document to be emailed again.
 * CheckinResendEmailScreen puts a header and a body into AppScaffold. The header takes its title
 * from the ConfirmationDocumentType, and its close icon calls onBackPress. The body shows a
 * headline and a single secondary button that calls onResendButtonClick. No state is kept here:
 * both actions go back to the caller through the two lambdas.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

/**
 * Entry point for the screen; the caller decides what resending and going back actually do.
 */
@Composable
fun CheckinResendEmailScreen(
    documentType: ConfirmationDocumentType,
    onResendButtonClick: () -> Unit,
    onBackPress: () -> Unit
) {
    AppScaffold(
        topBar = { renderHeader(documentType, onBackPress) },
        content = {
            renderBody(onResendButtonClick)
        }
    )
}

@Composable
private fun renderHeader(
    type: ConfirmationDocumentType,
    onBackPress: () -> Unit
) {
    TrinityAppBar(
        modifier = Modifier
            .automationTag("checkin_resend_email_screen_header"),
        title = when (type) {
            ConfirmationDocumentType.BOARDING_PASS -> stringResource(R.string.O)
            ConfirmationDocumentType.CONFIRMATION_DOCUMENT -> stringResource(R.string.V)
            ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> stringResource(R.string.i0)
        },
        navigationIcon = TopNavigationEnum.CLOSE,
        onNavigationClick = onBackPress
    )
}

@Composable
private fun renderBody(
    onResendButtonClick: () -> Unit
) {
    // The outer column fills the scaffold content and paints the primary background, while the
    // inner content adds its own 16 padding.
    Column(
        Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary)
    ) {
        ResendEmailContent(onResendButtonClick)
    }
}

/**
 * Internal rather than private, so other code in this module can reuse the content without the
 * full-size background wrapper.
 */
@Composable
internal fun ResendEmailContent(
    onResendButtonClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding16)
    ) {
        AppText(
            type = AeroTextType.Headline.MD,
            text = stringResource(R.string.S)
        )

        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        // The button is always enabled, so every tap, including repeated ones, calls
        // onResendButtonClick.
        AppButton(
            text = stringResource(R.string.R),
            style = AppButtonStyle.SECONDARY,
            enabled = true,
            onClick = onResendButtonClick
        )
    }
}
