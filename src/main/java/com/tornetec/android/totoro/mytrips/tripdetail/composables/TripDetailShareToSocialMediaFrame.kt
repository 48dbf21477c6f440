/*
 * Builds the trip "share to social media" screen: a scaffold whose app bar actions receive the
 * carousel's captured bounds and version number, and whose body hosts a carousel of share frames.
 * Each frame, drawn by ShareTripView, paints the destination image under a top gradient and then
 * picks one of four layouts from shareTripViewTypeEnum: a bottom coloured panel, a ticket card
 * with side cutouts, a camera frame for a user photo, or a rotated vertical layout.
 * FlightInfoView, the origin/destination row, is reused by the panel, ticket and camera layouts.
 * The camera layout checks or requests the CAMERA permission, creates a temporary JPEG behind a
 * FileProvider content uri, and shows the photo only after the camera reports success. The frame
 * view holds the carousel bounds and version number as state, and the camera layout holds its own
 * two picture uris.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.tripShareFrameTextAndIconColor
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.mytrips.tripdetail.composables.previewparameterprovider.SampleShareTripDataProvider
import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import com.garneren.mobile.android.ui.base.compose.components.shapes.DottedShape
import com.garneren.mobile.android.ui.base.compose.components.shapes.RoundedCutoutShape
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.tripShareBorder
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.draw.rotate
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.text.VerticallyRotatedAppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.components.image.CityThemedImage
import com.tornetec.android.totoro.mytrips.tripdetail.enums.ShareTripViewTypeEnum
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalView
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import org.koin.compose.koinInject
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.layout
import androidx.core.content.FileProvider
import com.garneren.mobile.android.ui.base.compose.theme.transparent
import com.garneren.mobile.android.ui.base.compose.util.AppPreviewWithKoin
import java.io.File
import java.util.Date

/**
 * Upper bound for lines in each flight info text; FlightInfoTextView ellipsizes anything longer,
 * so a long city name cannot push the row taller than two lines per text.
 */
private const val MAX_LINE_COUNT = 2

private const val carousel_tag = "carousel_"
private const val share_trip_tag = "share_trip_"
private const val VERSION = "version_"

/**
 * Draws one flight info text with the shared two-line limit and ellipsis, tagging it with the
 * given automation tag so each code or city text can be found by its own tag.
 */
@Composable
private fun FlightInfoTextView(
    type: TextType,
    text: String,
    color: Color?,
    textAlign: TextAlign,
    automationTagText: String
) {
    val modifier: Modifier = Modifier.automationTag(
        automationTagText
    )
    AppText(
        modifier = modifier,
        type = type,
        text = text,
        color = color,
        maxLines = MAX_LINE_COUNT,
        overflow = TextOverflow.Ellipsis,
        textAlign = textAlign,
    )
}

/**
 * Lays out origin, a middle flight icon slot and destination as three slots of equal weight. When
 * startAligned is true, the origin hugs the start and the destination hugs the end. Otherwise both
 * are centred in their thirds. Every text passes through orDash before display, and all four texts
 * share data.flightInfoViewTextColor.
 */
