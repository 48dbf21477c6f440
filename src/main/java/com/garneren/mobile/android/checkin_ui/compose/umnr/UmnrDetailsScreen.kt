/*
 * Builds an edit form for one UmnrPerson's name, phone, address and country, and hands the edited
 * person back only when every field passes validation. The incoming person is copied once into
 * local state; each text field writes back a copy with one property changed, and a per-field
 * derived validity flag follows that property. The country is held apart as a name/code pair that
 * is refilled from the caller's data and is changed only through the country bottom sheet
 * callback. Pressing confirm either turns on error display for all fields or merges the country
 * pair into the person and calls onConfirmClick. System back and the close icon both report only
 * the first country code. All content sits inside an animation that shows it only while isUpdate
 * is true.
 */
package com.garneren.mobile.android.checkin_ui.compose.umnr

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.umnr.model.UmnrPerson
import com.garneren.mobile.android.cul.umnr.model.UmnrPersonType
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import com.garneren.mobile.android.ui.base.model.ValidationType
import kotlinx.coroutines.launch

@Composable
fun UmnrDetailsScreen(
    umnrPersonData: UmnrPerson,
    navigateToCountryBottomSheet: (countryCode: String) -> Unit,
    onConfirmClick: (UmnrPerson) -> Unit,
    onDetailsScreenBackPressed: (countryCode: String?) -> Unit,
    onScreenDisplayed: (Boolean) -> Unit,
    isUpdate: Boolean = false
){
    // Shared by the app bar and the scrolling field column, so both see the same scroll position.
    val scrollState = rememberScrollState()
    // Wrapped so the landing callback, which may run later than this composition, calls the newest
    // onScreenDisplayed lambda rather than the one captured first.
    val onScreenDisplayedState = rememberUpdatedState(newValue = onScreenDisplayed)
    val scope = rememberCoroutineScope()

    // Chooses between two sets of title and body strings and is the value reported to analytics
    // when the screen is shown.
    val isDropOff = umnrPersonData.passengerType == UmnrPersonType.DROPOFF

    // The callback passes isDropOff, so the caller can tell which variant of the screen was
    // displayed.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = { onScreenDisplayedState.value(isDropOff) },
    )

    // Remembered without keys, so it is seeded from the first umnrPersonData only; later values of
    // the parameter are ignored here and the user's edits survive recomposition.
    val umnrState: MutableState<UmnrPerson> = remember { mutableStateOf(umnrPersonData) }
    // Captured once at first composition; back navigation always reports this starting code, even
    // after another country has been picked.
    val countryCode =  remember {umnrPersonData.countryCode}
    // Keyed on the incoming country name and code, so when the caller passes a person with a new
    // country, the pair is rebuilt from it while umnrState keeps its edits. For example, going
    // from code "NL" to "BE" replaces the pair with the new name and "BE".
    val umnrCountryState =  remember (umnrPersonData.countryName, umnrPersonData.countryCode) {
        mutableStateOf(
            Pair(
                first =  umnrPersonData.countryName,
                second = umnrPersonData.countryCode
            )
        )
    }

    // Each field gets its own requester, used in its focus handler to scroll that field into view
    // when it gains focus, for instance when the keyboard opens.
    val firstNameRequester = remember { BringIntoViewRequester() }
    val lastNameRequester = remember { BringIntoViewRequester() }
    val phoneRequester = remember { BringIntoViewRequester() }
    val addressRequester = remember { BringIntoViewRequester() }
    val cityRequester = remember { BringIntoViewRequester() }
    val postalCodeRequester = remember { BringIntoViewRequester() }
    val countryRequester = remember { BringIntoViewRequester() }
    
    // Field errors are only shown once the user has tried to confirm
    val hasSubmitted = remember { mutableStateOf(false) }
    
    // Rebuilt whenever the first name text changes, so reading .value gives the result for the
    // current text; the validator reads umnrState directly.
    val firstNameValid = remember(umnrState.value.firstName) {
        derivedStateOf { isFirstNameValid(umnrState) }
    }
    val lastNameValid = remember(umnrState.value.lastName) {
        derivedStateOf { isLastNameValid(umnrState) }
    }
    val phoneValid = remember(umnrState.value.phoneNumber) {
        derivedStateOf { isPhoneValid(umnrState) }
    }
    val addressValid = remember(umnrState.value.streetAndHouseNumber) {
        derivedStateOf { isAddressValid(umnrState) }
    }
    val cityValid = remember(umnrState.value.city) {
        derivedStateOf { isCityValid(umnrState) }
    }
    val postalCodeValid = remember(umnrState.value.postalCode) {
        derivedStateOf { isPostalCodeValid(umnrState) }
    }

    // Keyed on the country code only; the country name plays no part in validity.
    val countryValid = remember(umnrCountryState.value.second) { derivedStateOf { isCountrySelected(umnrCountryState) } }
    
    // Always enabled, so system back never falls through to the default handler; only the original
    // country code is passed out and the edited person is dropped.
    BackHandler(enabled = true){
        // Uses the remembered starting code, not umnrCountryState, so a country picked on this
        // screen is not reported on back.
        onDetailsScreenBackPressed(countryCode)
    }
    // Animate appearance
    AnimatedVisibility(
        visible = isUpdate,
        enter = slideInHorizontally(
            initialOffsetX = { it },
            animationSpec = tween(500, easing = FastOutSlowInEasing)
        ) + fadeIn(
            animationSpec = tween(500, easing = FastOutSlowInEasing),
            initialAlpha = 0f
        ),
        exit = slideOutHorizontally(
            targetOffsetX = { it },
            animationSpec = tween(500, easing = FastOutSlowInEasing)
        ) + fadeOut(
            animationSpec = tween(500, easing = FastOutSlowInEasing),
            targetAlpha = 0f
        )
    ) {
        // The app bar and the content are only composed while the AnimatedVisibility above is
        // visible, which needs isUpdate to be true.
        AppScaffold(
            topBar = {
                TrinityAppBar(
                    modifier = Modifier.automationTag(tag = "umnr_screen_header"),
                    title = stringResource(
                        id = when (isDropOff) {
                            // The drop-off variant uses N2; any other passenger type falls to the
                            // false branch and gets i3.
                            true -> R.string.N2
                            false -> R.string.i3
                        }
                    ),
                    navigationIcon = TopNavigationEnum.CLOSE,
                    onNavigationClick = {
                        onDetailsScreenBackPressed(countryCode)
                    },
                    scrollState = scrollState,
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .background(TrinityTheme.aeroColors.background.primary)
                        .automationTag(tag = "umnr_detail_screen_bottom_sheet"),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives this column the height left over after the bottom action
                    // area, so the confirm button stays pinned below the scrolling fields;
                    // imePadding adds room for the on-screen keyboard.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(scrollState)
                            .padding(AeroPaddings.padding16)
                            .imePadding(),
                        verticalArrangement = Arrangement.Absolute.spacedBy(AeroSpacings.spacing16),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The body text follows the same isDropOff choice as the title: M2 for
                        // drop-off, h3 otherwise.
                        AppText(
                            modifier = Modifier
                                .padding(bottom = AeroPaddings.padding16)
                                .automationTag(tag = "umnr_detail_screen_body_text"),
                            text = stringResource(
                                id = when (isDropOff) {
                                    // Shown for the drop-off variant.
                                    true -> R.string.M2
                                    false -> R.string.h3
                                }
                            )
                        )

                        // First Name
                        AppTextField(
                            modifier = Modifier
                                .bringIntoViewRequester(firstNameRequester)
                                .onFocusEvent { focusState ->
                                    if (focusState.isFocused) {
                                        // bringIntoView is a suspend function, so it runs in the
                                        // remembered composition scope; a new coroutine starts on
                                        // each focus event that reports focus.
                                        scope.launch {
                                            firstNameRequester.bringIntoView()
                                        }
                                    }
                                },
                            automationTag = "umnr_detail_screen_first_name_field",
                            label = stringResource(R.string.S2),
                            text = umnrState.value.firstName ?: "",
                            error = if (hasSubmitted.value && !firstNameValid.value) {
                                // An error shows only after a confirm attempt and while the text
                                // is invalid. hasSubmitted is never reset, so after the first
                                // attempt errors follow typing live. For example, an empty first
                                // name shows b3, and typing a valid name clears it at once.
                                stringResource(R.string.b3)
                            } else {
                                // Null tells the field there is no error to draw.
                                null
                            },
                            keyboardType = KeyboardType.Text,
                            onValueChange = { newValue, _ ->
                                umnrState.value = umnrState.value.copy(firstName = newValue)
                            }
                        )

                        // Last Name
                        AppTextField(
                            modifier = Modifier
                                .bringIntoViewRequester(lastNameRequester)
                                .onFocusEvent { focusState ->
                                    if (focusState.isFocused) {
                                        // Same focus-to-scroll handling as the first name field,
                                        // using this field's own requester.
                                        scope.launch {
                                            lastNameRequester.bringIntoView()
                                        }
                                    }
                                },
                            automationTag = "umnr_detail_screen_last_name_field",
                            label = stringResource(R.string.T2),
                            text = umnrState.value.lastName ?: "",
                            error = if (hasSubmitted.value && !lastNameValid.value) {
                                // Same two conditions as the first name: shown only after a
                                // confirm attempt while lastNameValid is false.
                                stringResource(R.string.c3)
                            } else {
                                null
                            },
                            keyboardType = KeyboardType.Text,
                            onValueChange = { newValue, _ ->
                                umnrState.value = umnrState.value.copy(lastName = newValue)
                            }
                        )

                        // Phone
                        AppTextField(
                            modifier = Modifier
                                .bringIntoViewRequester(phoneRequester)
                                .onFocusEvent { focusState ->
                                    if (focusState.isFocused) {
                                        scope.launch {
                                            phoneRequester.bringIntoView()
                                        }
                                    }
                                },
                            automationTag = "umnr_detail_screen_phone_field",
                            label = stringResource(R.string.V2),
                            text = umnrState.value.phoneNumber ?: "",
                            placeholder = stringResource(R.string.U2),
                            error = if (hasSubmitted.value && !phoneValid.value) {
                                // Phone validity uses the CompletePhoneNumber rule, so a partly
                                // typed number stays in error after submission until the rule
                                // matches.
                                stringResource(R.string.d3)
                            } else {
                                null
                            },
                            keyboardType = KeyboardType.Phone,
                            onValueChange = { newValue, _ ->
                                umnrState.value = umnrState.value.copy(phoneNumber = newValue)
                            }
                        )

                        // Address
                        AppTextField(
                            modifier = Modifier
                                .bringIntoViewRequester(addressRequester)
                                .onFocusEvent { focusState ->
                                    if (focusState.isFocused) {
                                        scope.launch {
                                            addressRequester.bringIntoView()
                                        }
                                    }
                                },
                            automationTag = "umnr_detail_screen_address_field",
                            label = stringResource(R.string.X2),
                            text = umnrState.value.streetAndHouseNumber ?: "",
                            error = if (hasSubmitted.value && !addressValid.value) {
                                // The address error Y2 uses the same submitted-and-invalid gate as
                                // the other fields.
                                stringResource(R.string.Y2)
                            } else {
                                null
                            },
                            keyboardType = KeyboardType.Text,
                            onValueChange = { newValue, _ ->
                                umnrState.value = umnrState.value.copy(streetAndHouseNumber = newValue)
                            }
                        )
                        // City
                        AppTextField(
                            modifier = Modifier
                                .bringIntoViewRequester(cityRequester)
                                .onFocusEvent { focusState ->
                                    if (focusState.isFocused) {
                                        scope.launch {
                                            cityRequester.bringIntoView()
                                        }
                                    }
                                },
                            automationTag = "umnr_detail_screen_city_field",
                            label = stringResource(R.string.P2),
                            text = umnrState.value.city ?: "",
                            error = if (hasSubmitted.value && !cityValid.value) {
                                // City errors clear as soon as cityValid turns true, with no
                                // second confirm needed.
                                stringResource(R.string.Z2)
                            } else {
                                null
                            },
                            keyboardType = KeyboardType.Text,
                            onValueChange = { newValue, _ ->
                                umnrState.value = umnrState.value.copy(city = newValue)
                            }
                        )

                        // Postal Code
                        AppTextField(
                            modifier = Modifier
                                .bringIntoViewRequester(postalCodeRequester)
                                .onFocusEvent { focusState ->
                                    if (focusState.isFocused) {
                                        scope.launch {
                                            postalCodeRequester.bringIntoView()
                                        }
                                    }
                                },
                            automationTag = "umnr_detail_screen_postal_code_field",
                            label = stringResource(R.string.W2),
                            text = umnrState.value.postalCode ?: "",
                            error = if (hasSubmitted.value && !postalCodeValid.value) {
                                // The postal code is checked against the same rule as the address,
                                // through isPostalCodeValid.
                                stringResource(R.string.e3)
                            } else {
                                null
                            },
                            keyboardType = KeyboardType.Text,
                            onValueChange = { newValue, _ ->
                                umnrState.value = umnrState.value.copy(postalCode = newValue)
                            }
                        )

                        // Country
                        AppTextField(
                            modifier = Modifier
                                .bringIntoViewRequester(countryRequester)
                                .onFocusEvent { focusState ->
                                    if (focusState.isFocused) {
                                        // The country field has no onValueChange, so its text can
                                        // only change through umnrCountryState; tapping the field
                                        // or its trailing icon opens the bottom sheet with
                                        // umnrState's routeKey.
                                        scope.launch {
                                            countryRequester.bringIntoView()
                                        }
                                    }
                                },
                            automationTag = "umnr_detail_screen_country_field",
                            label = stringResource(R.string.R2),
                            text = umnrCountryState.value.first ?: "",
                            error = if (hasSubmitted.value && !countryValid.value) {
                                // Validity depends only on the pair's code, so a country name
                                // shown without a code still counts as unselected.
                                stringResource(R.string.a3)
                            } else {
                                null
                            },
                            trailingIcon = R.drawable.k,
                            onClick = { navigateToCountryBottomSheet(umnrState.value.routeKey) },
                            onTrailingIconClick = { navigateToCountryBottomSheet(umnrState.value.routeKey) }
                        )
                    }

                    // Placed outside the scrolling column, so the confirm button stays visible
                    // however far the fields are scrolled.
                    AppBottomActionWrapperComposable {
                        // The click reads all seven derived flags. If any is false it only turns
                        // on error display, so every invalid field shows its message at once;
                        // otherwise it builds the final person. For example, six valid fields plus
                        // an empty country code sets hasSubmitted and does not call
                        // onConfirmClick.
                        AppButton(
                            modifier = Modifier.automationTag(tag = "umnr_detail_screen_confirm_button"),
                            text = stringResource(R.string.Q2),
                            onClick = {
                                val allValid = listOf(
                                    firstNameValid,
                                    lastNameValid,
                                    phoneValid,
                                    addressValid,
                                    cityValid,
                                    postalCodeValid,
                                    countryValid,
                                ).all { it.value }

                                if (!allValid) {
                                    // Stays true for the rest of this composition, so later
                                    // presses and typing keep the errors live.
                                    hasSubmitted.value = true
                                } else {
                                    // umnrState still holds the country it was seeded with, so the
                                    // name and code from the pair, which follow the caller's
                                    // latest data, overwrite it here.
                                    val finalPassenger = umnrState.value.copy(
                                        countryName = umnrCountryState.value.first,
                                        countryCode = umnrCountryState.value.second
                                    )
                                    // Runs only when every flag is true; the caller receives a
                                    // copy, not the state object.
                                    onConfirmClick(finalPassenger)
                                }
                            }
                        )
                    }
                }
            }
        )
    }
}

