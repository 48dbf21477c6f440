/*
 * Draws one origin or destination card of a flight search form. It first builds one automation-tag
 * prefix from the search type, the direction and the optional connection index, and every tagged
 * element reuses it. The card shows a label, then either the chosen stopover's city, code and
 * resolved city key or a select prompt, then a bottom row. While loading, the card shimmers and
 * its debounced click is switched off. Only the origin card gets a gradient background, a raised
 * zIndex and a tappable icon.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.airportlist.extension.resolveCityKey
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Compose view for displaying a selected flight [Stopover].
 *
 * @param modifier The modifier to apply to this layout.
 * @param isFrom A boolean indicating whether this view is for the starting point of the stopover. Defaults to true.
 * @param connectionIndex An optional integer index for multiple connections, used in the automation tags. Defaults to null.
 * @param searchType The [SearchType] of the current search.
 * @param stopover An optional [Stopover] object containing information about the selected flight stopover.
 * @param isLoading A boolean indicating whether the view is in a loading state. When true, displays shimmer effect and disables the click. Defaults to true.
 * @param onIconClicked An optional lambda that is called when the icon is clicked.
 * @param onSelectFlightClicked A lambda that is called when the user clicks on the component to select a flight.
 */
@Composable
fun SearchAirportView(
    modifier: Modifier = Modifier.Companion,
    isFrom: Boolean = true,
    connectionIndex: Int? = null,
    searchType: SearchType,
    stopover: Stopover?,
    isLoading: Boolean = true,
    onIconClicked: (() -> Unit)? = null,
    onSelectFlightClicked: () -> Unit
) {
    // The enum constant's name is lowercased as written, underscores included, so tags follow the
    // enum spelling.
    val searchTypeName = searchType.name.lowercase()
    // With a lowercased type name t and isFrom true, this yields "ebt_airport_t_from"; with isFrom
    // false it yields "ebt_airport_t_to".
    val prefix = buildString {
        append("ebt_airport_")
        append(searchTypeName)
        append("_")
        append(if (isFrom) "from" else "to")
    }
    // This string is built even when connectionIndex is null, where it would read
    // "connection_null", but the let on the next line only uses it for a non-null index.
    val connectionSuffix = buildString { append("connection_"); append(connectionIndex) }
    // listOfNotNull drops the missing suffix. Index 2 gives "<prefix>_connection_2", and null
    // leaves just the prefix. Each element below appends its own ending, such as "_wrapper" or
    // "_label".
    val tagPrefix = listOfNotNull(prefix, connectionIndex?.let { connectionSuffix })
        .joinToString("_")

    // isLoading drives both the shimmer and the enabled flag, so taps on the card are ignored
    // while the shimmer shows. The origin's zIndex of 10 draws it above a sibling card at 0, which
    // matters because its icon is offset downward past its own row.
    Box(
        modifier = modifier
            .automationTag("${tagPrefix}_wrapper")
            .fillMaxWidth()
            .shimmer(visible = isLoading, color = if (isFrom) ShimmerColor.DARK else ShimmerColor.LIGHT)
            .zIndex(if (isFrom) 10f else 0f)
            .clickableDebounce(enabled = isLoading.not(), onClick = { onSelectFlightClicked() })
            .then(
                if (isFrom) {
                    // The gradient runs from the overlay colour at 4% opacity at the top-left to
                    // the base colour. Offset.Infinite stretches it diagonally across the card's
                    // full bounds.
                    Modifier.background(
                        Brush.linearGradient(
                            0f to TrinityTheme.aeroColors.surface.overlay.copy(alpha = AeroOpacities.opacity4Pct),
                            1f to TrinityTheme.aeroColors.surface.base,
                            start = Offset.Zero,
                            end = Offset.Infinite
                        )
                    )
                } else {
                    // The destination card uses the flat base colour.
                    Modifier.background(TrinityTheme.aeroColors.surface.base)
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // No bottom padding is set here; the trailing spacer at the end of the column supplies the
        // bottom gap instead.
        Column(
            modifier = Modifier
                .padding(
                    start = AeroPaddings.padding16,
                    top = AeroPaddings.padding16,
                    end = AeroPaddings.padding16
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label resource is chosen by isFrom alone; connectionIndex and searchType do not
            // change it.
            AppText(
                modifier = Modifier.automationTag("${tagPrefix}_label"),
                type = AeroTextType.Body.MD.Medium,
                text = if (isFrom) {
                    stringResource(id = R.string.l1)
                } else {
                    stringResource(id = R.string.u1)
                },
                color = TrinityTheme.aeroColors.content.primary
            )
            // The let block returns Unit, which is non-null, so the elvis branch runs only when
            // stopover is null.
            stopover?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // City name and airport code sit side by side in the same headline style; only
                    // the code sets an explicit colour.
                    AppText(
                        modifier = Modifier.automationTag("${tagPrefix}_city"),
                        type = AeroTextType.Headline.LG,
                        text = it.cityName,
                    )
                    AppText(
                        modifier = Modifier.automationTag("${tagPrefix}_code"),
                        type = AeroTextType.Headline.LG,
                        text = it.code,
                        color = TrinityTheme.aeroColors.content.primary
                    )
                }
                // A string resource is passed into resolveCityKey, which produces the line under
                // the city and code.
                AppText(
                    modifier = Modifier.automationTag("${tagPrefix}_stopover"),
                    type = AeroTextType.Label.MD.Regular,
                    text = it.resolveCityKey(stringResource(id = R.string.G)),
                    color = TrinityTheme.aeroColors.content.primary
                )
            } ?: AppText(
                modifier = Modifier.automationTag("${tagPrefix}_select"),
                type = AeroTextType.Headline.LG,
                text = stringResource(id = R.string.q2),
                color = TrinityTheme.aeroColors.content.primary
            )
            // SpaceBetween with a single child leaves that child at the start of the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (isFrom) {
                    // The icon has its own clickable, independent of isLoading and the debounce,
                    // so it still reacts during loading. With onIconClicked null the tap does
                    // nothing. The offset moves only where it is drawn, not its layout slot.
                    Icon(
                        painter = painterResource(R.drawable.m0),
                        contentDescription = null,
                        modifier = Modifier
                            .size(AeroDimensions.dimension20)
                            .offset(x = 0.dp, y = AeroDimensions.dimension20)
                            .automationTag("${tagPrefix}_icon")
                            .clickable(role = Role.Button) { onIconClicked?.invoke() },
                        tint = TrinityTheme.aeroColors.content.secondary
                    )
                } else {
                    // With no icon, the destination card fills the row with a fixed-height spacer
                    // instead.
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                }
            }
            // This spacer supplies the card's bottom gap in place of bottom padding.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
        }
    }
}
