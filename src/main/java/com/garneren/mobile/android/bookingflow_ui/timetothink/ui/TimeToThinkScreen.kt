/*
 * Builds the booking-flow screen where the user can choose a time-to-think option or an upgraded
 * fare before confirming. TimeToThinkScreen gathers its state from two places: the result state
 * passed in by the caller, and five flows on the view model. From these it derives success and
 * loading flags, then lays out a collapsing app bar that sits above a pinned bottom bar holding
 * the view-details and confirm buttons. When the user selects a card, the view model is updated
 * first and the choice is logged second, while navigation-style clicks go back to the caller's
 * callbacks. DisplayTimeToThinkAndFareUpgradeCards collects the option cards into a list and
 * orders them by the experiment variation key that travels with the fare state.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingDisclaimerList
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingHeaderImageComposable
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingSpecificRemarksListComposable
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.getHeaderPadding
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toBookingSearchHeaderData
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.RecommendedFareCardState
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.ui.composable.UpgradeFareCardComposable
import com.garneren.mobile.android.bookingflow_ui.timetothink.TimeToThinkViewModel
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkDialogType
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkFlightInfoState
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkResultState
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.CollapsingAppbarScreen
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType

/**
 * The view-model flows are collected with collectAsStateWithLifecycle, so collection pauses while
 * the lifecycle is below STARTED and resumes with the latest value.
 */
