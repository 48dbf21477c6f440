/*
 * Builds a trip-sharing screen: a top bar with back and share actions above a horizontal pager of
 * trip cards, each drawn over a city image in a layout chosen by shareTripViewTypeEnum. Trip data
 * flows down as a list of ShareTripData. Position flows back up: the card on the current page
 * reports its window bounds and 1-based version through onCardPositioned into state held by
 * TripDetailShareToSocialMediaFrameView, and the share icon reads that state when tapped. Tapping
 * a card sends that card's own bounds straight to onShareTripClick instead. The camera-frame
 * layout checks or requests the camera permission, creates a temp file exposed through
 * FileProvider, launches the camera with its Uri and shows the photo once the capture succeeds.
 */
package com.garneren.mobile.android.ui.base.compose.components.tripdetails.share

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.image.CityThemedImage
import com.garneren.mobile.android.ui.base.compose.components.shapes.DottedShape
import com.garneren.mobile.android.ui.base.compose.components.shapes.RoundedCutoutShape
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.enums.ShareTripViewTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.models.ShareTripData
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.models.ShareTripDetailsCallbackData
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import java.io.File
import java.io.IOException
import java.util.Date
import kotlin.math.abs
import org.koin.compose.koinInject

/**
 * Screen showing a carousel of shareable trip cards inside a scaffold with an app bar.
 *
 * @param shareTripData the trips shown in the carousel
 * @param onShareTripClick called with the card bounds and version when a card or the share action is tapped
 * @param applicationId the authority used with [androidx.core.content.FileProvider]
 * @param sendGTMEvent called when the screen is resumed, used for analytics
 * @param onBackClick called when the navigation icon is tapped
 */
@Composable
fun TripDetailShareToSocialMediaFrameView(
    shareTripData: List<ShareTripData>,
    onShareTripClick: ((ShareTripDetailsCallbackData) -> Unit)? = null,
    applicationId: String,
    sendGTMEvent: () -> Unit,
    onBackClick: (() -> Unit)? = {}
) {
    // The hosting View goes into every ShareTripDetailsCallbackData, together with card bounds in
    // window coordinates, so the receiver gets both the view and a region of it.
    val view = LocalView.current
    // These are remembered state. They are read only inside the top-bar click, so writing them
    // from onCardPositioned causes no recomposition, and the click reads whatever was last written.
    // A recomposition of this function keeps them.
    var selectedCardBounds by remember { mutableStateOf<Rect?>(null) }
    // This is written in the same lambda as selectedCardBounds. Once the bounds are non-null the
    // version is too, so the guarded click below never builds "version_null".
    var selectedCardVersion by remember { mutableStateOf<Int?>(null) }
    // The list is picked up again whenever a new list arrives.
    val trips by remember(shareTripData) { derivedStateOf { shareTripData } }

    // Hands the ON_RESUME lifecycle event and the analytics callback to ComposeAnalytics, which
    // decides when sendGTMEvent actually runs.
    ComposeAnalytics.userLandsOnScreen(event = Lifecycle.Event.ON_RESUME) { sendGTMEvent() }
    // The top bar owns the share action, and the content slot holds the carousel that feeds that
    // action's state.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.share_trip_title),
                onNavigationClick = { onBackClick?.invoke() },
                actions = {
                    val shareDescription = stringResource(R.string.share_trip_share_button_description)
                    val shareClickLabel = stringResource(R.string.share_trip_share_button_click_label)
                    IconButton(
                        onClick = {
                            val bounds = selectedCardBounds
                            if (bounds != null && onShareTripClick != null) {
                                // The third argument is true here and false in the card tap, so
                                // the receiver can tell the two entry points apart. The version is
                                // 1-based, so a current page of 0 sends "version_1".
                                onShareTripClick(
                                    ShareTripDetailsCallbackData(view, bounds, true, "version_$selectedCardVersion")
                                )
                            }
                        },
                        modifier = Modifier.semantics {
                            // Gives screen readers a spoken description, because the icon itself
                            // carries no text.
                            contentDescription = shareDescription
                            // Sets the label announced for the click action. The click behaviour
                            // itself is declared by IconButton's onClick above.
                            onClick(label = shareClickLabel, action = null)
                        }
                    ) {
                        // The share icon is tinted with the theme's dark neutral colour so it
                        // contrasts with the app bar.
                        AppIcon(R.drawable.ic_share, Modifier, TrinityTheme.aeroColors.neutral.dark)
                    }
                }
            )
        }
    ) {
        // The carousel never holds the selection itself. It pushes the current card's bounds and
        // version up here, and the share button reads them later.
        ShareTripCarouselView(
            shareTripData = trips,
            applicationId = applicationId,
            onShareTripClick = onShareTripClick,
            onCardPositioned = { rect, version ->
                selectedCardBounds = rect
                selectedCardVersion = version
            }
        )
    }
}

