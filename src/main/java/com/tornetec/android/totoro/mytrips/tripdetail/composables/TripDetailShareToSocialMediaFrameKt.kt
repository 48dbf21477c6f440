/*
 * Renders a horizontally paged carousel of shareable trip cards, one page per ShareTripData entry,
 * each a 3:4 card with background artwork, a logo, the destination city and an
 * origin-to-destination IATA row. While the pager scrolls, cards away from the current page are
 * squashed vertically to as little as 85% of their height. Each card stores its window bounds
 * whenever it is laid out, and only the current page's card also passes those bounds with a
 * 1-based variant index to bitmapCallback. A debounced tap hands the view, the last stored bounds
 * and a "version_N" tag to TripDetailActions.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AeroTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import kotlin.math.abs
import kotlin.ranges.coerceIn

/**
 * Builds one pager page per list entry; callbacks may be null, in which case taps do nothing,
 * while bitmapCallback fires on layout of the current page regardless of taps.
 */
@Composable
private fun ShareTripCarouselView(
    modifier: Modifier = Modifier,
    shareTripData: List<ShareTripData>,
    callbacks: TripDetailActions?,
    bitmapCallback: (Rect, Int) -> Unit
) {
    // The page count is read from the list on each composition and supplied to the pager through a
    // lambda.
    val pageCount = shareTripData.size
    val pagerState = rememberPagerState(pageCount = { pageCount })

    // Recomputed only when the first destinationIataCode changes
    val destinationKey = shareTripData.firstOrNull()?.destinationIataCode
    // The remembered wrapper is rebuilt only when the first entry's destination IATA code changes,
    // so the pages read the list through shareTripDataRemember rather than through the parameter
    // directly.
    val shareTripDataRemember = remember(destinationKey) {
        derivedStateOf { shareTripData }
    }

    Box {
        // Pages get stable keys built from their index, so a given page slot keeps its remembered
        // state across recompositions.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(AeroSpacings.aero_space_md),
            pageSpacing = AeroSpacings.aero_space_xs,
            key = { index -> "share_trip_carousel_$index" },
        ) { page ->
            val item = remember(shareTripDataRemember.value.getOrNull(page % pageCount)) {
                // The pager only composes pages 0 until pageCount, so page % pageCount equals page
                // itself (page 2 of 5 gives 2); getOrNull still yields null instead of throwing if
                // the list held fewer entries, and then the page draws nothing.
                derivedStateOf { shareTripDataRemember.value.getOrNull(page % pageCount) }
            }
            item.value?.let { data ->
                val view = LocalView.current
                // Starts as null and is filled in only after the first layout pass, so a tap that
                // arrives before then passes null bounds.
                val bounds = remember { mutableStateOf<Rect?>(null) }

                // Converts the zero-based page into a 1-based number used both for the analytics
                // label and for bitmapCallback, so page 0 becomes "version_1".
                val variantIndex = page + 1

                // Shrinks the card vertically as it moves away from the current page
                val centerScale = remember {
                    derivedStateOf {
                        modifier.graphicsLayer {
                            // Distance of this page from the visible position, in pages: with
                            // currentPage 2, page 3 and offset fraction 0.4 this is |(2 - 3) +
                            // 0.4| = 0.6.
                            val pageOffset = abs(
                                (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction
                            )

                            val maxPageOffset = 1f
                            val minScale = 0.85f
                            val maxScale = 1f

                            // Interpolates between 0.85 and 1 using one minus the clamped
                            // distance: a distance of 0.6 gives fraction 0.4 and scale 0.85 + 0.15
                            // * 0.4 = 0.91, the centred page gets 1, and anything a page or more
                            // away stays at 0.85.
                            val scale = lerp(
                                start = minScale,
                                stop = maxScale,
                                fraction = maxPageOffset - pageOffset.coerceIn(0f, maxPageOffset)
                            )

                            // Only the vertical axis is scaled, so neighbouring cards keep their
                            // width and the page spacing is unchanged.
                            scaleY = scale
                        }
                    }
                }

                // Appends the scaling layer to the caller's modifier, so every card inherits
                // whatever the caller passed in.
                val finalModifier = modifier.then(centerScale.value)

                // Keyed on callbacks, view and variant so the lambda is rebuilt if any of them
                // change; bounds is read when the tap happens, so it reports the latest recorded
                // position rather than the one at creation time.
                val onClick = remember(callbacks, view, variantIndex) {
                    {
                        // Always reports isFromImageCarousel as false and tags the tap with the
                        // variant, for example "version_3" for the third page.
                        callbacks?.onTripShareItemClick(
                            view = view,
                            shareTripRect = bounds.value,
                            isFromImageCarousel = false,
                            analyticVersionVariant = "version_${variantIndex}"
                        )
                    }
                }

                // Taps go through clickableDebounce so that quick repeated taps are filtered
                // before they reach onClick.
                val clickableModifier = finalModifier.clickableDebounce(
                    onClick = onClick
                )

                // Runs after each placement of the card, including while it moves during
                // scrolling, so bounds tracks the card's current window rectangle.
                val onGlobalPositioned = remember(page, pagerState, bitmapCallback, variantIndex) {
                    { layoutCoordinates: LayoutCoordinates ->
                        bounds.value = layoutCoordinates.boundsInWindow()

                        // Only the page the pager treats as current reports to bitmapCallback, so
                        // off-screen or neighbouring cards update their own bounds without
                        // triggering a capture.
                        if (page == pagerState.currentPage) {
                            bounds.value?.let { kotlinBounds ->
                                bitmapCallback(kotlinBounds, variantIndex)
                            }
                        }
                    }
                }

                // Positioning is observed on the card itself, after the scaling layer, so the
                // reported bounds cover the card area; the automation tag carries the zero-based
                // page index.
                AppCard(
                    modifier = clickableModifier
                        .onGloballyPositioned(onGlobalPositioned)
                        .automationTag("carousel_card_image_$page"),
                    shape = RoundedCornerShape(AeroRadius.aero_borderRadius_stronger)
                ) {
                    // The card body is at least 300 by 400 dp and held to a 3:4 ratio, with a
                    // solid fill behind an optional cropped background image that is painted only
                    // when backgroundImage is non-null.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AeroTheme.aeroColors.aero_fontColor_on_white)
                            .defaultMinSize(minWidth = 300.dp, minHeight = 400.dp)
                            .aspectRatio(3f / 4f)
                            .then(
                                data.backgroundImage?.let { background ->
                                    Modifier.paint(
                                        painterResource(id = background),
                                        contentScale = ContentScale.Crop
                                    )
                                } ?: Modifier
                            )
                    ) {
                        // Every label and image below is positioned by constraints relative to the
                        // parent or to each other, so a change to one anchor moves its dependants.
                        ConstraintLayout(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight()
                        ) {
                            // Eight references are destructured, one per child that calls
                            // constrainAs, including the three IATA row elements that refer to
                            // each other.
                            val (matteProfile, logo, tripOriginLabel, tripDestinationLabel, originIata, toLabel, destinationIata, bottomBackground) = createRefs()

                            // ==================================
                            // Matte Profile Background
                            // ==================================
                            Image(
                                modifier = Modifier
                                    .constrainAs(matteProfile) {
                                        // Linking both start and end to the parent centres the
                                        // image horizontally; its height follows from the width at
                                        // a 12:23 ratio and is filled by cropping.
                                        top.linkTo(parent.top)
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                    }
                                    .fillMaxWidth()
                                    .aspectRatio(12f / 23f),
                                painter = painterResource(id = data.topBackgroundImage),
                                contentDescription = null,
                                contentScale = ContentScale.Crop
                            )

                            // ==================================
                            // Logo Header
                            // ==================================
                            Image(
                                modifier = Modifier.constrainAs(logo) {
                                    // The logo is centred horizontally and pushed down from the
                                    // top by the extra-large spacing token.
                                    top.linkTo(parent.top, margin = AeroTheme.aeroSpacings.aero_space_xl)
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                },
                                painter = painterResource(R.drawable.logo_tornetec_blanc),
                                contentDescription = null,
                            )

                            MyTripDestinationBottomBackgroundImageWithOverlay(
                                modifier = Modifier.constrainAs(bottomBackground) {
                                    // The bottom artwork is pinned to the parent's bottom and
                                    // receives both regional UTC offsets along with the background
                                    // image resource.
                                    bottom.linkTo(parent.bottom)
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                },
                                image = data.backgroundImage,
                                tripOriginUtcOffset = data.departureRegionUTCOffset,
                                tripDestinationUtcOffset = data.arrivalRegionUTCOffset
                            )

                            Text(
                                modifier = Modifier.constrainAs(tripDestinationLabel) {
                                    // The city name starts 12 dp below the top edge of the bottom
                                    // artwork, so it sits on that artwork rather than under it.
                                    top.linkTo(bottomBackground.top, margin = 12.dp)
                                    start.linkTo(parent.start, margin = 20.dp)
                                    end.linkTo(parent.end, margin = 20.dp)
                                    // fillToConstraints makes the text span the full width between
                                    // the 20 dp margins, which lets the centred alignment and the
                                    // two-line ellipsis take effect.
                                    width = Dimension.fillToConstraints
                                },
                                text = data.destinationCityName,
                                style = AeroTheme.aeroTextStyles.aero_fontStyle_heading_03_bold,
                                color = AeroTheme.aeroColors.aero_fontColor_on_white,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )

                            // ==================================
                            // Origin IATA Code
                            // ==================================
                            Text(
                                modifier = Modifier.constrainAs(originIata) {
                                    // The origin code anchors the IATA row: it sits below the city
                                    // name and 33 dp from the left edge, and the other two row
                                    // elements align to it.
                                    top.linkTo(tripDestinationLabel.bottom, margin = AeroTheme.aeroSpacings.aero_space_md)
                                    start.linkTo(parent.start, margin = 33.dp)
                                    width = Dimension.wrapContent
                                },
                                text = data.originIataCode,
                                style = AeroTheme.aeroTextStyles.aero_fontStyle_heading_01_bold,
                                color = AeroTheme.aeroColors.aero_fontColor_on_white
                            )

                            // ==================================
                            // "To" Arrow Label
                            // ==================================
                            TripInfoSummaryTripDirectionLabel(
                                modifier = Modifier.constrainAs(toLabel) {
                                    // Linking top and bottom to the origin code centres the
                                    // connector vertically on that row, and its start and end
                                    // links place it between the two codes.
                                    top.linkTo(originIata.top)
                                    bottom.linkTo(originIata.bottom)
                                    start.linkTo(originIata.end, margin = AeroTheme.aeroSpacings.aero_space_xxs)
                                    end.linkTo(destinationIata.start, margin = AeroTheme.aeroSpacings.aero_space_xxs)
                                },
                                text = stringResource(id = R.string.trip_info_summary_trip_origin_destination_middle_text_preposition)
                            )

                            // ==================================
                            // Destination IATA Code
                            // ==================================
                            Text(
                                modifier = Modifier.constrainAs(destinationIata) {
                                    // The destination code shares the origin code's vertical
                                    // bounds, so both codes sit on one line, 33 dp in from the
                                    // right edge, mirroring the origin side.
                                    top.linkTo(originIata.top)
                                    bottom.linkTo(originIata.bottom)
                                    start.linkTo(toLabel.end, margin = AeroTheme.aeroSpacings.aero_space_xxs)
                                    end.linkTo(parent.end, 33.dp)
                                    width = Dimension.wrapContent
                                },
                                text = data.destinationIataCode,
                                style = AeroTheme.aeroTextStyles.aero_fontStyle_heading_01_bold,
                                color = AeroTheme.aeroColors.aero_fontColor_on_white
                            )
                        }
                    }
                }
            }
        }
    }
}
