/*
 * Lets the user edit four phone numbers, a mobile and a landline for both personal and business
 * use, each with a country prefix picked from a bottom sheet. Stored numbers from the view model's
 * phoneNumbersFlow fill four prefix selectors and four number fields, all held as Compose state in
 * the screen. Typing and sheet picks replace those field objects with updated copies. On save, the
 * filled fields are checked and, if all pass, four PhoneNumber entries are built by merging the
 * edits into the stored ones and handed to savePhoneNumbers. PhoneNumberFields draws one
 * prefix-and-number pair and only reports taps and text back up.
 */
package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.common.composables.ProfileFooter
import com.garneren.mobile.android.profileui.common.composables.ProfileTextField
import com.garneren.mobile.android.profileui.common.composables.ProfileValueSetSelector
import com.garneren.mobile.android.profileui.common.events.ProfileFooterEvents
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.profileui.common.model.FieldType
import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData
import com.garneren.mobile.android.profileui.personalinformation.ui.PersonalInformationViewModel
import com.garneren.mobile.android.profileui.valueset.model.ValueSetType
import com.garneren.mobile.android.profileui.valueset.ui.ValueSetBottomSheetComposable
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import kotlinx.coroutines.launch

/**
 * Composable screen for editing phone numbers.
 *
 * @param viewModel [PersonalInformationViewModel] that contains the data.
 * @param onBackClicked Lambda to handle the event when back is clicked
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PhoneEditionScreen(
    viewModel: PersonalInformationViewModel,
    onBackClicked: () -> Unit
) {
    // The same scroll state drives the content column and is also passed to the app bar.
    val scrollState = rememberScrollState()
    // Read only when a prefix is picked, to find the alias shown in parentheses after the chosen
    // country name. collectAsStateWithLifecycle collects only while the lifecycle is at least
    // STARTED.
    val countryValueSetsState = viewModel.countriesFlow.collectAsStateWithLifecycle()
    // Each new value restarts the seeding effect below, which overwrites every selector and number
    // field from the stored data, so unsaved edits are replaced whenever this flow emits.
    val phoneNumbersState = viewModel.phoneNumbersFlow.collectAsStateWithLifecycle()

    // Becomes true when the user taps the add-personal-landline button and is never set back to
    // false here.
    var personalLandlineVisible by remember { mutableStateOf(false) }
    var businessLandlineNumberVisible by remember { mutableStateOf(false) }
    // True when a non-empty personal landline is already stored. Together with the business flag
    // below, it is recomputed from stored data on every change of phoneNumbersState.
    var initialPersonalLandlineNumber by remember { mutableStateOf(false) }
    var initialBusinessLandlineNumber by remember { mutableStateOf(false) }
    // Set on the first save tap and never reset. It is passed as isEnabled to every
    // PhoneNumberFields, so the missing flag given to each prefix selector can only be true after
    // a save attempt.
    var submitted by remember { mutableStateOf(false) }

    // Prefix selectors are identified by their key: "D"/"P" for personal/business, "M"/"T" for mobile/landline
    var personalMobilePrefixSelector by remember {
        // Selectors start with no value or code. The seeding effect fills them, and a pick in the
        // bottom sheet replaces them with a copy holding the chosen value, code and label. The key
        // is what the sheet's onClicked matches to decide which selector to update.
        mutableStateOf(
            Field.ValueSetSelector(
                valueSetType = ValueSetType.PHONE_PREFIX,
                label = R.string.phone_edition_country_code,
                key = "DM",
                queryTitle = R.string.phone_edition_country_code
            )
        )
    }
    var personalLandlinePrefixSelector by remember {
        mutableStateOf(
            Field.ValueSetSelector(
                valueSetType = ValueSetType.PHONE_PREFIX,
                label = R.string.phone_edition_country_code,
                key = "DT",
                queryTitle = R.string.phone_edition_country_code
            )
        )
    }
    var businessMobilePrefixSelector by remember {
        mutableStateOf(
            Field.ValueSetSelector(
                valueSetType = ValueSetType.PHONE_PREFIX,
                label = R.string.phone_edition_country_code,
                key = "PM",
                queryTitle = R.string.phone_edition_country_code
            )
        )
    }
    var businessLandlinePrefixSelector by remember {
        mutableStateOf(
            Field.ValueSetSelector(
                valueSetType = ValueSetType.PHONE_PREFIX,
                label = R.string.phone_edition_country_code,
                key = "PT",
                queryTitle = R.string.phone_edition_country_code
            )
        )
    }

    // Number fields start empty. Each keystroke stores a copy with the new text rather than
    // changing this object, and assigning that new value to the state triggers recomposition.
    var personalMobileNumberInputField by remember {
        mutableStateOf(
            Field.EditField(
                fieldType = FieldType.PhoneNumber,
                label = R.string.phone_edition_phone_number
            )
        )
    }
    var personalLandlineNumberInputField by remember {
        mutableStateOf(
            Field.EditField(
                fieldType = FieldType.PhoneNumber,
                label = R.string.phone_edition_phone_number
            )
        )
    }

    var businessMobileNumberInputField by remember {
        mutableStateOf(
            Field.EditField(
                fieldType = FieldType.PhoneNumber,
                label = R.string.phone_edition_phone_number
            )
        )
    }
    var businessLandlineNumberInputField by remember {
        mutableStateOf(
            Field.EditField(
                fieldType = FieldType.PhoneNumber,
                label = R.string.phone_edition_phone_number
            )
        )
    }

    // Holds the selector that opened the bottom sheet. It is null until the first prefix tap, so
    // the sheet is not composed before then, and its key decides which of the four selectors a
    // pick updates.
    var valueSetSheetSelector: Field.ValueSetSelector? by remember { mutableStateOf<Field.ValueSetSelector?>(null) }

    // With skipHalfExpanded, show() goes straight to Expanded, which is the value the analytics
    // effect below waits for.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true
    )
    // Scope tied to this composition, used to call the suspending show() and hide() from click
    // handlers.
    val scope = rememberCoroutineScope()

    // Runs on first composition and again whenever the stored numbers change. For each type and
    // kind pair it looks up the stored entry. When no entry exists, value and number fall back to
    // empty, and code and label fall back to null.
    LaunchedEffect(key1 = phoneNumbersState.value) {
        // A stored personal landline whose number is empty counts as absent here, so the add
        // button is still offered for it.
        initialPersonalLandlineNumber =
            phoneNumbersState.value.findPhoneNumber("D", "T")?.number.isNotNullOrEmpty()

        initialBusinessLandlineNumber =
            phoneNumbersState.value.findPhoneNumber("P", "T")?.number.isNotNullOrEmpty()

        // Value and code both take the stored countryCode, and the label comes from the stored
        // country name and prefix. For example, name "Spain" with prefix "+34" gives "Spain
        // (+34)".
        personalMobilePrefixSelector = personalMobilePrefixSelector.copy(
            value = phoneNumbersState.value.findPhoneNumber("D", "M")?.countryCode.orEmpty(),
            code = phoneNumbersState.value.findPhoneNumber("D", "M")?.countryCode,
            displayValue = phoneNumbersState.value.findPhoneNumber("D", "M")?.let { phoneNumber ->
                formatLabel(phoneNumber.countryName, phoneNumber.phonePrefix)
            }
        )
        // copy changes only the value, keeping the field type and label set at creation.
        personalMobileNumberInputField = personalMobileNumberInputField.copy(
            value = phoneNumbersState.value.findPhoneNumber("D", "M")?.number.orEmpty()
        )

        // Landline selectors and fields are filled even when their section is hidden, so their
        // contents are still validated and sent on save.
        personalLandlinePrefixSelector = personalLandlinePrefixSelector.copy(
            value = phoneNumbersState.value.findPhoneNumber("D", "T")?.countryCode.orEmpty(),
            code = phoneNumbersState.value.findPhoneNumber("D", "T")?.countryCode,
            displayValue = phoneNumbersState.value.findPhoneNumber("D", "T")?.let { phoneNumber ->
                formatLabel(phoneNumber.countryName, phoneNumber.phonePrefix)
            }
        )
        personalLandlineNumberInputField = personalLandlineNumberInputField.copy(
            value = phoneNumbersState.value.findPhoneNumber("D", "T")?.number.orEmpty()
        )

        // Business entries are looked up with type "P" and filled the same way as the personal
        // ones.
        businessMobilePrefixSelector = businessMobilePrefixSelector.copy(
            value = phoneNumbersState.value.findPhoneNumber("P", "M")?.countryCode.orEmpty(),
            code = phoneNumbersState.value.findPhoneNumber("P", "M")?.countryCode,
            displayValue = phoneNumbersState.value.findPhoneNumber("P", "M")?.let { phoneNumber ->
                formatLabel(phoneNumber.countryName, phoneNumber.phonePrefix)
            }
        )
        businessMobileNumberInputField = businessMobileNumberInputField.copy(
            value = phoneNumbersState.value.findPhoneNumber("P", "M")?.number.orEmpty()
        )
        businessLandlinePrefixSelector = businessLandlinePrefixSelector.copy(
            value = phoneNumbersState.value.findPhoneNumber("P", "T")?.countryCode.orEmpty(),
            code = phoneNumbersState.value.findPhoneNumber("P", "T")?.countryCode,
            displayValue = phoneNumbersState.value.findPhoneNumber("P", "T")?.let { phoneNumber ->
                formatLabel(phoneNumber.countryName, phoneNumber.phonePrefix)
            }
        )
        businessLandlineNumberInputField = businessLandlineNumberInputField.copy(
            value = phoneNumbersState.value.findPhoneNumber("P", "T")?.number.orEmpty()
        )
    }

    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = {
            viewModel.trackPhoneSaveClick()
        }
    )

    // Runs each time the sheet settles into a new value. Only a change to Expanded is tracked, so
    // each full opening of the prefix sheet records one country click.
    LaunchedEffect(key1 = sheetState.currentValue) {
        if (sheetState.currentValue == ModalBottomSheetValue.Expanded) {
            viewModel.trackPhoneCountryClick()
        }
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.phone_edition_title),
                onNavigationClick = { onBackClicked() },
                scrollState = scrollState
            )
        },
        bottomBar = {
            ProfileFooter(
                automationPrefix = "phone_edition_",
                saveTextRes = R.string.phone_edition_save,
                profileFooterEvents = { event ->
                    if (event == ProfileFooterEvents.OnSave) {
                        // Set before validation, so even a rejected save switches every
                        // PhoneNumberFields to isEnabled = true.
                        submitted = true
                        // All four number fields are always checked, including landlines whose
                        // section is hidden. A prefix selector joins the list only when its number
                        // has text: takeIf yields null otherwise and listOfNotNull drops it. For
                        // example, with an empty business landline, its unpicked country does not
                        // block saving.
                        val filledFields = listOfNotNull(
                            personalMobileNumberInputField,
                            personalLandlineNumberInputField,
                            businessMobileNumberInputField,
                            businessLandlineNumberInputField,
                            personalMobilePrefixSelector.takeIf { personalMobileNumberInputField.value.isNotEmpty() },
                            personalLandlinePrefixSelector.takeIf { personalLandlineNumberInputField.value.isNotEmpty() },
                            businessMobilePrefixSelector.takeIf { businessMobileNumberInputField.value.isNotEmpty() },
                            businessLandlinePrefixSelector.takeIf { businessLandlineNumberInputField.value.isNotEmpty() }
                        )
                        // The first field whose isMissing() is true or whose isValid() is false
                        // ends the whole footer callback through the labelled return, so nothing
                        // is built or saved.
                        filledFields.forEach { field ->
                            if (field.isMissing() || !field.isValid()) return@ProfileFooter
                        }

                        // Always exactly four entries, in D-M, D-T, P-M, P-T order. Each starts
                        // from the stored entry, keeping its other properties, or from a new
                        // PhoneNumber holding only type and kind. It then takes the current text
                        // and the selector's code, which is empty when no country was picked.
                        // Entries with empty numbers are sent too, not dropped.
                        val updatedPhoneNumbers = listOf(
                            (phoneNumbersState.value.findPhoneNumber("D", "M")
                                ?: PersonalInformationData.PhoneNumbers.PhoneNumber("D", "M")).copy(
                                number = personalMobileNumberInputField.value,
                                countryCode = personalMobilePrefixSelector.code.orEmpty()
                            ),
                            (phoneNumbersState.value.findPhoneNumber("D", "T")
                                ?: PersonalInformationData.PhoneNumbers.PhoneNumber("D", "T")).copy(
                                number = personalLandlineNumberInputField.value,
                                countryCode = personalLandlinePrefixSelector.code.orEmpty()
                            ),
                            (phoneNumbersState.value.findPhoneNumber("P", "M")
                                ?: PersonalInformationData.PhoneNumbers.PhoneNumber("P", "M")).copy(
                                number = businessMobileNumberInputField.value,
                                countryCode = businessMobilePrefixSelector.code.orEmpty()
                            ),
                            (phoneNumbersState.value.findPhoneNumber("P", "T")
                                ?: PersonalInformationData.PhoneNumbers.PhoneNumber("P", "T")).copy(
                                number = businessLandlineNumberInputField.value,
                                countryCode = businessLandlinePrefixSelector.code.orEmpty()
                            )
                        )
                        // The screen's fields are left as typed. If the view model then emits new
                        // numbers, the seeding effect reloads every field from them.
                        viewModel.savePhoneNumbers(updatedPhoneNumbers)
                    }
                }
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
            ) {
                // Personal phone number
                AppText(
                    modifier = Modifier
                        .automationTag("phone_edition_personal_title"),
                    text = stringResource(id = R.string.phone_edition_personal_title),
                    textType = AeroTextType.Body.MD.Bold
                )
                // The personal mobile pair is always shown. Tapping its prefix remembers this
                // selector and opens the sheet inside a coroutine, because show() suspends.
                PhoneNumberFields(
                    idPrefix = "phone_edition_phone_personal_mobile",
                    phonePrefixSelector = personalMobilePrefixSelector,
                    numberInputField = personalMobileNumberInputField,
                    isEnabled = submitted,
                    onPhonePrefixSelectorClick = {
                        scope.launch {
                            // Stored before show() so that the sheet composable, which is composed
                            // only while a selector is stored, is present and knows which field a
                            // pick belongs to.
                            valueSetSheetSelector = personalMobilePrefixSelector
                            sheetState.show()
                        }
                    },
                    onTextFieldValueChange = { newValue ->
                        personalMobileNumberInputField = personalMobileNumberInputField.copy(
                            value = newValue
                        )
                    }
                )

                // The add button appears only when no personal landline was stored. After a tap it
                // stays on screen but disabled, because enabled follows !personalLandlineVisible.
                if (!initialPersonalLandlineNumber) {
                    AppButton(
                        modifier = Modifier
                            .automationTag("phone_edition_personal_landline_cta"),
                        text = stringResource(id = R.string.phone_edition_add_personal_landline),
                        onClick = {
                            personalLandlineVisible = true
                        },
                        style = AppButtonStyle.TEXT_ONLY,
                        enabled = !personalLandlineVisible
                    )
                }

                // Shows the personal landline pair when the user asked for it or when a stored
                // number exists.
                AnimatedVisibility(
                    visible = personalLandlineVisible || initialPersonalLandlineNumber
                ) {
                    PhoneNumberFields(
                        idPrefix = "phone_edition_phone_personal_landline",
                        phonePrefixSelector = personalLandlinePrefixSelector,
                        numberInputField = personalLandlineNumberInputField,
                        isEnabled = submitted,
                        onPhonePrefixSelectorClick = {
                            scope.launch {
                                valueSetSheetSelector = personalLandlinePrefixSelector
                                sheetState.show()
                            }
                        },
                        onTextFieldValueChange = { newValue ->
                            personalLandlineNumberInputField = personalLandlineNumberInputField
                                .copy(value = newValue)
                        }
                    )
                }

                // Separates the personal block from the business block; the divider gets extra top
                // padding on top of the column's spacing.
                AppDivider(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding12)
                )
                // Business phone number
                AppText(
                    modifier = Modifier
                        .automationTag("phone_edition_business_title"),
                    text = stringResource(id = R.string.phone_edition_business_title),
                    textType = AeroTextType.Body.MD.Bold
                )
                // Business mobile works like personal mobile but with its own selector, field and
                // automation prefix.
                PhoneNumberFields(
                    idPrefix = "phone_edition_phone_business_mobile",
                    phonePrefixSelector = businessMobilePrefixSelector,
                    numberInputField = businessMobileNumberInputField,
                    isEnabled = submitted,
                    onPhonePrefixSelectorClick = {
                        scope.launch {
                            valueSetSheetSelector = businessMobilePrefixSelector
                            sheetState.show()
                        }
                    },
                    onTextFieldValueChange = { newValue ->
                        businessMobileNumberInputField = businessMobileNumberInputField.copy(
                            value = newValue
                        )
                    }
                )

                // Same rule as the personal button: offered only when no business landline is
                // stored, and disabled once tapped.
                if (!initialBusinessLandlineNumber) {
                    AppButton(
                        modifier = Modifier
                            .automationTag("phone_edition_business_landline_cta"),
                        text = stringResource(id = R.string.phone_edition_add_business_landline),
                        onClick = {
                            businessLandlineNumberVisible = true
                        },
                        style = AppButtonStyle.TEXT_ONLY,
                        enabled = !businessLandlineNumberVisible
                    )
                }

                // Shows the business landline pair when requested or already stored.
                AnimatedVisibility(businessLandlineNumberVisible || initialBusinessLandlineNumber) {
                    PhoneNumberFields(
                        idPrefix = "phone_edition_phone_business_landline",
                        phonePrefixSelector = businessLandlinePrefixSelector,
                        numberInputField = businessLandlineNumberInputField,
                        isEnabled = submitted,
                        onPhonePrefixSelectorClick = {
                            scope.launch {
                                valueSetSheetSelector = businessLandlinePrefixSelector
                                sheetState.show()
                            }
                        },
                        onTextFieldValueChange = { newValue ->
                            businessLandlineNumberInputField = businessLandlineNumberInputField
                                .copy(value = newValue)
                        }
                    )
                }
            }
        }
    )

    // Copied to a local val because a property delegated with by cannot be smart-cast to non-null.
    val selector = valueSetSheetSelector
    if (selector != null) {
        // Once any prefix has been tapped, the sheet stays composed, because the selector is never
        // cleared here; sheetState alone shows or hides it. In onClicked, the stored selector's
        // key picks which of the four selectors receives the chosen value, code and label. An
        // unknown key changes nothing, and the sheet is hidden in every case. For example, a pick
        // of "Spain" with code "ES" and a country entry ES whose alias is "+34" gives "Spain
        // (+34)".
        ValueSetBottomSheetComposable(
            viewModel = viewModel,
            bottomSheetState = sheetState,
            valueSetSelector = selector,
            onClicked = { selectedValueSet, selectedCode ->
                when (valueSetSheetSelector?.key) {
                    "DM" -> personalMobilePrefixSelector =
                        personalMobilePrefixSelector.copy(
                            value = selectedValueSet.orEmpty(),
                            code = selectedCode,
                            displayValue = findCountryLabel(selectedValueSet, selectedCode, countryValueSetsState.value)
                        )
                    "DT" -> personalLandlinePrefixSelector =
                        personalLandlinePrefixSelector.copy(
                            value = selectedValueSet.orEmpty(),
                            code = selectedCode,
                            displayValue = findCountryLabel(selectedValueSet, selectedCode, countryValueSetsState.value)
                        )
                    "PM" -> businessMobilePrefixSelector =
                        businessMobilePrefixSelector.copy(
                            value = selectedValueSet.orEmpty(),
                            code = selectedCode,
                            displayValue = findCountryLabel(selectedValueSet, selectedCode, countryValueSetsState.value)
                        )
                    "PT" -> businessLandlinePrefixSelector =
                        businessLandlinePrefixSelector.copy(
                            value = selectedValueSet.orEmpty(),
                            code = selectedCode,
                            displayValue = findCountryLabel(selectedValueSet, selectedCode, countryValueSetsState.value)
                        )
                }
                scope.launch { sheetState.hide() }
            }
        )
    }
    // Receives the same view model as the rest of the screen and is composed after the scaffold
    // and sheet.
    ProfileDialogs(viewModel)
}

/**
 * Builds a label such as "title (prefix)"; a missing part is left out.
 */
