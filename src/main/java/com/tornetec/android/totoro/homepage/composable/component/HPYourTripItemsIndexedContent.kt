/*
 * Draws one entry of the home-page trip timeline: given a LazyItemScope and an index, it takes the
 * HomeCard at that position and emits the composable that matches its type. Shared State objects
 * supplied at construction are read during composition, so changes to them recompose the slot.
 * These include the last scrolled title, per-index timestamps, the current time, the active index
 * and the timeline card list. Before dispatching, the code works out the card's timing (within two
 * hours of its timestamp or already past) and its place in the list (future card, previous and
 * next card, first or last of its section). Most card branches turn those facts into a card-data
 * object, usually through a remembered derivedStateOf, and pass it to a TimelineSection that wraps
 * a single custom item. Header cards, the notification banner, transfer cards and NBA cards take
 * their own paths.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.hasContent
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.homepage.model.AFPlayHomeCard
import com.garneren.mobile.android.homepage.model.AirportMapTimelineCard
import com.garneren.mobile.android.homepage.model.BaggageDropOffTimelineCard
import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineActionCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.homepage.model.CheckListTimelineCard
import com.garneren.mobile.android.homepage.model.FollowMyBagHomeCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtDestinationTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleBeforeFlightTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.LoungeTimelineCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.RecommendedAirportArrivalTimelineCard
import com.garneren.mobile.android.homepage.model.TransferCard
import com.garneren.mobile.android.homepage.model.TravelGuideTimelineCard
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineSection
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineHomePageConfiguration
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.TimelineCardEmergencyAndDisruptionAlert
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.showNbaVariantC
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.showNbaVariantD
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.util.getEventColor
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

/**
 * Holds everything one timeline slot needs and draws it when invoked. The State parameters are
 * kept as State objects and read only inside invoke, so an instance can stay the same while each
 * read subscribes the slot to later changes. cards and the list read from timelineMap are indexed
 * by the same position, and remainingMillis supplies the current time in milliseconds.
 * marginWithCard becomes each section's circleMargin, and lineTimeMillis feeds the duration and
 * date lambdas. context and stringState go to the text helpers, flagState goes only to the lounge
 * content, and the click lambdas are forwarded to the card contents that take them.
 */