/**
 * Lays the trips out in a HorizontalPager with one card per trip. Each card is scaled by its
 * distance from the current page, and every card tracks its own window bounds for taps. Only the
 * current page's card reports its bounds upward through onCardPositioned.
 */
@Composable
private fun ShareTripCarouselView(
    modifier: Modifier = Modifier,
    shareTripData: List<ShareTripData>,
    applicationId: String,
    onShareTripClick: ((ShareTripDetailsCallbackData) -> Unit)? = null,
    onCardPositioned: (Rect, Int) -> Unit
) {
    // This evaluates to the list size: 3 trips give 3 pages. An empty list gives 0 pages, so the
    // page lambda below, and the modulo inside it, never runs.
    val pageCount = shareTripData.size.coerceAtMost(shareTripData.size)
    // The pager state survives recomposition. Its currentPage and currentPageOffsetFraction drive
    // both the card scaling and the check for which card may report its bounds.
    val pagerState = rememberPagerState { pageCount }
    // Keyed on the list, so a new list instance replaces the value read by the pages.
    val trips by remember(shareTripData) { derivedStateOf { shareTripData } }

    Box {
        // The 16 padding lets the neighbouring cards peek in at the edges. The key turns page 2
        // into "share_trip_carousel_2", so items keep their identity by index.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(AeroPaddings.padding16),
            pageSpacing = AeroPaddings.padding8,
            key = { "share_trip_carousel_$it" }
        ) { page ->
            val tripData by remember(trips.getOrNull(page % pageCount)) {
                // Because page lies in 0 until pageCount, page % pageCount equals page: page 2 of
                // 3 gives index 2. If the list shrinks, getOrNull yields null instead of throwing,
                // and the let below then draws nothing for that page.
                derivedStateOf { trips.getOrNull(page % pageCount) }
            }
            tripData?.let { data ->
                val view = LocalView.current
                // Each page keeps its own window bounds. The value stays null until the first
                // layout pass, so a tap before that sends null bounds.
                var cardBounds by remember { mutableStateOf<Rect?>(null) }
                // Pages are 0-based, versions 1-based: page 0 is version 1.
                val version = page + 1
                // Shrinks the cards that are away from the current page.
                val pageScale by remember {
                    // The block only builds a graphicsLayer modifier. The pager state is read
                    // inside the layer lambda at draw time, so scrolling updates the scale without
                    // recomposing the card.
                    derivedStateOf {
                        modifier.graphicsLayer {
                            // Only the horizontal scale changes. With currentPage 0 and an offset
                            // of 0.4, page 1 gets abs(0-1+0.4)=0.6, so lerp(0.85,1,0.4)=0.91. Page
                            // 0 gets 0.4, giving 0.94. Page 2 gets 1.6, which is clamped to 1,
                            // giving the minimum of 0.85.
                            scaleX = lerp(
                                0.85f,
                                1f,
                                1f - abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction)
                                    .coerceIn(0f, 1f)
                            )
                        }
                    }
                }
                // The modifiers apply in order: scale first, then the debounced tap, then the
                // position tracking, then the test tag.
                AppCard(
                    modifier = modifier
                        .then(pageScale)
                        .clickableDebounce {
                            // Sends this card's own last known bounds and version with false,
                            // whether or not the card is the current page.
                            onShareTripClick?.invoke(
                                ShareTripDetailsCallbackData(view, cardBounds, false, "version_$version")
                            )
                        }
                        .onGloballyPositioned { coordinates ->
                            cardBounds = coordinates.boundsInWindow()
                            val bounds = cardBounds
                            // Every card updates its own bounds, but only the current page passes
                            // them up. While page 1 is current, pages 0 and 2 stay silent, and the
                            // share button uses page 1's bounds.
                            if (bounds != null && page == pagerState.currentPage) {
                                onCardPositioned(bounds, version)
                            }
                        }
                        .automationTag("carousel_card_image_$page"),
                    shape = RoundedCornerShape(AeroRadius.radius16)
                ) {
                    // The card body is chosen by ShareTripView from the trip's view type.
                    ShareTripView(data = data, applicationId = applicationId)
                }
            }
        }
    }
}

