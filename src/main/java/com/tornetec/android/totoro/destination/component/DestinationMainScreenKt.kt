/*
 * Renders a destination detail screen in Compose from a DestinationViewModel. It collects the view
 * model's state, destination data and stopover city, then draws a scaffold with a booking floating
 * action button and a body. The body is either a lazy list or an error screen, with an app bar
 * always drawn. The list's scroll position is turned into a boolean that expands or collapses the
 * button's label. Navigation events from the view model open the destination list screen with the
 * latest deep link data. User actions pass through small private forwarders to view model tracking
 * or to the optional action interface.
 */
package com.tornetec.android.totoro.destination.component

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Window
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDestinationData
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppFloatingActionButton
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.observeWithLifecycle
import com.tornetec.android.totoro.destination.extensions.hasNonEmptyFields
import com.tornetec.android.totoro.destination.extensions.isNumeric
import com.tornetec.android.totoro.destination.interfaces.OnDestinationDetailAction
import com.tornetec.android.totoro.destination.model.DestinationContentData
import com.tornetec.android.totoro.destination.model.DestinationHeaderData
import com.tornetec.android.totoro.destination.state.DestinationDataState
import com.tornetec.android.totoro.destination.viewmodel.DestinationViewModel
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import java.util.Locale

/**
 * Fixed height of the header item, so the header's size does not depend on its content while
 * loading.
 */
private val headerHeight = AeroDimensions.dimension640

@Composable
private fun renderHeaderItem(
    isLoading: Boolean,
    headerData: DestinationHeaderData?,
    contentData: DestinationContentData?,
    viewModel: DestinationViewModel,
    onGalleryItemClicked: (groupId: Long, isLoyaltyContent: Boolean, imageUrl: String) -> Unit,
    scope: LazyItemScope
) {
    // When any of these keys changes, the whole header subtree is recreated and any state
    // remembered inside DestinationHeader is dropped; contentData is compared with equals.
    key(isLoading, headerData?.title, headerData?.headerImageUrl, headerData?.city, contentData) {
        val modifier = Modifier.fillMaxWidth().height(headerHeight)
        // Each size report from DestinationHeader goes to onHeaderSizeChanged, which ignores the
        // size and only records a destination view.
        DestinationHeader(
            viewModel = viewModel,
            modifier = modifier,
            isLoading = isLoading,
            onDestinationGalleryItemClicked = onGalleryItemClicked
        ) { size -> onHeaderSizeChanged(viewModel, size) }
    }
}

/**
 * The size is accepted so the function matches the header's size callback, but the body does not
 * read it.
 */
@Suppress("UNUSED_PARAMETER")
private fun onHeaderSizeChanged(viewModel: DestinationViewModel, size: IntSize) {
    viewModel.trackDestinationViewed()
}

/**
 * The close action runs only when both a stopover city and an action are present; otherwise the
 * card click does nothing.
 */
private fun onBookingButtonClicked(stopoverCity: String?, action: OnDestinationDetailAction?) {
    if (stopoverCity != null && action != null) action.onClose()
}

/**
 * The shared saveable state is written first, so the list rebuilds with the new value; the city
 * view is tracked only on expanding, never on collapsing.
 */
private fun onContentExpandedChanged(viewModel: DestinationViewModel, state: MutableState<Boolean>, expanded: Boolean) {
    state.value = expanded
    if (state.value) viewModel.trackCityView()
}

/**
 * With no activity in the composition, the navigation icon does nothing.
 */
private fun finishActivity(activity: Activity?) { activity?.finish() }

private fun retryLoad(viewModel: DestinationViewModel) { viewModel.reload() }

/**
 * Entry composable for the screen. It locks the activity to portrait, derives loading, header and
 * content values from the view model's flows, and tracks scroll direction. It wires the navigation
 * event to navigateToDestinationListScreen, then hands everything to renderBookingFab and
 * renderContent inside AppScaffold.
 */
