/*
 * Renders the homepage's inspiration feed as a lazy column, choosing a section layout from the
 * runtime type of each HomeCard the view model emits. HPGetInspiredScreen collects the view
 * model's flows into State objects, derives a no-deals flag and a subtitle, and passes them all to
 * buildInspiredList. buildInspiredList emits one lazy item per card, plus a trailing spacer, and
 * card types without a branch render nothing. The selected deals tab is a saveable int state that
 * the screen owns and the top deals section both reads and writes. Separately, a launched effect
 * waits for the list to lay out visible items, and then one more frame, before reporting load
 * time.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.collectAsState
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.HPPromotionalCards
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.PartnersHomeCard
import com.garneren.mobile.android.homepage.model.RecommendedDestinationHomeCard
import com.garneren.mobile.android.homepage.model.TopDealsHomeCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.homepage.composable.component.carousel.HorizontalCarouselView
import com.tornetec.android.totoro.homepage.composable.component.common.DealsHolidayOffersSection
import com.tornetec.android.totoro.homepage.composable.component.common.PartnerCampaignParentView
import com.tornetec.android.totoro.homepage.composable.component.partners.PartnerVerticalView
import com.tornetec.android.totoro.homepage.composable.component.recommendeddestination.RecommendedDestinationAnimationView
import com.tornetec.android.totoro.homepage.composable.component.recommendeddestination.RecommendedDestinationHorizontalListView
import com.tornetec.android.totoro.homepage.composable.component.recommendeddestination.RecommendedDestinationSmallHorizontalCardAnimationView
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.TimelineCardEmergencyAndDisruptionAlert
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.util.toCarouselItems
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Gap placed after each section that is not the last card, and once more after the whole list.
 */
private val sectionSpacing = AeroDimensions.dimension64

/**
 * Receives State holders rather than plain values, so each .value is read inside the item content
 * that uses it, and a change recomposes only those items.
 */
