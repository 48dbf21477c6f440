/*
 * Shows a non-dismissible transfer notification card with localized title, body and call-to-action
 * text, styled by the card's severity; tapping the call to action passes the original card to
 * onClick.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.TransferCard
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard

/**
 * Displays a transfer notification slot.
 */
class TransferNotificationSlot(
    private val card: HomeCard,
    private val onClick: (HomeCard) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // stringResource resolves against the current configuration, so these texts follow the
        // device language.
        val title = stringResource(id = R.string.homepage_transfer_entry_point_title)
        val text = stringResource(id = R.string.homepage_transfer_entry_point_body)
        val ctaTitle = stringResource(id = R.string.homepage_transfer_entry_point_cta)
        // Precondition: card must be a TransferCard, since this unchecked cast throws
        // ClassCastException for any other HomeCard.
        val style = (card as TransferCard).severity
        notificationCard(
            style = style,
            title = title,
            text = text,
            isDismissible = false,
            ctaTitle = ctaTitle,
            onCtaClick = {
                onClick.invoke(card)
            }
        )
    }
}
