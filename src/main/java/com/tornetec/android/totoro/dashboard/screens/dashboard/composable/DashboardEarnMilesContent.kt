/*
 * Shows the dashboard's earn-miles list: card items come from DashboardViewModel, partner data
 * from a PartnersViewModel that Koin provides with the DASHBOARD entry point, and the two are
 * combined to hide the EarnMiles card when no partners can be shown. If the filtered list is empty
 * it shows DashboardEmptyContent; otherwise buildCardList puts each remaining card into a
 * LazyColumn. Clicks are sent to the view models, to the listener, or to a custom tab.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparator
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.dashboard.screens.dashboard.DashboardViewModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.IDashboardListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.DashboardGenericCard
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards.DashboardEarnMilesCard
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardItem
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.tornetec.android.totoro.partners.state.PartnerUiDataState
import com.tornetec.android.totoro.partners.viewmodel.PartnersViewModel
import com.tornetec.android.totoro.util.helpers.openCustomTab
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Recomposes whenever the card flow or the partners UI state emits, because both are collected as
 * lifecycle-aware State.
 */
@Composable
fun DashboardEarnMilesContent(
    dashboardViewModel: DashboardViewModel,
    dashboardListener: IDashboardListener
) {
    // load all cards
    val cardItems by dashboardViewModel.cardItems.collectAsStateWithLifecycle(emptyList())

    // The same state goes to both TrinityDynamicSeparator and the LazyColumn, so the separator
    // reads the scroll position that the list drives.
    val lazyListState = rememberLazyListState()

    // Koin resolves this view model with EntryPoint.DASHBOARD as its parameter, which is what
    // separates it from partner screens opened from other entry points.
    val partnersViewModel: PartnersViewModel = koinViewModel(parameters = { parametersOf(EntryPoint.DASHBOARD) })
    // Reading .value here means every new uiState triggers recomposition, which also re-keys the
    // filter below.
    val partnerUiDataState = partnersViewModel.uiState.collectAsStateWithLifecycle().value.partnerData

    val context = LocalContext.current
    // The earn miles card is only shown while partners are loading or when some were found
    val earnMilesCardItems by remember(cardItems, partnerUiDataState) {
        // The filter reruns only when one of the remember keys, cardItems or partnerUiDataState,
        // changes.
        derivedStateOf {
            cardItems.filter { cardItem ->
                when (cardItem) {
                    is DashboardCardItem.EarnMiles -> {
                        // The && binds tighter than the ||. For example, Success with an empty
                        // partnerList drops the card, Loading keeps it, and any other state drops
                        // it. Card types other than EarnMiles are always kept.
                        partnerUiDataState is PartnerUiDataState.Success && partnerUiDataState.partnerList.isNotEmpty() ||
                                partnerUiDataState is PartnerUiDataState.Loading
                    }

                    else -> true
                }
            }
        }
    }

    Column(
        modifier = Modifier
            .then(DTFunctionNameModifier("DashboardEarnMilesContent"))
    ) {
        TrinityDynamicSeparator(lazyListState = lazyListState)
        // Empty covers two cases: the initial emptyList() before the first emission, and a list
        // whose only card was an EarnMiles card that got filtered out. In both the list and its
        // scroll state are not composed.
        if (earnMilesCardItems.isEmpty()) {
            DashboardEmptyContent()
        } else {
            LazyColumn(
                modifier = Modifier
                    .then(DTFunctionNameModifier("DashboardEarnMilesContent"))
                    .fillMaxSize(),
                state = lazyListState,
                contentPadding = PaddingValues(
                    start = AeroPaddings.padding16,
                    end = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding16,
                    top = 0.dp
                ),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing24)
            ) {
                buildCardList(
                    cardItems = earnMilesCardItems,
                    partnerUiDataState = partnerUiDataState,
                    dashboardViewModel = dashboardViewModel,
                    partnersViewModel = partnersViewModel,
                    context = context,
                    dashboardListener = dashboardListener
                )
            }
        }
    }
}

/**
 * Adds one lazy item per card to the enclosing LazyColumn and chooses the card composable by the
 * DashboardCardItem subtype.
 */
private fun LazyListScope.buildCardList(
    cardItems: List<DashboardCardItem>,
    partnerUiDataState: PartnerUiDataState,
    dashboardViewModel: DashboardViewModel,
    partnersViewModel: PartnersViewModel,
    context: Context,
    dashboardListener: IDashboardListener
) {
    // Each cardId must be unique in the list, since LazyColumn rejects duplicate keys. Stable keys
    // are also what lets animateItem animate cards as they are inserted, removed or moved.
    items(cardItems, key = { item -> item.cardId }) { card ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateItem()
        ) {
            // Card subtypes not listed here match else and leave an empty Box. For EarnMiles, a
            // null eventValue reaches trackPartner as "" but trackPartnerSelection as null, and a
            // custom tab opens only when redirectionUrl is non-null.
            when (card) {
                is DashboardCardItem.EarnMiles ->
                    DashboardEarnMilesCard(
                        data = card,
                        partnerData = partnerUiDataState,
                        onClick = {
                            dashboardViewModel.trackPartner(it.eventValue ?: "")
                            partnersViewModel.trackPartnerSelection(it.eventValue)
                            it.redirectionUrl?.let { url -> context.openCustomTab(Uri.parse(url)) }
                        }
                    )

                is DashboardCardItem.FlyingBlueExtra ->
                    DashboardGenericCard(
                        item = card,
                        onClick = { dashboardListener.onFlyingBlueExtraClick() }
                    )

                is DashboardCardItem.FlyingBluePlusApp ->
                    DashboardGenericCard(
                        item = card,
                        onClick = { dashboardListener.onFlyingBluePlusAppClick() }
                    )

                is DashboardCardItem.FlyingBlueFamily ->
                    DashboardGenericCard(
                        item = card,
                        onClick = { dashboardListener.onFlyingBlueFamilyCardClick() }
                    )

                else -> {}
            }
        }
    }
}
