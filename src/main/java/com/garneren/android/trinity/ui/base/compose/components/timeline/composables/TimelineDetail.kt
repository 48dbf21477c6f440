/*
 * Renders the body of a timeline card from a TimelineItem.Detail, stacking the airline logo,
 * flight number with equipment, duration with cabin class, terminal and gate, and then either an
 * in-flight services link or a list of amenity rows. While item.dataAreLoading is true, each
 * optional section is drawn even when its data is missing, with placeholder text under a
 * ShimmerBox. Every element is tagged with automationPrefix plus a fixed suffix. The only signal
 * back to the caller is inFlightServicesCallback, which receives item.position when the services
 * label is tapped.
 */
package com.garneren.android.trinity.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.garneren.android.trinity.ui.base.compose.R
import com.garneren.android.trinity.ui.base.compose.components.shimmer.ShimmerBox
import com.garneren.android.trinity.ui.base.compose.components.text.TextComponents
import com.garneren.android.trinity.ui.base.compose.components.text.TextType
import com.garneren.android.trinity.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.android.trinity.ui.base.compose.components.widget.AirlineLogo
import com.garneren.android.trinity.ui.base.compose.components.widget.CabinClass
import com.garneren.android.trinity.ui.base.compose.extension.tag
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.common.util.helper.DateFormatter
import java.util.concurrent.TimeUnit

/**
 * Content of a timeline card
 */
