/*
 * Builds a Compose check-in screen that lists, for each connection, its UMNR pickup and drop-off
 * persons as grouped cards, with a scrolling body above a fixed disclaimer and continue button.
 * UmnrMainScreen derives loading and error flags from the state's data state, registers back
 * handling and the screen-displayed analytics callback, and hosts UmnrMainScreenContent under an
 * app bar together with an error dialog and a loading dialog. One ScrollState is passed to both
 * the app bar and the scrolling column, so the bar sees the same scroll position as the body. Card
 * data comes from mapUmnrDataToGroupedCardData, which marks each person as complete or incomplete
 * and forwards card clicks with that person's route key.
 */
package com.garneren.mobile.android.checkin_ui.compose.umnr

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.CheckinUmnrUiState
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.umnr.model.UmnrPerson
import com.garneren.mobile.android.cul.umnr.model.UmnrPersonType
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

/**
 * Maps the UMNR persons to grouped cards, drop-off persons first
 */
@Composable
fun List<UmnrPerson>.mapUmnrDataToGroupedCardData(
    onCardClick: (String) -> Unit
): List<GroupedCardData> {
    // Sorting on a Boolean key in descending order puts true first, so drop-off persons come
    // before all others, and the stable sort keeps the original order within each group; for
    // example, the content passes [pickup, dropOff], which becomes [dropOff, pickup].
    val sortedList: List<UmnrPerson> = this.sortedByDescending { it.passengerType == UmnrPersonType.DROPOFF }
    return sortedList.map {
        // Null name parts are dropped before joining, so a first name of "Ann" with a null last
        // name gives "Ann", and two null parts give an empty name.
        val name = listOfNotNull(it.firstName, it.lastName).joinToString(" ")
        // Only DROPOFF gets its own title; a pickup person or any other type falls through to the
        // second string.
        val title = when (it.passengerType) {
            UmnrPersonType.DROPOFF -> stringResource(R.string.L2)
            else -> stringResource(R.string.g3)
        }
        // A person counts as complete only when all eight contact and address fields pass
        // isNotNullOrEmpty, so a single missing value, such as the postal code, flips the whole
        // card to its incomplete form.
        val isComplete = listOf(it.firstName, it.lastName, it.phoneNumber, it.streetAndHouseNumber, it.city, it.postalCode, it.countryCode, it.countryName).all { value -> value.isNotNullOrEmpty() }
        // The subtitle, subtitle color, leading icon and icon color below all switch on the same
        // flag, so an incomplete card shows a fixed message with warning colors instead of the
        // name and phone number.
        val subtitle = if (isComplete) "$name, ${it.phoneNumber}" else stringResource(R.string.H2)
        val subtitleColor = if (isComplete) TrinityTheme.aeroColors.content.secondary else TrinityTheme.aeroColors.content.warning
        val leadingIcon = if (isComplete) R.drawable.j else R.drawable.q
        val leadingIconColor = if (isComplete) TrinityTheme.aeroColors.content.flightStatusIconLanded else TrinityTheme.aeroColors.content.warning
        // The trailing icon does not depend on completeness, so every card shows the same one.
        val trailingIcon = R.drawable.l
        // The tag combines connection id, segment id and enum name, so cards get distinct tags
        // only as long as that triple is unique per person.
        val itemAutomationTag = "umnr_screen_umnr_card_connection_${it.connectionId}_segment_${it.segmentId}_${it.passengerType.name}"

        // The click callback captures this person's routeKey, so each card reports its own key to
        // onCardClick rather than a shared value.
        GroupedCardData(
            titleText = title,
            subtitleText = subtitle,
            subtitleTextColor = subtitleColor,
            leadingIconResource = leadingIcon,
            leadingIconColor = leadingIconColor,
            trailingIconResource = trailingIcon,
            automationTag = itemAutomationTag,
            clickCallback = { onCardClick(it.routeKey) }
        )
    }
}

/**
 * UMNR screen with bindings to the view model layer
 *
 * @param umnrUiState UMNR state to display
 * @param onUmnrPersonCardClick Callback to notify outer level listener on connection card click
 * @param resetDataState to notify outer level listener when the reset data button is clicked on a dialog
 * @param onContinueClick Callback to notify outer level listener on continue button click
 * @param onBackPress Callback to notify outer level listener on back button click
 * @param onScreenDisplayed Callback to notify outer level listener when the screen is displayed
 */
