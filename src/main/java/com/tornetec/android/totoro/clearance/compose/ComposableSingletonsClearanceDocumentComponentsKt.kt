/*
 * Keeps two stored composable lambdas for previewing document cards. The first renders the body of
 * a card for a single passport add-document item. The second stacks one card per status indicator
 * in a column and reuses that body inside every card, so a change to the body shows up in each
 * card.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceError
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceStatusEnum
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.model.ClearanceStatusIndicator
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsClearanceDocumentComponentsKt {
    /**
     * The sample item is non-standard, NOT_TRAVEL_READY and carries one error with fixed pax and
     * rule text, so the error state of the body is drawn; both click handlers do nothing.
     */
    val requiredDocumentCardBodyContent: @Composable () -> Unit = {
        requiredDocumentCardBody(
            item = ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem(
                itemPosition = 1,
                checklistDocumentType = CheckListDocumentType.PASSPORT,
                isDocumentNonStandard = true,
                structuredErrorMessages = listOf(
                    ClearanceError(detail = "error description"),
                ),
                erroneousTravelDocumentStatus = ClearanceStatusEnum.NOT_TRAVEL_READY,
                paxUid = "Pax",
                applicabilityRule = "Test",
            ),
            onAddDocumentClick = {},
            onEditDocumentClick = {},
        )
    }
    /**
     * The column arranges cards from the top, and its modifier attaches a function-name tag from
     * the Dynatrace agent's Compose sensor.
     */
    val documentCardPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier.then(DTFunctionNameModifier("lambda__1593935863\$lambda\$0")),
            verticalArrangement = Arrangement.Top,
        ) {
            // One card per indicator entry, each shown with its own indicator
            for (indicator in ClearanceStatusIndicator.entries) {
                // Each card gets the same test tag, edit-label string resource and body lambda, so
                // the indicator is the only thing that differs between cards.
                documentCard(
                    "test_tag",
                    indicator,
                    R.string.document_card_edit_label,
                    requiredDocumentCardBodyContent,
                )
            }
        }
    }
}