@Composable
fun TimelineDetail(
    item: TimelineItem.Detail,
    automationPrefix: String,
    inFlightServicesCallback: (Int) -> Unit
) {

    // All sections share one horizontal padding and are left-aligned in order from top to bottom.
    Column(
        modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The logo is keyed by airlineCode, and showName = true also displays airlineName beside
        // it.
        AirlineLogo(
            modifier = Modifier.tag("${automationPrefix}airline_logo"),
            code = item.airlineCode,
            name = item.airlineName,
            showName = true
        )
        // The flight number is always shown, while the equipment part after it is optional.
        Row(
            modifier = Modifier.padding(top = Dimens.topSpacing)
        ) {
            // Flight number
            TextComponents(
                modifier = Modifier.tag("${automationPrefix}flight_number"),
                text = item.getFullFlightNumber(),
                textType = TextType.Body.Body2Medium
            )

            // Equipment
            if (item.equipment.isNotNullOrEmpty() || item.dataAreLoading) {

                // The separator sits inside the same condition as the equipment text, so " | "
                // never appears after the flight number on its own.
                TextComponents(
                    modifier = Modifier.tag("${automationPrefix}separator"),
                    text = " | ",
                    textType = TextType.Body.Body2Medium
                )

                // Shimmer shows only while loading with no equipment value, and "XXXXXXXXXX" gives
                // it text to cover. For example, loading with equipment null gives a shimmering
                // placeholder, while loading with "A320" shows the real value with no shimmer.
                TextComponents(
                    modifier = Modifier
                        .ShimmerBox(shimmerVisible = item.dataAreLoading && item.equipment.isNullOrEmpty())
                        .tag("${automationPrefix}equipment"),
                    text = item.equipment?.takeIf { it.isNotEmpty() } ?: "XXXXXXXXXX",
                    textType = TextType.Body.Body2Medium
                )
            }
        }

        // Duration
        val displayTime = item.duration > 0L
        // displayTime is false for a duration of 0 or less, which hides both the duration title
        // and the duration value.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (displayTime) {
                TextComponents(
                    modifier = Modifier.tag("${automationPrefix}duration_title"),
                    text = stringResource(id = R.string.timeline_duration),
                    textType = TextType.Body.Body2Medium
                )

                // The context's resources are needed by DateFormatter, which reads item.duration
                // as milliseconds.
                val context = LocalContext.current
                TextComponents(
                    modifier = Modifier
                        .padding(start = Dimens.durationStart)
                        .tag("${automationPrefix}duration_value"),
                    text = DateFormatter.formatDuration(context.resources, item.duration, TimeUnit.MILLISECONDS),
                    textType = TextType.Body.Body2Bold
                )
            }

            // Cabin class
            if ((item.cabinClass.isNotNullOrEmpty() && item.cabinClassDetails.isNotNullOrEmpty()) || item.dataAreLoading) {

                // The cabin class block needs both cabinClass and cabinClassDetails to be
                // non-empty unless data is loading. Its leading separator appears only after a
                // visible duration, so the row never starts with " | ".
                if (displayTime) {
                    TextComponents(
                        text = " | ",
                        textType = TextType.Body.Body2Medium
                    )
                }

                // The minimum height of 18.dp keeps the cabin element measurable while it
                // shimmers. The shimmer depends only on cabinClassDetails being empty, not on
                // cabinClass.
                CabinClass(
                    modifier = Modifier
                        .defaultMinSize(minHeight = 18.dp)
                        .ShimmerBox(shimmerVisible = item.dataAreLoading && item.cabinClassDetails.isNullOrEmpty())
                        .tag("${automationPrefix}cabin_class"),
                    cabin = item.cabinClass,
                    cabinDetail = item.cabinClassDetails,
                    code = item.airlineCode
                )
            }
        }

        // Terminal / Gate
        val terminal = item.terminal.takeIf { it.isNotNullOrEmpty() }
        // Null or empty terminal and gate values are dropped before formatting, so no string
        // resource is built for them.
        val terminalText = terminal?.let {
            stringResource(id = R.string.timeline_terminal, it)
        }
        val gate = item.gate.takeIf { it.isNotNullOrEmpty() }
        val gateText = gate?.let {
            stringResource(id = R.string.timeline_gate, it)
        }
        // Missing parts are skipped. Terminal "2" with no gate gives only the terminal text, both
        // values join as "terminal | gate", and neither gives an empty string.
        val terminalGate = listOfNotNull(terminalText, gateText).joinToString(" | ")
        // The row is shown when there is any terminal or gate text, or while loading. In the
        // loading case with no data, the text "Terminal XX | Gate XX" is shown under shimmer.
        if (terminalGate.isNotEmpty() || item.dataAreLoading) {
            TextComponents(
                modifier = Modifier
                    .padding(top = Dimens.topSpacing)
                    .tag("${automationPrefix}terminal_gate")
                    .ShimmerBox(shimmerVisible = item.dataAreLoading && terminalGate.isEmpty()),
                text = terminalGate.takeIf { it.isNotEmpty() } ?: "Terminal XX | Gate XX",
                textType = TextType.Body.Body2
            )
        }

        // In Flight Services / Amenities
        // If customer is not connected, display the in-flight services label, otherwise display the amenities icons
        if (item.isCustomerConnected.not() && item.shouldDisplayInFlightAmenitiesLabel) {
            // Tapping the label passes the item's position to the callback, so the caller can tell
            // which card asked for its services.
            TextComponents(
                modifier = Modifier
                    .padding(vertical = Dimens.inFlightTopPadding)
                    .tag("${automationPrefix}inflight_services")
                    .clickable { inFlightServicesCallback.invoke(item.position) },
                text = stringResource(id = R.string.timeline_inflight_services),
                color = TrinityTheme.colors.textLink,
                textType = TextType.Body.Body2Medium
            )
        } else if (item.amenities.isNotEmpty()) {
            // Amenities are reached when the customer is connected or the label flag is false, and
            // only when the list is non-empty.
            Spacer(modifier = Modifier.height(height = Dimens.amenitySpacing))

            // Each amenity becomes its own row, with an optional icon and an optional label. An
            // entry with both values null still adds an empty row and its spacer.
            for (service in item.amenities) {
                val urlImage = service.imageUrl
                val text = service.text
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    urlImage?.let {
                        // Coil loads the image URL with a crossfade into a 16.dp box tinted with
                        // the theme icon colour. The tag embeds text through a string template,
                        // which reads "null" when the label is absent.
                        SubcomposeAsyncImage(
                            model = ImageRequest.Builder(context = LocalContext.current)
                                .data(urlImage)
                                .crossfade(true)
                                .build(),
                            contentDescription = "",
                            modifier = Modifier
                                .size(16.dp)
                                .tag("${automationPrefix}amenities_logo_$text"),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(TrinityTheme.colors.iconTint)
                        )
                    }

                    text?.let {
                        // The label is padded on its start side by amenitySpacing, which separates
                        // it from the icon.
                        TextComponents(
                            modifier = Modifier
                                .tag("${automationPrefix}amenities_label_$text")
                                .padding(start = Dimens.amenitySpacing),
                            text = it,
                            textType = TextType.Body.Body3Medium
                        )
                    }
                }

                // A gap follows every amenity row, including the last one, and it reuses the
                // durationStart dimension.
                Spacer(modifier = Modifier.height(Dimens.durationStart))
            }
        }
    }
}

/**
 * The preview wraps TimelineDetailPreviewLayout in TrinityTheme so that theme colours such as
 * textLink and iconTint resolve.
 */
@Preview
@Composable
private fun TimelineDetailPreview() {
    TrinityTheme {
        TimelineDetailPreviewLayout()
    }
}