@Composable
private fun FlightInfoView(
    modifier: Modifier = Modifier,
    data: ShareTripData,
    startAligned: Boolean = false
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AeroSpacings.aero_space_md),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each of the three children gets weight 1f, so on a 300 dp wide row each slot is 100 dp
        // whatever the length of the city names.
        Column(
            modifier = modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = if (startAligned) {
                Alignment.Start
            } else {
                Alignment.CenterHorizontally
            }
        ) {
            // Text alignment follows the column alignment so that a name wrapping onto a second
            // line lines up the same way as the code above it.
            val textAlign = if (startAligned) {
                TextAlign.Start
            } else {
                TextAlign.Center
            }
            FlightInfoTextView(
                type = TextType.Header.Title1,
                text = data.originIataCode.orDash(),
                color = data.flightInfoViewTextColor,
                textAlign = textAlign,
                automationTagText = "departure_city_code"
            )
            FlightInfoTextView(
                type = TextType.Body.Body2,
                text = data.originCityName.orDash(),
                color = data.flightInfoViewTextColor,
                textAlign = textAlign,
                automationTagText = "departure_city_name"
            )
        }
        // The middle slot is filled only when isFlightLogoToBeDisplayed is true; the icon uses
        // tripShareFrameTextAndIconColor rather than the data's text colour.
        if (data.isFlightLogoToBeDisplayed) {
            AppIcon(
                R.drawable.icon_flight,
                modifier = modifier
                    .weight(1f)
                    .automationTag(tagName = "flight_logo"),
                tint = tripShareFrameTextAndIconColor
            )
        } else {
            // Keeps the middle third reserved when there is no icon, so the origin and destination
            // columns stay the same width and position in both cases.
            Box(modifier = modifier.weight(1f)) // empty box
        }
        Column(
            modifier = modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = if (startAligned) {
                Alignment.End
            } else {
                Alignment.CenterHorizontally
            }
        ) {
            // Mirror of the origin column: with startAligned the destination is pushed to the end
            // edge instead of the start.
            val textAlign = if (startAligned) {
                TextAlign.End
            } else {
                TextAlign.Center
            }
            FlightInfoTextView(
                type = TextType.Header.Title1,
                text = data.destinationIataCode.orDash(),
                color = data.flightInfoViewTextColor,
                textAlign = textAlign,
                automationTagText = "arrival_city_code"
            )
            FlightInfoTextView(
                type = TextType.Body.Body2,
                text = data.destinationCityName.orDash(),
                color = data.flightInfoViewTextColor,
                textAlign = textAlign,
                automationTagText = "arrival_city_name"
            )
        }
    }
}

/**
 * Preview of the whole share screen fed with the full sample list, so every sample frame is
 * available to the carousel.
 */
@AppPreview
@Composable
private fun ShareTicketTripViewPreview(
    @PreviewParameter(SampleShareTripDataProvider::class)
    data: List<ShareTripData>
) {
    AppTheme {
        TripDetailShareToSocialMediaFrameView(
            data
        )
    }
}

/**
 * Bottom panel of the BOTTOM_BACKGROUND_COLOR_VIEW layout. The BoxScope receiver is required for
 * align(BottomCenter), which pins the panel to the bottom of the box the caller supplies. Inside,
 * a column stacks the flight info, a full-width flight drawable and a row holding the travel date
 * pill and the airline logo.
 */
