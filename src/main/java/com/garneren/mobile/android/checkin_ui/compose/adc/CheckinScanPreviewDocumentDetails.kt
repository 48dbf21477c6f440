/*
 * Shows the details of the travel document currently selected in the check-in view model as a
 * scrolling list for review after a scan. The selected document, its type code and the required
 * fields come from the view model through derivedStateOf. The list then shows an optional
 * notification row, one grouped card with a row per required field, and a save-to-profile switch.
 * mapToGroupedCardData turns each field and the document into a title and value entry, formatting
 * dates and resolving codes to names through the view model. The caller owns the switch state,
 * passing the checked flag in and taking toggles through a callback.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.model.DocumentFieldType
import com.garneren.mobile.android.checkin_ui.state.CheckinTravelDocument
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import org.koin.compose.koinInject

// region Composable Screen
@Composable
fun CheckinScanPreviewDocumentDetails(
    viewModel: CheckinAdcViewModel,
    isSaveToProfileChecked: Boolean,
    onToggleSaveButton: () -> Unit,
    userLandsOnCheckinScanPreviewScreen: () -> Unit
) {
    // derivedStateOf tracks the view-model state read inside it, and remember has no keys, so
    // these derivations stay bound to the viewModel passed on first composition.
    val travelDocument by remember { derivedStateOf { viewModel.adcDisplayTravelDocument.selectedDocument } }
    // This is null when no document is selected or the document has no type, and then the
    // allowScan check below is false.
    val documentCode by remember { derivedStateOf { travelDocument?.documentType?.code } }
    // When this is null, no field card is added to the list at all.
    val documentFields by remember { derivedStateOf { viewModel.getRequiredDocumentFields() } }

    ComposeAnalytics.UserLandsOnScreen {
        userLandsOnCheckinScanPreviewScreen()
    }
    
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag("checkin_scan_document_fields_container"),
        contentPadding = PaddingValues(AeroPaddings.padding16),
    ) {
        // Comparing with true lets a null code hide the notification row as well as allowScan
        // being false.
        if (documentCode?.allowScan == true) {
            item(key = "notification_item") {
                scanPreviewLambda()
            }
        }
        // If travelDocument is null, mapNotNull gives an empty list, so the card list is still
        // added but has no rows.
        documentFields?.let { fields ->
            item {
                // Fields are only shown once a travel document is available
                GroupedCardList(
                    data = fields.mapNotNull { field ->
                        travelDocument?.let { document ->
                            mapToGroupedCardData(
                                field = field,
                                document = document,
                                model = viewModel
                            )
                        }
                    }
                )
            }
        }
        // This condition is read straight from the view model on each recomposition, not through
        // derivedStateOf.
        if (viewModel.shouldLoadOrSkip()) {
            item {
                // The switch only reflects isSaveToProfileChecked; the toggle forwards to the
                // caller, which must update that flag for the switch to change.
                CheckinSaveDocumentToProfile(
                    checked = isSaveToProfileChecked,
                    tag = "checkin_scan_document",
                    onToggleSwitch = { onToggleSaveButton() }
                )
            }
        }
    }
}
// endregion

@Composable
private fun mapToGroupedCardData(
    field: DocumentFieldType,
    document: CheckinTravelDocument,
    model: CheckinAdcViewModel
): GroupedCardData {
    // The formatter is resolved from Koin on each call for each field.
    val dateFormatter: AppDateFormatter = koinInject()

    // Any field type outside these eight gets an empty title, and the value below is empty too.
    val title = when (field) {
        DocumentFieldType.NUMBER -> stringResource(R.string.s1)
        DocumentFieldType.GIVEN_NAME -> stringResource(R.string.v1)
        DocumentFieldType.LAST_NAME -> stringResource(R.string.y1)
        DocumentFieldType.DATE_OF_EXPIRY -> stringResource(R.string.t1)
        DocumentFieldType.DATE_OF_BIRTH -> stringResource(R.string.r1)
        DocumentFieldType.NATIONALITY -> stringResource(R.string.z1)
        DocumentFieldType.COUNTRY_OF_ISSUE -> stringResource(R.string.x1)
        DocumentFieldType.GENDER -> stringResource(R.string.w1)
        else -> ""
    }

    // Each branch yields a non-null string, because missing names, dates that fail to parse and
    // unmatched codes all become empty.
    val value = when (field) {
        DocumentFieldType.NUMBER -> document.documentNumber
        DocumentFieldType.GIVEN_NAME -> document.firstName.orEmpty()
        DocumentFieldType.LAST_NAME -> document.lastName.orEmpty()
        // The raw date is parsed with CheckinHelper.parseDate and then formatted in the Medium
        // style; a null at either step gives an empty string.
        DocumentFieldType.DATE_OF_EXPIRY -> document.expiryDate
            ?.let { with(CheckinHelper) { it.parseDate() } }
            ?.let { dateFormatter.formatDate(it, AppDateFormatType.Medium) }
            .orEmpty()
        DocumentFieldType.DATE_OF_BIRTH -> document.dateOfBirth
            ?.let { with(CheckinHelper) { it.parseDate() } }
            ?.let { dateFormatter.formatDate(it, AppDateFormatType.Medium) }
            .orEmpty()
        // A missing code is looked up as an empty string, and a failed lookup shows an empty
        // value.
        DocumentFieldType.NATIONALITY -> model.findNationalityPair(document.nationalityCode.orEmpty())?.name.orEmpty()
        DocumentFieldType.COUNTRY_OF_ISSUE -> model.findCountryOfIssuePair(document.countryOfIssue.orEmpty())?.name.orEmpty()
        DocumentFieldType.GENDER -> model.findGenderPair(document.genderCode.orEmpty())?.name.orEmpty()
        else -> ""
    }

    // For example, the GENDER field gives the tag checkin_scan_document_fields_GENDER.
    val automationTag = "checkin_scan_document_fields_${field.name}"
    val titleTextColor = TrinityTheme.aeroColors.text.primary
    val valueTextColor = TrinityTheme.aeroColors.text.secondary

    // Titles use the primary text colour with a label style, and values use the secondary colour
    // with a body style.
    return GroupedCardData(
        titleText = title,
        titleTextColor = titleTextColor,
        titleTextType = AeroTextType.Label.MD.Regular,
        subtitleText = value,
        subtitleTextColor = valueTextColor,
        subTitleTextType = AeroTextType.Body.SM.Medium,
        automationTag = automationTag
    )
}
