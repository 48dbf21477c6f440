/*
 * Shows a horizontal, scrollable row of month chips, or ten shimmering placeholder chips while
 * isLoading is true. In the loaded branch, chips are first drawn at their natural size and
 * measured. The measured pixel size is turned into a square dp size kept in remembered state, and
 * from then on every chip is forced to that square. Clicks pass the tapped CalendarData back to
 * the caller, which owns selection.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.alldeals.model.CalendarData
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer
import kotlin.math.roundToInt

/**
 * Composable for displaying a horizontal calendar of months.
 *
 * @param modifier The [Modifier] to be applied to the LazyRow.
 * @param isLoading Whether the data is currently loading.
 * @param calendarData The list of calendar items to display.
 * @param automationTagSuffix The suffix used for automation tags.
 * @param onCalendarItemClick Callback invoked when a calendar item is clicked.
 */
@Composable
fun AllDealsCalendarComposable(
    modifier: Modifier = Modifier,
    isLoading : Boolean = false,
    calendarData : List<CalendarData> = listOf(),
    automationTagSuffix: String,
    onCalendarItemClick: (CalendarData) -> Unit
) {

    // Null until a chip has been laid out; remember has no keys and nothing here resets it, so
    // once set the size is kept for later data too.
    var sizeOfOneItem: Dp? by remember { mutableStateOf<Dp?>(null) }
    // Read here because LocalDensity can only be read during composition, not inside the layout
    // callback below where pixels are converted to dp.
    val localDensity = LocalDensity.current

    LazyRow(
        modifier = modifier.automationTag("all_deals_calendar_${automationTagSuffix}_list"),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // While loading, calendarData is ignored and the measured size is neither read nor set.
        if (isLoading) {
            items(count = 10) {
                ChipView(
                    title = "",
                    isSelected = false,
                    modifier = Modifier
                        .placeholder(
                            visible = true,
                            shape = RoundedCornerShape(AeroDimensions.dimension24),
                            highlight = PlaceholderHighlight.shimmer()
                        )
                )
            }
        } else {
            // Each chip is keyed by shortMonth, so values must be unique within calendarData for
            // LazyRow.
            items(calendarData,
                key = { calendarData ->
                    calendarData.shortMonth
                }
            ) { item ->
                val currentSize = sizeOfOneItem
                // Measure the first rendered item once, then give every item that fixed size
                val itemModifier = remember(sizeOfOneItem) {
                    if (currentSize == null) {
                        // Every chip composed while the size is still null attaches this callback,
                        // so several may report; each write replaces the last. The write also
                        // triggers a recomposition that rebuilds the remembered modifier with the
                        // fixed size.
                        Modifier.onGloballyPositioned { coordinates ->
                            val widthInPx = coordinates.size.width
                            val heightInPx = coordinates.size.height
                            sizeOfOneItem = with(localDensity) {
                                // Taking the larger side makes the chip square, e.g. a 90x60 px
                                // chip at density 2 gives 45dp before padding.
                                val width = maxOf(widthInPx, heightInPx)
                                // Adds dimension16 and rounds to whole dp, e.g. a sum of 61.4dp
                                // becomes 61dp.
                                val intergerWidth = (width.toDp() + AeroDimensions.dimension16).value.roundToInt().dp
                                intergerWidth
                            }
                        }
                    } else {
                        // size() with one value fixes both width and height, so every chip becomes
                        // the same square whatever its text length.
                        Modifier.size(currentSize)
                    }
                }
                ChipView(
                    // The year goes on a second line under the month.
                    title = "${item.shortMonth}\n${item.year}",
                    onChipClick = { onCalendarItemClick(item) },
                    isSelected = item.isSelected,
                    modifier = itemModifier
                        .automationTag("all_deals_calendar_${automationTagSuffix}_${item.shortMonth}")
                )
            }
        }
    }
}
