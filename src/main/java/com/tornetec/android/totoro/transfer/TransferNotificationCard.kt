package com.tornetec.android.totoro.transfer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.tornetec.android.totoro.transfer.data.TransferNotificationData

/**
 * A reusable composable that displays a transfer notification for a given segment.
 *
 * The title is built conditionally:
 *  - If the segment is eligible for a short connection pass, the short connection title is shown
 *    with [TransferNotificationData.transferDuration].
 *  - Otherwise, if [TransferNotificationData.title] is present, it is shown first.
 *  - [TransferNotificationData.transferDuration], when not empty, is appended after the title.
 *  - If the title is absent, only the transfer duration is displayed.
 *
 * @param modifier Optional modifier for customizing the layout.
 * @param automationTag Tag used for UI automation.
 * @param data The [TransferNotificationData] containing segment-specific notification fields.
 * @param isEnabled Whether the card's call to action is enabled.
 * @param onShortConnectionPassClick Called when the short connection pass call to action is clicked.
 */
@Composable
fun TransferNotificationCard(
    modifier: Modifier = Modifier,
    automationTag: String,
    data: TransferNotificationData,
    isEnabled: Boolean,
    onShortConnectionPassClick: () -> Unit
) {
    // Stations are compared after uppercasing, so "cdg" matches too. A null transferStation never
    // matches, so that segment is not eligible.
    val tcaStationsAvailableForVideoConnection = listOf("CDG", "AMS")
    // Keyed on the pass URL and the station, so eligibility is recomputed whenever either one
    // changes.
    val isEligibleForShortConnection by remember(data.shortConnectionPassUrl, data.transferStation) {
        derivedStateOf {
            data.shortConnectionPassUrl.isNotNullOrEmpty() && data.transferStation?.uppercase() in tcaStationsAvailableForVideoConnection
        }
    }

    // The Boolean in the pair tells the card whether to wrap the duration in the short connection
    // title resource. This block reads isEligibleForShortConnection, so it recomputes when
    // eligibility changes, and it is keyed on the title and duration of the current data.
    val title by remember(data.title, data.transferDuration) {
        derivedStateOf {
            if (isEligibleForShortConnection) {
                data.transferDuration to true
            } else {
                // Blank parts are dropped before joining, e.g. title "Transfer" and duration "1h
                // 10m" give "Transfer 1h 10m". If both are null or empty, the result is "".
                listOfNotNull(
                    data.title?.takeIf { it.isNotEmpty() },
                    data.transferDuration?.takeIf { it.isNotEmpty() }
                ).joinToString(" ") to false
            }
        }
    }

    NotificationCard(
        modifier = modifier.automationTag(automationTag),
        severity = data.severity,
        text = data.body,
        title = title.takeIf { it.first != null }?.let {
            if (it.second) stringResource(
                R.string.transfer_shocon_entry_title,
                it.first.orEmpty()
            ) else it.first
        },
        actionText = if (isEligibleForShortConnection) stringResource(R.string.transfer_shocon_entry_cta) else null,
        onActionClick = {
            onShortConnectionPassClick.invoke()
        }
    )
}