@Composable
private fun BoxScope.ShareTripBottomBackgroundView(
    modifier: Modifier = Modifier,
    data: ShareTripData
) {
    Box(
        modifier =
            modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(color = TrinityTheme.colors.backgroundBottomViewTripShare),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .padding(AeroSpacings.aero_space_xl)
                    .align(Alignment.BottomEnd),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
            horizontalAlignment = Alignment.Start
        ) {
            FlightInfoView(
                data = data
            )

            // FillWidth scales the drawable to the column width while keeping its aspect ratio, so
            // its height follows the screen width.
            Image(
                painter = painterResource(id = R.drawable.share_trip_flight),
                contentDescription = null,
                modifier = modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The date pill is drawn only when travelDate is non-null; without it the logo box
                // below still takes the whole row through its weight.
                data.travelDate?.let { date ->
                    Box(
                        modifier =
                            modifier
                                .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_strong))
                                .background(color = TrinityTheme.colors.backgroundTripDate),
                        contentAlignment = Alignment.TopStart
                    ) {
                        AppText(
                            modifier =
                                modifier
                                    .align(Alignment.Center)
                                    .padding(
                                        horizontal = AeroSpacings.aero_space_md,
                                        vertical = AeroSpacings.aero_space_xs
                                    ).automationTag("share_trip_bottom_background_date"),
                            text = date,
                            type = TextType.Body.Body3,
                            color = alwaysWhite
                        )
                    }
                }

                // weight(1f) hands the logo box all width left after the date pill, and CenterEnd
                // inside it pins the logo against the end edge.
                Box(modifier = modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // airlineLogo is converted with toInt() into the drawable resource id that
                    // painterResource expects; no logo means an empty box.
                    data.airlineLogo?.let { logo ->
                        Image(
                            modifier =
                                modifier
                                    .align(Alignment.CenterEnd)
                                    .automationTag("share_trip_airline_logo"),
                            painter = painterResource(id = logo.toInt()),
                            contentDescription = null,
                            contentScale = ContentScale.FillHeight
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview wraps the panel in a Box because ShareTripBottomBackgroundView can only be called
 * with a BoxScope receiver; it shows the first sample.
 */
@AppPreview
@Composable
private fun ShareTripBottomBackgroundViewPreview(
    @PreviewParameter(SampleShareTripDataProvider::class) data: List<ShareTripData>,
) {
    AppTheme {
        Box {
            ShareTripBottomBackgroundView(
                data = data[0]
            )
        }
    }
}

/**
 * White ticket card with a logo/date header, a dotted separator and the flight info below it. The
 * card shape and the separator are tied through separatorOffsetY: the shape cuts its side notches
 * at that y, and the separator writes its own centre into it after layout.
 */
@Composable
private fun ShareTripTicketView(
    modifier: Modifier = Modifier,
    shareTripData: ShareTripData
) {
    // Vertical centre of the dotted separator, where the card's side cutouts are placed
    var separatorOffsetY by remember { mutableStateOf(0F) }
    // On the first composition separatorOffsetY is still 0F, so the notches start at the top edge.
    // Once the separator is positioned, its callback updates the state and the card recomposes
    // with the notches at the separator.
    AppCard(
        modifier = Modifier.padding(AeroSpacings.aero_space_md),
        size = AppCardType.COLORED,
        background = alwaysWhite,
        shape = RoundedCutoutShape(
            separatorLineOffsetY = separatorOffsetY,
            radius = AeroRadius.aero_borderRadius_stronger
        )
    ) {
        Column(
            modifier = modifier.padding(horizontal = AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(vertical = AeroSpacings.aero_space_xl),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // airlineLogo is passed straight to painterResource here. With SpaceBetween
                    // the logo sits at the start and the date at the end.
                    shareTripData.airlineLogo?.let {
                        Image(
                            painter = painterResource(id = it),
                            contentDescription = null,
                            contentScale = ContentScale.FillHeight,
                            modifier = modifier.automationTag("share_trip_airline_logo")
                        )
                    }
                    // If only the date is present, SpaceBetween with a single child places it at
                    // the start rather than at the end.
                    shareTripData.travelDate?.let {
                        AppText(
                            modifier = modifier.automationTag("departure_date"),
                            text = it,
                            textType = TextType.Body.Body3,
                            color = tripShareFrameTextAndIconColor
                        )
                    }
                }
            }
            // A thin full-width strip painted with DottedShape, stepping by the extra-small
            // spacing, forms the perforation line of the ticket.
            Box(
                modifier = modifier
                    .height(Dimens.dividerThinHeight)
                    .fillMaxWidth()
                    .background(
                        color = tripShareBorder,
                        shape = DottedShape(step = AeroSpacings.aero_space_xs)
                    )
                    .onGloballyPositioned {
                        // The y value is taken relative to the parent column. For example, a
                        // separator whose bounds run from y 80 to 82 reports 81, and that is the
                        // offset the cutout shape receives.
                        separatorOffsetY = it.boundsInParent().center.y
                    }
            )
            // Flight info under the separator uses the default centred alignment.
            FlightInfoView(data = shareTripData)
        }
    }
}

@AppPreview
@Composable
private fun ShareTripTicketViewPreview(
    @PreviewParameter(SampleShareTripDataProvider::class) data: List<ShareTripData>
) {
    AppTheme {
        ShareTripTicketView(
            shareTripData = data[0]
        )
    }
}

/**
 * Rotated layout used by ROTATE_VIEW, in a row with bottom alignment. From start to end it shows
 * the destination city name in vertically rotated text, a column of rotated duration and country
 * texts with their icons, and a weighted box that pushes the airline logo to the end.
 */
@Composable
private fun ShareTripVerticalView(
    modifier: Modifier = Modifier,
    data: ShareTripData,
) {
    Row(
        modifier =
            modifier
                .fillMaxSize()
                .padding(AeroSpacings.aero_space_md),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom,
    ) {
        // Shown only when destinationCityName is non-null, with up to three lines in the large
        // display style.
        data.destinationCityName?.let {
            VerticallyRotatedAppText(
                modifier = Modifier.automationTag("share_trip_country"),
                textType = TextType.Header.Display1,
                text = it,
                color = alwaysWhite,
                maxLines = 3,
            )
        }

        Column(
            modifier = Modifier.padding(start = AeroSpacings.aero_space_xs),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // Duration
            if (data.flightDuration.isNotNullOrEmpty()) {
                // vertical() runs before rotate(-90f). rotate only changes drawing, so without the
                // size swap the text would still take its horizontal width in the layout and
                // overlap its neighbours.
                AppText(
                    modifier =
                        Modifier
                            .vertical()
                            .rotate(-90f)
                            .automationTag("share_trip_duration"),
                    text = data.flightDuration,
                    color = alwaysWhite,
                )
                // Same small gap above and below the flight icon separates it from the duration
                // text and from the country block.
                Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
                // This icon is only rotated at draw time; unlike the texts it keeps its unrotated
                // layout footprint.
                AppIcon(
                    R.drawable.icon_flight,
                    Modifier
                        .rotate(-90f)
                        .automationTag("share_trip_duration_icon"),
                    alwaysWhite,
                )
                Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
            }

            // destination

            if (data.country.isNotNullOrEmpty()) {
                AppText(
                    modifier =
                        Modifier
                            .vertical()
                            .rotate(-90f)
                            .automationTag("share_trip_city"),
                    text = data.country,
                    color = alwaysWhite,
                    maxLines = 1,
                )
                Spacer(Modifier.height(AeroDimensions.aero_asset_size_2xs))
                AppIcon(
                    resourceId = R.drawable.icon_location,
                    tintColor = alwaysWhite,
                    modifier =
                        Modifier
                            .vertical()
                            .rotate(-90f)
                            .automationTag("share_trip_location_icon"),
                )
            }
        }

        // airline logo
        Box(
            modifier = modifier.weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // The box's weight(1f) takes the width left after the texts, and CenterEnd pins the
            // logo to the end edge. When airlineLogo is null the box stays empty but still takes
            // that width.
            data.airlineLogo?.let { logoRes ->
                Image(
                    painter = painterResource(logoRes),
                    contentDescription = null,
                    modifier =
                        modifier
                            .align(Alignment.CenterEnd)
                            .automationTag("share_trip_airline_logo"),
                    contentScale = ContentScale.FillHeight,
                )
            }
        }
    }
}

/**
 * Preview of the rotated layout with the first sample trip.
 */
@AppPreview
@Composable
private fun ShareTripVerticalViewPreview(
    @PreviewParameter(SampleShareTripDataProvider::class) trips: List<ShareTripData>,
) {
    AppTheme {
        ShareTripVerticalView(data = trips[0])
    }
}

// Builds the main share view: the destination image with its top gradient and the
// content of the selected variant (bottom background, ticket, camera frame or vertical view).
@Composable
fun ShareTripView(
    modifier: Modifier = Modifier,
    data: ShareTripData
) {
    // The root box fills the frame. Children drawn later are painted above earlier ones, which is
    // how gradients and texts end up over the city image.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The bottom-panel layout is handled apart from the others: it splits the height between
        // an image area and a panel instead of laying content over a full-screen image.
        if (data.shareTripViewTypeEnum == ShareTripViewTypeEnum.BOTTOM_BACKGROUND_COLOR_VIEW) {
            // Inside this column, the image area has weight 1f while the panel keeps its measured
            // height, so the image shrinks to whatever height the panel leaves.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // City image chosen by the destination IATA code, with generic_destination as
                    // its placeholder resource.
                    CityThemedImage(
                        modifier = modifier.fillMaxSize(),
                        iata = data.destinationIataCode,
                        placeHolderResId = R.drawable.generic_destination
                    )

                    // Gradient overlay placed above the image so the white top texts stay readable
                    // on a bright picture.
                    Box(
                        modifier = modifier
                            .fillMaxSize()
                            .background(brush = topGradient())
                    )
                    // Drawn last in this box, so the top section sits above both the image and the
                    // gradient.
                    ShareTripViewTopSection(data = data)
                }
                // This Box supplies the BoxScope receiver that ShareTripBottomBackgroundView
                // requires.
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    ShareTripBottomBackgroundView(data = data)
                }
            }
        } else {
            // For the other layouts the image fills the whole frame, and the content column is
            // drawn on top of it.
            CityThemedImage(
                modifier = modifier.fillMaxSize(),
                iata = data.destinationIataCode,
                placeHolderResId = R.drawable.generic_destination
            )

            Box(
                modifier = modifier
                    .fillMaxSize()
                    .background(brush = topGradient())
            )
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ShareTripViewTopSection(data = data)
                // Equal-weight spacers above and below split the free height evenly, which centres
                // the chosen layout vertically between the top section and the bottom edge.
                Spacer(Modifier.weight(1f))
                Box(
                    modifier = modifier.align(alignment = Alignment.CenterHorizontally),
                    contentAlignment = Alignment.TopStart
                ) {
                    // BOTTOM_BACKGROUND_COLOR_VIEW never reaches this branch, so it falls into
                    // else; the else branch draws nothing, which leaves any such value with just
                    // the image and the top section.
                    when (data.shareTripViewTypeEnum) {
                        ShareTripViewTypeEnum.TICKET_VIEW -> {
                            Box(
                                modifier = modifier.align(Alignment.Center),
                                contentAlignment = Alignment.TopStart
                            ) {
                                ShareTripTicketView(shareTripData = data)
                            }
                        }

                        ShareTripViewTypeEnum.CAMERA_FRAME_VIEW -> {
                            Box(
                                modifier = modifier
                                    .align(Alignment.Center)
                                    .padding(all = AeroSpacings.aero_space_md),
                                contentAlignment = Alignment.TopStart
                            ) {
                                TripShareCameraFrameView(data = data)
                            }
                        }

                        // The vertical layout gets a gradient that darkens towards the bottom,
                        // behind its white rotated texts.
                        ShareTripViewTypeEnum.ROTATE_VIEW -> {
                            Box(
                                modifier = modifier
                                    .background(
                                        brush = verticalViewBottomGradient()
                                    )
                                    .align(Alignment.BottomEnd),
                                contentAlignment = Alignment.TopStart
                            ) {
                                ShareTripVerticalView(data = data)
                            }
                        }

                        else -> {

                        }
                    }
                }
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

// Lays out the top section of the share-trip frame: a departure icon with the
// travel-with and app name texts, and, for rotate-view trips, a calendar box with the travel month and year.
@Composable
private fun ShareTripViewTopSection(
    modifier: Modifier = Modifier,
    data: ShareTripData
) {

    // Only the destination IATA code is read out to key the remember below.
    val destinationIataCode = data.destinationIataCode
    // The remembered value is recomputed only when destinationIataCode changes. A new data object
    // with the same code keeps the fields of the instance captured when that code was first seen.
    val shareTripData = remember(destinationIataCode) {
        derivedStateOf {
           data
        }
    }.value

    // Outer row with side padding and a larger top padding. Its first child takes weight 1f, so
    // the calendar box, when shown, keeps only its own width at the end.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = AeroSpacings.aero_space_md,
                end = AeroSpacings.aero_space_md,
                top = AeroSpacings.aero_space_xl
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Holds the departure icon and the two stacked texts; its weight lets it take all
        // remaining width.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
           //Row content with icon and texts
               AppIcon(
                    listIcon = R.drawable.icon_departure,
                    tint = alwaysWhite
                )
                // The two texts are stacked with a 2xs gap: the "travel with" label above and the
                // app name in bold below.
                Column(
                    modifier = modifier
                        .padding(start = AeroSpacings.aero_space_md),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
                    horizontalAlignment = Alignment.Start
                ) {
                    AppText(
                        text = stringResource(R.string.mytrip_details_share_to_socials_travel_with),
                        color = alwaysWhite
                    )
                    AppText(
                        text = stringResource(R.string.mytrip_details_share_to_socials_app_name),
                        textType = TextType.Body.Body1Bold,
                        color = alwaysWhite
                    )
                }
            }



            // Display travel month and year for the rotate view if both are available
            if(shareTripData.shareTripViewTypeEnum == ShareTripViewTypeEnum.ROTATE_VIEW && shareTripData.travelMonth!=null && shareTripData.travelYear!= null) {
                // Rounded box behind the calendar. It appears only when the view type is
                // ROTATE_VIEW and both travelMonth and travelYear are non-null.
                Box(
                    modifier = modifier
                        .background(
                            shape = RoundedCornerShape(AeroRadius.aero_borderRadius_strong),
                            color = TrinityTheme.colors.dialogWaitingBackground,
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    //Column content with calendar icon and month/year texts
                    Column(
                        modifier = modifier
                            .align(Alignment.CenterEnd)
                            .padding(AeroSpacings.aero_space_xs),
                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The calendar icon sits above the month in bold and the year in regular
                        // body text, all centred horizontally in the column.
                        AppIcon(
                            modifier = modifier.automationTag("share_trip_calendar_icon"),
                            listIcon = R.drawable.icon_calendar,
                            tint = alwaysWhite
                        )
                        AppText(
                            text = shareTripData.travelMonth,
                            textType = TextType.Body.Body2Bold,
                            color = alwaysWhite
                        )
                        AppText(
                            text = shareTripData.travelYear,
                            textType = TextType.Body.Body2,
                            color = alwaysWhite
                        )
                    }
                }


        }
    }
}

/**
 * Frame associated to the Share to social medias view.
 */
@Composable
internal fun TripDetailShareToSocialMediaFrameView(
    shareTripData: List<ShareTripData>,
    callbacks: TripDetailActions? = null,
    onBackNavigationClicked: () -> Unit = { }
) {
    // The hosting Android view is read from composition and handed to the app bar actions together
    // with the captured bounds.
    val view = LocalView.current

    // Filled by the carousel once it has been laid out
    var composableBounds by remember { mutableStateOf<Rect?>(null) }
    // Held in state: the carousel callback sets them together with the bounds, which recomposes
    // the app bar, and both keep their values across recompositions.
    var versionNumber by remember { mutableStateOf<Int?>(null) }

    // The remembered list is refreshed only when the first item's destination code changes. A new
    // list whose first item keeps the same code keeps showing the list remembered before.
    val shareTripDataRemember = remember(shareTripData.firstOrNull()?.destinationIataCode) {
        derivedStateOf { shareTripData }
    }

    // The two halves talk through state: the content's capture callback writes composableBounds
    // and versionNumber, and the top bar reads them. Each write recomposes the app bar actions
    // with the new values, which are null until the carousel first reports them.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.mytrip_details_share_to_socials_title),
                onCloseClick = { onBackNavigationClicked() },
                actions = {
                    ShareToSocialMediaAppBarActions(
                        carouselComposableBounds = composableBounds,
                        actions = callbacks,
                        view = view,
                        carouselVersionNumber = versionNumber
                    )
                }
            )
        },
        content = {
            ShareTripCarouselView(
                shareTripData = shareTripDataRemember.value,
                actions = callbacks,
                carouselCaptureBounds = { rect, newVersionNumber ->
                    composableBounds = rect
                    versionNumber = newVersionNumber
                }
            )
        }
    )
}

