/*
 * Shows the final confirmation screen after a booking cancellation in the guided disruption flow
 * and reports every user action through one callback rather than navigating itself. The public
 * screen first sends a screen-view event. It then builds a scaffold whose app bar and scrollable
 * body share a scroll state, so the header can follow body scrolling. The body holds an
 * illustration, a title, the summary's first notification if present, and one web-action block per
 * summary link. The private helper picks the texts for each link by its type and emits
 * ConfirmationWebAction with that link. The close icon and the bottom button both emit the same
 * exit callback, and with a null summary only the fixed content and the close controls appear.
 */
package com.garneren.mobile.android.checkin_ui.compose.guidedisruptionflow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.interfaces.GuidedDisruptionCallback
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelBookingSummary
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelLinkType
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

/**
 * Guided disruption cancelConfirmation screen
 *
 * @param summary cancel summary received in previous step
 * @param onCallback callback used by navigator to perform action
 */
@Composable
fun GuidedDisruptionCancelConfirmationScreen(
    summary: ResCancelBookingSummary?,
    onCallback: (GuidedDisruptionCallback) -> Unit,
) {
    // Sending screen view event
    ComposeAnalytics.userLandsOnScreen { onCallback(GuidedDisruptionCallback.SendCancelConfirmationScreenView) }

    // Creating list and scroll state to bind to header
    val listState = rememberLazyListState()
    // This same ScrollState instance is passed to the app bar and also drives verticalScroll on
    // the info column. If each got its own state, the header would never see the body's scroll
    // position.
    val scrollState = rememberScrollState()

    // Inside the content, the info column takes weight 1f of the outer column's height and is the
    // only part that scrolls. The bottom action wrapper is measured at its natural height below
    // it, so the close button stays on screen however long the notification or link list grows.
    AppScaffold(
        topBar = {
            // Screen header (Navigation Bar)
            TrinityAppBar(
                modifier = Modifier.automationTag("guided_disruption_cancel_confirmation_screen_header"),
                title = stringResource(id = R.string.u4),
                navigationIcon = TopNavigationEnum.CLOSE,
                onNavigationClick = { onCallback(GuidedDisruptionCallback.Navigation.ExitCompleteSSCOPAndGDFFlow) },
                lazyListState = listState,
                scrollState = scrollState
            )
        },
        content = {
            // Main Container
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TrinityTheme.aeroColors.background.primary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Info Container
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = AeroPaddings.padding16)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Confirmation illustration
                    Image(
                        modifier = Modifier
                            .align(Alignment.Start)
                            .automationTag("guided_disruption_cancel_confirmation_screen_image"),
                        painter = painterResource(id = R.drawable.d),
                        contentDescription = null,
                        contentScale = ContentScale.Fit
                    )

                    // Main content
                    Column(
                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Title
                        AppText(
                            modifier = Modifier.automationTag("guided_disruption_cancel_confirmation_screentitle"),
                            text = stringResource(id = R.string.t4),
                            type = AeroTextType.Headline.MD
                        )

                        // Only the first notification's name is rendered and any further entries
                        // are ignored. The safe-call chain drops the text without error when the
                        // summary, the notifications list or that name is null, or when the list
                        // is empty, because firstOrNull returns null then. The title above stays
                        // visible in every case.
                        summary?.notifications?.firstOrNull()?.name?.let { notification ->
                            AppText(
                                modifier = Modifier.automationTag("guided_disruption_cancel_confirmation_screennotification_text"),
                                text = notification
                            )
                        }
                    }

                    // Web actions if any
                    summary?.links?.forEachIndexed { index, link ->
                        // Web Action view
                        GuidedDisruptionWebActionView(
                            type = link.type,
                            webLink = link.href,
                            onCallback = onCallback
                        )

                        // Add extra spacing for last element
                        if(index == summary.links.lastIndex) {
                            // The spacer is added only after the block whose index equals
                            // lastIndex. A single link (index 0, lastIndex 0) gets it, while a
                            // null or empty list gets none. Because it is a child of the spacedBy
                            // column, the end of the scroll content gains the spacing16 gap plus
                            // dimension16 of height.
                            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                        }
                    }
                }

                // Bottom actions
                AppBottomActionWrapperComposable {
                    // Close button
                    AppButton(
                        modifier = Modifier.automationTag("guided_disruption_cancel_confirmation_screen_close_button"),
                        text = stringResource(id = R.string.p4),
                        onClick = { onCallback(GuidedDisruptionCallback.Navigation.ExitCompleteSSCOPAndGDFFlow) }
                    )
                }
            }
        },
    )
}

/**
 * Web action view, displayed if there is web action
 *
 * @param type type of web action
 * @param webLink link of the web action
 * @param onCallback callback used by navigator to perform action
 */
@Composable
private fun GuidedDisruptionWebActionView(
    type: ResCancelLinkType,
    webLink: String,
    onCallback: (GuidedDisruptionCallback) -> Unit,
) {
    // Title, description and button text are each chosen by the same two-way test. REFUND selects
    // one set of three strings, and every other ResCancelLinkType value falls back to the other
    // set, so a newly added link type would show the non-refund texts.
    val title = stringResource(id = if (type == ResCancelLinkType.REFUND) R.string.s4 else R.string.o4)
    val description = stringResource(id = if (type == ResCancelLinkType.REFUND) R.string.q4 else R.string.m4)
    val buttonText = stringResource(id = if (type == ResCancelLinkType.REFUND) R.string.r4 else R.string.n4)

    // The top padding of 12 stacks on the parent's 16 spacing, so each block sits further from
    // whatever precedes it. The automation tags embed the type's string form, which makes tags
    // distinct per link type but duplicated when two links share a type. On click, both the href
    // and the type go to the callback, and this view opens nothing by itself.
    Column(
        modifier = Modifier.padding(top = AeroPaddings.padding12),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Web action title
        AppText(
            modifier = Modifier.automationTag("guided_disruption_cancel_confirmation_screen${type}_web_action_title"),
            text = title,
            type = AeroTextType.Body.MD.Bold
        )

        // Web action description
        AppText(
            modifier = Modifier.automationTag("guided_disruption_cancel_confirmation_screen${type}_web_action__description"),
            text = description
        )

        // Web action button
        AppButton(
            modifier = Modifier.automationTag("guided_disruption_cancel_confirmation_screen${type}_web_action__button"),
            text = buttonText,
            style = AppButtonStyle.SECONDARY,
            icon = R.drawable.r,
            onClick = { onCallback(GuidedDisruptionCallback.Navigation.ConfirmationWebAction(webLink, type)) },
        )
    }
}