/**
 * Picks the card body from shareTripViewTypeEnum. BOTTOM_BACKGROUND_COLOR_VIEW stacks the image
 * section above a brand-coloured footer. Every other type draws the image under the whole card and
 * centres a type-specific middle section between the header and the bottom edge.
 */
@Composable
private fun ShareTripView(modifier: Modifier = Modifier, data: ShareTripData, applicationId: String) {
    // The outer Box uses a fresh Modifier, so the modifier parameter only reaches the inner
    // children.
    Box(modifier = Modifier.fillMaxSize()) {
        if (data.shareTripViewTypeEnum == ShareTripViewTypeEnum.BOTTOM_BACKGROUND_COLOR_VIEW) {
            Column {
                // Inside the Column, weight(1f) gives the image area whatever height remains after
                // the footer is measured.
                Box(modifier = modifier.weight(1f)) {
                    CityThemedImage(modifier.fillMaxSize(), data.destinationIataCode, R.drawable.city_placeholder)
                    // Children of a Box draw in order, so the gradient sits above the photo and
                    // below the header row.
                    Box(modifier = modifier.fillMaxSize().background(topGradient()))
                    ShareTripViewTopSection(data = data)
                }
                Box {
                    ShareTripBottomBackgroundView(data = data)
                }
            }
        } else {
            // The photo, then the gradient, then the Column are stacked, so every section is drawn
            // over the image.
            CityThemedImage(modifier.fillMaxSize(), data.destinationIataCode, R.drawable.city_placeholder)
            Box(modifier = modifier.fillMaxSize().background(topGradient()))
            Column {
                ShareTripViewTopSection(data = data)
                // This spacer and the one after the middle Box split the leftover height equally,
                // which centres the middle section vertically.
                Spacer(Modifier.weight(1f))
                // This is ColumnScope's horizontal align, which centres the middle section across
                // the card width.
                Box(modifier = modifier.align(Alignment.CenterHorizontally)) {
                    when (data.shareTripViewTypeEnum) {
                        ShareTripViewTypeEnum.TICKET_VIEW -> {
                            // Centres the ticket inside the middle Box.
                            Box(modifier = modifier.align(Alignment.Center)) {
                                ShareTripTicketView(data = data)
                            }
                        }
                        ShareTripViewTypeEnum.CAMERA_FRAME_VIEW -> {
                            // The 16 padding keeps the camera frame's border away from the card
                            // edges.
                            Box(modifier = modifier.align(Alignment.Center).padding(AeroPaddings.padding16)) {
                                TripShareCameraFrameView(data = data, applicationId = applicationId)
                            }
                        }
                        ShareTripViewTypeEnum.ROTATE_VIEW -> {
                            // The gradient runs from transparent at the top to the full overlay
                            // colour at the bottom, darkening the area behind the rotated texts.
                            Box(
                                modifier = modifier
                                    .background(verticalViewBottomGradient())
                                    .align(Alignment.BottomEnd)
                            ) {
                                ShareTripVerticalView(data = data)
                            }
                        }
                        else -> {}
                    }
                }
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * Header row with the title texts and, for the rotated layout, the date badge.
 */
@Composable
private fun ShareTripViewTopSection(modifier: Modifier = Modifier, data: ShareTripData) {
    // Keyed like the carousel: a new data object replaces the earlier one.
    val tripData by remember(data) { derivedStateOf { data } }

    // The inner Row takes weight(1f), so the title texts get all the width except what the
    // optional date badge needs at the end.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = AeroPaddings.padding16, top = AeroPaddings.padding24, end = AeroPaddings.padding16),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = modifier.fillMaxWidth().weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A light-tinted header icon sits before the two title lines.
            AppIcon(R.drawable.ic_share_trip_header, Modifier, TrinityTheme.aeroColors.neutral.light)
            Column(
                modifier = modifier.padding(start = AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding4)
            ) {
                AppText(
                    text = stringResource(R.string.share_trip_header_title),
                    color = TrinityTheme.aeroColors.neutral.light
                )
                // The subtitle comes from a fixed string resource, not from the trip data.
                val subtitle = stringResource(R.string.share_trip_header_subtitle)
                AppText(
                    type = AeroTextType.Body.MD.Bold,
                    text = subtitle,
                    color = TrinityTheme.aeroColors.neutral.light
                )
            }
        }

        // The date badge appears only for ROTATE_VIEW, and only when both the month and the year
        // are present. Any other type, or a missing field, leaves the header without it.
        if (tripData.shareTripViewTypeEnum == ShareTripViewTypeEnum.ROTATE_VIEW &&
            tripData.travelMonth != null &&
            tripData.travelYear != null
        ) {
            Box(
                modifier = modifier.background(
                    TrinityTheme.aeroColors.surface.overlay,
                    RoundedCornerShape(AeroRadius.radius8)
                )
            ) {
                Column(
                    modifier = modifier.align(Alignment.CenterEnd).padding(AeroPaddings.padding8),
                    verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding4),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    AppIcon(
                        R.drawable.ic_calendar,
                        modifier.automationTag("share_trip_calendar_icon"),
                        TrinityTheme.aeroColors.neutral.light
                    )
                    // tripData is a delegated local, so the null checks above do not smart-cast
                    // these reads; orEmpty() turns them into the String that AppText needs.
                    AppText(
                        type = AeroTextType.Body.SM.Bold,
                        text = tripData.travelMonth.orEmpty(),
                        color = TrinityTheme.aeroColors.neutral.light
                    )
                    AppText(
                        type = AeroTextType.Body.SM.Regular,
                        text = tripData.travelYear.orEmpty(),
                        color = TrinityTheme.aeroColors.neutral.light
                    )
                }
            }
        }
    }
}

/**
 * The BoxScope receiver lets this view align itself to the bottom of the Box it is called in. It
 * draws a brand-coloured footer holding the edge-aligned flight info, a decorative image, and a
 * row with the date chip and airline logo.
 */
@Composable
private fun BoxScope.ShareTripBottomBackgroundView(modifier: Modifier = Modifier, data: ShareTripData) {
    Box(
        modifier = modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .background(TrinityTheme.aeroColors.surface.brand)
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding24)
                .align(Alignment.BottomEnd),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
        ) {
            // With alignToEdges true, the origin hugs the start edge and the destination hugs the
            // end edge instead of both being centred.
            FlightInfoView(data = data, alignToEdges = true)
            // The decorative image is scaled to the full width, and its height follows its aspect
            // ratio.
            Image(
                painter = painterResource(R.drawable.share_trip_bottom_background),
                contentDescription = null,
                modifier = modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            // The date chip sits at the start and the weighted logo box takes the rest of the row.
            // Without a travel date, the logo box alone spans the whole row.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                data.travelDate?.let { date ->
                    Box(
                        modifier = modifier
                            .clip(RoundedCornerShape(AeroRadius.radius8))
                            .background(TrinityTheme.aeroColors.surface.accent)
                    ) {
                        // The 16 by 8 padding lives inside the clipped, coloured chip, so the
                        // background surrounds the text.
                        AppText(
                            modifier = modifier
                                .align(Alignment.Center)
                                .padding(AeroPaddings.padding16, AeroPaddings.padding8)
                                .automationTag("share_trip_bottom_background_date"),
                            type = AeroTextType.Label.MD.Regular,
                            text = date,
                            color = TrinityTheme.aeroColors.neutral.light
                        )
                    }
                }
                Box(modifier = modifier.weight(1f)) {
                    // The logo keeps to the end of its weighted box at full height. Without
                    // airlineLogo the box stays empty.
                    data.airlineLogo?.let { resource ->
                        Image(
                            painter = painterResource(resource),
                            contentDescription = null,
                            modifier = modifier
                                .align(Alignment.CenterEnd)
                                .automationTag("share_trip_airline_logo"),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                }
            }
        }
    }
}

