/*
 * Shows the special assistance step: a list of assistance options to choose from, a list of flight
 * segments to tick, and a request button. The public composable reads state from
 * SpecialAssistanceViewModel and passes plain values to a stateless content composable. Every
 * click is routed back to the view model's selectOption, toggleSegmentOption and onRequestClicked.
 * Selection state lives only in the view model, so the screen changes only when that state changes
 * and is read again.
 */
package com.tornetec.android.totoro.mytrips.specialassistance

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.checkbox.appCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.data.SpecialAssistanceOption
import com.tornetec.android.totoro.mytrips.tripdetail.data.SpecialAssistanceRequest
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.SpecialAssistanceViewModel

@Composable
public fun SpecialAssistanceRequestOptionsSelectionScreen(
    viewModel: SpecialAssistanceViewModel,
) {
    // derivedStateOf re-runs the deduplication only when viewModel.requests changes. distinctBy
    // keeps the first request for each code, so two requests with code "X" produce a single entry.
    val requests by remember {
        derivedStateOf {
            viewModel.requests.value.distinctBy { it.code }
        }
    }
    // The remember blocks hold the view model's State objects themselves. Reading them through the
    // by delegate subscribes this composable, so a change in the view model causes a recompose
    // here.
    val selectedOption by remember { viewModel.selectedOption }
    val segmentPairs by remember { viewModel.segmentPairs }
    val selectedSegmentPairs by remember { viewModel.selectedSegmentOptions }
    val isLoading by remember { viewModel.loading }

    SpecialAssistanceRequestOptionsSelectionScreenContent(
        requests = requests,
        selectedOption = selectedOption,
        segmentPairs = segmentPairs,
        selectedSegmentPairs = selectedSegmentPairs,
        isLoading = isLoading,
        onOptionSelected = viewModel::selectOption,
        onSegmentSelected = viewModel::toggleSegmentOption,
        onRequestClicked = viewModel::onRequestClicked,
    )
}

/**
 * Stateless body of the screen. It draws only from its parameters and reports user actions through
 * the three callbacks.
 */
@Suppress("LongParameterList")
@Composable
private fun SpecialAssistanceRequestOptionsSelectionScreenContent(
    requests: List<SpecialAssistanceRequest>,
    selectedOption: String?,
    segmentPairs: List<Pair<String, String>>,
    selectedSegmentPairs: List<Pair<String, String>>,
    isLoading: Boolean,
    onOptionSelected: (SpecialAssistanceRequest, SpecialAssistanceOption?) -> Unit,
    onSegmentSelected: (Pair<String, String>) -> Unit,
    onRequestClicked: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(
            top = AeroPaddings.padding16,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(
            space = AeroPaddings.padding8,
        ),
    ) {
        AppText(
            modifier = Modifier
                .padding(top = AeroPaddings.padding16)
                .automationTag("special_assistance_request_screen_options_selectionoptions_title"),
            text = stringResource(id = R.string.mytrip_passengerdetails_assist_request_offer_title),
            type = AeroTextType.Body.MD.Bold,
        )

        // While loading, two placeholder cards (indices 0 and 1) replace the whole option list.
        if (isLoading) {
            // Display shimmers while loading
            (0..1).forEach { _ ->
                AppCard(
                    elevationDp = AeroElevations.elevation0,
                ) {
                    ComposableSingletonsAssistanceOptionsSelectionScreenKt.radioShimmerOption(this)
                }
            }
        } else {
            // A request with options gets one card per option. A request without options gets a
            // single card standing for the request itself.
            requests.forEachIndexed { index, request ->
                if (request.options.isNotEmpty()) {
                    // The key joins both indices inside braces, so request 0 with option 1 gives
                    // "{01}". This string only feeds the automation tag.
                    request.options.forEachIndexed { indexOption, option ->
                        assistanceOptionCard(
                            key = "{$index$indexOption}",
                            request = request,
                            option = option,
                            selected = selectedOption == option.disabilityCode,
                            onOptionSelected = onOptionSelected,
                        )
                    }
                } else {
                    assistanceOptionCard(
                        key = index.toString(),
                        request = request,
                        option = null,
                        selected = selectedOption == request.code,
                        onOptionSelected = onOptionSelected,
                    )
                }
            }
        }

        // The segment heading appears, animated, only once some option is selected. The segment
        // cards below are drawn whatever the selection.
        AnimatedVisibility(visible = selectedOption != null) {
            AppText(
                modifier = Modifier.padding(top = AeroPaddings.padding8),
                text = stringResource(id = R.string.mytrip_passengerdetails_assist_request_request_title),
                type = AeroTextType.Body.MD.Bold,
            )
        }

        // Pair equality compares both strings, so a segment counts as checked when an equal
        // origin/destination pair is in the selected list.
        segmentPairs.forEachIndexed { index, segmentPair ->
            val checked = selectedSegmentPairs.contains(segmentPair)
            AppCard(
                onClick = { onSegmentSelected(segmentPair) },
                color = if (checked) TrinityTheme.aeroColors.border.selected else null,
                elevationDp = AeroElevations.elevation0,
            ) {
                Row(
                    modifier = Modifier
                        .padding(AeroPaddings.padding16),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // segmentIndex is one-based, so the first pair is labelled 1.
                    OriginAndDestination(
                        modifier = Modifier
                            .weight(1f),
                        origin = segmentPair.first,
                        destination = segmentPair.second,
                        segmentIndex = index.plus(1),
                        type = AeroTextType.Label.MD.Regular,
                    )
                    // The checkbox only displays state. Toggling happens through the card's
                    // onClick, which calls onSegmentSelected.
                    appCheckBox(checked = checked)
                }
            }
        }

        // The button is enabled as soon as at least one segment is ticked. This check reads only
        // selectedSegmentPairs.
        AppButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AeroPaddings.padding8)
                .automationTag("special_assistance_request_screen_options_selectionrequest_button"),
            text = stringResource(id = R.string.mytrip_passengerdetails_assist_request_button),
            enabled = selectedSegmentPairs.isNotEmpty(),
            onClick = onRequestClicked,
        )
    }
}

/**
 * Draws one radio-style card. A click reports the pair (request, option) to the caller, with
 * option null for a request that has no options.
 */
@Suppress("LongParameterList")
@Composable
private fun assistanceOptionCard(
    key: String,
    request: SpecialAssistanceRequest,
    option: SpecialAssistanceOption?,
    selected: Boolean,
    onOptionSelected: (SpecialAssistanceRequest, SpecialAssistanceOption?) -> Unit,
) {
    // The selected border colour is applied only when selected. Passing null leaves the card's
    // default colour in place.
    AppCard(
        elevationDp = AeroElevations.elevation0,
        color = if (selected) TrinityTheme.aeroColors.border.selected else null,
        onClick = { onOptionSelected(request, option) },
    ) {
        // The label is the option's disability description when an option is given, and otherwise
        // the request name. The automation tag gets the caller's key as a suffix, so each card's
        // tag differs.
        AppRadioButton(
            modifier = Modifier
                .automationTag("special_assistance_request_screen_options_selectionoption_radiobutton_$key")
                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding8),
            text = option?.disabilityDescription ?: request.name,
            isSelected = selected,
            textType = AeroTextType.Label.MD.Regular,
            variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD,
        )
    }
}
