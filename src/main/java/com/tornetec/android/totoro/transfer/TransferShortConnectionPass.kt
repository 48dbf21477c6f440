/*
 * Renders the short connection pass as one centred column: an optional title and subtitle, a card
 * with up to five label and value rows drawn by PassLine, and an optional message in the secondary
 * text colour. Every part depends on a nullable field of ShortConnectionPassData, so only what the
 * server filled in is emitted. The key given to PassLine becomes part of the value's test tag,
 * such as transfer_shocon_pass_gate.
 */
package com.tornetec.android.totoro.transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.transfer.data.ShortConnectionPassData

/**
 * The short connection pass shown to the airport staff: its title and subtitle, then the flight,
 * date, departure time, gate and number of passengers, each with the label the server gives, and
 * the closing message. A field the pass lacks is left out.
 */
@Composable
fun TransferShortConnectionPass(dataModel: ShortConnectionPassData) {
    // spacedBy(padding16) only separates children that are actually emitted, so a skipped title,
    // subtitle or message leaves no extra gap.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        dataModel.shortConnectionTitle?.let {
            // The title is the only text outside the card that carries a test tag.
            AppText(modifier = Modifier.testTag("transfer_shocon_pass_title"), text = it, type = AeroTextType.Headline.MD, textAlign = TextAlign.Center)
        }
        dataModel.shortConnectionSubTitle?.let {
            AppText(text = it, type = AeroTextType.Body.MD.Regular, textAlign = TextAlign.Center)
        }
        // The card is always drawn; when all five values are null it stays as an empty padded
        // card.
        AppCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(AeroPaddings.padding16), verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)) {
                // The rows keep this fixed order whatever the server sends: flight, date,
                // departure time, gate, passengers.
                PassLine("flight", dataModel.flightText, dataModel.flightNumber)
                PassLine("date", dataModel.dateText, dataModel.date)
                PassLine("departure_time", dataModel.departureTimeText, dataModel.departureTime)
                PassLine("gate", dataModel.gateText, dataModel.gate)
                PassLine("passengers", dataModel.nrOfPaxText, dataModel.nrOfPax)
            }
        }
        dataModel.message?.let {
            AppText(text = it, type = AeroTextType.Label.MD.Regular, color = TrinityTheme.aeroColors.text.secondary)
        }
    }
}

/** One label and its value on a line; nothing when the value is missing. */
@Composable
private fun PassLine(key: String, label: String?, value: String?) {
    // Only the value decides whether the row shows: a label without a value shows nothing, while a
    // value without a label keeps its row and shows an empty label.
    if (value == null) return
    // SpaceBetween keeps the label at the left edge and the value at the right edge of the card's
    // width.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        AppText(text = label.orEmpty(), type = AeroTextType.Body.MD.Regular, color = TrinityTheme.aeroColors.text.secondary)
        // The tag is built from the key, so "passengers" gives "transfer_shocon_pass_passengers".
        AppText(modifier = Modifier.testTag("transfer_shocon_pass_$key"), text = value, type = AeroTextType.Body.MD.Medium)
    }
}
