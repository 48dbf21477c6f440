/*
 * Renders the homepage inspiration feed as a lazy column in which each card from the homepage view
 * model's inspirational card list is matched by its runtime type to a composable. State flows from
 * both view models are collected with lifecycle awareness, and several of them are experiment
 * variation keys that decide whether a card shows and which layout it uses. On resume, recent
 * searches are requested again through the booking search view model, which feeds the
 * recent-search card. Cards are separated by a large spacer except after the last one, and a final
 * keyed item adds bottom padding. Clicks go to the activity callback, and onSelectOriginClicked
 * receives true only from the recommended destination card.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.recentsearches.RecentSearchComposable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.homepage.model.AccountHubHomeCard
import com.garneren.mobile.android.homepage.model.HPPromotionalCards
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.PartnersHomeCard
import com.garneren.mobile.android.homepage.model.RecentSearchesHomeCard
import com.garneren.mobile.android.homepage.model.RecommendedDestinationHomeCard
import com.garneren.mobile.android.homepage.model.TopDealsHomeCard
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.component.carousel.HorizontalCarouselView
import com.tornetec.android.totoro.homepage.component.common.PartnerCampaignParentView
import com.tornetec.android.totoro.homepage.component.featureddeals.FeaturedDealsHorizontalAnimationView
import com.tornetec.android.totoro.homepage.component.featureddeals.FeaturedDealsHorizontalListView
import com.tornetec.android.totoro.homepage.component.featureddeals.FeaturedDealsSmallHorizontalCardAnimationView
import com.tornetec.android.totoro.homepage.component.featureddeals.FeaturedDealsViewAll
import com.tornetec.android.totoro.homepage.component.partners.PartnerVerticalView
import com.tornetec.android.totoro.homepage.component.partners.PartnersHorizontalView
import com.tornetec.android.totoro.homepage.component.recommendeddestination.RecommendedDestinationAnimationView
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardEmergencyAndDisruptionAlert
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.util.getPartnersCard
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.logon.composable.AccountHubCard

/**
 * Large vertical gap placed after most cards and used again as the trailing item, so changing it
 * shifts the feed's spacing everywhere at once.
 */
private val HP_GET_INSPIRED_BIG_SPACER = 60.dp

