/*
 * Renders the check-in confirmation screen as a stateless composable: every value arrives as a
 * parameter and every user action leaves through a callback, so the caller owns all state. An
 * inner padded column shows redirect-link cards, status and error notifications, and then the
 * action buttons. Below it the layout forks on isOptimisticAcceptanceEnabled. With the flag off it
 * shows the per-segment passenger content and an ancillary card. With the flag on it shows an
 * optional voucher section, a test ancillary banner that reports tracking events, and an optional
 * FAQ entry. Only the private helper at the end wraps a shared card component.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinRedirectLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinNotificationCard
import com.garneren.mobile.android.checkin_ui.state.CheckinError
import com.garneren.mobile.android.checkin_ui.state.CheckinUiSegment
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.ExpandableItemCardComponent
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Counts are plain integers that the body compares: numberOfCheckedInPassenger against
 * numberOfPassengerSelected, and each boarding-pass count against zero. The two callbacks with
 * defaults may be left out; every other callback must be supplied.
 */
@Composable
fun CheckinConfirmationContent(
    numberOfBoardingPass: Int,
    numberOfTrainBoardingPass: Int,
    isBoardingPassActive: Boolean,
    isTrainBoardingPassActive: Boolean,
    isConfirmationActive: Boolean,
    isUmnrHandlingFormActive: Boolean,
    numberOfCheckedInPassenger: Int,
    numberOfPassengerSelected: Int,
    segmentList: List<CheckinUiSegment>,
    locationSpecificTexts: List<CheckinNotification>,
    confirmationErrorList: List<CheckinError>,
    acceptanceErrorList: List<CheckinError>,
    otherAirlineLink: CheckinRedirectLink?,
    boardingDocumentsLink: CheckinRedirectLink?,
    isOptimisticAcceptanceEnabled: Boolean,
    isFAQEnabled: Boolean,
    showJourneyPlanningAsk: Boolean,
    journeyPlanningAskResult: Boolean,
    numberOfJourneyPlanningOffers: Int,
    onBoardingPassButtonClick: (isDownloadOnly: Boolean, isTrainBoardingPass: Boolean) -> Unit,
    onConfirmationButtonClick: () -> Unit,
    onAncillaryCardClick: () -> Unit,
    onNotificationActionClick: (String) -> Unit,
    onVoucherButtonClick: () -> Unit = {},
    onErrorCardLinkClickListener: (String) -> Unit = {},
    onUmnrHandlingFormClick: () -> Unit,
    onFakeAncillaryNotificationActionClick: () -> Unit,
    trackFakeAncillariesBannerEvent: (Boolean, String) -> Unit
) {
    // remember is keyed on both inputs, so the derived flag is rebuilt whenever either one
    // changes. For example, zero passes but an active flag still gives true, which shows the
    // button.
    val isBoardingPassOrDigitalBagageButtonVisible by remember(numberOfBoardingPass, isBoardingPassActive) {
        derivedStateOf { numberOfBoardingPass > 0 || isBoardingPassActive }
    }

    // Same rule as the flight button, applied to the train pass count and its active flag.
    val isTrainBoardingPassOrDigitalBagageButtonVisible by remember(numberOfTrainBoardingPass, isTrainBoardingPassActive) {
        derivedStateOf { numberOfTrainBoardingPass > 0 || isTrainBoardingPassActive }
    }

    // The voucher status row appears while the ask result is pending (journeyPlanningAskResult
    // true) or once at least one offer exists. With false and 0 offers, the row stays hidden.
    val isVoucherVisible by remember(journeyPlanningAskResult, numberOfJourneyPlanningOffers) {
        derivedStateOf {
            journeyPlanningAskResult || numberOfJourneyPlanningOffers >= 1
        }
    }

    // The keys include the two derived flags, so this value updates when any single button
    // condition changes. It only drives the padding of the button column.
    val isAnyButtonVisible by remember(
        isUmnrHandlingFormActive,
        isConfirmationActive,
        isBoardingPassOrDigitalBagageButtonVisible,
        isTrainBoardingPassOrDigitalBagageButtonVisible
    ) {
        derivedStateOf {
            isBoardingPassOrDigitalBagageButtonVisible || isTrainBoardingPassOrDigitalBagageButtonVisible ||
                    isUmnrHandlingFormActive || isConfirmationActive
        }
    }
    // The outer column has vertical padding only; each section below adds its own horizontal
    // padding, so the passenger content can span the full width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                vertical = AeroPaddings.padding16
            ),
        verticalArrangement = Arrangement.Top
    ) {
        // Holds the notifications and the buttons, all inset horizontally by 16.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AeroPaddings.padding16
                ),
            verticalArrangement = Arrangement.Top
        ) {
            // takeIf turns the link into null unless optimistic acceptance is enabled, so this
            // card needs both a link and the flag. The chevron label is null when href fails
            // isNotNullOrEmpty.
            otherAirlineLink?.takeIf { isOptimisticAcceptanceEnabled }?.let { otherAirlineLink ->
                CheckinThirdPartyNotificationView(
                    automationTag = "checkin_confirmation_screen_notification_card_sscop_checkin_other_airline",
                    text = otherAirlineLink.message.orEmpty(),
                    chevronText = otherAirlineLink.href.takeIf { it.isNotNullOrEmpty() }?.let { stringResource(R.string.checkin_confirmation_redirect_link_action) }
                ) {
                    // The callback runs only when href is non-null; an empty href is still passed
                    // through.
                    otherAirlineLink.href?.apply {
                        onNotificationActionClick(this)
                    }
                }
            }

            // Unlike the card above, this card does not depend on the optimistic acceptance flag;
            // a non-null link is enough.
            boardingDocumentsLink?.let { boardingDocumentsLink ->
                CheckinThirdPartyNotificationView(
                    automationTag = "checkin_confirmation_screen_notification_card_boarding_documents_and_shop",
                    text = boardingDocumentsLink.message.orEmpty(),
                    chevronText = boardingDocumentsLink.href.takeIf { it.isNotNullOrEmpty() }?.let { stringResource(R.string.checkin_confirmation_redirect_link_action) }
                ) {
                    boardingDocumentsLink.href?.apply {
                        onNotificationActionClick(this)
                    }
                }
            }

            // The range 1..<selected is true only for a partial check-in. With 2 of 3 checked in
            // it shows; with 3 of 3 or 0 of 3 it stays hidden.
            NotificationCard(
                severity = Severity.Information,
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding12)
                    .automationTag("checkin_confirmation_screen_notification_card_partial_checkin"),
                title = stringResource(R.string.checkin_confirmation_partial_checkin_text),
                text = stringResource(
                    R.string.checkin_confirmation_partial_checkin_description,
                    numberOfCheckedInPassenger,
                    numberOfPassengerSelected
                ),
                isDismissible = false,
                isVisible = numberOfCheckedInPassenger in 1..<numberOfPassengerSelected
            )

            // The explanation card is tied to the same flag as the confirmation button further
            // down.
            NotificationCard(
                severity = Severity.Success,
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding12)
                    .automationTag("checkin_confirmation_screen_notification_card_confirmation_explanation"),
                title = stringResource(R.string.checkin_confirmation_explanation_text),
                text = stringResource(R.string.checkin_confirmation_explanation_description),
                isDismissible = false,
                isVisible = isConfirmationActive
            )

            // The list index makes each automation tag unique, for example
            // location_specific_notification_0, _1 and so on.
            locationSpecificTexts.forEachIndexed { index, notification ->
                NotificationCard(
                    severity = Severity.Information,
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding12)
                        .automationTag("checkin_confirmation_screen_location_specific_notification_$index"),
                    text = notification.text
                )
            }

            // Acceptance errors get no computed title, unlike the confirmation errors below.
            acceptanceErrorList.forEachIndexed { index, acceptanceError ->
                CheckinNotificationCard(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding12)
                        .automationTag("checkin_confirmation_screen_notification_acceptance_error_$index"),
                    error = acceptanceError,
                )
            }

            // The card title is built from the passenger names and the error's title resource,
            // which takes one or two format arguments.
            confirmationErrorList.forEachIndexed { index, confirmationError ->
                val title = when {
                    // With no names the title is null, so the card gets no formatted title.
                    confirmationError.passengerNameList.isEmpty() -> {
                        null
                    }

                    // With one name, the resource is formatted with that name. A missing
                    // titleResource gives an empty string, not null.
                    confirmationError.passengerNameList.size == 1 -> {
                        confirmationError.titleResource?.let {
                            stringResource(
                                it,
                                confirmationError.passengerNameList.first()
                            )
                        } ?: ""
                    }

                    else -> {
                        // With several names, all but the last are joined with commas and the last
                        // one is passed separately. For example, Ana, Ben, Cy gives "Ana, Ben" and
                        // "Cy" as the two format arguments.
                        confirmationError.titleResource?.let {
                            stringResource(
                                it,
                                confirmationError.passengerNameList.dropLast(1).joinToString(", "),
                                confirmationError.passengerNameList.last()
                            )
                        } ?: ""
                    }
                }

                // Link taps inside the error card go to onErrorCardLinkClickListener, whose
                // default ignores them.
                CheckinNotificationCard(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding12)
                        .automationTag("checkin_confirmation_screen_notification_card_confirmation_error_$index"),
                    title = title,
                    error = confirmationError,
                    onLinkClick = { onErrorCardLinkClickListener(it) },
                )
            }

            // Extra space is added after the notifications when any error list is non-empty or the
            // two counts differ. A difference in either direction counts, including 0 of 3 checked
            // in.
            if (confirmationErrorList.isNotEmpty() || acceptanceErrorList.isNotEmpty() || numberOfCheckedInPassenger != numberOfPassengerSelected) {
                Spacer(
                    modifier = Modifier.padding(bottom = AeroDimensions.dimension12)
                )
            }

            // When no button is visible the vertical padding drops to zero, so no empty gap is
            // left between the notifications and the content below.
            Column(
                modifier = Modifier.padding(
                    vertical = when (isAnyButtonVisible) {
                        // A padding of 16 applies when at least one of the four button conditions
                        // holds.
                        true -> AeroPaddings.padding16
                        false -> AeroPaddings.padding0
                    }
                ),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
            ) {
                // The plural quantity is at least 1, so a visible button never asks for the zero
                // form. The click sends isDownloadOnly true only when passes are active but none
                // are counted. For example, count 0 with active true sends (true, false); count 2
                // sends (false, false).
                if (isBoardingPassOrDigitalBagageButtonVisible) {
                    AppButton(
                        modifier = Modifier.automationTag("checkin_confirmation_screen_boarding_pass_button"),
                        text = pluralStringResource(
                            R.plurals.checkin_confirmation_boarding_pass_button,
                            maxOf(numberOfBoardingPass, 1)
                        ),
                        style = AppButtonStyle.ALTERNATIVE,
                        icon = R.drawable.ic_boarding_pass,
                        onClick = { onBoardingPassButtonClick(isBoardingPassActive && numberOfBoardingPass == 0, false) },
                    )
                }

                // This button follows the same rules as the flight button, but the second callback
                // argument is true, marking a train pass.
                if (isTrainBoardingPassOrDigitalBagageButtonVisible) {
                    AppButton(
                        modifier = Modifier.automationTag("checkin_confirmation_screen_train_boarding_pass_button"),
                        text = pluralStringResource(
                            R.plurals.checkin_confirmation_train_boarding_pass_button,
                            maxOf(numberOfTrainBoardingPass, 1)
                        ),
                        style = AppButtonStyle.SECONDARY,
                        icon = R.drawable.ic_train,
                        onClick = { onBoardingPassButtonClick(isTrainBoardingPassActive && numberOfTrainBoardingPass == 0, true) },
                    )
                }

                // The confirmation button uses the same flag as the success explanation card
                // above.
                if (isConfirmationActive) {
                    AppButton(
                        modifier = Modifier.automationTag("checkin_confirmation_screen_confirmation_button"),
                        text = stringResource(R.string.checkin_confirmation_confirmation_button),
                        style = AppButtonStyle.SECONDARY,
                        icon = R.drawable.ic_confirmation,
                        onClick = onConfirmationButtonClick,
                    )
                }

                // The form button and its warning line are grouped, so they sit 12 apart instead
                // of the outer spacing of 16.
                if (isUmnrHandlingFormActive) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12)
                    ) {
                        AppButton(
                            modifier = Modifier.automationTag("checkin_confirmation_screen_umnr_handling_form_button"),
                            text = stringResource(R.string.checkin_confirmation_umnr_handling_form_button),
                            style = AppButtonStyle.SECONDARY,
                            icon = R.drawable.ic_umnr_handling_form,
                            onClick = onUmnrHandlingFormClick,
                        )

                        // The icon and the text share the warning colour. weight(1f) lets the text
                        // take the width left after the icon and wrap inside it.
                        Row(
                            horizontalArrangement = Arrangement.Start
                        ) {
                            AppIcon(
                                resId = R.drawable.ic_attention,
                                modifier = Modifier.padding(end = AeroPaddings.padding8),
                                color = TrinityTheme.aeroColors.content.warning
                            )

                            AppText(
                                modifier = Modifier
                                    .automationTag("checkin_confirmation_screen_umnr_handling_form_attention_text")
                                    .weight(1f),
                                type = AeroTextType.Body.SM.Regular,
                                text = stringResource(R.string.checkin_confirmation_umnr_handling_form_attention),
                                color = TrinityTheme.aeroColors.content.warning
                            )
                        }
                    }
                }
            }
        }

        Spacer(
            modifier = Modifier.height(AeroDimensions.dimension16)
        )

        // Without optimistic acceptance the screen shows the passenger content and the ancillary
        // card. With it, the screen shows the voucher and FAQ sections instead.
        if (!isOptimisticAcceptanceEnabled) {
            CheckinConfirmationPassengerContent(segmentList = segmentList)
            Spacer(
                modifier = Modifier.height(AeroPaddings.padding32)
            )
            // The ancillary card appears only after at least one passenger is checked in.
            if (numberOfCheckedInPassenger > 0) {
                CheckinConfirmationAncillaryCard { onAncillaryCardClick() }
            }
        } else {
            // The label is resolved once, then used both as the banner action text and as the
            // tracking payload, so the two always match.
            val label = stringResource(R.string.checkin_confirmation_fake_ancillary_button)

            // The effect runs when this branch enters composition and again if the label changes,
            // for example after a locale change. It reports a display event with true, while the
            // banner click below reports false.
            LaunchedEffect(label) {
                trackFakeAncillariesBannerEvent(true, label)
            }

            // The whole voucher block, including its title and button, depends on
            // showJourneyPlanningAsk. isVoucherVisible only controls the status row inside it.
            if (showJourneyPlanningAsk) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = AeroPaddings.padding16
                        ),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
                ) {
                    // Voucher Title
                    AppText(
                        modifier = Modifier.automationTag("checkin_confirmation_screen_voucher_title"),
                        type = AeroTextType.Headline.SM,
                        text = stringResource(R.string.checkin_confirmation_voucher_title)
                    )

                    // Inside the block, the status row needs a pending result or at least one
                    // offer.
                    if (isVoucherVisible) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Voucher text status
                            AppText(
                                modifier = Modifier.automationTag("checkin_confirmation_screen_voucher_status_text"),
                                type = AeroTextType.Body.SM.Regular,
                                text = stringResource(
                                    when {
                                        // A pending result takes priority, so it shows the loading
                                        // text even when offers are already counted.
                                        journeyPlanningAskResult -> {
                                            R.string.checkin_confirmation_voucher_status_loading
                                        } // several offers
                                        // More than one offer selects the several-offers text.
                                        // Exactly one, the only other way the row is visible,
                                        // falls to the one-offer text.
                                        numberOfJourneyPlanningOffers > 1 -> {
                                            R.string.checkin_confirmation_voucher_status_several_offers
                                        } // one offer
                                        else -> {
                                            R.string.checkin_confirmation_voucher_status_one_offer
                                        }
                                    }
                                ),
                                color = when {
                                    // The informative colour marks the pending state, and the
                                    // active colour marks the offer states; this matches the
                                    // indicator and icon below.
                                    journeyPlanningAskResult -> {
                                        TrinityTheme.aeroColors.content.informative
                                    }
                                    else -> {
                                        TrinityTheme.aeroColors.content.active
                                    }
                                }
                            )

                            // A pending result shows a 16-sized spinner in place of the active
                            // voucher icon.
                            if (journeyPlanningAskResult) {
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .size(AeroDimensions.dimension16)
                                        .automationTag("checkin_confirmation_screen_voucher_status_text_loading"),
                                    color = TrinityTheme.aeroColors.content.informative,
                                    strokeWidth = AeroPaddings.padding2
                                )
                            } else {
                                AppIcon(
                                    modifier = Modifier.automationTag("checkin_confirmation_screen_voucher_status_icon_active"),
                                    resId = R.drawable.ic_voucher_status_active,
                                    color = TrinityTheme.aeroColors.content.active,
                                    width = AeroDimensions.dimension16.value,
                                    height = AeroDimensions.dimension16.value
                                )
                            }
                        }
                    }

                    AppText(
                        modifier = Modifier.automationTag("checkin_confirmation_screen_voucher_text"),
                        text = stringResource(R.string.checkin_confirmation_voucher_text),
                    )

                    // The lambda wraps the callback so the button receives a zero-argument action;
                    // the default callback does nothing.
                    val onClickVoucher = {
                        onVoucherButtonClick()
                    }

                    // The shimmer is visible while the ask result is pending, matching the loading
                    // text and spinner above.
                    val buttonVoucherModifier = Modifier
                        .shimmer(visible = journeyPlanningAskResult)
                        .padding(top = AeroPaddings.padding16)
                        .automationTag("checkin_confirmation_screen_voucher__button")

                    AppButton(
                        modifier = buttonVoucherModifier,
                        text = stringResource(R.string.checkin_confirmation_voucher_button),
                        onClick = onClickVoucher,
                        style = AppButtonStyle.SECONDARY,
                        icon = R.drawable.ic_voucher
                    )

                    // The spacer adds bottom space after the voucher button, before the FAQ
                    // column.
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension48))
                }
            }

            // This column is shown in every optimistic-acceptance case, whether or not the voucher
            // block is shown.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = AeroPaddings.padding16
                    ),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            ) {
                AppText(
                    modifier = Modifier.automationTag("checkin_confirmation_screen_FAQ_title"),
                    type = AeroTextType.Headline.SM,
                    text = stringResource(R.string.checkin_confirmation_faq_title)
                )

                // The banner action first sends the click tracking event with false, then hands
                // off to the action callback, in that order.
                NotificationCard(
                    modifier = Modifier
                        .automationTag("checkin_confirmation_screen_notification_card_ancillary_test"),
                    severity = Severity.Information,
                    text = stringResource(R.string.checkin_confirmation_fake_ancillary_description),
                    title = stringResource(id = R.string.checkin_confirmation_fake_ancillary_text),
                    isDismissible = false,
                    actionText = label,
                    onActionClick = {
                        trackFakeAncillariesBannerEvent(false, label)
                        onFakeAncillaryNotificationActionClick()
                    }
                )

                // Only the FAQ entry depends on isFAQEnabled; the FAQ title and the test ancillary
                // banner above always show in this branch.
                if (isFAQEnabled) {
                    ExpandableItemCardComponent(
                        title = stringResource(R.string.checkin_confirmation_faq_question),
                        subtitle = stringResource(R.string.checkin_confirmation_faq_answer),
                        automationTagPrefix = "checkin_confirmation_screen_FAQ_2"
                    )
                }

                Spacer(
                    modifier = Modifier.height(AeroDimensions.dimension40)
                )
            }
        }
    }
}

// Information card for a redirect link; the chevron action is only shown when the link has a target.
@Composable
private fun CheckinThirdPartyNotificationView(
    automationTag: String,
    text: String,
    chevronText: String?,
    onClick: () -> Unit
) {
    // Every redirect card shares the information severity, a bottom padding of 12 and no dismiss
    // option; only the tag, text, chevron label and click vary.
    NotificationCard(
        severity = Severity.Information,
        modifier = Modifier
            .padding(bottom = AeroPaddings.padding12)
            .automationTag(automationTag),
        text = text,
        isDismissible = false,
        actionText = chevronText,
        onActionClick = onClick
    )
}