// Camera share card: wires the photo and permission launchers,
// shows the user's picture or a camera button, and adds the flight details.
@Composable
private fun TripShareCameraFrameView(
    modifier: Modifier = Modifier,
    data: ShareTripData,
) {
    // The context is used for the permission check, for building the file uri and for the image
    // request.
    val context = LocalContext.current
    // The date formatter is injected through Koin and used only to build the temporary photo file
    // name; the preview therefore runs inside AppPreviewWithKoin.
    val formatter: AppDateFormatter = koinInject()

    // Uri the camera writes the picture to
    var pictureUri by remember { mutableStateOf(Uri.EMPTY) }
    // Uri of the picture actually taken; reset whenever a new target uri is created
    var capturedImageUri by remember(pictureUri) { mutableStateOf(Uri.EMPTY) }

    // When the camera reports success, capturedImageUri takes whatever pictureUri holds at that
    // moment.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) {
            capturedImageUri = pictureUri
        }
    }

    // If the user grants the permission the camera opens right away. If they deny it nothing
    // happens, and the camera button stays visible.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            // launchCamera receives a setter that writes the new target uri into pictureUri.
            // Because capturedImageUri is remembered with pictureUri as its key, that write also
            // resets any earlier photo to Uri.EMPTY.
            launchCamera(context, formatter, cameraLauncher) { pictureUri = it }
        }
    }

    // The clip comes before the border, so the white border of medium spacing width is drawn
    // inside the rounded outline and follows its corners.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_strong))
            .border(AeroSpacings.aero_space_md, alwaysWhite),
    ) {
        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterHorizontally)
                    .background(alwaysWhite)
                    .padding(AeroSpacings.aero_space_md),
            ) {
                // Airline logo centred on a white strip at the top of the frame. The strip keeps
                // its padding even when there is no logo.
                data.airlineLogo?.let { logo ->
                    Image(
                        painter = painterResource(logo.toInt()),
                        contentDescription = null,
                        modifier = modifier
                            .align(Alignment.Center)
                            .automationTag("airline_logo"),
                        contentScale = ContentScale.FillHeight,
                    )
                }
            }

            // The photo area takes all height not used by the logo strip and the flight info.
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = AeroSpacings.aero_space_md)
                    .align(Alignment.CenterHorizontally),
            ) {
                // Uri.EMPTY has an empty or null path, so this check chooses between the captured
                // photo and the camera button.
                val path = capturedImageUri.path
                if (path != null && path.isNotNullOrEmpty()) {
                    // The photo is loaded asynchronously from the content uri and cropped to fill
                    // the area.
                    SubcomposeAsyncImage(
                        model = ImageRequest.Builder(context).data(capturedImageUri).build(),
                        contentDescription = null,
                        modifier = modifier
                            .fillMaxSize()
                            .automationTag("share_trip_user_image"),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // Permission is checked at click time. With CAMERA already granted the camera
                    // opens directly; otherwise the request goes through permissionLauncher, whose
                    // callback opens the camera on success.
                    IconButton(
                        onClick = {
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED
                            ) {
                                launchCamera(context, formatter, cameraLauncher) { pictureUri = it }
                            } else {
                                permissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                        },
                        modifier = modifier
                            .size(100.dp)
                            .align(Alignment.Center)
                            .automationTag("share_trip_camera_icon"),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.CameraAlt,
                            contentDescription = null,
                        )
                    }
                }
            }

            // The flight info sits on a white band under the photo, completing the card.
            Box(
                modifier = modifier
                    .padding(horizontal = AeroSpacings.aero_space_md)
                    .align(Alignment.CenterHorizontally)
                    .background(alwaysWhite),
            ) {
                FlightInfoView(data = data)
            }
        }
    }
}

