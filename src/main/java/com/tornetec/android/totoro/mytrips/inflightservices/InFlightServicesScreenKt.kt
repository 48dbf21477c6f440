/*
 * Shows the in-flight services screen for one flight segment of a reservation.
 * InFlightServicesScreen finds the segment, gets the view model from Koin and collects its state,
 * header image and error events. It starts the amenity load and passes plain values to
 * InFlightServicesContent. InFlightServicesContent draws a scrolling list with a fading header
 * image, a line of text from the segment's two city names, and either one card per amenity or
 * loading placeholders. Two app bars are stacked over the list and cross-fade as the header
 * scrolls away.
 */
package com.tornetec.android.totoro.mytrips.inflightservices

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.inspire.entity.Amenity
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.DismissItemType
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import com.tornetec.android.totoro.mytrips.inflightservices.data.InFlightServicesState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry composable. Any error event from the view model opens a dialog whose dismissal pops the
 * back stack, the same action as the close icon.
 */
@Composable
fun InFlightServicesScreen(
    reservation: Reservation,
    segmentId: Int,
    popBackStackCallback: () -> Unit
) {
    // If no segment has the given number, the function returns before it fetches the view model or
    // starts any effect, so the screen draws nothing.
    val segment = reservation.getAllSegments().find { it.segmentNumber == segmentId } ?: return
    // These two names hold the segment's departure and arrival city names. A null becomes an empty
    // string, and the two are later joined as "A - B".
    val departureDate = segment.departureCityName.orEmpty()
    val departureTime = segment.arrivalCityName.orEmpty()
    val viewModel = koinViewModel<InFlightServicesViewModel>()
    val state = viewModel.state.collectAsState()
    val headerImageRandom = viewModel.imageRes.collectAsState()
    // Stays null until the first error event arrives. From then on it holds the latest error, and
    // any non-null value keeps the dialog shown.
    val error: MutableState<Exception?> = remember { mutableStateOf(null) }

    // Errors are only collected while the lifecycle is at least STARTED
    val lifecycleOwner = LocalLifecycleOwner.current
    val errorFlow = viewModel.errorEventsFlow
    // The Unit key means this effect runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        // The collector runs in the effect's scope, so it stops when this composable leaves
        // composition and starts again when it re-enters.
        launch {
            // flowWithLifecycle only collects while the lifecycle is at least STARTED, so events
            // sent while the screen is in the background are not collected then.
            errorFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { error.value = it }
        }
    }

    val stateController = rememberSystemUiController()
    // SideEffect runs after every successful composition, so the transparent status bar with light
    // icons is set again on each recomposition.
    SideEffect {
        stateController.setStatusBarColor(
            color = Color.Transparent,
            darkIcons = false
        )
    }

    // Keyed on Unit, so the load does not run again if reservation or segmentId change while the
    // screen stays composed. trackBack is called after retrieveAmenities, in that order.
    LaunchedEffect(Unit) {
        viewModel.retrieveAmenities(
            reservation,
            segmentId
        )
        viewModel.trackBack()
    }

    showDialog(
        title = stringResource(R.string.error_title),
        text = stringResource(R.string.error_generic),
        buttonText = stringResource(R.string.generic_ok),
        type = DismissItemType.BUTTON,
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        isShown = error.value != null,
        onDismiss = { popBackStackCallback() },
    )

    // Only plain values and a callback are passed down, so InFlightServicesContent can be drawn
    // without the view model.
    InFlightServicesContent(
        departureDate,
        departureTime,
        headerImageRandom.value,
        state.value,
        { popBackStackCallback() },
    )
}

/**
 * Builds the layout from already-resolved values. amenities picks between the real cards and
 * placeholders.
 */
