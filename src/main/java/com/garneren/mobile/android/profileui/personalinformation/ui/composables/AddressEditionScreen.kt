/*
 * Renders a form for editing a home address and an optional business address, keeping each field
 * in its own remembered Compose state that is seeded from the view model's address flow and then
 * edited locally. AddressEditionScreen owns all field states and passes them to
 * AddressEditionContent, which shows them and opens a shared modal bottom sheet for country and
 * state picks, and to AddressEditionFooter, which validates and saves them. Each state selector is
 * shown only when the country's code equals the first element of a pair emitted by a view model
 * flow. Picking a country clears the state when the code changes and asks the view model to load
 * that country's states. Saving merges the edited values onto the address objects already in the
 * flow and hands the result to viewModel.saveAddresses.
 */
package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.common.composables.ProfileFooter
import com.garneren.mobile.android.profileui.common.composables.ProfileTextField
import com.garneren.mobile.android.profileui.common.composables.ProfileValueSetSelector
import com.garneren.mobile.android.profileui.common.events.ProfileFooterEvents
import com.garneren.mobile.android.profileui.common.model.Field.EditField
import com.garneren.mobile.android.profileui.common.model.Field.ValueSetSelector
import com.garneren.mobile.android.profileui.common.model.FieldType
import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData.Addresses
import com.garneren.mobile.android.profileui.personalinformation.ui.PersonalInformationViewModel
import com.garneren.mobile.android.profileui.valueset.model.ValueSetType
import com.garneren.mobile.android.profileui.valueset.ui.ValueSetBottomSheetComposable
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AddressEditionScreen(
    viewModel: PersonalInformationViewModel,
    onBackClicked: () -> Unit
) {
    // One scroll state is shared by the column and the top bar, so the app bar sees the same
    // scroll position the content uses.
    val scrollState = rememberScrollState()
    // Latest Addresses from the view model, collected only while the lifecycle is active; every
    // new emission re-seeds the form through the LaunchedEffect below.
    val addressesState = viewModel.addressesFlow.collectAsStateWithLifecycle()
    // Pair whose first element is compared with the home country code to decide whether the home
    // state selector applies.
    val countryStatesState = viewModel.countryStatesFlow.collectAsStateWithLifecycle()
    // Pair whose first element is compared with the business country code to decide whether the
    // business state selector applies.
    val stateValuesState = viewModel.stateValuesFlow.collectAsStateWithLifecycle()

    // Home address fields
    val homeAddress = remember { mutableStateOf(EditField(FieldType.Address, R.string.u3)) }
    // Marked mandatory = false, unlike the address line above, so this field can stay blank and
    // still be saved.
    val homeAdditionalInformation = remember {
        mutableStateOf(
            EditField(
                FieldType.Address,
                R.string.t3,
                mandatory = false
            )
        )
    }
    val homePostalCode = remember { mutableStateOf(EditField(FieldType.PostalCode, R.string.y3)) }
    val homeCity = remember { mutableStateOf(EditField(FieldType.City, R.string.v3)) }
    // The key string must match the "HOME" country branch in the bottom sheet's onClicked handler,
    // because that handler routes the picked value by key.
    val homeCountry = remember {
        mutableStateOf(
            ValueSetSelector(
                valueSetType = ValueSetType.COUNTRY,
                label = R.string.x3,
                key = "HOME${ValueSetType.COUNTRY}",
                queryTitle = R.string.x3,
                noValue = true
            )
        )
    }
    // Home state selector; it is only shown, validated and saved while isHomeStateMatching is
    // true.
    val homeState = remember {
        mutableStateOf(
            ValueSetSelector(
                valueSetType = ValueSetType.STATE_HOME,
                label = R.string.z3,
                key = "HOME${ValueSetType.STATE_HOME}",
                queryTitle = R.string.z3
            )
        )
    }

    // Business address fields
    val corporateName = remember { mutableStateOf(EditField(FieldType.CorporateName, R.string.w3, mandatory = false)) }
    // Business fields mirror the home ones, plus an optional corporate name, and use the same
    // label resources.
    val businessAddress = remember { mutableStateOf(EditField(FieldType.Address, R.string.u3)) }
    val businessAdditionalInformation = remember {
        mutableStateOf(
            EditField(
                FieldType.Address,
                R.string.t3,
                mandatory = false
            )
        )
    }
    val businessPostalCode = remember {
        mutableStateOf(
            EditField(
                FieldType.PostalCode,
                R.string.y3
            )
        )
    }
    val businessCity = remember { mutableStateOf(EditField(FieldType.City, R.string.v3)) }
    // The key carries a "BUSINESS" prefix so the sheet callback can tell this selector apart from
    // the home country selector, which has the same value set type.
    val businessCountry = remember {
        mutableStateOf(
            ValueSetSelector(
                valueSetType = ValueSetType.COUNTRY,
                label = R.string.x3,
                key = "BUSINESS${ValueSetType.COUNTRY}",
                queryTitle = R.string.x3,
                noValue = true
            )
        )
    }
    // The key must match the "BUSINESS" state branch in onClicked, or a picked state would not be
    // stored.
    val businessState = remember {
        mutableStateOf(
            ValueSetSelector(
                valueSetType = ValueSetType.STATE_BUSINESS,
                label = R.string.z3,
                key = "BUSINESS${ValueSetType.STATE_BUSINESS}",
                queryTitle = R.string.z3
            )
        )
    }
    // Set to true on the first save attempt and never reset here, so missing-field hints stay
    // visible from then on.
    val isSubmitted = remember { mutableStateOf(false) }
    // Keyed on the country code and the pair's second element so the derived state is rebuilt when
    // either changes. It is true only when a country is chosen and the loaded states belong to it.
    // Example: with home country code X and a loaded pair whose first element is Y, the state
    // selector is hidden.
    val isHomeStateMatching = remember(homeCountry.value.code, countryStatesState.value.second) {
        derivedStateOf { homeCountry.value.code != null && countryStatesState.value.first == homeCountry.value.code }
    }
    // Same rule as the home one but read from stateValuesState; a null business country code
    // always yields false.
    val isBusinessStateMatching = remember(
        businessCountry.value.code,
        stateValuesState.value.second
    ) {
        derivedStateOf { businessCountry.value.code != null && stateValuesState.value.first == businessCountry.value.code }
    }
    // Business fields only show errors once submitted and when the business address is partially filled
    val isBusinessSubmitted = remember(
        isSubmitted.value,
        corporateName.value,
        businessAddress.value,
        businessAdditionalInformation.value,
        businessPostalCode.value,
        businessCity.value,
        businessCountry.value,
        businessState.value
    ) {
        // The business state joins the check only while its selector is shown (takeIf returns null
        // and listOfNotNull drops it). So a hidden leftover state value cannot by itself make the
        // business section look partly filled.
        derivedStateOf {
            isSubmitted.value && listOfNotNull(
                corporateName.value,
                businessAddress.value,
                businessAdditionalInformation.value,
                businessPostalCode.value,
                businessCity.value,
                businessCountry.value,
                businessState.value.takeIf { isBusinessStateMatching.value }
            ).any { !it.isEmpty() }
        }
    }

    // Selector whose values the bottom sheet currently shows. Null until the first picker tap, and
    // it is not cleared after the sheet hides, so the sheet composable stays in the tree from then
    // on.
    val selectedValueSetSelector = remember { mutableStateOf<ValueSetSelector?>(null) }

    // skipHalfExpanded makes show() go straight to Expanded, which is the only state the tracking
    // effect below reacts to.
    val modalBottomSheetState =
        rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )

    // Scope tied to this composable, used for the suspending show() and hide() calls on the sheet
    // state.
    val coroutineScope = rememberCoroutineScope()

    // Runs again on every new Addresses value and overwrites all fields, including unsaved edits.
    // A null home or business address turns every text into "" and every code into null. copy
    // keeps each field's label, type and mandatory flag.
    LaunchedEffect(addressesState.value) {
        homeAddress.value = homeAddress.value.copy(value = addressesState.value.homeAddress?.address ?: "")
        homeAdditionalInformation.value = homeAdditionalInformation.value.copy(
            value = addressesState.value.homeAddress?.additionalInformation
                ?: ""
        )
        homePostalCode.value = homePostalCode.value.copy(value = addressesState.value.homeAddress?.postalCode ?: "")
        homeCity.value = homeCity.value.copy(value = addressesState.value.homeAddress?.city ?: "")
        // Country name and code are copied together, so the code stays in step with the shown
        // label and the state-matching check uses it.
        homeCountry.value = homeCountry.value.copy(
            value = addressesState.value.homeAddress?.countryName ?: "",
            code = addressesState.value.homeAddress?.countryCode
        )
        // The state is restored even when the stored country differs from the loaded states; the
        // isHomeStateMatching check still decides whether it is shown.
        homeState.value = homeState.value.copy(
            value = addressesState.value.homeAddress?.stateName ?: "",
            code = addressesState.value.homeAddress?.stateCode
        )

        // Business fields are filled the same way from businessAddress.
        corporateName.value = corporateName.value.copy(value = addressesState.value.businessAddress?.corporateName ?: "")
        businessAddress.value = businessAddress.value.copy(
            value = addressesState.value.businessAddress?.address ?: ""
        )
        businessAdditionalInformation.value =
            businessAdditionalInformation.value.copy(
                value = addressesState.value.businessAddress?.additionalInformation ?: ""
            )
        businessPostalCode.value = businessPostalCode.value.copy(
            value = addressesState.value.businessAddress?.postalCode ?: ""
        )
        businessCity.value = businessCity.value.copy(value = addressesState.value.businessAddress?.city ?: "")
        businessCountry.value = businessCountry.value.copy(
            value = addressesState.value.businessAddress?.countryName ?: "",
            code = addressesState.value.businessAddress?.countryCode
        )
        businessState.value = businessState.value.copy(
            value = addressesState.value.businessAddress?.stateName ?: "",
            code = addressesState.value.businessAddress?.stateCode
        )
    }

    // Reports the screen landing through the view model's trackAddressEditClick callback.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = {
        viewModel.trackAddressEditClick()
    })

    // Fires each time the sheet settles into a new state. Only a full expansion is tracked, and
    // the event depends on the selector that was set just before show().
    LaunchedEffect(modalBottomSheetState.currentValue) {
        if (modalBottomSheetState.currentValue == ModalBottomSheetValue.Expanded) {
            when (selectedValueSetSelector.value?.valueSetType) {
                ValueSetType.COUNTRY -> viewModel.trackCountryClick()
                // Both state value set types share one tracking event.
                ValueSetType.STATE_HOME, ValueSetType.STATE_BUSINESS -> viewModel.trackStateClick()
                else -> {}
            }
        }
    }

    // Top bar, sticky footer with the save action and the scrolling form all read and write the
    // same remembered states.
    AppScaffold(
        topBar = {
            AddressEditionTopBar(
                onBackClicked = onBackClicked,
                scrollState = scrollState
            )
        },
        bottomBar = {
            AddressEditionFooter(
                isHomeStateMatching = isHomeStateMatching,
                addressesState = addressesState,
                isBusinessStateMatching = isBusinessStateMatching,
                viewModel = viewModel,
                isSubmitted = isSubmitted,
                homeAddress = homeAddress,
                homeAdditionalInformation = homeAdditionalInformation,
                homePostalCode = homePostalCode,
                homeCity = homeCity,
                homeCountry = homeCountry,
                homeState = homeState,
                corporateName = corporateName,
                businessAddress = businessAddress,
                businessAdditionalInformation = businessAdditionalInformation,
                businessPostalCode = businessPostalCode,
                businessCity = businessCity,
                businessCountry = businessCountry,
                businessState = businessState
            )
        },
        content = {
            AddressEditionContent(
                scrollState = scrollState,
                coroutineScope = coroutineScope,
                modalBottomSheetState = modalBottomSheetState,
                homeAddress = homeAddress,
                isSubmitted = isSubmitted,
                homeAdditionalInformation = homeAdditionalInformation,
                homePostalCode = homePostalCode,
                homeCity = homeCity,
                homeCountry = homeCountry,
                selectedValueSetSelector = selectedValueSetSelector,
                isHomeStateMatching = isHomeStateMatching,
                homeState = homeState,
                corporateName = corporateName,
                isBusinessSubmitted = isBusinessSubmitted,
                businessAddress = businessAddress,
                businessAdditionalInformation = businessAdditionalInformation,
                businessPostalCode = businessPostalCode,
                businessCity = businessCity,
                businessCountry = businessCountry,
                isBusinessStateMatching = isBusinessStateMatching,
                businessState = businessState
            )
        }
    )

    // The sheet is composed only after a selector has been chosen; every pick from it goes through
    // the key-based routing below.
    selectedValueSetSelector.value?.let {
        ValueSetBottomSheetComposable(
            viewModel = viewModel,
            bottomSheetState = modalBottomSheetState,
            valueSetSelector = it,
            onClicked = { label, key ->
                when (selectedValueSetSelector.value?.key) {
                    "HOME${ValueSetType.COUNTRY}" -> {
                        // A different country code clears the old state's name and code, so a
                        // state from the previous country cannot be saved. Picking the same
                        // country keeps it.
                        if (key != homeCountry.value.code) {
                            homeState.value = homeState.value.copy(value = "", code = null)
                        }
                        // A null label is stored as "", and the key becomes the new country code.
                        homeCountry.value = homeCountry.value.copy(value = label ?: "", code = key)
                        // States are requested only for a non-null code; with a null key the state
                        // selector stays hidden because isHomeStateMatching needs a code.
                        key?.let {
                            viewModel.loadStateValueSet(
                                countryCode = key,
                                isBusiness = false
                            )
                        }
                    }

                    "HOME${ValueSetType.STATE_HOME}" -> {
                        homeState.value = homeState.value.copy(value = label ?: "", code = key)
                    }

                    "BUSINESS${ValueSetType.COUNTRY}" -> {
                        // Same reset rule as the home branch, applied to the business state.
                        if (key != businessCountry.value.code) {
                            businessState.value = businessState.value.copy(value = "", code = null)
                        }
                        // The business country takes the picked label and key; a null label is
                        // stored as "".
                        businessCountry.value =
                            businessCountry.value.copy(value = label ?: "", code = key)
                        // isBusiness = true sends the loaded states to the business side.
                        key?.let {
                            viewModel.loadStateValueSet(
                                countryCode = key,
                                isBusiness = true
                            )
                        }
                    }

                    "BUSINESS${ValueSetType.STATE_BUSINESS}" -> {
                        businessState.value =
                            businessState.value.copy(value = label ?: "", code = key)
                    }
                }

                coroutineScope.launch {
                    // The sheet is hidden after every pick, whichever branch handled it, including
                    // a key that matches no branch.
                    modalBottomSheetState.hide()
                }
            }
        )
    }

    // Shows the view model's profile dialogs on top of this screen.
    ProfileDialogs(viewModel = viewModel)
}

