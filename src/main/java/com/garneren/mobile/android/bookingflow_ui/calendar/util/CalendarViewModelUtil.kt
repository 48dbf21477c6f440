package com.garneren.mobile.android.bookingflow_ui.calendar.util

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.calendar.extension.getFirstDate
import com.garneren.mobile.android.bookingflow_ui.calendar.extension.getMonthTitle
import com.garneren.mobile.android.bookingflow_ui.calendar.extension.getYearText
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarDate
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarItem
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarValidity
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * In createCalendarDate, the selection branches come before Past and TooFarIntoTheFuture, so a
 * selected day keeps its selection state even outside the range. SameDaySelection must stay above
 * OutboundSelection, which would also match that day.
 */
internal object CalendarViewModelUtil {

    /**
     * For a given date ([day]), returns the [CalendarDate] matching the current selection and the valid range.
     */
    private fun createCalendarDate(day: CalendarMonth.CalendarWeek.CalendarDay?, outboundDate: LocalDate?, inboundDate: LocalDate?, searchType: SearchType, startDate: LocalDate, lastDate: LocalDate?): CalendarDate {

        //  We check the day is valid first. Otherwise, return the right object
        if (day == null) {
            // A null slot is a day outside the month or not before the CalendarUtil last date. It
            // is checked first so the branches below can read day.date.
            return CalendarDate.Invalid
        }

        //  We then process our different scenarios to return other objects of type CalendarDate
        // As our when is handled from top to bottom, we start from the selections to the most usual one... valid
        return when {
            // Outbound and inbound dates are this same day for a return search
            (day.date == outboundDate && inboundDate == outboundDate && searchType == SearchType.RETURN) -> CalendarDate.SameDaySelection(day)

            // It is a one way / multi city flow that is selected by the user
            (day.date == outboundDate && searchType in listOf(SearchType.ONE_WAY, SearchType.MULTI_CITY)) -> CalendarDate.OneWaySelection(day)

            // It is a return flow selected by the user, the outbound date with an inbound date set
            (day.date == outboundDate && searchType == SearchType.RETURN && inboundDate != null) -> CalendarDate.OutboundSelection(day)

            // It is a return flow selected by the user, the outbound date without an inbound date yet
            (day.date == outboundDate && searchType == SearchType.RETURN && inboundDate == null) -> CalendarDate.OpenEndedOutboundSelection(day)

            // The return date selected by the user
            (day.date == inboundDate && searchType == SearchType.RETURN) -> CalendarDate.InboundSelection(day)

            // inbetween selection date : date start < day < date end
            (outboundDate != null && outboundDate.isBefore(day.date) && inboundDate != null && inboundDate.isAfter(day.date) && searchType == SearchType.RETURN) -> CalendarDate.Selection(day)

            // DATE IS BEFORE THE START DATE
            day.date.isBefore(startDate) -> CalendarDate.Past(day)

            // DATE IS AFTER THE LAST DATE
            (lastDate != null && day.date.isAfter(lastDate)) -> CalendarDate.TooFarIntoTheFuture(day)

            // The start date itself
            (day.date == startDate) -> CalendarDate.Current(day)

            // Any other date
            else -> CalendarDate.Valid(day)
        }
    }

