/*
 * Draws a seven-column scrolling calendar grid from a flat list of calendar items and reports taps
 * on usable days as LocalDate values through onDateClicked. CalendarComposable turns each month
 * header into one full-width grid entry and each day-name or week row into one entry per value.
 * Whenever the list changes, it scrolls to the month holding the first selected start date.
 * WeekWithDatesComposable draws each date cell, stacking padding and backgrounds by the date's
 * subtype so that the start, middle and end cells of a range join into one band.
 */
package com.garneren.mobile.android.bookingflow_ui.calendar.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.bookingflow_ui.calendar.extension.buildDayTag
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarDate
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarItem
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import kotlin.math.max
import org.koin.compose.koinInject

/**
 * Renders calendarItems strictly in list order; the scroll computation below depends on grid
 * indexes following that order.
 */
@Composable
@Suppress("LongMethod")
internal fun CalendarComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    calendarItems: List<CalendarItem>,
    onDateClicked: (LocalDate) -> Unit,
) {
    // Shared by the scroll effect and the grid, so the effect moves the same grid that is drawn.
    val lazyGridState = rememberLazyGridState()

    // Keyed on calendarItems, so a new list cancels and reruns the effect and scrolls again;
    // recomposing with an equal list does not scroll.
    LaunchedEffect(calendarItems) {
        // Scroll to the month header of the first week holding a selected date
        val firstWeekIndexSelected = calendarItems.indexOfFirst {
            // Only start-type selections count here, so an InboundSelection or a between-day
            // Selection alone does not move the scroll; with no match the result is -1.
            it is CalendarItem.WeekWithDates &&
            it.dates.any { date ->
                date is CalendarDate.OutboundSelection ||
                date is CalendarDate.OpenEndedOutboundSelection ||
                date is CalendarDate.OneWaySelection ||
                date is CalendarDate.SameDaySelection
            }
        }
        // Looks for the nearest month header among the items before the selected week; max turns
        // -1 into an empty range, so with no selection or no earlier header this is also -1.
        val firstMonthHeaderIndex = calendarItems
            .subList(0, max(firstWeekIndexSelected, 0))
            .indexOfLast { it is CalendarItem.MonthHeader }

        // Month headers span one grid item, every other row spans seven
        val scrollIndex = calendarItems.subList(0, max(firstMonthHeaderIndex, 0))
            .groupingBy { it::class.java.simpleName }
            .eachCount().entries
            .sumOf { entry ->
                entry.value * when (entry.key) {
                    // The sum equals a grid index only if every DayNames and WeekWithDates entry
                    // holds exactly seven values, since each value becomes one grid item.
                    CalendarItem.MonthHeader::class.java.simpleName -> 1
                    else -> 7
                }
            }

        // Example: for [header, day names, week, week, header, day names, selected week], the
        // second header sits at list index 4, giving 1 + 7 + 7 + 7 = 22, its grid index; with no
        // selection scrollIndex is 0 and the grid goes to the top.
        lazyGridState.scrollToItem(scrollIndex)
    }

    // Seven fixed columns, so each seven-value row fills exactly one line.
    LazyVerticalGrid(
        columns = GridCells.Fixed(7),
        modifier = modifier
            .fillMaxWidth()
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(horizontal = AeroPaddings.padding16),
        state = lazyGridState,
        content = {
            calendarItems.forEach { calendarItem ->
                when (calendarItem) {
                    is CalendarItem.DayNames -> {
                        // Emits one grid entry per day name, each taking one column.
                        items(calendarItem.dayNames) { dayName ->
                            DayNamesComposable(
                                text = dayName,
                                automationTagPrefix = automationTagPrefix
                            )
                        }
                    }
                    is CalendarItem.WeekWithDates -> {
                        // One entry per date; the click forwards only when the cell's day and its
                        // date are both non-null, so empty filler cells report nothing even when
                        // enabled.
                        items(calendarItem.dates) { date ->
                            WeekWithDatesComposable(
                                automationTagPrefix = automationTagPrefix,
                                item = date,
                                onClick = {
                                    date.day?.date?.let { calendarDate ->
                                        onDateClicked(calendarDate)
                                    }
                                }
                            )
                        }
                    }

                    is CalendarItem.MonthHeader -> {
                        // maxLineSpan makes the header fill its whole line, yet it is a single
                        // item, which is why the scroll math counts it as one.
                        item(
                            span = { GridItemSpan(maxLineSpan) },
                            content = {
                                MonthHeaderComposable(
                                    text = calendarItem.monthName,
                                    automationTagPrefix = automationTagPrefix
                                )
                            })
                    }
                }
            }
        }
    )
}

