/*
 * Compose pieces for editing a clearance document: a footer with a save button, a card holding a
 * labeled switch, and a picker that shows a different input depending on a field type. The footer
 * picks its label and enabled state from the document, then asks the view model to record the edit
 * and update the document. The switch card keeps no state, so the caller owns the checked value.
 * The picker sends date fields to a date picker, country-like fields to a caller callback, and
 * gender to a list dialog that writes its choice back through the view model.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.ItemListDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.GenderType
import com.tornetec.android.totoro.clearance.model.findByLocalizedLabel
import com.tornetec.android.totoro.clearance.util.areMandatoryFieldsValid
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

@Composable
fun ClearanceDocumentFooter(
    document: ClearanceDocument?,
    model: ClearanceViewModel?,
    tag: String
) {
    AppBottomActionWrapperComposable {
        Column {
            // A null document gives a null code, which falls to the else branch, as does any type
            // not listed. In both cases the button gets an empty label, so only the listed
            // document types show the save text.
            val buttonLabel = when (document?.documentTypeCode) {
                CheckListDocumentType.PASSPORT.code,
                CheckListDocumentType.IDENTITY_CARD.code,
                CheckListDocumentType.VISA.code,
                CheckListDocumentType.PR.code,
                CheckListDocumentType.COUNTRY_OF_RESIDENCE.code,
                CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.code,
                CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.code,
                CheckListDocumentType.REDRESS.code,
                CheckListDocumentType.DESTINATION_ADDRESS.code,
                CheckListDocumentType.CONTACT_TRACING.code -> stringResource(R.string.clearance_document_save)
                else -> ""
            }
            // The button is enabled only when a document exists and all of its mandatory fields
            // pass areMandatoryFieldsValid.
            AppButton(
                modifier = Modifier.automationTag("${tag}_button_save"),
                text = buttonLabel,
                enabled = (document != null && document.areMandatoryFieldsValid())
            ) {
                // The edit is tracked before updateDocument is called. With a null model both
                // calls are skipped, so the click does nothing.
                model?.trackScanDocumentEdited(document?.documentTypeCode)
                model?.updateDocument()
            }
        }
    }
}

@Composable
fun ClearanceSaveDocumentSwitchView(
    isSaveDocumentSwitchChecked: Boolean,
    label: String,
    automationTag: String,
    onSwitchChanged: (Boolean) -> Unit = {},
) {
    AppCard(
        modifier = Modifier
            .automationTag(automationTag)
            .padding(vertical = AeroPaddings.padding16)
            .fillMaxWidth()
            .background(TrinityTheme.aeroColors.background.card),
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                modifier = Modifier
                    .weight(1f),
                text = label,
                type = AeroTextType.Body.MD.Medium
            )
            // The switch only reports the new value through onSwitchChanged. It stays as it is
            // until the caller passes a new isSaveDocumentSwitchChecked.
            AppSwitch(checked = isSaveDocumentSwitchChecked, onCheckedChange = { onSwitchChanged(it) })
        }
    }
}


@Composable
fun ClearanceToggleValuePicker(
    type: ClearanceFieldType?,
    viewModel: ClearanceViewModel,
    automationTag: String,
    displayCountryList: (String) -> Unit
) {
    val context = LocalContext.current
    // A null type, or any type not matched below, reaches the empty else branch and draws nothing.
    when (type) {
        ClearanceFieldType.DateOfBirth, ClearanceFieldType.ExpiryDate -> {
            // DateOfBirth maps to "_dob_date_picker" and ExpiryDate maps to "_expiry_date_picker".
            // With automationTag "edit", the picker is tagged "edit_dob_date_picker" or
            // "edit_expiry_date_picker".
            val suffix = remember {
                derivedStateOf {
                    when (type) {
                        ClearanceFieldType.DateOfBirth -> "_dob_date_picker"
                        else -> "_expiry_date_picker"
                    }
                }
            }.value

            ClearanceDatePicker(
                viewModel = viewModel,
                clearanceFieldType = type,
                titleText = type.getLocalizedName(LocalContext.current),
                automationTag = automationTag + suffix
            )
        }

        ClearanceFieldType.IssuingCountry,
        ClearanceFieldType.Nationality,
        ClearanceFieldType.CountryOfResidence,
        ClearanceFieldType.State -> {
            // No UI is drawn here. The field name is passed to the caller, which decides how to
            // show the country list.
            displayCountryList(type.fieldName)
        }

        ClearanceFieldType.Gender -> {
            // The list holds the localized label of every GenderType entry, in declaration order.
            ItemListDialog(
                dialogTitle = type.getLocalizedName(LocalContext.current),
                listItems = GenderType.entries.map { it.getLocalizedLabel(context) },
                onClick = { itemSelected ->
                    viewModel.setFieldState(false, ClearanceFieldType.Gender)
                    itemSelected.findByLocalizedLabel(context)?.let {
                        // The chosen label is mapped back to a GenderType, and that type's code is
                        // stored. If no GenderType matches the label, the field state is still set
                        // to false but the document is not changed.
                        viewModel.updateDocumentField(it.code, ClearanceFieldType.Gender, true)
                    }
                },
                onDismiss = {
                    viewModel.setFieldState(false, ClearanceFieldType.Gender)
                }
            )
        }
        else -> {}
    }
}