private fun buildInspiredList(
    lazyListScope: LazyListScope,
    inspiredListState: State<List<HomeCard>>,
    itemComponentsViewModel: HomepageViewModel,
    mainActivityCallback: IMainActivityCallback,
    onDismissFeaturedDeals: (featureDeal: Boolean) -> Unit,
    selectedTabIndex: MutableIntState,
    topDealsTitleState: State<String?>,
    holidayOffersSubtitleState: State<String>,
    holidayOffersState: State<HolidayOffersData>,
    homePageNoDealsState: State<Boolean>,
    destinationVariantState: State<String?>
) {
    // Reading the list here, in the LazyColumn content lambda, makes the set of items rebuild
    // whenever the view model's card list changes.
    val cardList = inspiredListState.value
    // Titles serve as item keys, so they must be unique within the list and must not equal
    // "last_item", because LazyColumn rejects duplicate keys.
    lazyListScope.itemsIndexed(
        items = cardList,
        key = { _, item -> item.title },
        contentType = { _, _ -> null }
    ) {
            index, it ->
        val isLastCard by remember(index) {
            // The item recomposes only when its last-card status flips. For example, with 4 cards
            // index 3 is last, and once a fifth card arrives it is not, so it gains a trailing
            // spacer.
            derivedStateOf {
                inspiredListState.value.lastIndex == index
            }
        }

        when (it) {
            is NotificationBannerHomeCard -> {
                Box(modifier = Modifier.padding(horizontal = AeroPaddings.padding16)) {
                    TimelineCardEmergencyAndDisruptionAlert(
                        data = it,
                        callback = mainActivityCallback,
                        onBannerClick = itemComponentsViewModel::dismissBannerNotificationItem
                    )
                }
                // This 16 gap follows the banner even when the banner is the last card.
                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            }

            is TopDealsHomeCard -> {
                // A null or empty title hides the whole deals section, including its spacer.
                if (topDealsTitleState.value.isNotNullOrEmpty()) {
                    DealsHolidayOffersSection(
                        itemComponentsViewModel,
                        mainActivityCallback,
                        topDealsTitleState.value,
                        holidayOffersSubtitleState.value,
                        holidayOffersState.value,
                        homePageNoDealsState.value,
                        selectedTabIndex.intValue,
                        onDismissFeaturedDeals,
                        {
                            // The tab callback writes the shared int state that is passed back in
                            // as the selected index, so the section shows the new tab on
                            // recomposition.
                            selectedTabIndex.intValue = it
                        }
                    )
                    if (!isLastCard) {
                        Spacer(modifier = Modifier.height(sectionSpacing))
                    }
                }
            }

            is RecommendedDestinationHomeCard ->{
                // A null or empty variant renders nothing for this card.
                if (destinationVariantState.value != null && destinationVariantState.value.isNotNullOrEmpty()) {
                    // Variant A selects the small card animation, and variant B selects the
                    // horizontal list. Any other non-empty key falls back to the plain animation
                    // view, and every branch calls onDismissFeaturedDeals(true) from its callback.
                    when (destinationVariantState.value) {
                        OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DESTINATIONS_DISPLAY_VARIANT_A.key -> RecommendedDestinationSmallHorizontalCardAnimationView(
                            homepageViewModel = itemComponentsViewModel,
                            mainActivityCallback = mainActivityCallback,
                            onClick = {
                                onDismissFeaturedDeals(true)
                            })

                        OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DESTINATIONS_DISPLAY_VARIANT_B.key -> RecommendedDestinationHorizontalListView(
                            homepageViewModel = itemComponentsViewModel,
                            callback = mainActivityCallback,
                            retryInspirationsData = {
                                onDismissFeaturedDeals(true)
                            })
                        else -> {
                            RecommendedDestinationAnimationView(
                                homepageViewModel = itemComponentsViewModel,
                                mainActivityCallback = mainActivityCallback,
                                onInfoDismiss = {
                                    onDismissFeaturedDeals(true)
                                })
                        }
                    }
                    if (!isLastCard) {
                        Spacer(modifier = Modifier.height(sectionSpacing))
                    }
                }
            }

            is HPPromotionalCards ->{
                val carouselCard = it.hpCarouselComponentCardData
                // These assignments change the card's carousel data object itself, so the fixed
                // marketing title and subtitle stay on it and on the copy passed to the click
                // callback.
                carouselCard.carouselTitle = R.string.homepage_marketing_title
                carouselCard.carouselSubtitle = R.string.homepage_marketing_subtitle
                PartnerCampaignParentView(
                    carouselCard.carouselTitle,
                    carouselCard.carouselSubtitle
                ) {
                    HorizontalCarouselView(carouselCard.carouselComponentList) { partnerItem, itemIndex ->
                        val linkUrl = partnerItem.redirectionUrl
                        // Only items with a link open the promotional card.
                        if (linkUrl.isNotNullOrEmpty()) {
                            // The click sends the link, a new HPPromotionalCards wrapping the same
                            // carousel data, the item title or "" when it is null, and the item's
                            // index.
                            mainActivityCallback.onHomeCardPositionClicked(
                                linkUrl,
                                HPPromotionalCards(carouselCard),
                                partnerItem.title ?: "",
                                itemIndex
                            )
                        }
                    }
                }
                if (!isLastCard) {
                    Spacer(modifier = Modifier.height(sectionSpacing))
                }
            }

            is PartnersHomeCard ->{
                // Keyed on the card, so the conversion to carousel items runs again only when a
                // different card value arrives. Null partners become an empty list.
                val partnersCardList by remember(it) {
                    derivedStateOf { toCarouselItems(it.partners.orEmpty()) }
                }
                // With no partner items the section is hidden, and unlike the other sections this
                // branch adds no trailing spacer.
                if (partnersCardList.isNotEmptyCollection()) {
                    PartnerCampaignParentView(
                        R.string.homepage_partners_maintitle,
                        R.string.homepage_partners_subtitle
                    ) {
                        PartnerVerticalView(partnersCardList) { partnerItem, itemIndex ->
                            mainActivityCallback.onCarouselItemClicked(partnerItem, itemIndex)
                        }
                    }
                }

            }

            else -> Unit
        }
    }
    // This item is always emitted, so even an empty card list yields one spacer of sectionSpacing.
    lazyListScope.item(key = "last_item") {
        Spacer(modifier = Modifier.height(sectionSpacing))
    }
}