private fun formatLabel(title: String?, prefix: String?): String =
    title.orEmpty() + prefix?.let { " ($it)" }.orEmpty()

/**
 * Builds the label of the selected country, with the prefix of the country matching [code].
 */
private fun findCountryLabel(
    title: String?,
    code: String?,
    countryValueSets: List<ValueSet.CountryValueSet>
): String = formatLabel(title, countryValueSets.firstOrNull { it.code == code }?.alias)

/**
 * Stateless pair of a prefix selector above a number field. It keeps no state of its own and
 * passes prefix taps and typed text to the caller. Automation tags are built by appending
 * "country_code" or "phone_number" directly to idPrefix, with no separator added.
 */
@Composable
private fun PhoneNumberFields(
    idPrefix: String,
    phonePrefixSelector: Field.ValueSetSelector,
    numberInputField: Field.EditField,
    isEnabled: Boolean,
    onPhonePrefixSelectorClick: () -> Unit,
    onTextFieldValueChange: (String) -> Unit
) {
    // The column stacks the selector and the text field; the field's top padding provides the gap
    // between them.
    Column {
        // The missing flag handed to the selector depends only on isEnabled and on whether the
        // number has text, not on the selector's own value.
        ProfileValueSetSelector(
            automationTag = "${idPrefix}country_code",
            valueSetSelector = phonePrefixSelector,
            isMissing = isEnabled && numberInputField.value.isNotEmpty(),
            onClick = onPhonePrefixSelectorClick
        )
        // isEnabled is passed positionally as the fourth argument, and each change is forwarded
        // unchanged to onTextFieldValueChange.
        ProfileTextField(
            Modifier
                .padding(top = AeroPaddings.padding12),
            "${idPrefix}phone_number",
            numberInputField,
            isEnabled,
            onValueChange = { text -> onTextFieldValueChange(text) }
        )
    }
}