/**
 * Ticket-style card; the cutout of its shape follows the dotted divider.
 */
@Composable
private fun ShareTripTicketView(modifier: Modifier = Modifier, data: ShareTripData) {
    // Starts at 0, so the first frame draws the cutout at the top of the card. Once the divider is
    // laid out, its top, such as 120f when the header measures 120 px, is written here, and the
    // new RoundedCutoutShape moves the cutout to the divider.
    var cutoutOffset by remember { mutableStateOf(0f) }

    // The card uses a fresh padded Modifier rather than the parameter. The parameter only reaches
    // the inner content.
    AppCard(
        modifier = Modifier.padding(AeroPaddings.padding16),
        type = AppCardType.COLORED,
        shape = RoundedCutoutShape(cutoutOffset, AeroRadius.radius16),
        backgroundColor = TrinityTheme.aeroColors.surface.card
    ) {
        Column(modifier = modifier.padding(horizontal = AeroPaddings.padding16)) {
            Box(modifier = modifier.fillMaxWidth().padding(vertical = AeroPaddings.padding24)) {
                // SpaceBetween puts the logo at the start and the date at the end. If only one of
                // them exists, it sits at the start.
                Row(
                    modifier = modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    data.airlineLogo?.let { resource ->
                        Image(
                            painter = painterResource(resource),
                            contentDescription = null,
                            modifier = modifier.automationTag("share_trip_airline_logo"),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                    data.travelDate?.let { date ->
                        AppText(
                            modifier = modifier.automationTag("departure_date"),
                            type = AeroTextType.Label.MD.Regular,
                            text = date,
                            color = TrinityTheme.aeroColors.neutral.dark
                        )
                    }
                }
            }
            // This is a dotted line one thin border high. Its position in the Column's coordinates
            // drives the card's cutout.
            Box(
                modifier = modifier
                    .height(AeroBorders.borderThin)
                    .fillMaxWidth()
                    .background(TrinityTheme.aeroColors.border.divider, DottedShape(AeroPaddings.padding8))
                    .onGloballyPositioned { cutoutOffset = it.boundsInParent().top }
            )
            // Below the divider, the flight info uses its default centred alignment.
            FlightInfoView(data = data)
        }
    }
}

/**
 * Builds a bottom-aligned row: the destination city name in large display text, then a column of
 * texts and icons rotated by -90 degrees, then the airline logo pushed to the end.
 */
@Composable
private fun ShareTripVerticalView(modifier: Modifier = Modifier, data: ShareTripData) {
    Row(
        modifier = modifier.fillMaxSize().padding(AeroPaddings.padding16),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom
    ) {
        // The lambda parameter is named country but holds destinationCityName, shown in display
        // size on up to three lines.
        data.destinationCityName?.let { country ->
            AppText(
                modifier = Modifier.automationTag("share_trip_country"),
                type = AeroTextType.Display.MD,
                text = country,
                color = TrinityTheme.aeroColors.neutral.light,
                maxLines = 3
            )
        }
        Column(
            modifier = Modifier.padding(start = AeroPaddings.padding8),
            verticalArrangement = Arrangement.Bottom
        ) {
            // The duration block, made of text, icon and spacers, is shown only when
            // flightDuration has content. Otherwise the column holds only the country block.
            if (data.flightDuration.isNotNullOrEmpty()) {
                AppText(
                    modifier = Modifier
                        .withRotatedLayout()
                        .rotate(-90f)
                        .automationTag("share_trip_duration"),
                    text = data.flightDuration,
                    color = TrinityTheme.aeroColors.neutral.light
                )
                Spacer(Modifier.height(AeroDimensions.dimension12))
                // The icon is rotated only when drawn, so its layout box keeps its unrotated size.
                AppIcon(
                    R.drawable.ic_flight,
                    Modifier.rotate(-90f).automationTag("share_trip_duration_icon"),
                    TrinityTheme.aeroColors.neutral.light
                )
                Spacer(Modifier.height(AeroDimensions.dimension12))
            }
            // The country block is shown only when country has content. It is limited to one line
            // before rotation.
            if (data.country.isNotNullOrEmpty()) {
                AppText(
                    modifier = Modifier
                        .withRotatedLayout()
                        .rotate(-90f)
                        .automationTag("share_trip_city"),
                    text = data.country,
                    color = TrinityTheme.aeroColors.neutral.light,
                    maxLines = 1
                )
                Spacer(Modifier.height(AeroDimensions.dimension12))
                // Unlike the plane icon above, this icon also swaps its measured size before
                // rotating.
                AppIcon(
                    R.drawable.ic_location,
                    Modifier
                        .withRotatedLayout()
                        .rotate(-90f)
                        .automationTag("share_trip_location_icon"),
                    TrinityTheme.aeroColors.neutral.light
                )
            }
        }
        // The weighted box takes the space left after the name and the rotated column, and the
        // logo aligns to its end.
        Box(modifier = modifier.weight(1f)) {
            data.airlineLogo?.let { logo ->
                Image(
                    painter = painterResource(logo),
                    contentDescription = null,
                    modifier = modifier
                        .align(Alignment.CenterEnd)
                        .automationTag("share_trip_airline_logo"),
                    contentScale = ContentScale.FillHeight
                )
            }
        }
    }
}

/**
 * Swaps the measured width and height so that content rotated by 90 degrees occupies its rotated size.
 */
private fun Modifier.withRotatedLayout(): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Content measuring 100 by 20 reports a 20 by 100 box and is placed at x = -(50-10) = -40 and
    // y = -(10-50) = 40. The unrotated content's centre then lands at (10, 50), the centre of the
    // new box, so a rotation about that centre fills the box exactly.
    layout(placeable.height, placeable.width) {
        placeable.place(
            x = -(placeable.width / 2 - placeable.height / 2),
            y = -(placeable.height / 2 - placeable.width / 2)
        )
    }
}

@Composable
private fun topGradient(): Brush = Brush.verticalGradient(
    0f to TrinityTheme.aeroColors.surface.overlay.copy(alpha = AeroOpacities.opacity48Pct),
    0.3f to TrinityTheme.aeroColors.surface.overlay.copy(alpha = AeroOpacities.opacity32Pct),
    1f to Color.Transparent
)

/**
 * The mirror of topGradient: transparent at the top, 32% overlay at mid-height, and the full
 * overlay colour at the bottom.
 */
@Composable
private fun verticalViewBottomGradient(): Brush = Brush.verticalGradient(
    0f to Color.Transparent,
    0.5f to TrinityTheme.aeroColors.surface.overlay.copy(alpha = AeroOpacities.opacity32Pct),
    1f to TrinityTheme.aeroColors.surface.overlay
)

/**
 * Departure and arrival codes and names; [alignToEdges] aligns them to the start and end instead of centering them.
 */
@Composable
private fun FlightInfoView(
    modifier: Modifier = Modifier,
    data: ShareTripData,
    alignToEdges: Boolean = false
) {
    // Three columns, each with weight 1, split the width equally: a 300 px row gives each 100 px.
    // The origin and destination therefore stay in fixed places whether or not the plane icon is
    // shown.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AeroPaddings.padding16),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = modifier.weight(1f),
            horizontalAlignment = if (alignToEdges) Alignment.Start else Alignment.CenterHorizontally
        ) {
            // Edge alignment needs both the column alignment and TextAlign, because wrapped
            // two-line text would otherwise still centre within its own width.
            val departureTextAlign = if (alignToEdges) TextAlign.Start else TextAlign.Center
            // Every text in this view passes through orDash(). The colour comes from the data, so
            // each layout sets its own contrast.
            FlightInfoTextView(
                type = AeroTextType.Headline.XL,
                text = data.originIataCode.orDash(),
                color = data.flightInfoViewTextColor,
                textAlign = departureTextAlign,
                tag = "departure_city_code"
            )
            FlightInfoTextView(
                type = AeroTextType.Body.SM.Regular,
                text = data.originCityName.orDash(),
                color = data.flightInfoViewTextColor,
                textAlign = departureTextAlign,
                tag = "departure_city_name"
            )
        }

        // When the logo is hidden, an empty weighted Box takes its place so the middle third is
        // still reserved.
        if (data.isFlightLogoToBeDisplayed) {
            AppIcon(
                R.drawable.ic_flight,
                modifier.weight(1f).automationTag("flight_logo"),
                TrinityTheme.aeroColors.neutral.dark
            )
        } else {
            Box(modifier.weight(1f))
        }

        Column(
            modifier = modifier.weight(1f),
            horizontalAlignment = if (alignToEdges) Alignment.End else Alignment.CenterHorizontally
        ) {
            // The end column mirrors the start column: End alignment when alignToEdges is set,
            // otherwise centred.
            val arrivalTextAlign = if (alignToEdges) TextAlign.End else TextAlign.Center
            FlightInfoTextView(
                AeroTextType.Headline.XL,
                data.destinationIataCode.orDash(),
                data.flightInfoViewTextColor,
                arrivalTextAlign,
                "arrival_city_code"
            )
            FlightInfoTextView(
                AeroTextType.Body.SM.Regular,
                data.destinationCityName.orDash(),
                data.flightInfoViewTextColor,
                arrivalTextAlign,
                "arrival_city_name"
            )
        }
    }
}

