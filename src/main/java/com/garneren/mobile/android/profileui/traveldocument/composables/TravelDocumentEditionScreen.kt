/*
 * Renders a Compose form for creating or editing one travel document of the given type, filled
 * either from a scanned document held by the view model or from the stored document whose id
 * matches documentId. Each form field lives in its own remembered state. One effect copies source
 * values into those fields, and user edits, the value-set bottom sheet and the date picker dialog
 * replace them with copies. On save the fields are validated, compared with their source to decide
 * the scanned flag, and passed to the view model. Delete goes through a confirmation dialog, and
 * the document type decides which fields appear and which are mandatory.
 */
package com.garneren.mobile.android.profileui.traveldocument.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.common.composables.ConfirmDeleteDialog
import com.garneren.mobile.android.profileui.common.composables.ProfileDateSelector
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.common.composables.ProfileFooter
import com.garneren.mobile.android.profileui.common.composables.ProfileTextField
import com.garneren.mobile.android.profileui.common.composables.ProfileValueSetSelector
import com.garneren.mobile.android.profileui.common.events.ProfileFooterEvents
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.profileui.common.model.FieldType
import com.garneren.mobile.android.profileui.common.util.baseDate1900
import com.garneren.mobile.android.profileui.common.util.baseDate1980
import com.garneren.mobile.android.profileui.common.util.formatDate
import com.garneren.mobile.android.profileui.traveldocument.TravelDocumentViewModel
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocumentData
import com.garneren.mobile.android.profileui.valueset.model.ValueSetType
import com.garneren.mobile.android.profileui.valueset.ui.ValueSetBottomSheetComposable
import com.garneren.mobile.android.scanui.model.DocumentData
import com.garneren.mobile.android.scanui.model.ScanResult
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.TrinityDatePickerDialog
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A null documentId means a new document: the title uses the add resources, the footer gets no
 * delete label, OnRemove is ignored, and save passes id null to the view model.
 */
