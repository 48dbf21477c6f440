/*
 * Builds preview content for the passenger documents screen: a passenger name header, a
 * country-of-residence card and a card of optional documents. The two LazyItemScope lambdas each
 * render a single row. Each is placed into a LazyColumn by its matching preview lambda, which sets
 * the primary background colour from TrinityTheme and padding16 on every side. The document
 * preview uses a plain Column instead, holding one card built from four sample documents. All
 * sample data is built inline, and each click handler passed here does nothing.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceError
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceStatusEnum
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.model.DisplayType
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsClearancePassengerDocumentsScreenKt {
    /**
     * The header gets item position 1 and two fixed strings, together with the ic_passenger
     * drawable resource.
     */
    val passengerNameItem: @Composable LazyItemScope.() -> Unit = {
        passengerNameHeader(
            ChecklistItem.ChecklistPassengerNameItem(1, "paxone", "test"),
            R.drawable.ic_passenger,
        )
    }
    /**
     * The LazyColumn holds a single row. The function-name tag is chained before the background,
     * and the single-value PaddingValues pads all four sides equally.
     */
    val passengerListPreview: @Composable () -> Unit = {
        LazyColumn(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda_427632242\$lambda\$0"))
                .background(
                    color = TrinityTheme
                        .aeroColors
                        .background
                        .primary,
                ),
            contentPadding = PaddingValues(AeroPaddings.padding16),
        ) {
            // The stored row lambda is passed as the item's content, so the row is defined once
            // above and reused here.
            item(content = passengerNameItem)
        }
    }
    /**
     * The sample item carries one error, NOT_TRAVEL_READY status, DISPLAYED type and country code
     * NL. The title is passed directly rather than being derived from the code, and the modifier
     * is null.
     */
    val countryOfResidenceItem: @Composable LazyItemScope.() -> Unit = {
        val list = listOf(
            ClearanceError(detail = "Error"),
        )
        val type = DisplayType.DISPLAYED
        val status = ClearanceStatusEnum.NOT_TRAVEL_READY
        val item = ChecklistItem.ChecklistCoRItem(
            itemPosition = 1,
            structuredErrorMessages = list,
            erroneousTravelDocumentStatus = status,
            countryCode = "NL",
            icon = "url",
            status = "url",
            accessibilityStatus = "",
            displayType = type,
        )
        showCountryOfResidenceCard(
            modifier = null,
            title = "Netherlands",
            item = item,
            onClick = {},
        )
    }
    /**
     * The layout matches passengerListPreview; it differs only in its tag string and the row it
     * shows.
     */
    val corListPreview: @Composable () -> Unit = {
        LazyColumn(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda__327913297\$lambda\$0"))
                .background(
                    color = TrinityTheme
                        .aeroColors
                        .background
                        .primary,
                ),
            contentPadding = PaddingValues(AeroPaddings.padding16),
        ) {
            // Reuses the stored country-of-residence row as the single list entry.
            item(content = countryOfResidenceItem)
        }
    }
    /**
     * The column wraps one optional-document card, so the arrangement has no effect on spacing
     * between siblings.
     */
    val documentListPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier.then(DTFunctionNameModifier("lambda_1823266257\$lambda\$0")),
            verticalArrangement = Arrangement.Top,
        ) {
            // The list is typed as ChecklistDocument so that both subtypes can be mixed. The two
            // optional items differ only in document type. The two add items differ in type and
            // status, with the second having a null status, so both a set status and a missing one
            // are exercised.
            showOptionalDocumentCard(
                modifier = null,
                optionalTravelDocuments = listOf<ChecklistItem.ChecklistDocument>(
                    ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem(
                        1,
                        CheckListDocumentType.CONTACT_TRACING,
                        emptyList(),
                        true,
                        emptyList(),
                        false,
                        ClearanceStatusEnum.NOT_TRAVEL_READY,
                        "sfsdf",
                        "sdfsdf",
                        "123456",
                        "1234566778",
                        "sdfsdf",
                    ),
                    ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem(
                        1,
                        CheckListDocumentType.REDRESS,
                        emptyList(),
                        true,
                        emptyList(),
                        false,
                        ClearanceStatusEnum.NOT_TRAVEL_READY,
                        "sfsdf",
                        "sdfsdf",
                        "123456",
                        "1234566778",
                        "sdfsdf",
                    ),
                    ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem(
                        itemPosition = 1,
                        checklistDocumentType = CheckListDocumentType.OPTIONAL_DOC,
                        isDocumentNonStandard = true,
                        structuredErrorMessages = listOf(
                            ClearanceError(detail = "Error"),
                        ),
                        erroneousTravelDocumentStatus = ClearanceStatusEnum.NOT_TRAVEL_READY,
                        paxUid = "",
                        applicabilityRule = "",
                    ),
                    ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem(
                        itemPosition = 1,
                        checklistDocumentType = CheckListDocumentType.CANADIAN_TRAVEL_NUMBER,
                        isDocumentNonStandard = true,
                        structuredErrorMessages = listOf(
                            ClearanceError(detail = "Error"),
                        ),
                        erroneousTravelDocumentStatus = null,
                        paxUid = "",
                        applicabilityRule = "",
                    ),
                ),
                onListItemClick = {},
            )
        }
    }
}
