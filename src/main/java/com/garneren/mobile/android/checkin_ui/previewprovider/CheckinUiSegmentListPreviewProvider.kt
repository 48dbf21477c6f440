/*
 * Builds one fully populated check-in confirmation preview. A fixed passenger list is shared by
 * two flight segments. Separate lists of confirmation errors, acceptance errors and
 * location-specific texts, plus two redirect links, are packed into a single
 * CheckinConfirmationPreviewDataProviderData. The private properties are fixtures that only values
 * and each other read.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinRedirectLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.checkin_ui.state.CheckinError
import com.garneren.mobile.android.checkin_ui.state.CheckinUiPassenger
import com.garneren.mobile.android.checkin_ui.state.CheckinUiSegment
import com.garneren.mobile.android.common.util.extension.Severity

internal class CheckinUiSegmentListPreviewProvider : PreviewParameterProvider<CheckinConfirmationPreviewDataProviderData> {
    /**
     * Covers three check-in statuses and one passenger with a nested infant. The accepted
     * passengers have seats, while the not-checked-in and standby ones have an empty seat string.
     * The unnamed false and emptyList() arguments are positional and bind by their place in the
     * call, so reordering the named arguments around them breaks the call.
     */
    private val passengers =
        listOf(
            CheckinUiPassenger(
                id = "1234abc",
                fullName = "Jane Example",
                checkinStatus = CheckinStatus.ACCEPTED,
                infant = null,
                false,
                seat = "24D",
                emptyList()
            ),
            CheckinUiPassenger(
                id = "8788asf",
                fullName = "Mary Sample",
                checkinStatus = CheckinStatus.NOT_CHECKED_IN,
                infant = null,
                false,
                seat = "",
                emptyList()
            ),
            CheckinUiPassenger(
                id = "8788asf",
                fullName = "Johnny Bravo",
                checkinStatus = CheckinStatus.ACCEPTED,
                infant = CheckinUiPassenger(
                    id = "8788asf",
                    fullName = "Little Baby",
                    checkinStatus = CheckinStatus.ACCEPTED,
                    infant = null,
                    false,
                    seat = "8B",
                    emptyList()
                ),
                false,
                seat = "8A",
                emptyList()
            ),
            CheckinUiPassenger(
                id = "8788asf",
                fullName = "Standy Sandy",
                checkinStatus = CheckinStatus.STANDBY,
                infant = null,
                false,
                seat = "",
                emptyList()
            )
        )
    /**
     * Both segments reference the same passengers list, so an edit to a passenger shows on both
     * legs. The first leg arrives at the code the second leg departs from, which forms a
     * connection.
     */
    private val uiSegments = listOf(
        CheckinUiSegment(
            fareBasis = "12345",
            departureCode = "ams",
            arrivalCode = "cdg",
            passengers = passengers
        ),
        CheckinUiSegment(
            fareBasis = "13245",
            departureCode = "cdg",
            arrivalCode = "bcn",
            passengers = passengers
        )
    )
    /**
     * Plain-text errors at Error severity with no Rjf sections.
     */
    private val checkinConfirmationErrors =
        listOf(
            CheckinError(
                severity = Severity.Error,
                text = "This is some error text"
            ),
            CheckinError(
                severity = Severity.Error,
                text = "This is some other error text"
            )
        )

    /**
     * Uses Warning and Information, the severities the confirmation errors lack. The second text
     * embeds raw HTML line breaks and an anchor tag, so the preview shows markup inside error
     * text.
     */
    private val acceptanceErrors =
        listOf(
            CheckinError(
                severity = Severity.Warning,
                text = "AcceptanceError Warning"
            ),
            CheckinError(
                severity = Severity.Information,
                text = "Acceptance Error Attention level <br>here the link 1 <a href=\"http://www.carrier-one.example\" target=\"_blank\">carrier-one</a><br> second paragraph"
            )
        )

    /**
     * One text without markup and one with an inline anchor tag. Both give the type as the plain
     * string LOCATION_SPECIFIC_TEXT.
     */
    private val locationSpecificTexts =
        listOf(
            CheckinNotification(text = "LST 1 -> no link", type = "LOCATION_SPECIFIC_TEXT"),
            CheckinNotification(
                text = "LST 2 -> Please note that local authorities require all passengers entering Indonesia to fill in an <a href=\"https://ecd.beacukai.go.id/\" target=\"_blank\">electronic customs declaration form</a>. This should be completed in the 72 hours before you arrive in Indonesia.",
                type = "LOCATION_SPECIFIC_TEXT"
            )
        )

    private val checkinToOtherAirlineDueToSSCOP = CheckinRedirectLink(
        link = "https://www.flysas.com/en/checkin/",
        message = "You have been rebooked onto flight SK4173,KL1180 to Amsterdam. Please check in via Scandinavian Airlines.",
        airline = "Scandinavian Airlines"
    )

    /**
     * Same shape as the redirect above, but its message reports a failure rather than a rebooking.
     */
    private val boardingDocumentsAndShop = CheckinRedirectLink(
        link = "https://www.delta.com/PCCOciWeb/findBy.action",
        message = "Sorry, something went wrong. Please go to the Delta Air Lines website to continue.",
        airline = "Delta Airlines"
    )

    /**
     * Declared after every fixture because Kotlin runs property initializers in declaration order.
     * Placed above them, it would capture null references.
     */
    override val values: Sequence<CheckinConfirmationPreviewDataProviderData> =
        sequenceOf(
            CheckinConfirmationPreviewDataProviderData(
                uiSegmentList = uiSegments,
                checkinConfirmationErrorList = checkinConfirmationErrors,
                locationSpecificTexts = locationSpecificTexts,
                acceptanceErrorList = acceptanceErrors,
                checkinToOtherAirlineDueToSSCOP = checkinToOtherAirlineDueToSSCOP,
                boardingDocumentsAndShop = boardingDocumentsAndShop
            )
        )
}