/**
 * Top bar with the screen title; back navigation is delegated to the caller and scroll state is
 * passed through.
 */
@Composable
private fun AddressEditionTopBar(onBackClicked: () -> Unit, scrollState: ScrollState) {
    TrinityAppBar(title = stringResource(id = R.string.A3), onNavigationClick = {
        onBackClicked.invoke()
    }, scrollState = scrollState)
}

/**
 * Save footer. On OnSave it validates the home section, then the business section, and calls
 * viewModel.saveAddresses only if both pass. Other footer events are ignored.
 */
@Composable
private fun AddressEditionFooter(
    isHomeStateMatching: State<Boolean>,
    addressesState: State<Addresses>,
    isBusinessStateMatching: State<Boolean>,
    viewModel: PersonalInformationViewModel,
    isSubmitted: MutableState<Boolean>,
    homeAddress: MutableState<EditField>,
    homeAdditionalInformation: MutableState<EditField>,
    homePostalCode: MutableState<EditField>,
    homeCity: MutableState<EditField>,
    homeCountry: MutableState<ValueSetSelector>,
    homeState: MutableState<ValueSetSelector>,
    corporateName: MutableState<EditField>,
    businessAddress: MutableState<EditField>,
    businessAdditionalInformation: MutableState<EditField>,
    businessPostalCode: MutableState<EditField>,
    businessCity: MutableState<EditField>,
    businessCountry: MutableState<ValueSetSelector>,
    businessState: MutableState<ValueSetSelector>
) {
    ProfileFooter(automationPrefix = "address_edition_", saveTextRes = R.string.k3, profileFooterEvents = {
        if (it == ProfileFooterEvents.OnSave) { // Save
            // Set before validation so that a failed save still turns on the missing hints in the
            // content.
            isSubmitted.value = true

            // The home state counts only while its selector applies; listOfNotNull drops it
            // otherwise.
            val homeAddressFields = listOfNotNull(
                homeAddress.value,
                homeAdditionalInformation.value,
                homePostalCode.value,
                homeCity.value,
                homeCountry.value,
                homeState.value.takeIf { isHomeStateMatching.value }
            )

            // An invalid home address is only accepted when it is entirely cleared and can be deleted
            if (homeAddressFields.any { it.isMissing() || !it.isValid() } &&
                !(addressesState.value.homeAddress?.deleteAddressLink != null && homeAddressFields.all { it.isEmpty() })
            ) {
                // Leaves only the footer lambda; nothing is saved and the entered values stay on
                // screen.
                return@ProfileFooter
            }

            // Built like the home list: the business state is included only while its selector is
            // shown.
            val businessFields = listOfNotNull(
                corporateName.value,
                businessAddress.value,
                businessAdditionalInformation.value,
                businessPostalCode.value,
                businessCity.value,
                businessCountry.value,
                businessState.value.takeIf { isBusinessStateMatching.value }
            )

            // An invalid business address is only accepted when it is entirely empty
            if (businessFields.any { it.isMissing() || !it.isValid() } && !businessFields.all { it.isEmpty() }) {
                // Leaves the lambda without saving when the business section is partly filled but
                // has a missing or invalid field.
                return@ProfileFooter
            }

            // Edited values are copied onto the current address objects, or a new
            // Addresses.Address() when none exists, so properties the form does not edit are kept.
            // State code and name become null while the state selector does not apply.
            viewModel.saveAddresses(
                addressesState.value.copy(
                    homeAddress = (addressesState.value.homeAddress ?: Addresses.Address()).copy(
                        address = homeAddress.value.value,
                        additionalInformation = homeAdditionalInformation.value.value,
                        postalCode = homePostalCode.value.value,
                        city = homeCity.value.value,
                        countryCode = homeCountry.value.code,
                        countryName = homeCountry.value.value,
                        stateCode = homeState.value.code?.takeIf { isHomeStateMatching.value },
                        stateName = homeState.value.value.takeIf { isHomeStateMatching.value },
                    ),
                    businessAddress = (addressesState.value.businessAddress ?: Addresses.Address()).copy(
                        corporateName = corporateName.value.value,
                        address = businessAddress.value.value,
                        additionalInformation = businessAdditionalInformation.value.value,
                        postalCode = businessPostalCode.value.value,
                        city = businessCity.value.value,
                        countryCode = businessCountry.value.code,
                        countryName = businessCountry.value.value,
                        stateCode = businessState.value.code?.takeIf { isBusinessStateMatching.value },
                        stateName = businessState.value.value.takeIf { isBusinessStateMatching.value },
                    )
                )
            )
        }
    })
}