    /**
     * Builds the UI calendar model, based on the user **search type** (one-way / round trip).
     *
     * For each month, it adds:
     * - the month header (month title and year)
     *
     * - day names (Monday - Sunday)
     *
     * - the weeks, each day categorized as a [CalendarDate]
     *
     * As a result, it returns the flat list of [CalendarItem] of all months.
     *
     * @see CalendarMonth
     * @see CalendarItem
     * @see CalendarDate
     */
    fun buildCalendarItems(startDate: LocalDate, outboundDate: LocalDate?, searchType: SearchType, inboundDate: LocalDate?, firstDate: LocalDate?, lastDate: LocalDate?): List<CalendarItem> {

        // We retrieve the list of all full or incomplete month containing days
        val months: List<CalendarMonth> = CalendarUtil.buildCalendar(startDate)
        val result = mutableListOf<CalendarItem>()

        months.forEach { month ->

            // The items of this month, added to the returned list
            val items = mutableListOf<CalendarItem>()

            // Whether this month is the month of lastDate
            val isLastDateMonth = month.getFirstDate().month == lastDate?.month && month.getFirstDate().year == lastDate?.year

            // Each month adds, in this order, one MonthHeader, one DayNames and one WeekWithDates
            // per week. The header flag is false when lastDate is null. DayOfWeek.entries starts
            // on Monday, matching the slot indices of each week.
            items.add(
                // We display the month title (May 2026 / June 2026...), as a header of the month
                // This is our header containing the title and the flag of the month of lastDate
                CalendarItem.MonthHeader(month.getMonthTitle() + " " + month.getYearText(), isLastDateMonth)
            )

            // Then we add our inner month days and their dates !
            items.add(
                // This is our header containing the DAY NAMES, one per day of the week
                CalendarItem.DayNames(
                    DayOfWeek.entries
                    .map { dayOfWeek ->
                        /* We rely of the java.time format to retrieve the display name in SHORT form (eg Monday > Mon) in the
                        * default locale
                        * */
                        dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())
                    }
                )
            )

            // We add one item per week of the month
            items.addAll(
                month.weeks.map { week ->
                    // for each day of our week, we define our CalendarDate type
                    CalendarItem.WeekWithDates(
                        week.days.map { day ->
                            createCalendarDate(
                                day = day,
                                outboundDate = inboundDate,
                                inboundDate = firstDate,
                                searchType = searchType,
                                startDate = startDate,
                                lastDate = outboundDate
                            )
                        }
                    )
                }
            )

            result.addAll(items)
        }

        return result
    }

    /**
     * Initial is checked first, whatever the search type. For a return search the count includes
     * both ends: 10 to 12 June gives DAYS.between(10, 13) = 3. An inbound before the outbound
     * gives zero or a negative count. A return search with a single date, or a one way search with
     * only an inbound date, is Partial.
     */
    fun getValidity(
        outboundDate: LocalDate?,
        inboundDate: LocalDate?,
        searchType: SearchType
    ): CalendarValidity = when {
        // At the beginning, we have nothing selected
        (outboundDate == null && inboundDate == null) -> CalendarValidity.Initial
        // One way / Multicity full validity if and only if a launch date is set
        (searchType in listOf(SearchType.ONE_WAY, SearchType.MULTI_CITY) && outboundDate != null) -> CalendarValidity.Valid(1)
        // Case of return search
        (searchType == SearchType.RETURN && outboundDate != null && inboundDate != null) -> CalendarValidity.Valid(ChronoUnit.DAYS.between(outboundDate, inboundDate.plusDays(1)).toInt())
        // Otherwise is is only partial validity
        else -> CalendarValidity.Partial
    }

    /**
     * Returns the new (outbound, inbound) pair after a tap on selectedDate.
     */
    fun getSelectionRange(outboundDate: LocalDate?, inboundDate: LocalDate?, selectedDate: LocalDate, searchType: SearchType): Pair<LocalDate?, LocalDate?> {
        // Only a return-like search with an outbound date and no inbound date can extend the
        // range. Every other case starts a new selection.
        return if (outboundDate != null && inboundDate == null && !(searchType in listOf(SearchType.ONE_WAY, SearchType.MULTI_CITY))) {
            // Tapping the outbound date itself is not before it, so the result is a same-day
            // range.
            if (searchType == SearchType.RETURN && !selectedDate.isBefore(outboundDate)) {
                outboundDate to selectedDate
            } else if (searchType == SearchType.RETURN && selectedDate.isBefore(outboundDate)) {
                // An earlier date replaces the outbound date, and the inbound date stays unset.
                selectedDate to null
            } else {
                // Reached for any search type other than RETURN, ONE_WAY or MULTI_CITY. Both dates
                // are cleared.
                null to null
            }
        } else {
            // Otherwise a new selection starts from the selected date
            selectedDate to null
        }
    }
}