/**
 * Koin-backed preview, needed because the camera frame injects its date formatter.
 */
@Composable
@AppPreview
private fun TripShareCameraFrameViewPreview(
    @PreviewParameter(
        SampleShareTripDataProvider::class,
    ) sampleShareTripData: List<ShareTripData>,
) {
    AppPreviewWithKoin {
        TripShareCameraFrameView(data = sampleShareTripData[0])
    }
}

// Swaps width and height so the content is laid out rotated by 90 degrees
private fun Modifier.vertical() =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // Reports a size with width and height swapped. For example, a placeable measured at 200
        // by 40 is reported as 40 by 200.
        layout(placeable.height, placeable.width) {
            // Shifts the unrotated content so its centre meets the centre of the swapped box. For
            // 200 by 40 this gives x = -(100 - 20) = -80 and y = -(20 - 100) = 80, which puts the
            // content's centre at (20, 100), the centre of the 40 by 200 box. rotate(-90f) then
            // turns it around that point to fill the box.
            placeable.place(
                x = -(placeable.width / 2 - placeable.height / 2),
                y = -(placeable.height / 2 - placeable.width / 2),
            )
        }
    }

/**
 * Darkest at the top (alpha 0.53), fading to alpha 0.3 at 30 percent of the height and to
 * transparent at the bottom. The overlay only dims the area behind the top section.
 */