@Composable
internal fun InFlightServicesContent(
    departureDate: String,
    departureTime: String,
    headerImageRandom: Int,
    amenities: InFlightServicesState,
    popBackStackCallback: () -> Unit
) {
    val listState = rememberLazyListState()
    // The header height is converted to pixels so it can be compared with the list's scroll
    // offset, which is in pixels.
    val headerHeightPx = with(LocalDensity.current) { headerHeight.toPx() }
    // This is a plain local, not Compose state. It starts at 0 and is set when the first app bar
    // is laid out, and scrollFraction reads whatever value it holds when it is recomputed.
    var appBarsHeight = 0f
    // 1 while the header is fully shown, falling to 0 as it scrolls under the app bar
    val scrollFraction = remember {
        // Example: a 380 px header, a 100 px app bar and a 140 px scroll offset give (380 - 100 -
        // 140) / (380 - 100) = 0.5. Once the header item is no longer first visible, the value is
        // 0.
        derivedStateOf {
            if (listState.firstVisibleItemIndex == 0) {
                (headerHeightPx - appBarsHeight - listState.firstVisibleItemScrollOffset) / (headerHeightPx - appBarsHeight)
            } else 0f
        }
    }

    Box(
        Modifier
            .fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .background(color = TrinityTheme.colors.background),
            state = listState,
            content = {
                item {
                    // The header's height must match headerHeight because scrollFraction assumes
                    // that height. Its alpha follows scrollFraction, so it fades as it scrolls.
                    Header(
                        Modifier
                            .height(headerHeight)
                            .graphicsLayer {
                                alpha = scrollFraction.value
                            },
                        headerImageRandom,
                    )
                }
                item {
                    AppText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(TrinityTheme.colors.background)
                            .padding(AeroPaddings.padding16),
                        text = "$departureDate - $departureTime",
                        type = AeroTextType.Headline.MD,
                    )
                }
                when (amenities) {
                    is InFlightServicesState.Success -> amenities.amenities.forEachIndexed { _, amenity ->
                        item {
                            ServiceCard(
                                modifier = Modifier
                                    .padding(bottom = AeroPaddings.padding16)
                                    .padding(horizontal = AeroPaddings.padding16),
                                amenity = amenity
                            )
                        }
                    }

                    else -> items(3) {
                        ServiceCardShimmering(
                            Modifier
                                .padding(bottom = AeroPaddings.padding16)
                                .padding(horizontal = AeroPaddings.padding16)
                        )
                    }
                }
            }
        )

        // The two bars are stacked in one Box, and the second is drawn on top. The titled bar's
        // alpha is 1 - fraction and the icon-only bar's alpha is fraction, so together they
        // cross-fade.
        Box {
            TrinityAppBar(
                modifier = Modifier
                    .onGloballyPositioned {
                        // This records the bar's measured height in pixels for the scroll-fraction
                        // formula.
                        appBarsHeight = it.size.height.toFloat()
                    }
                    .graphicsLayer { alpha = 1f - scrollFraction.value },
                title = stringResource(id = R.string.amenities_equipment),
                navigationIcon = TopNavigationEnum.CLOSE,
                onNavigationClick = popBackStackCallback,
                lazyListState = listState,
            )

            // This bar has no title and its close icon uses the overlay content color. It is the
            // one seen over the header image while the header is fully shown.
            TrinityAppBar(
                modifier = Modifier
                    .graphicsLayer { alpha = scrollFraction.value },
                navigationIcon = TopNavigationEnum.CLOSE,
                navigationIconColor = TrinityTheme.aeroColors.content.onOverlay,
                onNavigationClick = popBackStackCallback,
            )
        }
    }
}

/**
 * The header is an image, a full-size overlay colour on top of it, and the centred screen title.
 * Only the bottom corners are rounded.
 */
@Composable
private fun Header(
    modifier: Modifier,
    headerImageRandom: Int
) {
    Box(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomStart = AeroRadius.radius8,
                    bottomEnd = AeroRadius.radius8,
                ),
            )
            .fillMaxWidth(),
    ) {
        Image(
            painter = painterResource(id = headerImageRandom),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(TrinityTheme.aeroColors.background.overlay),
        )

        AppText(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = AeroPaddings.padding16),
            text = stringResource(id = R.string.amenities_equipment),
            type = AeroTextType.Headline.LG,
            color = TrinityTheme.aeroColors.content.onOverlay,
        )
    }
}

@Composable
private fun ServiceCard(modifier: Modifier, amenity: Amenity) {
    // Each card has an image on the left and two text lines on the right. Null fields show as
    // empty strings.
    AppCard(
        modifier = modifier,
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding16),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ImgStaticUrlImage(
                    url = amenity.label.orEmpty(),
                    placeholderRes = null,
                    modifier = Modifier.size(AeroDimensions.dimension64),
                    contentDescription = null,
                    filter = ColorFilter.tint(TrinityTheme.colors.brandPrimary),
                )
                Column(
                    modifier = Modifier.padding(start = AeroPaddings.padding16),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                ) {
                    AppText(
                        text = amenity.description.orEmpty(),
                        type = AeroTextType.Body.MD.Bold,
                    )
                    // The second line shows the category's label. It is empty if either the
                    // category or its label is null.
                    AppText(
                        text = amenity.category?.label.orEmpty()
                    )
                }
            }
        }
    )
}

@Composable
internal fun ServiceCardShimmering(modifier: Modifier) {
    // Loading placeholder: an empty card with a fixed height of dimension400 that holds the list's
    // space while amenities are not yet in the Success state.
    AppCard(
        modifier = modifier
            .height(AeroDimensions.dimension400),
        content = {
        }
    )
}

/**
 * Used both for the header item's height and, converted to pixels, in the scroll-fraction formula,
 * so changing it changes both.
 */
private val headerHeight = 190.dp