@SuppressLint("SourceLockedOrientationActivity", "UnusedBoxWithConstraintsScope")
@Composable
fun DestinationMainScreen(
    window: Window,
    viewModel: DestinationViewModel,
    action: OnDestinationDetailAction?,
    onDestinationGalleryItemClicked: (groupId: Long, isLoyaltyContent: Boolean, imageUrl: String) -> Unit,
    navigateToDestinationListScreen: (DeepLinkDestinationData) -> Unit
) {
    val activity = LocalActivity.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // The initial values apply until the first emission, so the first frame is treated as Loading
    // with null data. These three collections pause while the lifecycle is below STARTED.
    val destinationListState by viewModel.destinationState.collectAsStateWithLifecycle(DestinationDataState.Loading)
    val destinationData by viewModel.destinationData.collectAsStateWithLifecycle(null)
    val stopoverCity by viewModel.stopoverCity.collectAsStateWithLifecycle(null)

    // Only Loading counts as loading; Success, Error and Empty all give false.
    val isLoading = destinationListState == DestinationDataState.Loading

    // Copying the delegated value into a local lets both fields below read one consistent
    // snapshot.
    val currentData = destinationData
    val contentData = currentData?.content
    val headerData = currentData?.headerData

    // This assignment runs on every recomposition, not once; it keeps setting the same portrait
    // value.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    val listState: LazyListState = rememberLazyListState()
    // Saveable, so the expanded state of the content survives configuration changes, unlike the
    // scroll flag below.
    val isContentExpanded = rememberSaveable { mutableStateOf(false) }
    // Starts true, so the button label is shown before the scroll collector emits anything.
    var isScrollingDown by remember { mutableStateOf(true) }

    // Keyed by the list state, so the collector and its previous-position variables restart only
    // if a different LazyListState is passed.
    LaunchedEffect(listState) {
        var previousIndex = 0
        var previousOffset = 0
        // The value is true only when the list moves back toward its top. For example, (2, 100)
        // then (2, 40) gives true, and (2, 40) then (3, 0) gives false. On a fresh list, the first
        // emission (0, 0) compares with the zero seeds and gives false, so the label collapses
        // once the effect starts.
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .map { (currentIndex, currentOffset) ->
                val scrolledDown = currentIndex <= previousIndex && (currentIndex < previousIndex || currentOffset < previousOffset)
                // The previous position is updated inside map; this works because the flow is
                // collected sequentially in this one coroutine.
                previousIndex = currentIndex
                previousOffset = currentOffset
                scrolledDown
            }
            .distinctUntilChanged()
            .collect { scrolling -> isScrollingDown = scrolling }
    }

    // Passes the recommended-click tracking as the block for the ON_CREATE lifecycle event.
    ComposeAnalytics.userLandsOnScreen(event = Lifecycle.Event.ON_CREATE) {
        viewModel.trackRecommendedClick()
    }

    // Unlike the flows above, this is collected with collectAsState, so it is not paused by the
    // lifecycle.
    val deepLinkData by viewModel.deepLinkData.collectAsState()
    val navigationEventFlow = viewModel.navigationFlow

    // Events are handled only while the lifecycle owner is at least STARTED.
    navigationEventFlow.observeWithLifecycle(
        lifecycleOwner = lifecycleOwner,
        minActiveState = Lifecycle.State.STARTED
    ) { shouldNavigate ->
        if (shouldNavigate == true) {
            deepLinkData?.let { deepLink -> navigateToDestinationListScreen(deepLink) }
        }
    }

    // The scroll flag is passed as the label visibility, so the label tracks the list's scroll
    // direction.
    AppScaffold(
        floatingActionButton = { renderBookingFab(viewModel, destinationListState, isLoading, action, isScrollingDown) }
    ) {
        renderContent(listState, isLoading, headerData, contentData, viewModel, onDestinationGalleryItemClicked, stopoverCity, isContentExpanded, action, destinationListState, window, activity)
    }
}

/**
 * Shows the booking button only when the view model holds a recommended destination, the screen
 * was opened from a recommendation, the recommendation has non-empty fields, and the state is not
 * Error. Empty and Loading still show it.
 */
@Composable
private fun renderBookingFab(
    viewModel: DestinationViewModel,
    destinationListState: DestinationDataState,
    isLoading: Boolean,
    action: OnDestinationDetailAction?,
    isBookingFabVisible: Boolean
) {
    // Read into a local so the null check below smart-casts for the rest of the block.
    val recommendedDestination = viewModel.recommendedDestination
    if (recommendedDestination != null && viewModel.isFromRecommendation &&
        recommendedDestination.hasNonEmptyFields() && destinationListState != DestinationDataState.Error
    ) {
        // A non-empty numeric price gives the "from" label. For example, price "1299" with
        // currency "eur" calls formatAmount(1299.0, "EUR", true). A null currency becomes a dash.
        // Any other price uses the fallback label.
        val label =
            if (recommendedDestination.price.isNotNullOrEmpty() && recommendedDestination.price.isNumeric()) {
                stringResource(
                    R.string.homepage_destination_page_from_button,
                    formatAmount(
                        recommendedDestination.price.toDouble(),
                        recommendedDestination.currency?.uppercase(Locale.ROOT).orDash(),
                        true
                    )
                )
            } else {
                stringResource(R.string.homepage_destination_page_fallback_button)
            }
        Box(contentAlignment = Alignment.Center) {
            // The button shimmers while loading, and the bottom padding plus downward offset shift
            // it relative to the scaffold's default placement.
            AppFloatingActionButton(
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding8)
                    .offset(y = AeroPaddings.padding8)
                    .shimmer(isLoading)
                    .automationTag("destination_detail_booking_fab"),
                shape = RoundedCornerShape(AeroRadius.radius16),
                elevation = FloatingActionButtonDefaults.elevation(
                    AeroElevations.elevation6,
                    AeroElevations.elevation6,
                    AeroElevations.elevation6,
                    AeroElevations.elevation6
                ),
                onClick = { onBookingFabClicked(action, recommendedDestination) },
            ) {
                renderFabContent(isBookingFabVisible, label)
            }
        }
    }
}

