/*
 * Renders the deal detail page in Compose from three flows of DealDetailViewModel: the load state
 * of the deal's detail data, the deal itself and the inspiration state. The load state picks the
 * body: a fixed header item while loading; the header, conditions and optional inspiration on
 * Success; an error screen with refresh on Error or Empty. The book-now bar appears only on
 * Success. DealDetailConditions turns DealDetailData into titled lines through
 * DealDetailCondition, and DealDetailInspiration lays out the travel guide gallery. User actions
 * leave through DealDetailActions and onClickVideo, and each tracking call goes back to the view
 * model.
 */
package com.tornetec.android.totoro.dealdetail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.dealdetail.DealDetailData
import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomShadowWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.dealdetail.interfaces.DealDetailActions
import com.tornetec.android.totoro.dealdetail.state.DealDetailInspirationUiState
import com.tornetec.android.totoro.dealdetail.state.DealDetailState
import com.tornetec.android.totoro.dealdetail.viewmodel.DealDetailViewModel
import com.tornetec.android.totoro.destination.model.DestinationGalleryData

/**
 * The deal detail page: the destination header with the deal's price, the deal conditions
 * (booking period, stay, advance purchase, travel dates), the inspirational content of the
 * destination when the Optimizely variation B is on, and the book-now button.
 *
 * [inspirationId] is passed by the nav host and not read here.
 * [onClickVideo] opens the gallery on a picture or video of the inspirational content.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun DealDetailScreen(
    vm: DealDetailViewModel,
    inspirationId: String?,
    actions: DealDetailActions,
    onClickVideo: (id: Long, isTransformedVideo: Boolean?, url: String) -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so each
    // value read here is the latest one the flow gave while the screen was visible.
    val dealState by vm.dealDetailStateFlow.collectAsStateWithLifecycle()
    val deal by vm.dealFlow.collectAsStateWithLifecycle()
    val inspiration by vm.inspirationStateFlow.collectAsStateWithLifecycle()
    // The same list state goes to the app bar and to the Success list, so the bar follows that
    // list's scroll. The loading list is given no state and does not drive the bar.
    val listState = rememberLazyListState()

    ComposeAnalytics.UserLandsOnScreen { vm.trackDealDetailAction() }
    // The deal card view is reported once the deal itself has been found.
    LaunchedEffect(deal) {
        // The effect restarts on each new deal value, so a change from one non-null deal to
        // another is tracked again, while a null deal is not tracked.
        if (deal != null) vm.trackDealSelected()
    }

    // A missing deal or destination gives an empty city name, which is both the bar title and the
    // second argument of the share action.
    val cityName = deal?.inspiredDestination?.cityName.orEmpty()
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = cityName,
                lazyListState = listState,
                onNavigationClick = { actions.onClose() },
                actions = {
                    IconButton(
                        modifier = Modifier.automationTag("deal_detail_share"),
                        onClick = { actions.onShareDeal(deal?.dealsConditionsUrl, cityName) }
                    ) {
                        ComposableSingletonsDealDetailScreenKt.shareIcon()
                    }
                }
            )
        },
        bottomBar = {
            val state = dealState
            if (state is DealDetailState.Success) {
                // The bar exists only on Success. state is a local copy of dealState, so the smart
                // cast to Success still holds inside the click lambda that reads state.data.
                AppBottomShadowWrapperComposable {
                    // A tap tracks first, then passes the detail data, the deal's city code (empty
                    // when missing) and its trip type code (possibly null) to onDealSelected.
                    AppButton(
                        modifier = Modifier.automationTag("deal_detail_book_now"),
                        text = stringResource(R.string.dealdetail_book_now_button),
                        onClick = {
                            vm.trackBookNowClick()
                            actions.onDealSelected(
                                state.data,
                                deal?.inspiredDestination?.cityCode.orEmpty(),
                                deal?.tripTypeCode
                            )
                        }
                    )
                }
            }
        }
    ) {
        // The list content depends only on the load state; the deal and inspiration flows are read
        // inside the Success branch.
        when (val state = dealState) {
            // Loading shows one fixed header item, with no conditions and no bottom bar.
            DealDetailState.Loading -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                item(content = ComposableSingletonsDealDetailScreenKt.headerItem)
            }

            is DealDetailState.Success -> LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.background.primary),
                state = listState
            ) {
                // isLoading is false even when deal is still null, because the deal comes from a
                // separate flow; the header then shows empty texts without shimmer.
                item { DealDetailHeaderItem(deal = deal, isLoading = false) }
                item { DealDetailConditions(vm = vm, data = state.data) }
                // The item is added only for variation B, and even then DealDetailInspiration
                // draws nothing while the transformed content is null.
                if (inspiration.isVariationB) {
                    item { DealDetailInspiration(inspiration = inspiration, onClickVideo = onClickVideo) }
                }
                item(content = ComposableSingletonsDealDetailScreenKt.spacerItem)
            }

            // Error and Empty share one screen. onCreate sends the all-deals view event, and
            // refresh asks the view model to load the detail again.
            DealDetailState.Error, DealDetailState.Empty -> AppErrorScreen(
                title = stringResource(R.string.deals_list_error_generic_title),
                description = stringResource(R.string.deals_list_error_generic_description),
                buttonLabel = stringResource(R.string.deals_list_error_generic_refresh),
                onCreate = { vm.trackAllDealsView() },
                onButtonClick = { vm.refreshDealDetail() }
            )
        }
    }
}

/**
 * The destination picture with the city, the country and the deal's "from" price. Without a deal
 * (the loading state) the header shimmers.
 */