/**
 * lazyListState is a provider lambda, and the effect's snapshotFlow calls it to read layout info.
 * onDismissFeaturedDeals defaults to doing nothing.
 */
@Composable
fun HPGetInspiredScreen(
    lazyListState: () -> LazyListState,
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback,
    onDismissFeaturedDeals: (featureDeal: Boolean) -> Unit = {}
) {
    val cardListState = homepageViewModel.homeCards.collectAsStateWithLifecycle()
    // Despite its name, this value is handed to buildInspiredList as the top deals title.
    val customerTierLevelState = homepageViewModel.selectedValueState.collectAsStateWithLifecycle()
    // This value is handed to buildInspiredList as the destination display variant key.
    val onItemMessageActions = homepageViewModel.destinationsDisplayVariant.collectAsStateWithLifecycle()
    val topDeals by homepageViewModel.topDeals.collectAsStateWithLifecycle()
    val sscopBannerShownState by homepageViewModel.sscopBannerShown.collectAsStateWithLifecycle()
    // True only when no top deals origin is selected and the banner flag is false. For example,
    // null topDeals with the banner not shown gives true. remember rebuilds the derived state
    // whenever either input changes.
    val homePageNoDealsState = remember(topDeals, sscopBannerShownState) {
        derivedStateOf { topDeals?.selectedOrigin == null && !sscopBannerShownState }
    }
    val homeUiLoadingState by homepageViewModel.uiLoadingState.collectAsState()
    val holidayOffersData = homepageViewModel.holidayOffers.collectAsStateWithLifecycle()
    // Starts at tab 0 and survives configuration changes through rememberSaveable.
    val selectedDealPage = rememberSaveable { mutableIntStateOf(0) }

    val holidayOffersSubtitle = remember(holidayOffersData.value) {
        // A missing subtitle becomes an empty string, so the deals section always gets a non-null
        // value.
        derivedStateOf { holidayOffersData.value.subTitle ?: "" }
    }

    // Reports the homepage load time once the list shows its items.
    LaunchedEffect(cardListState.value.size, homeUiLoadingState) {
        // The effect restarts whenever the card count or loading state changes, which cancels any
        // pending wait. It proceeds only with at least 2 cards and loading finished, so a single
        // card never triggers a report.
        if (cardListState.value.size > 1 && !homeUiLoadingState.isLoading) {
            // snapshotFlow re-evaluates as the layout changes, and first() suspends until the list
            // reports more than one item with at least one visible.
            snapshotFlow {
                lazyListState().layoutInfo.let { layoutInfo ->
                    layoutInfo.totalItemsCount > 1 && layoutInfo.visibleItemsInfo.isNotEmpty()
                }
            }.filter { it }.first()
            // Wait for the next frame.
            awaitFrame()
            // This is reached only after both waits complete. A later restart whose condition
            // holds reaches it again.
            homepageViewModel.reportHomepageLoadTime()
        }
    }

    // The DTFunctionNameModifier labels the column with the given name for the Dynatrace
    // interaction sensor.
    LazyColumn(
        modifier = Modifier
            .then(DTFunctionNameModifier("HPGetInspiredScreen"))
            .fillMaxWidth(),
        state = lazyListState()
    ) {
        // After the named first argument the rest are positional, so their order must match the
        // parameter list. customerTierLevelState fills topDealsTitleState, and
        // onItemMessageActions fills destinationVariantState.
        buildInspiredList(
            lazyListScope = this,
            inspiredListState = cardListState,
            homepageViewModel,
            callback,
            onDismissFeaturedDeals,
            selectedDealPage,
            customerTierLevelState,
            holidayOffersSubtitle,
            holidayOffersData,
            homePageNoDealsState,
            onItemMessageActions
        )
    }
}