private fun onBookingFabClicked(action: OnDestinationDetailAction?, recommendedDestination: RecommendedDestinationData) {
    action?.onDestinationSelected(recommendedDestination)
}

/**
 * The flight icon is always drawn; only the text label expands and shrinks horizontally with the
 * scroll flag.
 */
@Composable
private fun renderFabContent(isBookingFabVisible: Boolean, label: String) {
    Row(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.background.floatingActionButton)
            .padding(AeroPaddings.padding16),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AnimatedVisibility(
            visible = isBookingFabVisible,
            enter = expandHorizontally(),
            exit = shrinkHorizontally()
        ) { renderFabLabel(label, this) }
        AppIconSquare(
            resId = R.drawable.icon_flight,
            modifier = Modifier.automationTag("destination_detail_booking_fab_icon"),
            color = TrinityTheme.aeroColors.content.onAccent
        )
    }
}

@Composable
private fun renderFabLabel(label: String, scope: AnimatedVisibilityScope) {
    AppText(
        modifier = Modifier
            .padding(end = AeroPaddings.padding16)
            .automationTag("destination_detail_booking_fab_text"),
        type = AeroTextType.Body.MD.Medium,
        text = label,
        color = TrinityTheme.aeroColors.content.onAccent
    )
}

/**
 * Draws the list only for Loading or Success. For every state it then draws a Column holding the
 * app bar, and for Error or Empty it also draws the error screen under the bar. A state outside
 * these four lists draws only the app bar.
 */
@Composable
private fun renderContent(
    listState: LazyListState,
    isLoading: Boolean,
    headerData: DestinationHeaderData?,
    contentData: DestinationContentData?,
    viewModel: DestinationViewModel,
    onDestinationGalleryItemClicked: (groupId: Long, isLoyaltyContent: Boolean, imageUrl: String) -> Unit,
    stopoverCity: String?,
    isContentExpanded: MutableState<Boolean>,
    action: OnDestinationDetailAction?,
    destinationListState: DestinationDataState,
    window: Window,
    activity: Activity?
) {
    // Membership uses equals, so each state must compare equal to these instances to show the
    // list.
    if (destinationListState in listOf(DestinationDataState.Loading, DestinationDataState.Success)) {
        LazyColumn(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.background.primary)
                .fillMaxSize(),
            state = listState
        ) {
            buildContentList(isLoading, contentData, headerData, onDestinationGalleryItemClicked, viewModel, stopoverCity, isContentExpanded, action, this)
        }
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        DestinationAppBar(
            window = window,
            viewModel = viewModel,
            listState = listState,
            isTransparent = destinationListState in listOf(DestinationDataState.Error, DestinationDataState.Empty),
            action = action,
            onClickNavigationIcon = { finishActivity(activity) }
        )
        if (destinationListState in listOf(DestinationDataState.Error, DestinationDataState.Empty)) {
            AppErrorScreen(
                title = stringResource(R.string.homepage_destination_page_errorscreen_title),
                description = stringResource(R.string.homepage_destination_page_errorscreen_description),
                iconRes = R.drawable.icon_refresh,
                buttonLabel = stringResource(R.string.homepage_destination_page_errorscreen_cta),
                onButtonClick = { retryLoad(viewModel) }
            )
        }
    }
}

/**
 * Fills the lazy list with a header item, the destination content section and a final item.
 */
private fun buildContentList(
    isLoading: Boolean,
    contentData: DestinationContentData?,
    headerData: DestinationHeaderData?,
    onDestinationGalleryItemClicked: (groupId: Long, isLoyaltyContent: Boolean, imageUrl: String) -> Unit,
    viewModel: DestinationViewModel,
    stopoverCity: String?,
    isContentExpanded: MutableState<Boolean>,
    action: OnDestinationDetailAction?,
    scope: LazyListScope
) {
    // The key changes between loading and loaded, so the lazy list treats the loaded header as a
    // new item rather than reusing the loading one.
    scope.item(key = if (isLoading) "header_loading" else "header_loaded") {
        renderHeaderItem(isLoading, headerData, contentData, viewModel, onDestinationGalleryItemClicked, this)
    }
    scope.destinationContent(
        destinationContentData = contentData,
        destinationHeaderData = headerData,
        enVolsLinkUrl = stopoverCity?.let { headerData?.destinationGuideUrl },
        isLoading = isLoading,
        isExpanded = isContentExpanded.value,
        onDestinationGalleryItemClicked = onDestinationGalleryItemClicked,
        onEnVolsCardClicked = {
            onBookingButtonClicked(stopoverCity, action)
        }
    ) { expanded -> onContentExpandedChanged(viewModel, isContentExpanded, expanded) }
    scope.item {
    }
}