@Composable
internal fun TravelDocumentEditionScreen(
    viewModel: TravelDocumentViewModel,
    docType: TravelDocType,
    documentId: String? = null,
    onScanAgain: () -> Unit,
    onBackClicked: () -> Unit
) {
    val scrollState = rememberScrollState()
    // collectAsStateWithLifecycle only collects while the lifecycle is at least started, so the
    // list can lag while the screen is in the background and catches up on return.
    val travelDocuments: State<List<TravelDocumentData>> = viewModel.documents.collectAsStateWithLifecycle()

    // Both value sets are needed to turn scanned codes into display names, and both are keys of
    // the fill effect below. Until a list emits, the scanned gender or country lookup finds
    // nothing and that field keeps its previous value.
    val gendersState: State<List<ValueSet.GenderValueSet>> = viewModel.gendersFlow.collectAsStateWithLifecycle()
    val countriesState: State<List<ValueSet.CountryValueSet>> = viewModel.countriesFlow.collectAsStateWithLifecycle()

    val scannedDocument: DocumentData? = viewModel.scannedDocument

    // For PASSPORT all three flags are true, and ID_CARD gives the same result through the second
    // check. RESIDENT_CARD gives isIdentity false and isMandatoryName true, so only the names are
    // shown and required. VISA and OTHER give all three false.
    val isPassport: Boolean = docType == TravelDocType.PASSPORT
    val isIdentity: Boolean = isPassport || docType == TravelDocType.ID_CARD
    val isMandatoryName: Boolean = isIdentity || docType == TravelDocType.RESIDENT_CARD

    // remember has no key, so each field, including its mandatory flag, is built once from the
    // docType of the first composition. After that it is only replaced through copy.
    var firstName by remember { mutableStateOf(Field.EditField(FieldType.Name, R.string.v0, mandatory = isMandatoryName)) }
    var lastName by remember { mutableStateOf(Field.EditField(FieldType.Name, R.string.z0, mandatory = isMandatoryName)) }
    var gender by remember {
        mutableStateOf(
            Field.ValueSetSelector(
                valueSetType = ValueSetType.GENDER,
                label = R.string.u0,
                key = "GENDER",
                mandatory = isIdentity
            )
        )
    }
    var dateOfBirth by remember {
        mutableStateOf(
            Field.DateSelector(
                label = R.string.r0,
                key = "DATE_OF_BIRTH",
                mandatory = isIdentity
            )
        )
    }
    // number and expiryDate pass no mandatory argument, so they use the field class default
    // whatever the document type.
    var number by remember { mutableStateOf(Field.EditField(FieldType.DocumentNumber, R.string.y0)) }
    var expiryDate by remember {
        mutableStateOf(
            Field.DateSelector(
                label = R.string.t0,
                key = "EXPIRY_DATE"
            )
        )
    }
    var nationality by remember {
        mutableStateOf(
            Field.ValueSetSelector(
                valueSetType = ValueSetType.COUNTRY,
                label = R.string.x0,
                key = "NATIONALITY",
                queryTitle = R.string.x0,
                mandatory = isIdentity
            )
        )
    }
    var issuingCountry by remember {
        mutableStateOf(
            Field.ValueSetSelector(
                valueSetType = ValueSetType.COUNTRY,
                label = R.string.s0,
                key = "ISSUING_COUNTRY",
                queryTitle = R.string.s0,
                mandatory = isIdentity
            )
        )
    }

    // Set by the first save attempt and never cleared here. Later edits still show the missing
    // hints.
    var saving by remember { mutableStateOf(false) }

    var showConfirmDelete by remember { mutableStateOf(false) }

    // Each holds a copy of the field taken when it was clicked, so results are written back to the
    // live field state by key and not into this copy. Setting datePickerSelector to null closes
    // the date dialog.
    var datePickerSelector by remember { mutableStateOf<Field.DateSelector?>(null) }
    var valueSetSelector by remember { mutableStateOf<Field.ValueSetSelector?>(null) }

    // With skipHalfExpanded the sheet has no half-open stop and opens straight to Expanded, the
    // only state the tracking effect below acts on.
    val sheetState: ModalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // Recomputed whenever the collected list changes, this yields the entry whose id equals
    // documentId, or null when nothing matches.
    val travelDocument: State<TravelDocumentData?> = remember(travelDocuments.value) {
        derivedStateOf {
            travelDocuments.value.find { it.id == documentId }
        }
    }

    // True only when a scan exists and its result is SUCCESS. It drives both the scan-again footer
    // button and the animated info block at the top of the form.
    val scanSuccessful: State<Boolean> = remember(scannedDocument) {
        derivedStateOf {
            scannedDocument?.scanResult == ScanResult.SUCCESS
        }
    }

    // Runs again whenever the stored document, the scan or either value set changes. Each run
    // writes the fields again from its source and replaces what the user typed in them.
    LaunchedEffect(travelDocument.value, scannedDocument, gendersState.value, countriesState.value) {
        // A scan takes precedence: the stored document is used only when there is no scanned data
        // at all.
        if (scannedDocument == null) {
            val travelDoc = travelDocument.value
            // With no stored document the text and selector fields are reset to empty strings and
            // null codes. The dates are written only when the source has one, so a missing date
            // leaves the field as it was.
            firstName = firstName.copy(value = travelDoc?.givenNames ?: "")
            lastName = lastName.copy(value = travelDoc?.surname ?: "")
            gender = gender.copy(displayValue = travelDoc?.genderName ?: "", code = travelDoc?.genderCode)
            travelDoc?.dateOfBirth?.let {
                dateOfBirth = dateOfBirth.copy(value = it.formatDate("d MMM yyyy") ?: "", localDate = it)
            }
            number = number.copy(value = travelDoc?.number ?: "")
            travelDoc?.expiryDate?.let { expiryDate = expiryDate.copy(value = it.formatDate("d MMM yyyy") ?: "", localDate = it) }
            nationality =
                nationality.copy(displayValue = travelDoc?.nationalityName ?: "", code = travelDoc?.nationalityCode)
            issuingCountry =
                issuingCountry.copy(
                    displayValue = travelDoc?.countryOfIssueName ?: "",
                    code = travelDoc?.countryOfIssueCode
                )
        } else {
            // Scanned names and number are copied directly. Gender and countries are copied only
            // when their code appears in the loaded value set, because the selector needs that
            // entry's display name.
            firstName = firstName.copy(value = scannedDocument.givenNames ?: "")
            lastName = lastName.copy(value = scannedDocument.surname ?: "")
            gendersState.value.firstOrNull { it.code == scannedDocument.gender }?.let {
                gender = gender.copy(displayValue = it.name, code = it.code)
            }
            scannedDocument.dateOfBirth?.let {
                dateOfBirth = dateOfBirth.copy(value = it.formatDate("d MMM yyyy") ?: "", localDate = it)
            }
            number = number.copy(value = scannedDocument.number ?: "")
            scannedDocument.dateOfExpiry?.let {
                expiryDate = expiryDate.copy(value = it.formatDate("d MMM yyyy") ?: "", localDate = it)
            }
            // Nationality and issuing country are matched against the same country list through
            // the scan's ISO2 codes. For example, if nationalityIso2 has no entry in
            // countriesState, nationality stays unchanged.
            countriesState.value.firstOrNull { it.code == scannedDocument.nationalityIso2 }?.let {
                nationality = nationality.copy(displayValue = it.name, code = it.code)
            }
            countriesState.value.firstOrNull { it.code == scannedDocument.issuingCountryIso2 }?.let {
                issuingCountry = issuingCountry.copy(displayValue = it.name, code = it.code)
            }
        }
    }

    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackTravelDocSaved(documentId == null, docType)
        documentId?.let { viewModel.trackScanDocTypeSelected(docType) }
    }

    // Keyed on the sheet's settled value. It acts only when the sheet reaches Expanded, and the
    // valueSetSelector set just before show() decides which tracking call is made.
    LaunchedEffect(sheetState.currentValue) {
        if (sheetState.currentValue == ModalBottomSheetValue.Expanded) {
            when (valueSetSelector?.valueSetType) {
                ValueSetType.GENDER -> viewModel.trackGenderValueSet()
                ValueSetType.COUNTRY -> viewModel.trackCountryValueSet()
                else -> Unit
            }
        }
    }

    // Fires each time a date dialog opens, because the key changes from null to a field. Closing
    // sets the key back to null, which reruns the effect without tracking.
    LaunchedEffect(datePickerSelector) {
        if (datePickerSelector != null) viewModel.trackTravelDocumentsClick()
    }

    // Fires when the delete confirmation opens. Cancelling resets the flag, which reruns the
    // effect without tracking.
    LaunchedEffect(showConfirmDelete) {
        if (showConfirmDelete) viewModel.trackTravelDocType(docType)
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(
                    id = if (documentId == null) {
                        // The add titles are chosen when documentId is null and the edit titles
                        // otherwise. In both sets OTHER reuses the PASSPORT resource.
                        when (docType) {
                            TravelDocType.PASSPORT -> R.string.b0
                            TravelDocType.ID_CARD -> R.string.Z
                            TravelDocType.RESIDENT_CARD -> R.string.j0
                            TravelDocType.VISA -> R.string.H0
                            TravelDocType.OTHER -> R.string.b0
                        }
                    } else {
                        when (docType) {
                            TravelDocType.PASSPORT -> R.string.c0
                            TravelDocType.ID_CARD -> R.string.a0
                            TravelDocType.RESIDENT_CARD -> R.string.k0
                            TravelDocType.VISA -> R.string.I0
                            TravelDocType.OTHER -> R.string.c0
                        }
                    }
                ),
                onNavigationClick = onBackClicked,
                scrollState = scrollState
            )
        },
        bottomBar = {
            ProfileFooter(
                automationPrefix = "travel_companion_edition_",
                saveTextRes = R.string.P,
                deleteTextRes = if (documentId != null) R.string.O else null,
                showScanAgain = scanSuccessful.value,
                profileFooterEvents = { event ->
                    when (event) {
                        // saving is set before validation, so the first save attempt turns on the
                        // missing hints even when validation fails.
                        ProfileFooterEvents.OnSave -> {
                            documentId?.let { viewModel.trackDocTypeViewed(docType.code) }
                            saving = true
                            // Fields hidden for this document type are in the list too. Their
                            // mandatory flag comes from the same flag that hides them, so for
                            // VISA, gender, date of birth and nationality are built with mandatory
                            // false.
                            val allFields = listOf(
                                firstName,
                                lastName,
                                gender,
                                dateOfBirth,
                                number,
                                expiryDate,
                                nationality,
                                issuingCountry
                            )
                            // Stop here when any field is missing or invalid. Saving is already
                            // true at this point, so the fields show their missing hints even when
                            // nothing is sent.
                            if (allFields.any { it.isMissing() || !it.isValid() }) return@ProfileFooter
                            val localFirstName = firstName.value
                            val localLastName = lastName.value
                            val localGender = gender.code
                            val localDateOfBirth = dateOfBirth.localDate
                            // The stored format uses formatDate's default pattern, not the d MMM
                            // yyyy display pattern. When no date is picked, an empty string is
                            // sent.
                            val formattedDateOfBirth = localDateOfBirth?.formatDate() ?: ""
                            val localNumber = number.value
                            val localExpiryDate = expiryDate.localDate
                            val formattedExpiryDate = localExpiryDate?.formatDate() ?: ""
                            val localNationality = nationality.code
                            val localIssuingCountry = issuingCountry.code

                            // Only counts as scanned while none of the scanned values has been edited
                            val isScanned = when {
                                // In the scan case every current value must equal the scanned one.
                                // For example, if the surname is retyped differently, the result
                                // is false even though the document came from a scan.
                                scannedDocument != null -> {
                                    localFirstName == scannedDocument.givenNames &&
                                            localLastName == scannedDocument.surname &&
                                            localGender == scannedDocument.gender &&
                                            localDateOfBirth == scannedDocument.dateOfBirth &&
                                            localNumber == scannedDocument.number &&
                                            localExpiryDate == scannedDocument.dateOfExpiry &&
                                            localNationality == scannedDocument.nationalityIso2 &&
                                            localIssuingCountry == scannedDocument.issuingCountryIso2
                                }

                                // When editing a stored document, the values must be unchanged and
                                // the stored document must already carry scanned true. An
                                // untouched document entered by hand therefore stays false.
                                travelDocument.value != null -> {
                                    localFirstName == travelDocument.value?.givenNames &&
                                            localLastName == travelDocument.value?.surname &&
                                            localGender == travelDocument.value?.genderCode &&
                                            localDateOfBirth == travelDocument.value?.dateOfBirth &&
                                            localNumber == travelDocument.value?.number &&
                                            localExpiryDate == travelDocument.value?.expiryDate &&
                                            localNationality == travelDocument.value?.nationalityCode &&
                                            localIssuingCountry == travelDocument.value?.countryOfIssueCode &&
                                            travelDocument.value?.scanned == true
                                }

                                else -> null
                            }
                            // isScanned is null for a new document with no scan, and the == true
                            // comparison turns that null into false. Codes are sent as they are
                            // and may be null.
                            viewModel.saveTravelDocument(
                                id = documentId,
                                travelDocType = docType.code,
                                firstName = localFirstName,
                                lastName = localLastName,
                                genderCode = localGender,
                                dateOfBirth = formattedDateOfBirth,
                                number = localNumber,
                                expiryDate = formattedExpiryDate,
                                nationalityCode = localNationality,
                                countryOfIssueCode = localIssuingCountry,
                                scanned = isScanned == true
                            )
                        }

                        // The guard keeps the delete confirmation from opening for a new document,
                        // even if the footer sends OnRemove.
                        ProfileFooterEvents.OnRemove -> if (documentId != null) showConfirmDelete = true
                        ProfileFooterEvents.OnCancel -> onBackClicked()
                        // Scan-again is handed to the caller, and the footer offers it only while
                        // scanSuccessful is true.
                        ProfileFooterEvents.OnScan -> onScanAgain()
                    }
                }
            )
        }
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
            horizontalAlignment = Alignment.Start
        ) {

            // Shown only while the scan result is SUCCESS, and it animates in and out when that
            // changes.
            AnimatedVisibility(
                visible = scanSuccessful.value,
                content = `ComposableSingletons$TravelDocumentEditionScreenKt`.scanInfoTextContent
            )

            // The information card is always shown, whatever the document type or source.
            NotificationCard(
                severity = Severity.Information,
                text = stringResource(R.string.w0),
                modifier = Modifier.automationTag("travel_companion_edition_warning")
            )

            // The name fields appear for passports, ID cards and resident cards. They report
            // missing only after the first save attempt.
            if (isMandatoryName) {
                ProfileTextField(
                    automationTag = "travel_companion_edition_first_name",
                    editField = firstName,
                    showMissingHint = saving,
                    onValueChange = { firstName = firstName.copy(value = it) }
                )
                ProfileTextField(
                    automationTag = "travel_companion_edition_last_name",
                    editField = lastName,
                    showMissingHint = saving,
                    onValueChange = { lastName = lastName.copy(value = it) }
                )
            }

            // Gender and date of birth appear only for passports and ID cards, the same types for
            // which they are mandatory.
            if (isIdentity) {
                ProfileValueSetSelector(
                    automationTag = "travel_companion_edition_gender",
                    valueSetSelector = gender,
                    isMissing = saving,
                    onClick = {
                        coroutineScope.launch {
                            // The selector is set before show(), so the sheet opens with this
                            // field's value set and the tracking effect reads the right type.
                            valueSetSelector = gender
                            sheetState.show()
                        }
                    }
                )
                ProfileDateSelector(
                    automationTag = "travel_companion_edition_date_of_birth",
                    dateSelector = dateOfBirth,
                    showMissingError = saving,
                    onClick = { datePickerSelector = dateOfBirth }
                )
            }

            // Document number and expiry date appear for every document type.
            ProfileTextField(
                automationTag = "travel_companion_edition_number",
                editField = number,
                showMissingHint = saving,
                onValueChange = { number = number.copy(value = it) }
            )
            ProfileDateSelector(
                automationTag = "travel_companion_edition_expiry_date",
                dateSelector = expiryDate,
                showMissingError = saving,
                onClick = { datePickerSelector = expiryDate }
            )

            // Nationality is shown only for identity types. Issuing country below is always shown,
            // but it is mandatory only for identity types.
            if (isIdentity) {
                ProfileValueSetSelector(
                    automationTag = "travel_companion_edition_nationality",
                    valueSetSelector = nationality,
                    isMissing = saving,
                    onClick = {
                        coroutineScope.launch {
                            valueSetSelector = nationality
                            sheetState.show()
                        }
                    }
                )
            }

            ProfileValueSetSelector(
                automationTag = "travel_companion_edition_issuing_country",
                valueSetSelector = issuingCountry,
                isMissing = saving,
                onClick = {
                    coroutineScope.launch {
                        valueSetSelector = issuingCountry
                        sheetState.show()
                    }
                }
            )
        }
    }

    // The sheet stays composed once a selector has been chosen. The result is routed by the
    // selector's key, which must match the key strings given to the fields above, and a null
    // display name is stored as an empty string.
    valueSetSelector?.let {
        ValueSetBottomSheetComposable(
            viewModel = viewModel,
            bottomSheetState = sheetState,
            valueSetSelector = it,
            onClicked = { displayValue, code ->
                when (valueSetSelector?.key) {
                    "ISSUING_COUNTRY" -> issuingCountry = issuingCountry.copy(displayValue = displayValue ?: "", code = code)
                    "NATIONALITY" -> nationality = nationality.copy(displayValue = displayValue ?: "", code = code)
                    "GENDER" -> gender = gender.copy(displayValue = displayValue ?: "", code = code)
                }
                coroutineScope.launch { sheetState.hide() }
            }
        )
    }

    datePickerSelector?.let {
        // An existing date is reused. Otherwise date of birth starts at baseDate1980 and expiry
        // starts today.
        val initialDate = it.localDate ?: if (it.key == "DATE_OF_BIRTH") {
            baseDate1980
        } else {
            LocalDate.now()
        }
        // Date of birth is limited to baseDate1900 through today. Any other key is treated as
        // expiry and is limited to today through 20 years after today.
        TrinityDatePickerDialog(
            selectedDate = initialDate,
            headline = stringResource(it.label),
            minDate = if (it.key == "DATE_OF_BIRTH") baseDate1900 else LocalDate.now(),
            maxDate = if (it.key == "DATE_OF_BIRTH") LocalDate.now() else LocalDate.now().plusYears(20),
            confirmLabel = stringResource(R.string.M),
            dismissLabel = stringResource(R.string.y),
            onDateSelected = { pickedDate ->
                when (it.key) {
                    "DATE_OF_BIRTH" -> dateOfBirth = dateOfBirth.copy(
                        value = pickedDate.formatDate("d MMM yyyy") ?: "",
                        localDate = pickedDate
                    )

                    else -> expiryDate = expiryDate.copy(
                        value = pickedDate.formatDate("d MMM yyyy") ?: "",
                        localDate = pickedDate
                    )
                }
                datePickerSelector = null
            },
            onDismiss = {
                datePickerSelector = null
            }
        )
    }

    // ProfileDialogs gets the view model itself and sits outside the scaffold.
    ProfileDialogs(
        viewModel = viewModel
    )

    // The dialog is hidden before the delete call. The documentId check repeats the OnRemove
    // guard, because deleteTravelDocument needs a non-null id.
    ConfirmDeleteDialog(
        isVisible = showConfirmDelete,
        messageRes = R.string.q0,
        onCancelClicked = { showConfirmDelete = false },
        onDeleteClicked = {
            showConfirmDelete = false
            if (documentId != null) {
                viewModel.deleteTravelDocument(docType, documentId)
            }
        }
    )
}