@Composable
fun UmnrMainScreen(
    umnrUiState: CheckinUmnrUiState,
    onUmnrPersonCardClick: (String) -> Unit,
    resetDataState: () -> Unit,
    onContinueClick: () -> Unit,
    onBackPress: () -> Unit,
    onScreenDisplayed: () -> Unit,
) {
    // This state is remembered across recompositions and shared between the app bar and the
    // scrolling column in the content.
    val scrollState = rememberScrollState()
    // Both flags are read from the single umnrDataState, so at most one of them is true, and any
    // other state shows neither dialog.
    val isLoading = umnrUiState.umnrDataState is CheckinDataState.Loading
    val isError = umnrUiState.umnrDataState is CheckinDataState.Error

    // On back press
    BackHandler(true) { onBackPress() }

    // Screen displayed
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = onScreenDisplayed)

    // The dialogs are declared after the content inside the same slot, so when their flags are set
    // they are shown over the list; the error dialog's only button calls resetDataState.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.automationTag("umnr_screen_header"),
                title = stringResource(R.string.j3),
                navigationIcon = TopNavigationEnum.BACK,
                onNavigationClick = onBackPress,
                scrollState = scrollState
            )
        },
        content = {
            // Contents
            UmnrMainScreenContent(
                scrollState = scrollState,
                umnrUiState = umnrUiState,
                onUmnrPersonCardClick = onUmnrPersonCardClick,
                onContinueClick = onContinueClick,
            )

            // Error dialog
            showDialog(
                title = stringResource(R.string.n3),
                text = stringResource(R.string.m3),
                buttons = listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.s3),
                        onClick = resetDataState
                    )
                ),
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                isShown = isError
            )
            LoadingDialog(visible = isLoading, loadingText = stringResource(R.string.q3))
        }
    )
}

/**
 * UMNR screen's contents
 *
 * @param scrollState for the top bar
 * @param umnrUiState UMNR state to display
 * @param onUmnrPersonCardClick Callback to notify outer level listener on connection card click
 * @param onContinueClick Callback to notify outer level listener on continue button click
 */
@Composable
private fun UmnrMainScreenContent(
    scrollState: ScrollState,
    umnrUiState: CheckinUmnrUiState,
    onUmnrPersonCardClick: (String) -> Unit,
    onContinueClick: () -> Unit = { },
) {
    // The outer column fills the width with horizontal padding and splits vertically into the
    // scrolling part and the fixed bottom part.
    Column(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .fillMaxWidth()
            .background(TrinityTheme.aeroColors.background.primary),
    ) {
        // Weight 1f gives this column all the height not used by the bottom column, so only this
        // part scrolls while the disclaimer and button stay visible beneath it.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .verticalScroll(state = scrollState)
        ) {

            // Title
            AppText(
                type = AeroTextType.Headline.MD,
                text = stringResource(R.string.f3),
                modifier = Modifier.automationTag("umnr_screen_screen_title")
            )

            // Description
            AppText(
                text = stringResource(R.string.G2),
                modifier = Modifier
                    .automationTag("umnr_screen_screen_body")
                    .padding(
                        top = AeroPaddings.padding8,
                        bottom = AeroPaddings.padding16
                    ),
            )

            // Each connection adds its own optional route heading, its person cards and an
            // optional warning, in the order of umnrConnectionDataList.
            umnrUiState.umnrConnectionDataList.forEach { connectionData ->

                // Connection
                if (connectionData.origin.isNotNullOrEmpty() && connectionData.destination.isNotNullOrEmpty())
                    // The route heading is shown only when both origin and destination are
                    // non-empty, and the two values are formatted into the string resource in that
                    // order.
                    AppText(
                        text = stringResource(
                            R.string.O2,
                            connectionData.origin,
                            connectionData.destination
                        ),
                        type = AeroTextType.Body.SM.Bold,
                        modifier = Modifier
                            .automationTag("umnr_screen_route")
                            .padding(
                                top = AeroPaddings.padding16,
                            )
                    )

                // UMNR persons of the connection
                GroupedCardList(
                    data = listOfNotNull(
                        connectionData.pickupPerson,
                        connectionData.dropOffPerson
                    ).mapUmnrDataToGroupedCardData { onUmnrPersonCardClick(it) },
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding8),
                )

                // Incomplete Data
                if (!connectionData.hasCompleteData && umnrUiState.showIncompleteDataWarning) {
                    // The incomplete-data warning needs both the connection's hasCompleteData to
                    // be false and the state's showIncompleteDataWarning to be true, so an
                    // incomplete connection can still show no warning while that flag is off.
                    AppText(
                        text = stringResource(R.string.J2),
                        type = AeroTextType.Body.SM.Regular,
                        color = TrinityTheme.aeroColors.content.flightStatusCancelled,
                        modifier = Modifier
                            .automationTag("umnr_screen_incomplete_data_error_text")
                            .padding(top = AeroPaddings.padding8),
                    )
                }
            }
        }

        // Bottom part of the screen
        Column {
            // Disclaimer
            AppText(
                type = AeroTextType.Label.MD.Regular,
                color = TrinityTheme.aeroColors.content.secondary,
                text = stringResource(R.string.K2),
                modifier = Modifier
                    .automationTag("umnr_screen_disclaimer")
                    .padding(vertical = AeroPaddings.padding16),
            )

            // Button at the bottom
            AppButton(
                text = stringResource(R.string.I2),
                onClick = onContinueClick,
                modifier = Modifier
                    .automationTag("umnr_screen_button")
                    .padding(bottom = AeroPaddings.padding16),
            )
        }
    }
}
