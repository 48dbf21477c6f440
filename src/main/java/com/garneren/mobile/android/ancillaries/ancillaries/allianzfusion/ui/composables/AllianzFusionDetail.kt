/*
 * Renders the detail screen for one insurance option: an app bar, a scrolling body with the option
 * card, links, an optional fiscal code field and a disclaimer, and a footer with the total price
 * and action buttons. AllianzFusionDetail owns two pieces of state and passes them to both the
 * body and the footer. The body's text field writes what the user types into model.selectedId, and
 * the footer reads that value back to validate it when the main button is pressed. If validation
 * fails, the footer sets showFiscalCodeHelper, and the body then shows the error text under the
 * field.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.composables

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionFiscalCode
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionViewDataOption
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.AllianzFusionViewModel
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.withType
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Entry composable that builds the shared state and wires the app bar, footer and body into
 * AppScaffold; every user action is forwarded to the caller's callbacks except the fiscal code
 * input, which goes to the model.
 */
@Composable
internal fun AllianzFusionDetail(
    model: AllianzFusionViewModel?,
    data: AllianzFusionViewDataOption,
    disclaimer: String?,
    onInsuranceDetailClicked: () -> Unit,
    onTermsAndConditionsClicked: () -> Unit,
    onSelectClicked: () -> Unit,
    onRemoveClicked: () -> Unit,
    onContinueClicked: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Starts false and is set true only by the footer's failed-validation path; nothing here sets
    // it back, so the error text stays visible once a select attempt has failed.
    val showFiscalCodeHelper = remember { mutableStateOf(false) }
    // Keyed on data so a new option rebuilds the derived value; true only when the option is not
    // yet in the cart and carries a fiscal code definition, for example isInCart=false with a
    // non-null fiscalCode shows the field, and isInCart=true hides it.
    val needsFiscalCodeInput = remember(data) { derivedStateOf { !data.isInCart && data.fiscalCode != null } }
    // One scroll state is shared by the app bar and the body column so the bar can react to how
    // far the content has scrolled.
    val scrollState = rememberScrollState()
    // Records the option view with its productId when the user lands on the screen; with a null
    // model nothing is tracked.
    ComposeAnalytics.userLandsOnScreen { model?.trackOptionClick(data.productId) }
    AppScaffold(topBar = {
        AllianzFusionAppBar(onBackPressed, scrollState)
    }, bottomBar = {
        AllianzFusionFooterContent(
            data,
            model,
            onSelectClicked,
            onRemoveClicked,
            onContinueClicked,
            showFiscalCodeHelper
        )
    }, content = {
        AllianzFusionContent(
            scrollState,
            model,
            data,
            onInsuranceDetailClicked,
            onTermsAndConditionsClicked,
            disclaimer,
            needsFiscalCodeInput,
            showFiscalCodeHelper
        )
    })
}

@Composable
private fun AllianzFusionAppBar(onBackPressed: () -> Unit, scrollState: ScrollState) {
    TrinityAppBar(modifier = Modifier.automationTag("allianz_fusion_detail_title"),
        title = stringResource(R.string.G),
        onNavigationClick = onBackPressed,
        scrollState = scrollState
    )
}

/**
 * Maps the option's fields onto the footer's flat parameters; with a null model the value checked
 * is an empty string, which fails the length check whenever minLength is above zero.
 */
@Composable
private fun AllianzFusionFooterContent(
    option: AllianzFusionViewDataOption,
    model: AllianzFusionViewModel?,
    onSelectClicked: () -> Unit,
    onRemoveClicked: () -> Unit,
    onContinueClicked: () -> Unit,
    showFiscalCodeHelper: MutableState<Boolean>
) {
    // The prefix is joined with a suffix to build each footer automation tag, for example
    // "allianz_fusion_detail_footer_price".
    AllianzFusionFooter(
        "allianz_fusion_detail_footer_",
        option.monetaryPrice,
        option.isInCart,
        option.fiscalCode,
        model?.selectedId ?: "",
        { showFiscalCodeHelper.value = true },
        onSelectClicked,
        onRemoveClicked,
        onContinueClicked,
    )
}

/**
 * Scrollable body; sections appear in a fixed order, and each link or field brings its own
 * trailing spacer so gaps stay even when sections are skipped.
 */