@Suppress("LongParameterList")
@Composable
internal fun TimeToThinkScreen(
    viewModel: TimeToThinkViewModel,
    state: TimeToThinkResultState,
    onConfirmClick: () -> Unit,
    onViewPriceSummaryClick: () -> Unit,
    onViewDetailClick: () -> Unit,
    onUpgradeFareTicketConditionClick: (String) -> Unit,
    actionType: (NotificationActionType) -> Unit,
    onBackClick: () -> Unit
) {
    val flightInfoState by viewModel.flightInfo.collectAsStateWithLifecycle()
    val locationSpecificRemarks by viewModel.specificRemarks.collectAsStateWithLifecycle()
    val upgradeFareState by viewModel.recommendedFare.collectAsStateWithLifecycle()
    val isTTTSelected by viewModel.timeToThinkSelectedFlow.collectAsStateWithLifecycle()
    val isUpgradeFareSelected by viewModel.fareSelected.collectAsStateWithLifecycle()

    // remember is keyed on the collected value, so the derived state is rebuilt each time
    // flightInfoState changes; the result is null for every state other than Success, and null is
    // treated downstream as no flight data.
    val flightInfoSuccessState by remember(flightInfoState) {
        derivedStateOf {
            flightInfoState as? TimeToThinkFlightInfoState.Success
        }
    }

    // This is true only for Loading. It drives the shimmer and disables both bottom buttons, so
    // the buttons stay enabled for any other flight-info state.
    val isLoadingFlightInfo by remember(flightInfoState) {
        derivedStateOf {
            flightInfoState is TimeToThinkFlightInfoState.Loading
        }
    }

    // This is true only while the caller's result state is Loading, and it is handed to the option
    // card so the card can show its loading form.
    val isLoadingTimeToThink by remember(state) { derivedStateOf { state is TimeToThinkResultState.Loading } }
    // The safe-call chain yields null until flight info is Success and also when tripInfoData is
    // null; in either case the header composable receives null data.
    val bookingHeaderData by remember(flightInfoSuccessState) { derivedStateOf { flightInfoSuccessState?.tripInfoData?.toBookingSearchHeaderData(EntryPoint.TIME_TO_THINK) } }

    // The landing callback hands screen-view logging to the view model.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = { viewModel.logLandOnScreen() })

    val scrollState = rememberScrollState()

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // The app bar is stretched from the parent top down to the bottom bar's top with
        // fillToConstraints, so the scrolling content ends above the buttons instead of running
        // underneath them.
        val (appBar, bottomBar) = createRefs()

        CollapsingAppbarScreen(
            modifier = Modifier.constrainAs(appBar) {
                top.linkTo(parent.top)
                bottom.linkTo(bottomBar.top)
                height = Dimension.fillToConstraints
            },
            title = when (flightInfoSuccessState?.tripInfoData?.tripType) {
                // Multi-city and open-jaw trips get fixed titles. Every other trip type, including
                // a null type while flight info isn't Success, uses a formatted title whose
                // destination label falls back to an empty string when header data is null.
                ItineraryType.MULTIPLE -> stringResource(R.string.U)
                ItineraryType.OPEN_JAW -> stringResource(R.string.v1)
                else -> stringResource(
                    R.string.B1,
                    bookingHeaderData?.destinationLabel.orEmpty()
                )
            },
            showNavigation = true,
            onBackClick = onBackClick,
            scrollState = scrollState,
            headerContent = {
                BookingHeaderImageComposable(
                    data = bookingHeaderData,
                    automationTagPrefix = "time_to_think_screen_",
                    onNewSearchClick = { viewModel.onDialogNeeded(TimeToThinkDialogType.NewSearch) }
                )
            },
            screenContent = {
                Column(
                    modifier = Modifier
                        .background(TrinityTheme.aeroColors.colors.white)
                        .offset(y = -getHeaderPadding())
                        .padding(horizontal = AeroPaddings.padding16)
                ) {
                    // The flight card receives the full flightInfoState rather than the Success
                    // cast. Its dialog requests are forwarded to the view model, and its
                    // price-summary click goes to the caller.
                    TimeToThinkFlightCardComposable(
                        flightInfoState,
                        { viewModel.onDialogNeeded(it) },
                        { onViewPriceSummaryClick() }
                    )

                    // In both selection callbacks the view model's selection is set before the
                    // choice is logged.
                    DisplayTimeToThinkAndFareUpgradeCards(
                        state = state,
                        isTTTSelected = isTTTSelected,
                        isLoadingTimeToThink = isLoadingTimeToThink,
                        upgradeFareState = upgradeFareState,
                        isUpgradeFareSelected = isUpgradeFareSelected,
                        onUpgradeFareTicketConditionClick = onUpgradeFareTicketConditionClick,
                        onUpgradeFareSelected = { isSelected ->
                            viewModel.selectRecommendedFareOption(isSelected)
                            viewModel.logUpsellSelection(isSelected)
                        },
                        onTimeToThinkSelected = { isSelected ->
                            viewModel.setWithTimeToThink(timeToThinkSelected = isSelected)
                            viewModel.logTimeToThinkSelection(isSelected)
                        }
                    )

                    // The remark list's notification actions are passed straight through to the
                    // caller's actionType handler.
                    BookingSpecificRemarksListComposable(
                        state = locationSpecificRemarks,
                        automationTagPrefix = "time_to_think_screen_",
                        actionType = actionType
                    )

                    // takeIf turns an empty list into null, so a missing list and an empty one
                    // both skip the spacer and the disclaimer block entirely.
                    val disclaimers = flightInfoSuccessState?.disclaimersList?.takeIf { it.isNotEmpty() }
                    if (disclaimers != null) {
                        Spacer(modifier = Modifier.height(Dimens.spacingLarge))
                        BookingDisclaimerList(
                            disclaimerList = disclaimers,
                            automationTagPrefix = "time_to_think_screen_"
                        )
                    }
                }
            }
        )

        // The bottom bar is anchored only at the parent bottom, so its own content height decides
        // where the app bar's constraint ends.
        AppBottomActionWrapperComposable(
            modifier = Modifier.constrainAs(bottomBar) {
                bottom.linkTo(parent.bottom)
            }
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Both buttons shimmer and are disabled under the same condition; clicks go only
                // to the caller callbacks.
                AppButton(
                    modifier = Modifier
                        .automationTag("time_to_think_screen__view_details")
                        .shimmer(isLoadingFlightInfo),
                    text = stringResource(R.string.time_to_think_view_details),
                    enabled = !isLoadingFlightInfo,
                    style = AppButtonStyle.TERTIARY_LINK,
                    onClick = { onViewDetailClick() }
                )

                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

                AppButton(
                    modifier = Modifier
                        .automationTag("time_to_think_screen__confirm")
                        .shimmer(isLoadingFlightInfo),
                    text = stringResource(R.string.time_to_think_confirm),
                    enabled = !isLoadingFlightInfo,
                    onClick = { onConfirmClick() }
                )
            }
        }
    }
}