/**
 * Needs both a Name rule match and a non-empty value. A null first name makes the safe call yield
 * null, and null == true is false, so null or "" always fails whatever matches returns.
 */
private fun isFirstNameValid(umnrState: MutableState<UmnrPerson>): Boolean =
    ValidationType.Name.matches(umnrState.value.firstName)
            && umnrState.value.firstName?.isNotNullOrEmpty() == true

/**
 * Same two checks as the first name, applied to lastName.
 */
private fun isLastNameValid(umnrState: MutableState<UmnrPerson>): Boolean =
    ValidationType.Name.matches(umnrState.value.lastName)
            && umnrState.value.lastName?.isNotNullOrEmpty() == true

/**
 * A null or empty number fails the second check even if CompletePhoneNumber would accept it.
 */
private fun isPhoneValid(umnrState: MutableState<UmnrPerson>): Boolean =
    ValidationType.CompletePhoneNumber.matches(umnrState.value.phoneNumber)
            && umnrState.value.phoneNumber?.isNotNullOrEmpty() == true

/**
 * The address and the postal code share the AlphaNumericWithSpacesAndHyphens rule; each must also
 * be non-empty.
 */
private fun isAddressValid(umnrState: MutableState<UmnrPerson>): Boolean =
    ValidationType.AlphaNumericWithSpacesAndHyphens.matches(umnrState.value.streetAndHouseNumber)
            && umnrState.value.streetAndHouseNumber?.isNotNullOrEmpty() == true

/**
 * The city uses the AlphaWithSpacesAndHyphens rule plus the same non-null, non-empty check.
 */
private fun isCityValid(umnrState: MutableState<UmnrPerson>): Boolean =
    ValidationType.AlphaWithSpacesAndHyphens.matches(umnrState.value.city)
            && umnrState.value.city?.isNotNullOrEmpty() == true

/**
 * Same rule as the address, applied to postalCode.
 */
private fun isPostalCodeValid(umnrState: MutableState<UmnrPerson>): Boolean =
    ValidationType.AlphaNumericWithSpacesAndHyphens.matches(umnrState.value.postalCode)
            && umnrState.value.postalCode?.isNotNullOrEmpty() == true

/**
 * Only the second element, the code, is checked; out projection lets this take the screen's
 * MutableState of a nullable pair. For example, ("Norway", null) returns false.
 */
private fun isCountrySelected(umnrState: MutableState<out Pair<String?, String?>>): Boolean =
    umnrState.value.second.isNotNullOrEmpty()