@Composable
private fun AllianzFusionContent(
    state: ScrollState,
    model: AllianzFusionViewModel?,
    option: AllianzFusionViewDataOption,
    onInsuranceDetailClicked: () -> Unit,
    onTermsAndConditionsClicked: () -> Unit,
    disclaimer: String?,
    needsFiscalCodeInput: State<Boolean>,
    showFiscalCodeHelper: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .verticalScroll(state)
            .padding(AeroPaddings.padding16)
    ) {
        AllianzFusionOptionCard(
            option,
            "{allianz_fusion_detail_}option_card_",
            false,
            true
        )

        Spacer(modifier = Modifier.height(AeroDimensions.dimension24))

        // Detail link
        if (option.insuranceDetailUrl.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier
                    .clickableDebounce { onInsuranceDetailClicked() }
                    .automationTag("allianz_fusion_detail_detail_link"),
                text = stringResource(R.string.B),
                color = TrinityTheme.aeroColors.content.link,
                underline = true
            )

            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }

        // Terms and conditions link
        if (option.termsAndConditionsUrl.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier
                    .clickableDebounce { onTermsAndConditionsClicked() }
                    .automationTag("allianz_fusion_detail_terms_and_conditions_link"),
                text = stringResource(R.string.F),
                color = TrinityTheme.aeroColors.content.link,
                underline = true
            )

            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }

        // Reads the derived state, so the field appears or disappears as the option's cart status
        // or fiscal code changes.
        if (needsFiscalCodeInput.value) {
            // Each edit stores the raw text in model.selectedId, and the second callback argument
            // is ignored; with a null model the input is dropped, and the error text shows only
            // after a failed select attempt.
            AppTextField(
                automationTag = "allianz_fusion_detail_fiscal_code",
                label = option.fiscalCode?.label.orEmpty(),
                error = if (showFiscalCodeHelper.value) stringResource(R.string.C) else null,
                onValueChange = { selectedFiscalCode, _ -> model?.selectedId = selectedFiscalCode }
            )

            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }

        // Divider
        AppDivider()

        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        // Disclaimer section
        if (disclaimer.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier.automationTag("allianz_fusion_detail_disclaimer"),
                type = AeroTextType.Body.SM.Regular,
                text = disclaimer,
            )
        }
    }

    // Dialogs are placed outside the scrolling column and are shown only when a model exists.
    model?.let {
        AncillariesDialogs(it)
    }
}

/**
 * Footer card with the total and the main button; the main button's action depends on cart status
 * and on whether the fiscal code passes validation.
 */
@Composable
private fun AllianzFusionFooter(
    testTagPrefix: String,
    price: Price?,
    isInCart: Boolean,
    fiscalCode: AllianzFusionFiscalCode?,
    fiscalCodeValue: String,
    onFiscalCodeRequested: () -> Unit,
    onSelectClicked: () -> Unit,
    onRemoveClicked: () -> Unit,
    onContinueClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.surface.primary)
            .automationTag("${testTagPrefix}ancillary_footer_card")
    ) {
        AppDivider(
            modifier = Modifier
                .fillMaxWidth(),
            color = TrinityTheme.aeroColors.border.divider
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16)
                .padding(
                    top = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding12
                )
        ) {
            // Weight 1f on the label takes up the remaining width, which pushes the price to the
            // end of the row.
            Row(modifier = Modifier.fillMaxWidth()) {
                AppText(
                    modifier = Modifier
                        .weight(1f)
                        .automationTag("${testTagPrefix}total_label"),
                    type = AeroTextType.Body.MD.Bold,
                    text = stringResource(R.string.H)
                )
                // A null price shows "-". Otherwise the formatted price is bold, and a miles part
                // is added after a space only when formatMiles returns non-empty text.
                val priceText = buildAnnotatedString {
                    if (price == null) {
                        withType(AeroTextType.Body.MD.Bold) {
                            append("-")
                        }
                    } else {
                        withType(AeroTextType.Body.MD.Bold) {
                            append(price.formatPrice())
                        }
                        val formattedMiles = price.formatMiles()
                        if (formattedMiles.isNotNullOrEmpty()) {
                            append(" ")
                            append(stringResource(R.string.f, formattedMiles))
                        }
                    }
                }
                AppAnnotatedText(
                    modifier = Modifier
                        .automationTag("${testTagPrefix}price"),
                    text = priceText,
                    color = TrinityTheme.aeroColors.textColors.defaultColor
                )
            }

            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

            // The label depends on cart status. Out of the cart, a fiscal code definition forces
            // validation: with minLength 16 and maxLength 16, a 10-character value calls
            // onFiscalCodeRequested. A 16-character value must also match the pattern in full
            // before onSelectClicked runs. In the cart, the button calls onContinueClicked.
            AppButton(
                modifier = Modifier
                    .automationTag("${testTagPrefix}button"),
                text = if (isInCart) stringResource(R.string.I) else stringResource(R.string.E),
                onClick = {
                    // A fiscal code outside the expected length or pattern is flagged before selecting
                    if (!isInCart && fiscalCode != null &&
                        (fiscalCodeValue.length < fiscalCode.minLength ||
                                fiscalCodeValue.length > fiscalCode.maxLength ||
                                !Regex(fiscalCode.pattern).matches(fiscalCodeValue))
                    ) {
                        onFiscalCodeRequested()
                    } else if (!isInCart) {
                        onSelectClicked()
                    } else {
                        onContinueClicked()
                    }
                }
            )

            // The tertiary remove button is added only for an option already in the cart, below
            // the continue button.
            if (isInCart) {
                Spacer(modifier = Modifier.height(AeroSpacings.spacing8))
                AppButton(
                    modifier = Modifier
                        .automationTag("${testTagPrefix}button_remove"),
                    text = stringResource(R.string.D),
                    style = AppButtonStyle.TERTIARY,
                    onClick = { onRemoveClicked() }
                )
            }
        }
    }
}
