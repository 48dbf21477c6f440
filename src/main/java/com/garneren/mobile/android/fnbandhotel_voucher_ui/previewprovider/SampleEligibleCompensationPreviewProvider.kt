/*
 * Supplies Compose previews with five EligibleCompensationUiState values, all copied from one base
 * state. The four sample compensations are copies of one template compensation, and each template
 * copy gets its own header and lines from a shared content template. The base state lists all four
 * compensations as unfiltered and the first two as filtered. Each variant changes only the number
 * of days, the selected day, the filtered list, the label or the loading flag.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.EligibleCompensationUiState
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBCompensation
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBContent

/**
 * Internal, so only code in the same module can use this provider.
 */
internal class SampleEligibleCompensationPreviewProvider : PreviewParameterProvider<EligibleCompensationUiState> {

    /**
     * Content template with an empty header and no lines. Every compensation below replaces both
     * through copy, so these values never reach a preview.
     */
    private val content = FNBContent(
        header = "",
        lines = emptyList(),
        null
    )

    /**
     * Template compensation. The copies below override only referential, content and label. Every
     * other field, including the hotel name passed by position, is the same in all four.
     */
    private val compensation = FNBCompensation(
        referential = "",
        null,
        label = "",
        content = content,
        allowedChannels = true,
        null,
        null,
        null,
        itemType = "A",
        null,
        null,
        "COURTYARD & RESIDENCE INN",
        null,
        null
    )

    /**
     * Four compensations that differ only in referential, header, lines and label. values picks
     * them by index: compensations[2] is "2 single rooms" (ref3) and compensations[3] is "3 single
     * rooms" (ref4).
     */
    private val compensations = listOf(
        compensation.copy(
            referential = "ref1",
            content = content.copy(
                header = "1 room",
                lines = listOf("1 room with a single bed")
            ),
            label = "compensation.NUIT.1Single"
        ),
        compensation.copy(
            referential = "ref2",
            content = content.copy(
                header = "1 room",
                lines = listOf("1 room with a double bed")
            ),
            label = "compensation.NUIT.1Double"
        ),
        compensation.copy(
            referential = "ref3",
            content = content.copy(
                header = "2 single rooms",
                lines = listOf("2 single rooms")
            ),
            label = "compensation.NUIT.2Single"
        ),
        compensation.copy(
            referential = "ref4",
            content = content.copy(
                header = "3 single rooms",
                lines = listOf("3 single rooms")
            ),
            label = "compensation.NUIT.3Single"
        )
    )

    /**
     * Base state with day choices 1, 2 and 3 and day 1 selected. take(2) keeps ref1 and ref2 as
     * the filtered list, while all four stay in the unfiltered list.
     */
    private val state = EligibleCompensationUiState(
        null,
        title = "COURTYARD & RESIDENCE INN",
        hotelLabel = "Including transfer to and from the hotel",
        shouldFitWidth = true,
        numberOfDays = 1,
        numberOfDaysItems = listOf(1, 2, 3),
        selectedDay = 1,
        unfilteredCompensations = compensations,
        filteredCompensations = compensations.take(2),
        label = null,
        isLoading = false
    )

    /**
     * Variants in order: the base state; 2 days with ref2's label; 3 days with day 2 showing only
     * ref3; the base state while loading; 4 days with day 3 showing only ref4 and its label.
     */
    override val values = sequenceOf(
        state,
        state.copy(numberOfDays = 2, label = "compensation.NUIT.1Double"),
        state.copy(numberOfDays = 3, selectedDay = 2, filteredCompensations = listOf(compensations[2])),
        state.copy(isLoading = true),
        state.copy(numberOfDays = 4, selectedDay = 3, filteredCompensations = listOf(compensations[3]), label = "compensation.NUIT.3Single")
    )
}