@Composable
fun HPGetInspiredScreen(
    lazyListState: () -> LazyListState,
    homepageViewModel: HomepageViewModel,
    bookingSearchViewModel: BookingSearchViewModel,
    callback: IMainActivityCallback,
    onSelectOriginClicked: (isRecommendedDestination: Boolean) -> Unit = { }
) {

    // Flows
    val inspiredList by homepageViewModel.homePageInspirationalCards.collectAsStateWithLifecycle()
    // This flow is collected through the overload that takes an initial value, so until the first
    // emission the recent-search card reads an empty SuggestedSearchDataState.
    val suggestedSearchDataState by bookingSearchViewModel.suggestedSearchDataState.collectAsStateWithLifecycle(
        initialValue = SuggestedSearchDataState()
    )
    // When this is true, the top deals card renders nothing at all, including its trailing spacer.
    val dealsError by homepageViewModel.dealsErrorState.collectAsStateWithLifecycle()
    // Variation keys below may be null; each branch that depends on one checks for null before
    // comparing it with an OptimizelyVariationType key.
    val promoDealsDisplayVariation by homepageViewModel.promoDealsDisplayVariation.collectAsStateWithLifecycle()
    val partnersRedesignVariation by homepageViewModel.partnersRedesignVariation.collectAsStateWithLifecycle()
    val recentSearchVariation by homepageViewModel.recentSearchVariation.collectAsStateWithLifecycle()

    // Maps lifecycle events to handlers. Only ON_RESUME is registered here, and it asks for recent
    // searches again so the recent-search card shows current data after returning to the screen.
    val map = mapOf(
        Lifecycle.Event.ON_RESUME to {
            // Request to update recent searches
            bookingSearchViewModel.getRecentSearches(true)
        }
    )
    // Registers one UserLandsOnScreen composable per entry. The map is rebuilt on every
    // recomposition with the same entries, so the number and order of these calls stays fixed.
    for ((key, value) in map) {
        ComposeAnalytics.UserLandsOnScreen(event = key, onEvent = value)
    }

    // The list state comes from a lambda that is invoked here, so the caller owns the scroll
    // position and can share it outside this screen.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = lazyListState.invoke()
    ) {
        // Items are keyed by card id, so ids must be unique within the list, because LazyColumn
        // rejects duplicate keys. The keys also keep remembered item state attached to a card when
        // the list reorders.
        itemsIndexed(
            items = inspiredList,
            key = { _, it ->
                it.id
            }
        ) { index, card ->

            val isLastCard by remember(index) {
                // This reads the collected list state, so the value updates when the list changes.
                // For example, with four cards index 3 is last, but once a fifth card arrives
                // index 3 becomes false and gains a spacer.
                derivedStateOf { inspiredList.lastIndex == index }
            }


            // Dispatches on the card's runtime type. Types not listed fall into the empty else
            // branch and take up no space.
            when (card) {

                is NotificationBannerHomeCard -> {
                    Box(
                        modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Dismissal is passed as a reference to the view model method, so removing
                        // the banner is handled there rather than in this screen.
                        TimelineCardEmergencyAndDisruptionAlert(
                            cardData = card,
                            callback = callback,
                            homepageViewModel::onBannerNotificationItemDismiss
                        )
                    }

                    // Unlike the other cards, this one always gets the small xs spacer, even when
                    // it is the last card.
                    Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
                }

                is AccountHubHomeCard -> {
                    Box(
                        modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The click passes AccountHubHomeCard referenced as a value, not the local
                        // card variable.
                        AccountHubCard(
                            onItemClick = {
                                callback.onAccountHubCardItemClick(AccountHubHomeCard)
                            }
                        )
                    }

                    // The gap is skipped for the last card because the trailing item already adds
                    // one.
                    if (isLastCard.not()) {
                        Spacer(modifier = Modifier.height(HP_GET_INSPIRED_BIG_SPACER))
                    }
                }

                is RecentSearchesHomeCard -> {
                    // Display only if variant A and if we have at least one search
                    if (suggestedSearchDataState.recent.isNotNullOrEmpty() &&
                        recentSearchVariation != null &&
                        recentSearchVariation == OptimizelyVariationType.VARIANT_A.key
                    ) {
                        // Shown only when there is at least one recent search and the variation
                        // key equals VARIANT_A's key. Otherwise the item is empty and gets no
                        // spacer.
                        RecentSearchComposable(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = AeroSpacings.aero_space_md),
                            suggestions = suggestedSearchDataState.recent
                        ) { recentSearch, _ ->
                            // Event tracking
                            recentSearch?.let {
                                // The position is the index of the first equal entry in recent,
                                // and count is the list size. For example, clicking the third of
                                // five searches reports position 2 and count 5.
                                callback.onRecentSearchClick(
                                    recentSearch = it,
                                    position = suggestedSearchDataState.recent.indexOf(recentSearch),
                                    count = suggestedSearchDataState.recent.size
                                )
                            }
                        }

                        if (isLastCard.not()) {
                            Spacer(modifier = Modifier.height(HP_GET_INSPIRED_BIG_SPACER))
                        }
                    }
                }

                is TopDealsHomeCard -> {

                    // The card is hidden entirely if deals failed or if no non-empty variation key
                    // is available yet.
                    if (dealsError.not() && promoDealsDisplayVariation != null && promoDealsDisplayVariation.isNotNullOrEmpty()) {
                        // Each known variant key picks its own deals view. Any other non-empty key
                        // falls through to the default animated view.
                        when (promoDealsDisplayVariation) {
                            // variant A
                            OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DISPLAY_VARIANT_A.key -> {
                                FeaturedDealsSmallHorizontalCardAnimationView(
                                    viewModel = homepageViewModel,
                                    callback = callback,
                                    onSelectOriginClicked = { onSelectOriginClicked.invoke(false) })
                            }
                            // variant B
                            OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DISPLAY_VARIANT_B.key -> {
                                FeaturedDealsHorizontalListView(
                                    viewModel = homepageViewModel,
                                    callback = callback,
                                    onSelectOriginClicked = { onSelectOriginClicked.invoke(false) })

                            }
                            // variant C
                            OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DISPLAY_VARIANT_C.key -> {
                                // Variant C is the only deals layout that is given no
                                // select-origin handler.
                                FeaturedDealsViewAll(
                                    viewModel = homepageViewModel,
                                    callback = callback
                                )
                            }
                            // Default
                            else -> {
                                FeaturedDealsHorizontalAnimationView(
                                    viewModel = homepageViewModel,
                                    callback = callback,
                                    onSelectOriginClicked = { onSelectOriginClicked.invoke(false) })
                            }
                        }

                        // The spacer sits inside the gating condition, so a hidden deals card
                        // leaves no gap behind.
                        if (isLastCard.not()) {
                            Spacer(modifier = Modifier.height(HP_GET_INSPIRED_BIG_SPACER))
                        }
                    }

                }
                is RecommendedDestinationHomeCard -> {
                    // Always shown regardless of any variation, and it is the only card that
                    // reports true to onSelectOriginClicked.
                    RecommendedDestinationAnimationView(
                        viewModel = homepageViewModel,
                        callback = callback,
                        onSelectOriginClicked = { onSelectOriginClicked.invoke(true) })

                    if (isLastCard.not()) {
                        Spacer(modifier = Modifier.height(HP_GET_INSPIRED_BIG_SPACER))
                    }
                }

                is HPPromotionalCards -> {
                    // The card's data object is changed in place. Each time this item composes,
                    // its title and subtitle are overwritten with fixed string resources, and the
                    // header below reads them back.
                    val hpCarouselComponentCardData = card.hpCarouselComponentCardData
                    hpCarouselComponentCardData.carouselTitle = R.string.homepage_marketing_title
                    hpCarouselComponentCardData.carouselSubtitle =
                        R.string.homepage_marketing_subtitle
                    PartnerCampaignParentView(
                        title = hpCarouselComponentCardData.carouselTitle,
                        subtitle = hpCarouselComponentCardData.carouselSubtitle
                    ) {
                        // A click is forwarded only when the item has a non-null, non-empty
                        // redirection URL. Otherwise it is ignored.
                        HorizontalCarouselView(
                            listOfPartnerCards = hpCarouselComponentCardData.carouselComponentList,
                            onPartnerClick = { partnerItem, index ->
                                partnerItem.redirectionUrl?.takeIf { it.isNotNullOrEmpty() }
                                    ?.let {
                                        // The same data object is wrapped in a new
                                        // HPPromotionalCards for the callback. A missing card id
                                        // is sent as an empty string.
                                        val cards = HPPromotionalCards(
                                            hpCarouselComponentCardData = hpCarouselComponentCardData
                                        )
                                        callback.onCampaignCarouselItemClick(
                                            it,
                                            cards,
                                            partnerItem.cardId ?: "",
                                            index
                                        )
                                    }
                            })
                    }

                    if (isLastCard.not()) {
                        Spacer(modifier = Modifier.height(HP_GET_INSPIRED_BIG_SPACER))
                    }
                }

                is PartnersHomeCard -> {

                    // A null partner list is treated as empty. The derived list is recomputed only
                    // when the card key changes, because no state is read inside the derivation.
                    val partnersCardList by remember(card) {
                        derivedStateOf { (card.partners ?: emptyList()).getPartnersCard() }
                    }

                    // Requires a non-null variation key and at least one partner card. No spacer
                    // is added after this card in any case.
                    if (partnersRedesignVariation != null && partnersCardList.isNotNullOrEmpty()) {
                        PartnerCampaignParentView(
                            title = R.string.homepage_partners_maintitle,
                            subtitle = R.string.homepage_partners_subtitle
                        ) {
                            // Variant A uses a full vertical list and variant B a horizontal list.
                            // Any other key uses the shared carousel, and every layout forwards
                            // clicks the same way.
                            when (partnersRedesignVariation) {
                                // variant A FULL_LIST
                                OptimizelyVariationType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_VARIANT_A_FULL_LIST.key -> {
                                    PartnerVerticalView(
                                        listOfPartnerCards = partnersCardList,
                                        onPartnerClick = { partnerItem, index ->
                                            callback.onPartnersCarouselItemClick(partnerItem, index)
                                        }
                                    )
                                }
                                // variant B HORIZONTAL_LIST
                                OptimizelyVariationType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_VARIANT_B_HORIZONTAL_LIST.key -> {
                                    PartnersHorizontalView(
                                        listOfPartnerCards = partnersCardList,
                                        onPartnerClick = { partnerItem, index ->
                                            callback.onPartnersCarouselItemClick(partnerItem, index)
                                        }
                                    )
                                }
                                // Default
                                else -> {
                                    HorizontalCarouselView(
                                        listOfPartnerCards = partnersCardList,
                                        onPartnerClick = { partnerItem, index ->
                                            callback.onPartnersCarouselItemClick(partnerItem, index)
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

                else -> {

                }
            }

        }


        // Add a spacer at the end
        item(
            key = "last_item"
        ) {
            // Trailing item keyed "last_item", so no card id may equal that string. The navigation
            // bar inset padding keeps the last card clear of the system bar.
            Spacer(
                modifier = Modifier
                    .height(HP_GET_INSPIRED_BIG_SPACER)
                    .navigationBarsPadding()
            )
        }
    }



}
