/*
 * Renders one booking-information alert as a non-dismissible NotificationCard, choosing severity,
 * title, body and tap behaviour from the alert type. JIR, SSCOP and SSREACC get localized titles
 * and send the action tap to three different callback methods. KIDS_SOLO_ALERT gets Information
 * severity and a localized body. Every other type keeps the alert's own title and text, shows as a
 * Warning and ignores taps.
 */
package com.tornetec.android.totoro.homepage.composable.component.timelinecard

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback

/**
 * The callback is optional; when it is null the action button still shows the cta text but a tap
 * calls nothing.
 */
@Composable
fun TimelineCardBookingConnectionAlert(
    alert: HPTimelineBookingInformationCardAlert,
    callback: IMainActivityCallback? = null,
) {
    // The tag combines type and connectionId: a JIR alert with connectionId 3 gets
    // HP_TIMELINE_BOOKING_INFORMATION_JIR_ALERT_3, so tags only differ when one of the two
    // differs.
    val modifier =
        Modifier
            .padding(top = AeroPaddings.padding12)
            .automationTag("HP_TIMELINE_BOOKING_INFORMATION_${alert.type}_ALERT_${alert.connectionId}")

    // Only the kids-solo type is informational; the three disruption types and any others are
    // warnings.
    val severity =
        when (alert.type) {
            HPTimelineBookingInformationCardAlert.AlertType.KIDS_SOLO_ALERT -> Severity.Information
            else -> Severity.Warning
        }

    // For the three disruption types the alert's own title is ignored in favour of a string
    // resource; KIDS_SOLO_ALERT falls to the else branch and keeps alert.title.
    val title =
        when (alert.type) {
            HPTimelineBookingInformationCardAlert.AlertType.JIR -> stringResource(R.string.homepage_traveltimeline_card_FS_JIR_disruption_title)
            HPTimelineBookingInformationCardAlert.AlertType.SSCOP -> stringResource(R.string.homepage_traveltimeline_card_FS_SSCOP_disruption_title)
            HPTimelineBookingInformationCardAlert.AlertType.SSREACC -> stringResource(R.string.homepage_traveltimeline_card_FS_SSREAC_disruption_title)
            else -> alert.title
        }

    // The kids-solo body is the only one replaced; the disruption types keep alert.text even
    // though their titles are localized.
    val text =
        when (alert.type) {
            HPTimelineBookingInformationCardAlert.AlertType.KIDS_SOLO_ALERT -> stringResource(R.string.homepage_traveltimeline_card_kids_fs_message)
            else -> alert.text
        }

    val cta = alert.cta

    // Keyed on alert and callback, so the same lambda instance is reused across recompositions
    // until either one changes.
    val onAlertClick: () -> Unit =
        remember(alert, callback) {
            {
                // Each branch passes a different subset of alert fields: JIR sends only the
                // booking code, SSCOP sends six values and SSREACC sends four.
                when (alert.type) {
                    HPTimelineBookingInformationCardAlert.AlertType.JIR -> callback?.onDestinationSelected(alert.bookingCode)
                    HPTimelineBookingInformationCardAlert.AlertType.SSCOP ->
                        callback?.onSscopRebookingClicked(
                            alert.bookingCode,
                            alert.linkHref,
                            alert.confirmRebookingLink,
                            alert.airlineCode,
                            alert.flightNumber,
                            alert.lastName,
                        )
                    HPTimelineBookingInformationCardAlert.AlertType.SSREACC ->
                        callback?.onSsreacTransferClicked(
                            alert.bookingCode,
                            alert.lastName,
                            alert.linkHref,
                            alert.linkRequestType,
                        )
                    else -> Unit
                }
            }
        }

    // The body is capped at four lines, the icon is hidden and the card cannot be dismissed; the
    // action text comes straight from alert.cta.
    NotificationCard(
        severity = severity,
        modifier = modifier,
        title = title,
        text = text,
        isDismissible = false,
        maxLines = 4,
        isIconDisplayed = false,
        actionText = cta,
        onActionClick = onAlertClick,
    )
}