internal class HPYourTripItemsIndexedContent(
    private val cards: List<HomeCard>,
    private val viewModel: HomepageViewModel,
    private val lastScrolledCard: State<String?>,
    private val timelineMap: State<List<Long?>>,
    private val remainingMillis: MutableLongState,
    private val activeIndex: State<Int>,
    private val timelineCardList: State<List<HomeCard>>,
    private val callback: IMainActivityCallback,
    private val marginWithCard: Float,
    private val eventStrokeColor: @Composable () -> Color,
    private val lineTimeMillis: Long,
    private val context: Context,
    private val stringState: State<String>,
    private val onCardClick: (screen: Int) -> Unit,
    private val flagState: State<Boolean>,
    private val onNbaClick: (index: Int) -> Unit,
    private val onBoardingCardClick: (introductionCardShown: Boolean) -> Unit
) {

    /**
     * Composes the card at index inside a lazy list item; as an operator it is called as
     * instance(scope, index). index must be a valid position both in cards and in the list read
     * from timelineMap, otherwise the list access throws IndexOutOfBoundsException. Values
     * computed before the when are shared by all branches, and their remember keys decide when
     * each branch rebuilds its card data.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The body runs with the lazy item scope as receiver, so any call below that needs a
        // LazyItemScope receiver resolves against it.
        with(lazyItemScope) {
            val item = cards[index]
            // Matching is by title equality with the stored last-scrolled title, so every card
            // sharing that title matches. The result is a plain Boolean captured by value, which
            // is why it appears among the remember keys of the states that use it.
            val isLastScrolledCard = item.title == getLastScrolledCard(lastScrolledCard)
            // A null timestamp at this position leaves cardDate null, which makes remainingTime
            // null and both time flags below false.
            val cardDate = readTimelineMap(timelineMap)[index]?.let { DateImmutable(it) }
            // Reading the MutableLongState here subscribes this slot to it, so every change of the
            // stored time recomposes the item and refreshes the time flags.
            val now = DateImmutable(readRemainingMillis(remainingMillis))
            // Milliseconds from now until the card's date, negative once the date has passed.
            // Example: a card at 10:00 read at 08:30 gives 5,400,000, which falls in the range
            // checked next.
            val remainingTime = cardDate?.time?.minus(now.time)
            // card date is within the next two hours
            val isBeforeFlight = remainingTime != null && remainingTime in 0L..7_200_000L
            // The two flags never hold together: 0 counts as before-flight and -1 as past. A date
            // three hours ahead (10,800,000) leaves both false, as does a missing date.
            val isCardInPast = remainingTime != null && remainingTime < 0
            // This local Int shadows the activeIndex property; reading it as a value lets it act
            // as a remember key, while the derivedStateOf below reaches the State field through
            // the labelled this.
            val activeIndex = readActiveIndexValue(activeIndex)

            // Recreated whenever index, isLastScrolledCard or the active index value changes. The
            // helper receives the State itself rather than the Int, so any read of its value
            // during the calculation is tracked by derivedStateOf too.
            val isFutureCard by remember(index, isLastScrolledCard, activeIndex) {
                derivedStateOf { isFutureState(index, isLastScrolledCard, this@HPYourTripItemsIndexedContent.activeIndex)}
            }

            // Keyed on the item and index, this rebuilds when the slot shows a different card. It
            // also recomputes when snapshot state read inside the lambda changes.
            val previousCard by remember(item, index) {
                derivedStateOf { previousCard(item, index, timelineCardList) }
            }
            // Keyed on the previous card, so a new neighbour builds a new derived state; the
            // helper decides from index and that card.
            val isFirstCardOfSection by remember(previousCard) {
                derivedStateOf { isFirstCardOfSection(index,previousCard) }
            }
            // With no remember keys, this lambda and the index it captured stay as they were at
            // this slot's first composition. The result updates only when snapshot state read
            // during the calculation changes, for example timelineCardList if the helper reads its
            // value.
            val nextCard by remember {
                derivedStateOf { nextCard(index,timelineCardList) }
            }
            // Rebuilt whenever the next card changes; the helper also receives viewModel and
            // timelineCardList to reach its answer.
            val isLastCardOfSection by remember(nextCard) {
                derivedStateOf { isLastCardOfSection(index,viewModel,timelineCardList,nextCard) }
            }
            // There are no keys, but nextCard is a delegated State read inside the lambda, so
            // derivedStateOf recalculates whenever that state yields a new next card.
            val isNextCardYourConnectionOrAtDestination by remember {
                derivedStateOf { isNextCardYourConnectionOrAtDestination(nextCard) }
            }

            // Horizontal padding drops to 0.dp only for an NBA card whose list has entries while
            // the view model reports variation C or D. Every other case, including an NBA card
            // with an empty list, gets AeroPaddings.padding16.
            val marginWithTimeline = if (item is NBAHomeCard &&
                item.nbaList.isNotEmptyCollection() &&
                (viewModel.getTimelineNbaVariation() == OptimizelyVariationType.TIMELINE_NBA_VARIATION_C_QUICK_LIST.key ||
                        viewModel.getTimelineNbaVariation() == OptimizelyVariationType.TIMELINE_NBA_VARIATION_D_CARROUSEL.key)
            ) 0.dp else AeroPaddings.padding16

            // Every branch, including the empty else branch, is emitted inside this padded column,
            // so a card type with no branch still produces an empty column.
            Column(
                modifier = Modifier.padding(horizontal = marginWithTimeline),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Dispatches on the card's runtime type; the first matching is-check wins, and
                // types not listed fall to else and draw nothing.
                when (item) {
                    is NotificationBannerHomeCard -> {
                        // Notification banner
                        TimelineCardEmergencyAndDisruptionAlert(
                            timelineWrapper = item,
                            callback = callback,
                            onBannerDismissed = viewModel::onBannerDismissed
                        )
                        // spacer below the notification banner
                        Spacer(modifier = Modifier.height(height = AeroDimensions.dimension16))
                    }

                    is HeaderTitleBeforeFlightTimelineCard -> {
                        // The before-flight header is not drawn when the next card is an
                        // at-airport header, so it does not sit directly above that header.
                        if (nextCard !is HeaderTitleAtAirportTimelineCard) {
                            // Remembered without keys at this spot in the branch, so the title is
                            // built once for the slot and changes afterwards only through snapshot
                            // reads inside the helper.
                            val headersTitle by remember {
                                derivedStateOf { getHeaderTitleBeforeFlight(context, stringState) }
                            }
                            // Passes false as the second argument, while the other header branches
                            // leave that argument at its default.
                            showHeaderTitleTimelineSection(headersTitle, false)
                        }
                    }

                    is HeaderTitleAtAirportTimelineCard -> {
                        // Skipped when isNextCardYourConnectionOrAtDestination holds, so this
                        // header gives way to the header card that follows.
                        if (!isNextCardYourConnectionOrAtDestination) {
                            val headersTitle by remember {
                                derivedStateOf { getHeaderTitleAtAirport(context,item,stringState) }
                            }
                            showHeaderTitleTimelineSection(headersTitle)
                        }
                    }

                    is HeaderTitleYourConnectionTimelineCard -> {
                        // Same rule as the at-airport header: when
                        // isNextCardYourConnectionOrAtDestination holds, this header is not drawn.
                        if (!isNextCardYourConnectionOrAtDestination) {
                            val headersTitle by remember {
                                derivedStateOf { getHeaderTitleYourConnection(context,item,stringState) }
                            }
                            showHeaderTitleTimelineSection(headersTitle)
                        }
                    }

                    is HeaderTitleAtDestinationTimelineCard -> {
                        // Drawn only when this index is not the last index of the timeline card
                        // list, so a destination header at the very end is skipped. An empty list
                        // gives lastIndex -1, which never equals a valid index.
                        if (getTimelineCardList(timelineCardList).lastIndex != index) {
                            val headersTitle by remember {
                                derivedStateOf { getHeaderTitleAtDestination(context,stringState) }
                            }
                            showHeaderTitleTimelineSection(headersTitle)
                        }
                    }

                    is CheckListTimelineCard -> {
                        // Keyed on the scroll match and the item, because isLastScrolledCard is
                        // captured as a plain Boolean and the lambda would otherwise keep its
                        // first value.
                        val checkListCardData by remember(isLastScrolledCard,item) {
                            derivedStateOf { checkListCard(isLastScrolledCard,context) }
                        }
                        // The card body becomes the single custom item of its section; the lambda
                        // captures the checklist data value current at this composition.
                        val checkListCardItems = listOf(
                            TimelineItem.Custom(content = {
                                checkListContent(isLastScrolledCard,item,onCardClick,checkListCardData)
                            })
                        )
                        // Each TimelineSection here takes its event position, line types and
                        // colours from the card data, uses marginWithCard for the circle and
                        // returns lineTimeMillis for both duration and date. All five event
                        // callbacks have empty bodies, so taps on the card reach the app only
                        // through the click lambdas given to the content.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = checkListCardItems,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = checkListCardData.eventPosition,
                                timelineType = checkListCardData.timelineType,
                                secondaryTimelineType = checkListCardData.secondaryTimelineType,
                                lineColor = checkListCardData.lineColor,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                eventColor = checkListCardData.eventColor,
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is LoungeTimelineCard -> {
                        // Keyed on the item and on every position flag passed to the helper, so
                        // any change in content or position builds fresh lounge data.
                        val loungeCardData by remember(isFirstCardOfSection,isLastScrolledCard,item,isLastCardOfSection,isFutureCard) {
                            derivedStateOf {
                                loungeCard(viewModel,item,isLastScrolledCard,isFirstCardOfSection,isLastCardOfSection,isFutureCard)
                            }
                        }

                        // flagState is handed over as a State object rather than a value, so this
                        // slot does not read it here.
                        val loungeCardItems = listOf(
                            TimelineItem.Custom(content = {
                               loungeContent(item,flagState,onCardClick,loungeCardData)
                            })
                        )

                        // Line and event colours come from the lounge data.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = loungeCardItems,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = loungeCardData.eventPosition,
                                timelineType = loungeCardData.timelineType,
                                secondaryTimelineType = loungeCardData.secondaryTimelineType,
                                lineColor = loungeCardData.lineColor,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                eventColor = loungeCardData.eventColor,
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is CheckInTimelineCard -> {
                        // Unlike most branches, check-in data is not remembered: buildCheckInCard
                        // runs on every recomposition of this slot, so it is rebuilt from the
                        // current flags and action each time.
                        val CheckInCardData = buildCheckInCard(
                            isLastScrolledCard,
                            isFutureCard,
                            isFirstCardOfSection,
                            isLastCardOfSection,
                            item.checkInAction,
                            item.isBoardingPassAvailable
                        )
                        // True only when a boarding pass is available and the action is the
                        // check-in-impossible variant. With a boarding pass and any other action
                        // it is false, and with no boarding pass it is false as well.
                        val isCheckInImpossible = item.isBoardingPassAvailable &&
                            item.checkInAction is CheckInTimelineActionCard.CheckInImpossibleActionHomeCard
                        val CheckInCardItems = listOf(
                            TimelineItem.Custom(content = {
                               checkInContent(CheckInCardData,isCheckInImpossible,onCardClick,item)
                            })
                        )

                        // Styling comes from the check-in data built during this composition.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = CheckInCardItems,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = CheckInCardData.eventPosition,
                                timelineType = CheckInCardData.timelineType,
                                secondaryTimelineType = CheckInCardData.secondaryTimelineType,
                                lineColor = CheckInCardData.lineColor,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                eventColor = CheckInCardData.eventColor,
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is BookingInformationTimelineCard -> {

                        // The flight information is read out so it can serve as a remember key
                        // below.
                        val information = item.flightInformation
                        // Rebuilt when the scroll match or the flight information changes; the
                        // helper builds from the item, context and viewModel.
                        val bookingData by remember(isLastScrolledCard, information) {
                            derivedStateOf { bookingData(item, context, viewModel) }
                        }
                        // Timeline type, secondary type, alert and event position are each
                        // remembered with only the flags they depend on, so a change in one flag
                        // rebuilds only the values that use it.
                        val timelineType by remember(isFirstCardOfSection, isFutureCard, isLastScrolledCard) {
                            derivedStateOf { timelineType(isLastScrolledCard, isFirstCardOfSection, isFutureCard) }
                        }
                        val secondaryTimelineType by remember(isLastCardOfSection, isFutureCard) {
                            derivedStateOf { secondaryTimelineType(isLastCardOfSection, isFutureCard) }
                        }
                        // Rebuilt only when the item's flight status alert changes.
                        val flightStatusTimelineAlert by remember(item.flightStatusAlert) {
                            derivedStateOf { flightStatusTimelineAlert(item) }
                        }
                        // Depends only on whether the card opens or closes its section.
                        val eventPosition by remember(isFirstCardOfSection, isLastCardOfSection) {
                            derivedStateOf { eventPosition(isFirstCardOfSection, isLastCardOfSection) }
                        }
                        val bookingItems = listOf(
                            TimelineItem.Custom(content = {
                                bookingContent(bookingData,context,item,callback,onCardClick,flightStatusTimelineAlert)
                            })
                        )
                        // Here the helper results are passed through their value property, no
                        // lineColor is given, and the event colour comes from getEventColor
                        // applied to isLastScrolledCard.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = bookingItems,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = eventPosition.value,
                                timelineType = timelineType.value,
                                secondaryTimelineType = secondaryTimelineType.value,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                eventColor = getEventColor(isLastScrolledCard),
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is NBAHomeCard -> {
                        // Keyed on the item's NBA list; the helper combines the item with the view
                        // model to produce the variation key compared below.
                        val nbaVariation by remember(item.nbaList) {
                            derivedStateOf { nbaVariation(item,viewModel) }
                        }
                        // Keyed on the NBA list; the position flags are delegated State reads
                        // inside the lambda, so derivedStateOf also recalculates when they change.
                        val nbaList by remember(item.nbaList) {
                            derivedStateOf { nbaList(viewModel,item,isFirstCardOfSection,isLastCardOfSection,isFutureCard) }
                        }
                        // Rebuilt when the primary NBA changes; a null result means the default
                        // branch draws no primary card.
                        val primaryCard by remember(item.primaryNba) {
                            derivedStateOf { primaryNbaCard(item,isFirstCardOfSection,isLastCardOfSection,isFutureCard) }
                        }
                        // Rebuilt when the upsell NBA changes; a null result skips the upsell
                        // section.
                        val upsellCard by remember(item.upsellNba) {
                            derivedStateOf { upsellNbaCard(item,isFirstCardOfSection,isLastCardOfSection,isFutureCard) }
                        }
                        // The same wrapper instance is reused until the NBA list changes; it
                        // forwards the tapped position to onNbaClick.
                        val nbaClick: (Int) -> Unit = remember(item.nbaList) {
                            { position: Int -> onNbaClick(position) }
                        }
                        // Variations C and D get their own header, wrapped in a Box with
                        // padding16. This restores the inset that the column drops when the view
                        // model reports those variations and the list has entries.
                        if (nbaVariation == OptimizelyVariationType.TIMELINE_NBA_VARIATION_C_QUICK_LIST.key ||
                            nbaVariation == OptimizelyVariationType.TIMELINE_NBA_VARIATION_D_CARROUSEL.key
                        ) {
                            val title by remember {
                                derivedStateOf { headerTitleNBA(context) }
                            }
                            Box(modifier = Modifier.padding(AeroPaddings.padding16)) {
                                showHeaderTitleTimelineSection(title)
                            }
                        }
                        // Picks the layout by variation key; any key other than B, C or D falls to
                        // the default primary-plus-upsell layout.
                        when (nbaVariation) {
                            OptimizelyVariationType.TIMELINE_NBA_VARIATION_B_LIST.key -> {
                                if (nbaList.isNotEmptyCollection()) {
                                    // Variation B styles one section from the first list entry and
                                    // fills it with every entry through nbaListContent; an empty
                                    // list draws nothing.
                                    showNbaTimelineSection(nbaList[0],item.title,lineTimeMillis,eventStrokeColor,marginWithCard) {
                                        nbaListContent(nbaClick,nbaList)
                                    }
                                }
                            }
                            // Variations C and D receive the whole list and the remembered click
                            // wrapper and draw it without a timeline section here.
                            OptimizelyVariationType.TIMELINE_NBA_VARIATION_C_QUICK_LIST.key -> {
                                showNbaVariantC(nbaList,nbaClick)
                            }

                            OptimizelyVariationType.TIMELINE_NBA_VARIATION_D_CARROUSEL.key -> {
                                showNbaVariantD(nbaList,nbaClick)

                            }

                            else -> {
                                // The primary card is drawn only when it exists, its title is
                                // non-null with content and its description has content. For
                                // example, a title with content and a null description skips it.
                                primaryCard?.let { primaryCardData ->
                                    val nbaTitle = primaryCardData.title
                                    if (nbaTitle != null && nbaTitle.hasContent() &&
                                        primaryCardData.description?.hasContent() == true
                                    ) {
                                        showNbaTimelineSection(primaryCardData,item.title,lineTimeMillis,eventStrokeColor,marginWithCard) {
                                            nbaCardContent(primaryCardData,item,onNbaClick)
                                        }
                                    }
                                }

                                // The upsell card has no content check, so any non-null upsell
                                // data is drawn. Both default-layout cards use onNbaClick directly
                                // rather than the remembered wrapper.
                                upsellCard?.let { upsellCardData ->
                                    showNbaTimelineSection(upsellCardData,item.title,lineTimeMillis,eventStrokeColor,marginWithCard) {
                                        nbaCardContent(upsellCardData,item,onNbaClick)
                                    }
                                }
                            }
                        }
                    }

                    is AirportMapTimelineCard -> {
                        // Keyed on the item and position flags, so a different card or position
                        // rebuilds this data.
                        val airportMapCardData by remember(item, isFirstCardOfSection, isLastCardOfSection, isFutureCard) {
                            derivedStateOf {
                                airportMapCard(context,item,isFirstCardOfSection,isLastCardOfSection,isFutureCard)
                            }
                        }
                        val airportMapCardItems = listOf(
                            TimelineItem.Custom(content = {
                                airportMapContent(onCardClick,item,airportMapCardData)
                            })
                        )
                        // No lineColor or eventColor is passed, so those parameters keep
                        // TimelineSectionItem's defaults.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = airportMapCardItems,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = airportMapCardData.eventPosition,
                                timelineType = airportMapCardData.timelineType,
                                secondaryTimelineType = airportMapCardData.secondaryTimelineType,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is RecommendedAirportArrivalTimelineCard -> {
                        // Keyed on the item's arrival time; the view model formats the value
                        // passed to the card helper.
                        val departureDateTime by remember(item.arrivalTime) {
                            derivedStateOf { formattedTime(viewModel, item) }
                        }
                        // True when the card's date is either missing or more than two hours
                        // ahead. Examples: 10,800,000 gives true, 3,600,000 gives false
                        // (before-flight), -60,000 gives false (past) and a null date gives true.
                        val isBeforeFlightFlag = !isBeforeFlight && !isCardInPast
                        val recommendedCardData by remember(
                            departureDateTime,
                            item,
                            isFirstCardOfSection,
                            isLastCardOfSection,
                            isFutureCard,
                            isBeforeFlight
                        ) {
                            derivedStateOf {
                                // The helper receives this combined flag rather than the two time
                                // flags separately.
                                recommendedAirportArrivalCard(
                                    viewModel,
                                    isBeforeFlightFlag,
                                    departureDateTime,
                                    isFirstCardOfSection,
                                    isLastCardOfSection,
                                    isFutureCard
                                )
                            }
                        }
                        val recommendedContent = listOf(
                            TimelineItem.Custom(content = { recommendedContent(recommendedCardData) })
                        )
                        // Line and event colours come from the recommended-arrival data.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = recommendedContent,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = recommendedCardData.eventPosition,
                                timelineType = recommendedCardData.timelineType,
                                secondaryTimelineType = recommendedCardData.secondaryTimelineType,
                                lineColor = recommendedCardData.lineColor,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                eventColor = recommendedCardData.eventColor,
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is BaggageDropOffTimelineCard -> {
                        // True when the previous card in the timeline list is a
                        // recommended-arrival card.
                        val isAfterRecommendedArrival = previousCard is RecommendedAirportArrivalTimelineCard
                        // True only when none of three conditions holds: the card does not
                        // directly follow a recommended-arrival card, is not within two hours and
                        // is not past. Example: no such previous card and a date three hours away
                        // gives true, and the same card one hour away gives false.
                        val isTemporalTide =
                            !isAfterRecommendedArrival && !isBeforeFlight && !isCardInPast
                        // Keyed on every input the helper uses except viewModel, so any change in
                        // position, timing or neighbour rebuilds the baggage data.
                        val baggageData by remember(
                            isFirstCardOfSection,
                            item,
                            isLastCardOfSection,
                            isFutureCard,
                            isAfterRecommendedArrival,
                            isTemporalTide
                        ) {
                            derivedStateOf {
                                baggageDropOffCard(
                                            viewModel,
                                            item,
                                            isTemporalTide,
                                            isAfterRecommendedArrival,
                                            isFirstCardOfSection,
                                            isLastCardOfSection,
                                            isFutureCard
                                        )
                            }
                        }
                        val baggageContent = listOf(
                            TimelineItem.Custom(content = { baggageContent(baggageData) })
                        )
                        // Line and event colours come from the baggage data.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = baggageContent,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = baggageData.eventPosition,
                                timelineType = baggageData.timelineType,
                                secondaryTimelineType = baggageData.secondaryTimelineType,
                                lineColor = baggageData.lineColor,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                eventColor = baggageData.eventColor,
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is AFPlayHomeCard -> {
                        // Remembered without keys; the two flags are delegated State reads inside
                        // the lambda, so derivedStateOf follows their changes, while context is
                        // captured from the first composition.
                        val afPlayCardData by remember {
                            derivedStateOf { afPlayCard(context,isFirstCardOfSection,isFutureCard) }
                        }
                        val afPlayCardItems = listOf(
                            TimelineItem.Custom(content = {
                                afPlayContent(onCardClick,item,afPlayCardData)
                            })
                        )
                        // No line or event colour is passed, so those parameters keep
                        // TimelineSectionItem's defaults.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = afPlayCardItems,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = afPlayCardData.eventPosition,
                                timelineType = afPlayCardData.timelineType,
                                secondaryTimelineType = afPlayCardData.secondaryTimelineType,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is TransferCard -> {
                        // Transfer cards build no card data; the content needs only the item and
                        // the click lambda.
                        val transferContent = listOf(
                            TimelineItem.Custom(content = {
                                transferContent(item,onCardClick)
                            })
                        )
                        // A fixed dashed line with Information severity, and no event position,
                        // duration or stroke colour. None of the arguments depend on the card's
                        // position flags.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = transferContent,
                                headerConfig = TimelineHomePageConfiguration,
                                timelineType = TimelineSectionItem.TimelineType.DASHED,
                                severity = Severity.Information,
                                circleMargin = marginWithCard,
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is BoardingPassTimelineCard -> {
                        // Keyed on the item, the position flags, the previous card and both time
                        // flags. The helper also receives the lastScrolledCard State itself, so
                        // any read of it during the calculation is tracked by derivedStateOf.
                        val boardingCard by remember(
                            item,
                            isFirstCardOfSection,
                            isLastCardOfSection,
                            isFutureCard,
                            previousCard,
                            isBeforeFlight,
                            isCardInPast,
                        ) {
                            derivedStateOf {
                                boardingPassTimelineCard(
                                        context,
                                        isLastScrolledCard,
                                        item,
                                        isBeforeFlight,
                                        isCardInPast,
                                        lastScrolledCard,
                                        isFirstCardOfSection,
                                        isLastCardOfSection,
                                        isFutureCard,
                                        previousCard,
                                    )
                            }
                        }
                        // The delegated value is read once, so the content lambda and the section
                        // styling use the same boarding-pass data object from this composition.
                        val boardingPassData = boardingCard
                        // The content receives both onBoardingCardClick, which is passed to no
                        // other branch, and the shared onCardClick.
                        val boardingContent = listOf(
                            TimelineItem.Custom(content = {
                                boardingContent(
                                    boardingPassData,
                                    item,
                                    onBoardingCardClick,
                                    onCardClick,
                                )
                            })
                        )
                        // Line and event colours come from the boarding-pass data.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = boardingContent,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = boardingPassData.eventPosition,
                                timelineType = boardingPassData.timelineType,
                                secondaryTimelineType = boardingPassData.secondaryTimelineType,
                                lineColor = boardingPassData.lineColor,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                eventColor = boardingPassData.eventColor,
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is TravelGuideTimelineCard -> {
                        // Keyed only on the item; the position flags are read through their
                        // delegated States inside the lambda, so derivedStateOf still recalculates
                        // when they change.
                        val destinationPictureData by remember(item) {
                            derivedStateOf {
                                destinationPictureData(context,item,isFirstCardOfSection,isLastCardOfSection,isFutureCard)
                            }
                        }
                        val travelGuideCardItems = listOf(
                            TimelineItem.Custom(content = {
                                travelGuideContent(destinationPictureData,onCardClick,item)
                            })
                        )
                        // No line or event colour is passed, so those parameters keep
                        // TimelineSectionItem's defaults.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = travelGuideCardItems,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = destinationPictureData.eventPosition,
                                timelineType = destinationPictureData.timelineType,
                                secondaryTimelineType = destinationPictureData.secondaryTimelineType,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }

                    is FollowMyBagHomeCard -> {
                        // Same pattern as the travel guide: the item is the key, and the flags are
                        // tracked through their States during the calculation.
                        val fmbData by remember(item) {
                            derivedStateOf { fmbCard(context,item,isFirstCardOfSection,isLastCardOfSection,isFutureCard) }
                        }
                        val fmbContent = listOf(
                            TimelineItem.Custom(content = {
                                fmbContent(onCardClick,item,fmbData)
                            })
                        )
                        // An event colour is taken from fmbData, but no line colour is passed.
                        TimelineSection(
                            timelineSectionItem = TimelineSectionItem(
                                timelineItems = fmbContent,
                                headerConfig = TimelineHomePageConfiguration,
                                eventPosition = fmbData.eventPosition,
                                timelineType = fmbData.timelineType,
                                secondaryTimelineType = fmbData.secondaryTimelineType,
                                circleMargin = marginWithCard,
                                eventStrokeColor = eventStrokeColor,
                                eventColor = fmbData.eventColor,
                                duration = { lineTimeMillis },
                                date = { lineTimeMillis }
                            ),
                            screenName = item.title,
                            onArrowClick = { es ->
                                //DO NOTHING
                            },
                            onRequiredTaskButtonClick = {
                                //DO NOTHING
                            },
                            isIntersecting = {
                                // Empty body
                            },
                            onRequiredTaskLinkClick = {
                                //DO NOTHING
                            },
                            onEventClick = {
                                //DO NOTHING
                            }
                        )
                    }
                    else -> {
                        //DO NOTHING
                    }
                }
            }
        }
    }
}