@Composable
private fun topGradient(): Brush =
    Brush.verticalGradient(
        0.0f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.53f),
        0.3f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.3f),
        1f to transparent,
    )

/**
 * Inverse of topGradient: transparent at the top, alpha 0.3 at mid height and nearly opaque (0.94)
 * at the bottom, behind the rotated texts.
 */
@Composable
private fun verticalViewBottomGradient(): Brush =
    Brush.verticalGradient(
        0.0f to transparent,
        0.5f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.3f),
        1f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.94f),
    )

private fun checkCameraPermissionAndLaunch(
    context: Context,
    dateFormatter: AppDateFormatter,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    uri: MutableState<Uri>,
) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
        PackageManager.PERMISSION_GRANTED
    ) {
        uri.value = getUri(context, dateFormatter)
        cameraLauncher.launch(uri.value)
    } else {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}

private fun onCameraPermissionResult(
    context: Context,
    dateFormatter: AppDateFormatter,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    uri: MutableState<Uri>,
    isGranted: Boolean,
) {
    if (isGranted) {
        uri.value = getUri(context, dateFormatter)
        cameraLauncher.launch(uri.value)
    }
}

/**
 * Creates a new temporary image file and returns a content uri for it through FileProvider.
 * getUriForFile throws when no provider matches the authority or when the file lies outside that
 * provider's configured paths. Any exception, including from file creation, yields Uri.EMPTY.
 */
private fun getUri(
    context: Context,
    dateFormatter: AppDateFormatter,
): Uri =
    try {
        FileProvider.getUriForFile(
            checkNotNull(context),
            "com.garneren.mobile.android.gomobile.klm",
            createImageFile(context, dateFormatter),
        )
    } catch (_: Exception) {
        Uri.EMPTY
    }

/**
 * Creates a new empty file for the camera to write into, in the app's external cache directory.
 */
private fun createImageFile(
    context: Context,
    dateFormatter: AppDateFormatter,
): File {
    // The date only adds to the prefix; createTempFile appends its own generated characters, so
    // two photos taken on the same date still get different files.
    val currentDate = dateFormatter.formatToApiDateFormat(Date())
    val fileExt = ".jpeg"
    // When externalCacheDir is null, createTempFile falls back to the default temporary directory.
    // Creation failures throw IOException, which getUri turns into Uri.EMPTY.
    return File.createTempFile(
        "JPEG_${currentDate}_", // prefix
        fileExt, // suffix
        context.externalCacheDir, // directory
    )
}