/**
 * Every flight info text is capped at two lines and ends with an ellipsis. A null colour is passed
 * straight to AppText.
 */
@Composable
private fun FlightInfoTextView(
    type: AeroTextType,
    text: String,
    color: Color?,
    textAlign: TextAlign,
    tag: String
) {
    AppText(
        modifier = Modifier.automationTag(tag),
        type = type,
        text = text,
        color = color,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        textAlign = textAlign
    )
}

/**
 * Frame with the airline logo, a photo taken with the camera and the flight information.
 */
@Composable
private fun TripShareCameraFrameView(modifier: Modifier = Modifier, data: ShareTripData, applicationId: String) {
    val context = LocalContext.current
    // The formatter from Koin is used here only to build the image file name.
    val dateFormatter: AppDateFormatter = koinInject()
    // rememberSaveable keeps the Uri across activity recreation, which can happen while the camera
    // app is in front, so the result callback still finds the Uri it launched with.
    var tempUri by rememberSaveable { mutableStateOf(Uri.EMPTY) }
    // Reset whenever a new capture file is created.
    var capturedUri by rememberSaveable(tempUri) { mutableStateOf(Uri.EMPTY) }

    // TakePicture writes the photo to the Uri it was launched with and reports only success. On a
    // cancel or a failure, capturedUri stays empty and the camera button remains.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) {
            capturedUri = tempUri
        }
    }
    // This result callback repeats the granted path of the camera button. If the permission is
    // denied, nothing happens and the camera button stays.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // The file is created only once the permission is known to be granted, so a denial
                // leaves no temp file behind.
                tempUri = createImageUri(context, dateFormatter, applicationId)
                cameraLauncher.launch(tempUri)
            }
        }

    // The clip rounds the corners and the doubled heavy border draws the light frame around the
    // logo, photo and flight info.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(AeroRadius.radius8))
            .border(AeroBorders.borderHeavy * 2, TrinityTheme.aeroColors.neutral.light)
    ) {
        Column {
            // The logo strip has a light background and its own padding, and sits at the top of
            // the frame.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterHorizontally)
                    .background(TrinityTheme.aeroColors.neutral.light)
                    .padding(AeroPaddings.padding16)
            ) {
                data.airlineLogo?.let { resource ->
                    Image(
                        painter = painterResource(resource),
                        contentDescription = null,
                        modifier = modifier.align(Alignment.Center).automationTag("airline_logo"),
                        contentScale = ContentScale.FillHeight
                    )
                }
            }
            // weight(1f) gives the photo area all the height left after the logo strip and the
            // flight info.
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = AeroPaddings.padding16)
                    .align(Alignment.CenterHorizontally)
            ) {
                // The photo replaces the camera button only after a successful capture. Until then
                // capturedUri is still Uri.EMPTY, and the button shows instead.
                if (capturedUri.path?.isNotNullOrEmpty() == true) {
                    // Coil loads the captured Uri, and Crop fills the area without distorting the
                    // photo.
                    SubcomposeAsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(capturedUri)
                            .build(),
                        contentDescription = null,
                        modifier = modifier.fillMaxSize().automationTag("share_trip_user_image"),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // A granted permission launches the camera at once. Otherwise the permission
                    // request runs first, and its callback launches the camera.
                    IconButton(
                        onClick = {
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED
                            ) {
                                tempUri = createImageUri(context, dateFormatter, applicationId)
                                cameraLauncher.launch(tempUri)
                            } else {
                                permissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                        },
                        modifier = modifier
                            .size(100.dp)
                            .align(Alignment.Center)
                            .automationTag("share_trip_camera_icon")
                    ) {
                        AppIcon(R.drawable.ic_camera, Modifier, TrinityTheme.aeroColors.neutral.dark)
                    }
                }
            }
            // The flight info sits on the card surface colour so it stays readable over the frame.
            Box(
                modifier = modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .align(Alignment.CenterHorizontally)
                    .background(TrinityTheme.aeroColors.surface.card)
            ) {
                FlightInfoView(data = data)
            }
        }
    }
}

/**
 * File.createTempFile inserts random characters between the "JPEG_<date>_" prefix and the ".jpeg"
 * suffix, so two captures with the same formatted date get separate files. If externalCacheDir is
 * null, it falls back to the default temporary directory.
 */
@Throws(IOException::class)
private fun createImageFile(context: Context, dateFormatter: AppDateFormatter): File =
    File.createTempFile(
        "JPEG_${dateFormatter.formatApiDate(Date())}_",
        ".jpeg",
        context.externalCacheDir
    )

/**
 * The authority passed in is applicationId. An exception from creating the file or from
 * getUriForFile, such as a path that the FileProvider does not cover, is caught and returned as
 * Uri.EMPTY.
 */
private fun createImageUri(context: Context, dateFormatter: AppDateFormatter, authority: String): Uri =
    try {
        FileProvider.getUriForFile(context, authority, createImageFile(context, dateFormatter))
    } catch (exception: Exception) {
        Uri.EMPTY
    }
