/*
 * Renders one booking alert from a timeline card as a notification card that cannot be closed and
 * shows no icon. The alert type picks the severity, title, description and click action. The JIR,
 * SSCOP and SSREACC types share one localized disruption title and each forwards booking fields to
 * its own method on the optional callback. KIDS_SOLO_ALERT gets Information severity and a fixed
 * localized message. Other types show the alert's own title and text, and their call-to-action
 * does nothing. If the callback is null, no click does anything.
 */
package com.tornetec.android.totoro.homepage.component.timelinecard

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback

@Composable
fun TimelineCardBookingConnectionAlert(
    data: HPTimelineBookingInformationCardAlert,
    callback: IMainActivityCallback? = null,
) {
    // The automation tag joins the prefix, the type and the connection id; a JIR alert with
    // connection id 1 is tagged HP_TIMELINE_BOOKING_INFORMATION_JIR_ALERT_1, if the enum keeps its
    // default toString.
    NotificationCard(
        modifier =
            Modifier
                .padding(top = AeroSpacings.aero_space_sm)
                .automationTag("${HP_TIMELINE_BOOKING_INFORMATION}${data.type}_ALERT_${data.connectionId}"),
        severity =
            when (data.type) {
                // Only the kids-solo alert is informational; every other type is shown as a
                // warning.
                HPTimelineBookingInformationCardAlert.AlertType.KIDS_SOLO_ALERT -> Severity.Information
                else -> Severity.Warning
            },
        title =
            when (data.type) {
                // For these three types, the fixed disruption title replaces data.title.
                HPTimelineBookingInformationCardAlert.AlertType.JIR -> stringResource(R.string.homepage_traveltimeline_card_FS_disruption_title)
                HPTimelineBookingInformationCardAlert.AlertType.SSCOP -> stringResource(R.string.homepage_traveltimeline_card_FS_disruption_title)
                HPTimelineBookingInformationCardAlert.AlertType.SSREACC -> stringResource(R.string.homepage_traveltimeline_card_FS_disruption_title)
                else -> data.title
            },
        description =
            if (data.type == HPTimelineBookingInformationCardAlert.AlertType.KIDS_SOLO_ALERT) {
                // Only the description is replaced here; the kids-solo alert still uses data.title
                // as its title.
                stringResource(R.string.homepage_traveltimeline_card_kids_fs_message)
            } else {
                data.text
            },
        showIcon = false,
        descriptionMaxLines = 4,
        isCloseable = false,
        ctaLabel = data.cta,
        ctaOnClick =
            remember(data, callback) {
                {
                    // Keyed on data and callback, the remembered lambda is rebuilt only when one
                    // of them changes. The label always comes from data.cta, so types in the else
                    // branch can show a button that does nothing.
                    when (data.type) {
                        HPTimelineBookingInformationCardAlert.AlertType.JIR -> {
                            callback?.onJIRAlertClicked(data.bookingCode)
                        }
                        HPTimelineBookingInformationCardAlert.AlertType.SSCOP -> {
                            // These six arguments are positional, so their order must match the
                            // parameter order of onSSCOPAlertClicked.
                            callback?.onSSCOPAlertClicked(
                                data.bookingCode,
                                data.linkHref,
                                data.confirmRebookingLink,
                                data.airlineCode,
                                data.flightNumber,
                                data.lastName,
                            )
                        }
                        HPTimelineBookingInformationCardAlert.AlertType.SSREACC -> {
                            // Named arguments keep this call correct even if the callback's
                            // parameters are reordered.
                            callback?.onSSREACAlertClicked(
                                bookingCode = data.bookingCode,
                                lastName = data.lastName,
                                linkHref = data.linkHref,
                                linkRequestType = data.linkRequestType,
                            )
                        }
                        else -> Unit
                    }
                }
            },
    )
}

/**
 * The trailing underscore separates the prefix from the alert type in the automation tag.
 */
private const val HP_TIMELINE_BOOKING_INFORMATION = "HP_TIMELINE_BOOKING_INFORMATION_"