@Composable
fun DealDetailHeaderItem(
    deal: BestDeal? = null,
    isLoading: Boolean = true
) {
    // Every text reads through this nullable destination with orEmpty, so a missing deal gives
    // empty strings that the shimmer covers while loading.
    val destination = deal?.inspiredDestination
    Column(modifier = Modifier.fillMaxWidth()) {
        // With placeholderRes null no placeholder image is given, and the image's shimmer follows
        // isLoading like the two texts below.
        ImgStaticUrlImage(
            url = destination?.imageURL.orEmpty(),
            placeholderRes = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(AeroDimensions.dimension240)
                .shimmer(isLoading)
        )
        Column(modifier = Modifier.padding(AeroPaddings.padding16)) {
            AppText(
                modifier = Modifier.shimmer(isLoading),
                type = AeroTextType.Headline.MD,
                text = destination?.cityName.orEmpty()
            )
            AppText(
                modifier = Modifier.shimmer(isLoading),
                type = AeroTextType.Body.MD.Regular,
                text = destination?.countryName.orEmpty(),
                color = TrinityTheme.aeroColors.text.secondary
            )
            // The price line appears only when the deal has a price. formatAmount also gets the
            // deal's currency, which may be null, and its result fills the dealdetail_from_price
            // string.
            deal?.price?.let { price ->
                AppText(
                    modifier = Modifier.padding(top = AeroPaddings.padding8),
                    type = AeroTextType.Body.MD.Bold,
                    text = stringResource(
                        R.string.dealdetail_from_price,
                        formatAmount(price, deal?.currency, true)
                    )
                )
            }
            // The trip type label line is shown only when the label is present.
            deal?.tripTypeLabel?.let {
                AppText(type = AeroTextType.Body.SM.Regular, text = it)
            }
        }
    }
}

/**
 * The deal's conditions; a condition the deal does not carry is left out.
 */
