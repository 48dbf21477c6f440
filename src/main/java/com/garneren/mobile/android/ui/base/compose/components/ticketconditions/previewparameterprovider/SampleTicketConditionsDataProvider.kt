/*
 * Builds fixed sample ticket conditions for Compose previews: five conditions, each holding three
 * descriptions whose subtitle and text carry both loop indices and whose fmbStatus runs from 0 to
 * 2. The provider exposes the whole list as one preview value, so a preview gets every condition
 * at once rather than one condition per preview.
 */
package com.garneren.mobile.android.ui.base.compose.components.ticketconditions.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionData

class SampleTicketConditionsDataProvider : PreviewParameterProvider<List<TicketConditionData>> {
    private val conditions = buildList {
        for (i in 0..4) {
            val conditionTitle = "conditionTitle_$i"

            val conditionsDescription = buildList {
                // For i = 1 and j = 2 this gives subtitle_12, text_12 and fmbStatus 2, because the
                // two indices are joined with no separator.
                for (j in 0..2) {
                    add(
                        TicketConditionData.ConditionsDescription(
                            subtitle = "subtitle_$i$j",
                            text = "text_$i$j",
                            fmbStatus = j
                        )
                    )
                }
            }

            add(
                TicketConditionData(
                    conditionTitle = conditionTitle,
                    conditionDescriptions = conditionsDescription
                )
            )
        }
    }

    // A single preview value holding the whole list of sample conditions
    override val values: Sequence<List<TicketConditionData>> = sequenceOf(conditions)
}
