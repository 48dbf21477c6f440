/*
 * Feeds a cancellation booking summary preview with four ResCancelBookingSummary values. Together
 * they cover every presence combination of notifications and links: both, notifications only,
 * links only, and neither. Each notification pairs a code with display text, and each link pairs a
 * ResCancelLinkType with an href.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider.guideddisruptionflow

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelBookingSummary
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelLinkType
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelLinks
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelNotification

/**
 * The order of cases in the sequence is the order in which preview variants appear.
 */
class SampleResCancelBookingSummaryPreviewProvider : PreviewParameterProvider<ResCancelBookingSummary> {
    /**
     * The element type is inferred from sequenceOf. The three cases that leave out notifications
     * or links rely on ResCancelBookingSummary's constructor defaults for the omitted lists. If
     * those defaults change, what the partial and empty previews show changes with them. The
     * REFUND link type appears in two cases with different hrefs, and BAGGAGE_CLAIM appears only
     * in the full case.
     */
    override val values =
        sequenceOf(
            // Full booking summary with all details
            ResCancelBookingSummary(
                notifications =
                    listOf(
                        ResCancelNotification(
                            code = "CANCEL_SUCCESS",
                            name = "Your booking has been successfully cancelled.",
                        ),
                        ResCancelNotification(
                            code = "REFUND_INFO",
                            name = "You may be eligible for a refund. Please check the refund link for more information.",
                        ),
                    ),
                links =
                    listOf(
                        ResCancelLinks(
                            type = ResCancelLinkType.BAGGAGE_CLAIM,
                            href = "https://example.com/baggage-claim",
                        ),
                        ResCancelLinks(
                            type = ResCancelLinkType.REFUND,
                            href = "https://example.com/refund",
                        ),
                    ),
            ),
            // Booking summary with only notifications (no links)
            ResCancelBookingSummary(
                notifications =
                    listOf(
                        ResCancelNotification(
                            code = "CANCEL_SUCCESS",
                            name = "Your booking has been cancelled. A confirmation email has been sent.",
                        ),
                    ),
            ),
            // Booking summary with only links (no notifications)
            ResCancelBookingSummary(
                links =
                    listOf(
                        ResCancelLinks(
                            type = ResCancelLinkType.REFUND,
                            href = "https://example.com/apply-refund",
                        ),
                    ),
            ),
            // Booking summary with no notifications or links
            ResCancelBookingSummary(),
        )
}
