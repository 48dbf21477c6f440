/*
 * Composable lambda that shows the transfer entry point as a NotificationCard, taking severity
 * from the card and all texts from string resources, and reports taps with the HomeCard it holds.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.TransferCard
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.tornetec.android.totoro.R

internal class TransferCardContent49(
    private val item: HomeCard,
    private val onTimeLineCardClick: (HomeCard) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // An unchecked cast: item must be a TransferCard, otherwise this throws ClassCastException
        // during composition.
        val transferCard = item as TransferCard

        // stringResource resolves against the current configuration, so the texts follow locale
        // changes.
        val title = stringResource(R.string.homepage_transfer_entry_point_title)
        val body = stringResource(R.string.homepage_transfer_entry_point_body)
        val ctaTitle = stringResource(R.string.homepage_transfer_entry_point_cta)

        // loading is always false here; the click passes item, which is the same object as
        // transferCard.
        NotificationCard(
            severity = transferCard.severity,
            body = body,
            ctaTitle = ctaTitle,
            loading = false,
            onClick = {
                onTimeLineCardClick(item)
            },
            title = title
        )
    }
}
