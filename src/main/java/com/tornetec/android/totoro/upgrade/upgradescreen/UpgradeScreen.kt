/*
 * Renders the cabin-upgrade step for one leg of a trip, outbound or inbound, as a scrolling list:
 * an optional flight summary card, a fixed heading block, one card per cabin and an optional
 * continue button. Data comes from flows on UpgradeViewModel, which are collected with lifecycle
 * awareness and then narrowed through remembered derived states. The list shows only the leg that
 * viewModel.isOutboundSelected picks. Cabin choice and the button press are not handled here; they
 * go up to the caller through onSelectClicked and onButtonClicked. One lazy list state is shared
 * by the list and the top app bar, and both system back and the app bar's navigation icon call
 * onBack.
 */
package com.tornetec.android.totoro.upgrade.upgradescreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.upgrade.UpgradeViewModel
import com.tornetec.android.totoro.upgrade.common.model.UpgradeConnectionItem
import com.tornetec.android.totoro.upgrade.upgradescreen.composables.UpgradeCabinCard
import com.tornetec.android.totoro.upgrade.upgradescreen.composables.UpgradeFlightListCard

@Composable
fun UpgradeScreen(
    viewModel: UpgradeViewModel,
    onSelectClicked: (String) -> Unit,
    onButtonClicked: () -> Unit,
    onBack: () -> Unit
) {
    // Both connection flows start from null, so until they emit, the cabin lists are empty and no
    // flight card is shown.
    val outboundConnectionItem: State<UpgradeConnectionItem?> =
        viewModel.outboundConnectionState.collectAsStateWithLifecycle(null)
    val inboundConnectionItem: State<UpgradeConnectionItem?> =
        viewModel.inboundConnectionState.collectAsStateWithLifecycle(null)
    // This starts as true, so the button shimmers as loading until waitingState emits false.
    val buttonLoading =
        viewModel.waitingState.collectAsStateWithLifecycle(true)

    // A missing connection item and a missing cabin list both become an empty list, so
    // itemsIndexed and the button's any() checks need no null handling.
    val outboundCabinItemList = remember { derivedStateOf { outboundConnectionItem.value?.cabinItems ?: emptyList() } }

    val inboundCabinItemList = remember { derivedStateOf { inboundConnectionItem.value?.cabinItems ?: emptyList() } }

    // This reads the outbound item when isOutboundSelected is true and the inbound item otherwise;
    // the flight card and the passenger count both come from this choice.
    val connectionItem = remember {
        derivedStateOf {
            if (viewModel.isOutboundSelected) outboundConnectionItem.value
            else inboundConnectionItem.value
        }
    }

    // This is null when the chosen leg has no item yet or its connection is null, and in that case
    // the LazyColumn skips the flight card entirely.
    val flightListCardData = remember { derivedStateOf { connectionItem.value?.connection?.let { viewModel.getFlightListCardData(it) } } }

    // The list and the app bar both receive this state, so the bar can follow the list's scroll
    // position.
    val lazyListState = rememberLazyListState()
    // The callback reports the page display through viewModel.trackPageDisplayed.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = { viewModel.trackPageDisplayed() })
    BackHandler(onBack = onBack)

    // This is used only as the app bar title's content description, so screen readers hear which
    // leg is shown instead of the visual title alone.
    val headerLabel = stringResource(
        id = if (viewModel.isOutboundSelected) {
            R.string.a11y_upgrade_outbound_header_label
        } else R.string.a11y_upgrade_inbound_header_label
    )

    AppScaffold(
        content = {
            LazyColumn(
                state = lazyListState,
                contentPadding = PaddingValues(AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
            ) {
                flightListCardData.value?.let {
                    item {
                        // The passenger count falls back to 0 when the chosen leg has no item.
                        UpgradeFlightListCard(
                            data = it,
                            passengerCount = connectionItem.value?.paxCount ?: 0,
                            automationPrefix = "upgrade_screen_header_"
                        )
                    }
                }

                // The heading block is always emitted, even while the cabin list is still empty.
                item {
                    Column {
                        Text(
                            text = stringResource(R.string.bf_ppcu_global_details),
                            fontWeight = FontWeight.W700,
                            style = TrinityTheme.aeroTypography.bodyMDBold.textStyle,
                            color = TrinityTheme.aeroColors.text.header
                        )
                        Text(
                            text = stringResource(R.string.bf_ppcu_choose_your_cabin),
                            fontWeight = FontWeight.W700,
                            style = TrinityTheme.aeroTypography.bodyMDBold.textStyle,
                            color = TrinityTheme.aeroColors.text.header
                        )
                        Text(
                            text = stringResource(id = R.string.bf_ppcu_upgrade_subtext),
                            fontWeight = FontWeight.W500,
                            style = TrinityTheme.aeroTypography.bodyMDRegular.textStyle
                        )
                    }
                }

                // Each card gets its position both as flightIndex and in its automation tag; for
                // example, the second cabin is tagged upgrade_screen_cabin_1_.
                val cabinList = if (viewModel.isOutboundSelected) outboundCabinItemList.value else inboundCabinItemList.value
                // hidePrice is true for every booking where viewModel.isLeisure is false.
                itemsIndexed(cabinList) { index, item ->
                    UpgradeCabinCard(
                        flightIndex = index,
                        hidePrice = !viewModel.isLeisure,
                        item = item,
                        automationPrefix = "upgrade_screen_cabin_${index}_",
                        onSelectClicked = onSelectClicked
                    )
                }

                // The button item is added only when the view model returns a button type, and
                // that type also supplies the label resource.
                viewModel.getUpgradeButtonType()?.let { buttonType ->
                    item {
                        val buttonText = stringResource(buttonType.getLabelResId())
                        // Always enabled on the outbound step; otherwise only once a cabin is selected
                        val isButtonEnabled = if (viewModel.isOutboundSelected) true
                        else if (outboundCabinItemList.value.any { it.isSelected }) true
                        else inboundCabinItemList.value.any { it.isSelected }
                        // Example: on the inbound step, if an outbound cabin is selected but no
                        // inbound cabin is, the outbound check alone enables the button. The
                        // shimmer follows buttonLoading whether or not the button is enabled.
                        AppButton(
                            modifier = Modifier
                                .shimmer(buttonLoading.value)
                                .automationTag("upgrade_screen_button"),
                            text = buttonText,
                            style = AppButtonStyle.SECONDARY,
                            icon = R.drawable.icon_arrow_right,
                            iconPosition = AppButtonIconPosition.CENTERED_END,
                            enabled = isButtonEnabled,
                            onClick = onButtonClicked
                        )
                    }
                }
            }
        },
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.bf_ppcu_title),
                subtitle = stringResource(id =
                    if (viewModel.isOutboundSelected) {
                        // The subtitle names the leg, departing or return, using the same
                        // isOutboundSelected switch as the header label.
                        R.string.bf_booking_details_departing_flight
                    } else R.string.bf_booking_details_return_flight
                ),
                titleContentDescription = headerLabel,
                lazyListState = lazyListState,
                onNavigationClick = onBack
            )
        }
    )
}