/**
 * Scrollable form: home title and fields, the state selector shown only when it applies, a
 * divider, then the same layout for the business section. Every edit replaces the matching
 * remembered state with a copy holding the new value.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun AddressEditionContent(
    scrollState: ScrollState,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState,
    homeAddress: MutableState<EditField>,
    isSubmitted: MutableState<Boolean>,
    homeAdditionalInformation: MutableState<EditField>,
    homePostalCode: MutableState<EditField>,
    homeCity: MutableState<EditField>,
    homeCountry: MutableState<ValueSetSelector>,
    selectedValueSetSelector: MutableState<ValueSetSelector?>,
    isHomeStateMatching: State<Boolean>,
    homeState: MutableState<ValueSetSelector>,
    corporateName: MutableState<EditField>,
    isBusinessSubmitted: State<Boolean>,
    businessAddress: MutableState<EditField>,
    businessAdditionalInformation: MutableState<EditField>,
    businessPostalCode: MutableState<EditField>,
    businessCity: MutableState<EditField>,
    businessCountry: MutableState<ValueSetSelector>,
    isBusinessStateMatching: State<Boolean>,
    businessState: MutableState<ValueSetSelector>
) {
    // Vertical scroll uses the shared scrollState; children are spaced evenly and aligned to the
    // start.
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier
                .automationTag("address_edition_home_title"),
            type = AeroTextType.Body.MD.Bold,
            text = stringResource(id = R.string.l3)
        )
        // Home fields show missing hints as soon as any save has been tried.
        ProfileTextField(
            automationTag = "address_edition_home_address",
            editField = homeAddress.value,
            showMissingHint = isSubmitted.value,
            onValueChange = {
                homeAddress.value = homeAddress.value.copy(value = it)
            },
        )
        ProfileTextField(
            automationTag = "address_edition_home_additional_information",
            editField = homeAdditionalInformation.value,
            showMissingHint = isSubmitted.value,
            onValueChange = {
                homeAdditionalInformation.value = homeAdditionalInformation.value.copy(value = it)
            },
        )
        ProfileTextField(
            automationTag = "address_edition_home_postal_code",
            editField = homePostalCode.value,
            showMissingHint = isSubmitted.value,
            onValueChange = {
                homePostalCode.value = homePostalCode.value.copy(value = it)
            },
        )
        ProfileTextField(
            automationTag = "address_edition_home_city",
            editField = homeCity.value,
            showMissingHint = isSubmitted.value,
            onValueChange = {
                homeCity.value = homeCity.value.copy(value = it)
            },
        )
        // The selector is stored before show() inside the same coroutine, so the sheet opens with
        // this field's value set and the tracking effect sees its type.
        ProfileValueSetSelector(
            automationTag = "address_edition_home_country",
            valueSetSelector = homeCountry.value,
            isMissing = isSubmitted.value,
            onClick = {
                coroutineScope.launch {
                    selectedValueSetSelector.value = homeCountry.value
                    modalBottomSheetState.show()
                }
            }
        )
        // The home state picker is left out entirely while the loaded states belong to a different
        // or no country.
        if (isHomeStateMatching.value) {
            ProfileValueSetSelector(
                automationTag = "address_edition_home_state",
                valueSetSelector = homeState.value,
                isMissing = isSubmitted.value,
                onClick = {
                    coroutineScope.launch {
                        selectedValueSetSelector.value = homeState.value
                        modalBottomSheetState.show()
                    }
                }
            )
        }

        AppDivider(
            modifier = Modifier
                .padding(top = AeroPaddings.padding12)
                .automationTag("address_edition_divider")
        )
        AppText(
            modifier = Modifier
                .automationTag("address_edition_business_title"),
            type = AeroTextType.Body.MD.Bold,
            text = stringResource(id = R.string.m3)
        )
        // Business fields use isBusinessSubmitted, so after a save attempt an untouched empty
        // business section shows no missing hints.
        ProfileTextField(
            automationTag = "address_edition_corporate_name",
            editField = corporateName.value,
            showMissingHint = isBusinessSubmitted.value,
            onValueChange = {
                corporateName.value = corporateName.value.copy(value = it)
            },
        )
        ProfileTextField(
            automationTag = "address_edition_business_address",
            editField = businessAddress.value,
            showMissingHint = isBusinessSubmitted.value,
            onValueChange = {
                businessAddress.value = businessAddress.value.copy(value = it)
            },
        )
        ProfileTextField(
            automationTag = "address_edition_business_additional_information",
            editField = businessAdditionalInformation.value,
            showMissingHint = isBusinessSubmitted.value,
            onValueChange = {
                businessAdditionalInformation.value = businessAdditionalInformation.value.copy(value = it)
            },
        )
        ProfileTextField(
            automationTag = "address_edition_business_postal_code",
            editField = businessPostalCode.value,
            showMissingHint = isBusinessSubmitted.value,
            onValueChange = {
                businessPostalCode.value = businessPostalCode.value.copy(value = it)
            },
        )
        ProfileTextField(
            automationTag = "address_edition_business_city",
            editField = businessCity.value,
            showMissingHint = isBusinessSubmitted.value,
            onValueChange = {
                businessCity.value = businessCity.value.copy(value = it)
            },
        )
        // Opens the shared sheet for the business country, using the same set-then-show order as
        // the home pickers.
        ProfileValueSetSelector(
            automationTag = "address_edition_business_country",
            valueSetSelector = businessCountry.value,
            isMissing = isBusinessSubmitted.value,
            onClick = {
                coroutineScope.launch {
                    selectedValueSetSelector.value = businessCountry.value
                    modalBottomSheetState.show()
                }
            }
        )
        // The business state picker follows the same visibility rule, based on stateValuesState.
        if (isBusinessStateMatching.value) {
            ProfileValueSetSelector(
                automationTag = "address_edition_business_state",
                valueSetSelector = businessState.value,
                isMissing = isBusinessSubmitted.value,
                onClick = {
                    coroutineScope.launch {
                        selectedValueSetSelector.value = businessState.value
                        modalBottomSheetState.show()
                    }
                }
            )
        }
    }
}