/**
 * Centred month title with extra space below; its automation tag appends the month name to the
 * prefix.
 */
@Composable
private fun MonthHeaderComposable(text: String, automationTagPrefix: String? = null) {
    AppText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AeroPaddings.padding8, bottom = AeroPaddings.padding24)
            .automationTag("${automationTagPrefix}_month_$text"),
        text = text,
        color = TrinityTheme.aeroColors.text.secondary,
        textAlign = TextAlign.Center,
        type = AeroTextType.Body.MD.Medium
    )
}

/**
 * Draws one weekday label per column, tagged with the prefix and the label text.
 */
@Composable
private fun DayNamesComposable(
    text: String,
    automationTagPrefix: String? = null,
) {
    AppText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AeroPaddings.padding16)
            .automationTag("${automationTagPrefix}_day_$text"),
        text = text,
        color = TrinityTheme.aeroColors.text.secondary,
        textAlign = TextAlign.Center,
        type = AeroTextType.Label.MD.Regular
    )
}

/**
 * Builds the cell in layers: base size and click handling, then a range highlight chosen by date
 * type, then a selected pill for selected dates, then an inner ring for same-day selections.
 */
@Composable
private fun WeekWithDatesComposable(
    automationTagPrefix: String,
    item: CalendarDate,
    onClick: (() -> Unit)? = null
) {
    // Fetched from Koin on each composition and used for both the visible day number and the
    // automation tag.
    val formatter: AppDateFormatter = koinInject()

    // Invalid, past and too-far-ahead days are drawn disabled and cannot be clicked; clicking is
    // enabled for every other subtype.
    val isDayValid =
        item !is CalendarDate.Invalid && item !is CalendarDate.Past &&
            item !is CalendarDate.TooFarIntoTheFuture

    val isInArrivalSelected = item is CalendarDate.InboundSelection

    // These types get the selected pill, while CalendarDate.Selection is kept apart as a
    // between-day that gets only the highlight band.
    val isSelected =
        isInArrivalSelected || item is CalendarDate.OutboundSelection ||
            item is CalendarDate.OpenEndedOutboundSelection || item is CalendarDate.OneWaySelection ||
            item is CalendarDate.SameDaySelection

    val isBetweenSelected = item is CalendarDate.Selection

    // Used as the cell height; paddingPx serves as both the row gap and the horizontal inset of
    // pills.
    val cellWidthPx = AeroDimensions.dimension320
    val paddingPx = AeroPaddings.padding24
    // Bottom padding comes before height and clickable, so the row gap lies outside the tap area
    // and outside every background drawn later.
    val mainCellModifier = Modifier
        .fillMaxWidth()
        .padding(bottom = paddingPx)
        .height(cellWidthPx)
        .clickable(enabled = isDayValid) { onClick?.invoke() }

    // Build full-sized cell modifier
    val fullSizeCellModifier = when {
        // Branches are tried in order and the first match wins. A same-day selection gets only a
        // symmetric inset here, with no highlight band.
        item is CalendarDate.SameDaySelection -> Modifier
            .padding(
                horizontal = paddingPx
            )

        // Because padding precedes background, the left-rounded highlight runs from the start
        // inset to the right edge and meets the next cell's band.
        item is CalendarDate.OutboundSelection -> Modifier
            .padding(
                start = paddingPx
            )
            .background(
                color = TrinityTheme.aeroColors.background.highlight,
                shape = RoundedCornerShape(
                    bottomStart = AeroRadius.aero_borderRadius_default,
                    topStart = AeroRadius.aero_borderRadius_default
                )
            )

        // Mirror of the outbound case: inset at the end, with the highlight reaching the left edge
        // and rounded on the right.
        isInArrivalSelected -> Modifier
            .padding(
                end = paddingPx
            )
            .background(
                color = TrinityTheme.aeroColors.background.highlight,
                shape = RoundedCornerShape(
                    bottomEnd = AeroRadius.aero_borderRadius_default,
                    topEnd = AeroRadius.aero_borderRadius_default
                )
            )

        // No padding, so between-days paint edge to edge and neighbouring cells form one
        // continuous band.
        isBetweenSelected -> Modifier
            .background(
                color = TrinityTheme.aeroColors.background.highlight
            )

        // A Current date gets an inset, fully rounded highlight, unless an earlier branch already
        // matched.
        item is CalendarDate.Current -> Modifier
            .padding(
                horizontal = paddingPx
            )
            .background(
                color = TrinityTheme.aeroColors.background.highlight,
                shape = RoundedCornerShape(AeroRadius.aero_borderRadius_default)
            )

        else -> Modifier
    }

    // Selected dates add a second rounded background over the highlight layer, drawn inside
    // whatever padding has been applied so far.
    val selectionCellModifier = if (isSelected) {
        fullSizeCellModifier
            .then(
                when {
                    // Adds the end inset, so the outbound pill is inset on both sides while the
                    // highlight beneath still reaches the right edge.
                    item is CalendarDate.OutboundSelection -> Modifier.padding(end = paddingPx)
                    // Likewise adds the start inset for the inbound pill.
                    isInArrivalSelected -> Modifier.padding(start = paddingPx)
                    else -> Modifier
                }
            )
            .background(
                color = TrinityTheme.aeroColors.background.selected,
                shape = RoundedCornerShape(AeroRadius.aero_borderRadius_default)
            )
    } else {
        fullSizeCellModifier
    }

    // A same-day selection gets a thin ring in the on-selected text colour, inset by the border
    // width inside the pill.
    val sameDayCellModifier = if (item is CalendarDate.SameDaySelection) {
        selectionCellModifier.then(
            Modifier
                .padding(AeroBorders.borderThin)
                .border(
                    width = AeroBorders.borderThin,
                    color = TrinityTheme.aeroColors.text.onSelected,
                    shape = RoundedCornerShape(AeroRadius.aero_borderRadius_default)
                )
        )
    } else {
        selectionCellModifier
    }

    // The base modifiers come first, so all decoration is drawn within the cell height and above
    // its bottom gap.
    Box(
        modifier = mainCellModifier
            .then(other = sameDayCellModifier),
        contentAlignment = Alignment.Center
    ) {
        // Converts the LocalDate to a Date at the start of that day in the device time zone before
        // formatting; cells with no day or date show an empty string.
        val dateFormatted = item.day?.date?.let {
            formatter.formatDate(
                inputDate = Date.from(
                    it.atStartOfDay(
                        ZoneId.systemDefault()
                    ).toInstant()
                ),
                appDateFormatType = AppDateFormatType.Day
            )
        }.orEmpty()

        // The tag is built from the day together with the selected and valid flags computed above.
        AppText(
            modifier = Modifier
                .automationTag(
                    item.day.buildDayTag(
                        formatter,
                        mobileTagPrefix = automationTagPrefix,
                        isSelected = isSelected,
                        isValidDate = isDayValid
                    )
                ),
            text = dateFormatted,
            color = when {
                // Selection takes precedence over validity for the text colour; other valid days
                // use the primary colour and the rest the disabled one.
                isSelected -> {
                    TrinityTheme.aeroColors.text.onSelected
                }

                isDayValid -> {
                    TrinityTheme.aeroColors.text.primary
                }

                else -> {
                    TrinityTheme.aeroColors.text.disabled
                }
            },
            textAlign = TextAlign.Center,
            type = AeroTextType.Body.SM.Medium
        )
    }
}