/**
 * Renders up to two cards, the time-to-think option and the upgrade fare, in an order chosen from
 * the variation key.
 */
@Suppress("LongParameterList")
@Composable
private fun DisplayTimeToThinkAndFareUpgradeCards(
    state: TimeToThinkResultState,
    isTTTSelected: Boolean,
    isLoadingTimeToThink: Boolean,
    upgradeFareState: Pair<String?, RecommendedFareCardState>,
    isUpgradeFareSelected: Boolean,
    onUpgradeFareTicketConditionClick: (String) -> Unit,
    onUpgradeFareSelected: (Boolean) -> Unit,
    onTimeToThinkSelected: (Boolean) -> Unit
) {
    // This is null unless the result is Success, so the option card receives null data while the
    // result is Loading.
    val timeToThinkSuccess by remember(state) {
        derivedStateOf { state as? TimeToThinkResultState.Success }
    }
    // The upgrade card is shown only when its card state is Loading or Success; any other card
    // state hides it, and the placement logic below is then skipped.
    val isUpgradeFareVisible by remember(upgradeFareState) {
        derivedStateOf {
            val fareCardState = upgradeFareState.second
            fareCardState is RecommendedFareCardState.Loading || fareCardState is RecommendedFareCardState.Success
        }
    }

    // The cards are held as composable lambdas so their order can be settled before any of them is
    // emitted. The list is rebuilt on every recomposition of this function.
    val cards = mutableListOf<@Composable () -> Unit>()
    // The first element of the pair is the variation key and may be null. A null key matches
    // neither "below" key, so in that case the upgrade card goes first.
    val variation = upgradeFareState.first
    // The "below" variations show the upgrade fare card after the time to think card, the others before it
    val isUpgradeFareBelow = listOf(
        OptimizelyVariationType.VARIATION_A_DARK_BELOW.key,
        OptimizelyVariationType.VARIATION_B_LIGHT_BELOW.key
    ).contains(variation)

    // The time-to-think card is left out only on Error; both Loading and Success show it.
    if (state !is TimeToThinkResultState.Error) {
        cards.add {
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            TimeToThinkOptionCardComposable(
                timeToThinkSuccess?.data,
                isTTTSelected,
                isLoadingTimeToThink,
                onTimeToThinkSelected
            )
        }
    }

    if (isUpgradeFareVisible) {
        // Each card carries its own 16-unit spacer, so the gap appears above whichever card ends
        // up first.
        val upgradeFareCard: @Composable () -> Unit = {
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            UpgradeFareCardComposable(
                upgradeFareState.second,
                isUpgradeFareSelected,
                variation,
                onUpgradeFareTicketConditionClick,
                onUpgradeFareSelected
            )
        }
        // For example, with the VARIATION_B_LIGHT_BELOW key and a non-error result, the list
        // becomes [time-to-think, upgrade]; any other key gives [upgrade, time-to-think]. If the
        // result is Error, the list holds only the upgrade card whatever the key.
        if (isUpgradeFareBelow) {
            cards.add(upgradeFareCard)
        } else {
            cards.add(0, upgradeFareCard)
        }
    }

    // The cards are emitted in list order into the enclosing Column of the screen content.
    cards.forEach { card -> card() }
}
