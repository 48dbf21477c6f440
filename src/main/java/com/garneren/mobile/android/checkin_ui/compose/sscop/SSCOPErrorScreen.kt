/*
 * Renders an SSCOP error screen in Compose, either wrapped in a scaffold with an app bar or as
 * bare content, and reports navigation and button taps through one SSCOPCallback.ErrorScreen
 * lambda. Both public entry points first send SendScreenView through ComposeAnalytics, then
 * delegate to one private content view. That view stacks a scrolling column (image, headline, two
 * descriptions, optional warning banner) above a fixed bottom area of buttons. An optional message
 * is held in local state and shown as a dismissible dialog over the content.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.ScrollState

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.sscop.SSCOPNoAlternativeBannerItem
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Full-screen variant: the app bar's navigation action emits ExitErrorScreen. The scrollState
 * lambda is invoked both for the app bar and for the content column, so the two share a scroll
 * position whenever the lambda returns the same ScrollState.
 */
@Composable
fun SSCOPErrorScreenWithAppBar(
    message: String? = null,
    bannerItem: SSCOPNoAlternativeBannerItem? = null,
    showCancelButton: Boolean,
    scrollState: () -> ScrollState,
    onCallback: (SSCOPCallback.ErrorScreen) -> Unit
) {
    // Send analytics
    ComposeAnalytics.userLandsOnScreen {
        // Screen-view analytics are not sent directly; they reach the caller as a SendScreenView
        // callback.
        onCallback(SSCOPCallback.ErrorScreen.SendScreenView)
    }

    // The title is looked up inside the topBar slot because stringResource must be called from a
    // composable scope.
    AppScaffold(
        topBar = {
            val title = stringResource(R.string.g5)
            TrinityAppBar(
                title = title,
                scrollState = scrollState(),
                onNavigationClick = {
                    onCallback(SSCOPCallback.ErrorScreen.ExitErrorScreen)
                }
            )

        }, content = {
            SSCOPErrorScreenContentView(
                message = message,
                bannerItem = bannerItem,
                showCancelButton = showCancelButton,
                scrollState = scrollState,
                onCallback = onCallback
            )
        }
    )
}

/**
 * Content-only variant without a scaffold. It passes no bannerItem, so the parameter falls back to
 * null and the notification card is never shown from this entry point.
 */
@Composable
fun SSCOPErrorScreenContent(
    message: String? = null,
    showCancelButton: Boolean,
    scrollState: () -> ScrollState,
    onCallback: (SSCOPCallback.ErrorScreen) -> Unit
) {
    // Send analytics
    ComposeAnalytics.userLandsOnScreen {
        onCallback(SSCOPCallback.ErrorScreen.SendScreenView)
    }

    SSCOPErrorScreenContentView(
        message = message,
        showCancelButton = showCancelButton,
        scrollState = scrollState,
        onCallback = onCallback
    )
}

/**
 * Shared layout for both entry points. Every action except dismissing the dialog is forwarded to
 * onCallback, and the dialog's visibility is the only state kept here.
 */
@Composable
private fun SSCOPErrorScreenContentView(
    message: String? = null,
    bannerItem: SSCOPNoAlternativeBannerItem? = null,
    showCancelButton: Boolean,
    scrollState: () -> ScrollState,
    onCallback: (SSCOPCallback.ErrorScreen) -> Unit
) {
    // remember has no key, so only the first message is kept. A different message passed on a
    // later recomposition does not replace it, and a dismissed dialog stays dismissed.
    var errorMessage by remember { mutableStateOf(message) }
    // Keyed on bannerItem, so the flag is recomputed when a new item arrives. It is true only when
    // both title and body are non-null; for example, a title with a null body yields false and
    // hides the card.
    val hasBannerText by remember(bannerItem) {
        derivedStateOf {
            bannerItem?.bannerTitle != null && bannerItem.bannerBody != null
        }
    }
    // The outer column fills the screen with the theme's primary background and splits it between
    // the scrolling content and the bottom action area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = TrinityTheme.aeroColors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column all height left after the bottom buttons, so the buttons
        // stay pinned while only this part scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState()),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is decorative: contentDescription is null, so accessibility services skip
            // it.
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("sscop_disruption_reassurance_error_screen_image"),
                painter = painterResource(R.drawable.C),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )
            // Headline of the screen; it has padding but no fillMaxWidth, so it stays centred at
            // its own width.
            AppText(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag("sscop_disruption_reassurance_error_screentitle"),
                text = stringResource(R.string.k5),
                type = AeroTextType.Headline.MD
            )

            // description
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag("sscop_disruption_reassurance_error_screen_description_1"),
                text = stringResource(R.string.h5),
                type = AeroTextType.Body.SM.Regular
            )
            // The extra bottom padding adds to the column's 16 spacing before the banner or the
            // end of the scroll area.
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(bottom = AeroPaddings.padding16)
                    .automationTag("sscop_disruption_reassurance_error_screen_description_2"),
                text = stringResource(R.string.i5),
                type = AeroTextType.Body.SM.Regular
            )

            // notification card
            if (hasBannerText) {
                // hasBannerText already guarantees both values are non-null here, so these safe
                // calls never produce null at this point.
                val bannerTitle = bannerItem?.bannerTitle
                val bannerBody = bannerItem?.bannerBody
                // The banner always uses Warning severity, whatever the item contains.
                NotificationCard(
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                        .padding(bottom = AeroPaddings.padding24)
                        .automationTag("sscop_disruption_reassurance_error_screen_notification"),
                    text = bannerBody,
                    title = bannerTitle,
                    severity = Severity.Warning
                )
            }
        }
        // buttons
        AppBottomActionWrapperComposable {
            // action buttons
            Column(
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The contact button is always shown and emits ContactUs.
                AppButton(
                    modifier = Modifier
                        .automationTag("sscop_disruption_reassurance_error_screen_contact_button"),
                    text = stringResource(R.string.j5),
                    onClick = {
                        onCallback(SSCOPCallback.ErrorScreen.ContactUs)
                    }
                )
                // Cancel is optional and is rendered in the tertiary style below the contact
                // button.
                if (showCancelButton) {
                    AppButton(
                        modifier = Modifier
                            .automationTag("sscop_disruption_reassurance_screen_cancel_booking_button"),
                        text = stringResource(R.string.L4),
                        style = AppButtonStyle.TERTIARY,
                        onClick = {
                            onCallback(SSCOPCallback.ErrorScreen.Cancel)
                        }
                    )
                }
            }
        }

        // A null or empty message shows no dialog. The dialog is composed as the last child of the
        // outer column and stays up until its button sets errorMessage to null; that triggers
        // recomposition, and the dialog drops out of the tree.
        errorMessage?.takeIf { it.isNotEmpty() }?.let {
            showDialog(
                title = stringResource(R.string.n3),
                text = it,
                buttons = listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.s3),
                        onClick = { errorMessage = null }
                    )
                )
            )
        }
    }
}