@Composable
private fun DealDetailConditions(vm: DealDetailViewModel, data: DealDetailData) {
    Column(modifier = Modifier.padding(horizontal = AeroPaddings.padding16)) {
        // The period shows when either end is known. A missing end becomes an empty string, so a
        // deal with only a start A reads "A - ".
        if (data.bookingDateIntervalFrom != null || data.bookingDateIntervalTo != null) {
            DealDetailCondition(
                title = stringResource(R.string.dealdetail_book_before_title),
                lines = listOf("${data.bookingDateIntervalFrom.orEmpty()} - ${data.bookingDateIntervalTo.orEmpty()}")
            )
        }
        // takeIf drops a zero or negative stay as well as a null one. A value of 3 with unit
        // "days" reads "3 days", and a missing unit leaves "3 " with a trailing space.
        data.minimumDuration?.takeIf { it > 0 }?.let {
            DealDetailCondition(
                title = stringResource(R.string.dealdetail_minimum_stay_title),
                lines = listOf("$it ${data.minimumDurationUnit.orEmpty()}")
            )
        }
        // The maximum stay follows the same rule as the minimum stay, with its own unit.
        data.maximumDuration?.takeIf { it > 0 }?.let {
            DealDetailCondition(
                title = stringResource(R.string.dealdetail_maximum_stay_title),
                lines = listOf("$it ${data.maximumDurationUnit.orEmpty()}")
            )
        }
        data.advancePurchaseText?.let {
            DealDetailCondition(title = stringResource(R.string.dealdetail_advance_purchase_title), lines = listOf(it))
        }
        // The intervals of every connection are flattened in connection order, with null entries
        // dropped, and the view model formats them into the lines. Nothing remembers the result,
        // so this runs on each recomposition.
        val travelDates = vm.buildTravelDateIntervals(
            data.travelDateConnectionList.flatMap { connection -> connection.dateIntervalList.filterNotNull() }
        )
        // An empty result, such as a deal with no connections, hides the travel dates condition.
        if (travelDates.isNotEmpty()) {
            DealDetailCondition(title = stringResource(R.string.dealdetail_travel_dates_title), lines = travelDates)
        }
    }
}

/**
 * Draws one condition as a bold title over one regular line per entry of lines. An empty list
 * leaves only the title.
 */
@Composable
private fun DealDetailCondition(title: String, lines: List<String>) {
    Column(modifier = Modifier.padding(vertical = AeroPaddings.padding8)) {
        AppText(type = AeroTextType.Body.MD.Bold, text = title)
        lines.forEach { AppText(type = AeroTextType.Body.MD.Regular, text = it) }
    }
}

/**
 * The destination's travel guide title and introduction, and its pictures and videos; a click on
 * one opens the gallery on it.
 */
@Composable
private fun DealDetailInspiration(
    inspiration: DealDetailInspirationUiState,
    onClickVideo: (id: Long, isTransformedVideo: Boolean?, url: String) -> Unit
) {
    // With no transformed content the section returns early and draws nothing, even for variation
    // B.
    val content = inspiration.transformedContentData ?: return
    Column(modifier = Modifier.padding(vertical = AeroPaddings.padding16)) {
        content.title?.let {
            AppText(
                modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                type = AeroTextType.Headline.SM,
                text = it
            )
        }
        content.intro?.let {
            AppText(
                modifier = Modifier.padding(AeroPaddings.padding16),
                type = AeroTextType.Body.MD.Regular,
                text = it
            )
        }
        // The row sits inside an item of the outer LazyColumn and scrolls horizontally on its own.
        LazyRow {
            // A click passes the item's id, its isVideo flag as isTransformedVideo and its image
            // URL (empty when missing) to onClickVideo. The tile draws the same URL.
            items(content.galleryItemList) { item: DestinationGalleryData ->
                Box(
                    modifier = Modifier
                        .padding(start = AeroPaddings.padding16)
                        .size(AeroDimensions.dimension120)
                        .clickable { onClickVideo(item.id, item.isVideo, item.imageUrl.orEmpty()) }
                ) {
                    ImgStaticUrlImage(
                        url = item.imageUrl.orEmpty(),
                        placeholderRes = null,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }
}
