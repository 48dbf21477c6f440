/*
 * Renders a transfer segment's next steps as a grouped card list without separators. It converts
 * the segment data through mapToNextSteps and hands the click callback on as the security-step
 * handler.
 */
package com.tornetec.android.totoro.transfer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.tornetec.android.totoro.transfer.data.TransferSegmentUiData
import com.tornetec.android.totoro.transfer.extension.mapToNextSteps

@Composable
fun TransferNextStepsCard(
    modifier: Modifier = Modifier,
    data: TransferSegmentUiData,
    onNextStepClick: ((flightNumber: String?, airportCode: String?, airport: SupportedAirport?) -> Unit)?,
    automationTag: String
) {
    // The list's automation tag is the caller's tag with a suffix, so "seg1" becomes
    // "seg1_next_steps_card_list". The nullable callback is forwarded unchanged.
    GroupedCardList(
        modifier = modifier.automationTag("${automationTag}_next_steps_card_list"),
        data = data.mapToNextSteps(onNextStepSecurityClick = onNextStepClick),
        showSeparator = false
    )
}
