/*
 * Draws one row of the home page trip timeline inside a lazy list. Given only an index, it takes
 * the card from items and works out the card's place in its section from the neighbouring cards in
 * timeLineListState. Flags for first in section, last in section and future are built once at the
 * top of invoke as derived states. Each card type then feeds those flags to its own helper, which
 * returns the event position, line types and colours. Header cards draw a section title or
 * nothing, depending on which card comes next. Other cards are wrapped in TimelineSection with the
 * shared configuration, bottom padding and icon lambda. The active card, list, kid-solo and
 * experiment states belong to the caller and are only read here.
 */
package com.tornetec.android.totoro.homepage.component

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.homepage.model.AFPlayHomeCard
import com.garneren.mobile.android.homepage.model.AirportMapTimelineCard
import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.homepage.model.CheckListTimelineCard
import com.garneren.mobile.android.homepage.model.FollowMyBagHomeCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtDestinationTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleBeforeFlightTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.TransferCard
import com.garneren.mobile.android.homepage.model.TravelGuideTimelineCard
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineSection
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineHomePageConfiguration
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardEmergencyAndDisruptionAlert
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.util.getEventFillColor
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.optimizely.ab.OptimizelyUserContext

/**
 * Holds every input a timeline row needs and is itself the row content. Because it implements the
 * composable LazyItemScope.(Int) -> Unit function type, an instance can be passed wherever a lazy
 * list wants content that takes only an item index. items gives the card that is drawn, while
 * timeLineListState gives its neighbours, so both lists must hold the same cards in the same order
 * for the section flags to describe the drawn card. The State parameters are only read, and the
 * click lambdas are handed on unchanged to the content builders.
 */
class HPYourTripItemsIndexedContent(
    private val items: List<HomeCard>,
    private val callback: IMainActivityCallback,
    private val homepageViewModel: HomepageViewModel,
    private val cardBottomPadding: Float,
    private val eventColor: @Composable () -> Color,
    private val currentActiveCardState: State<String?>,
    private val currentActiveCardIndexState: State<Int>,
    private val timeLineListState: State<List<HomeCard>>,
    private val context: Context,
    private val isKidSoloState: State<Boolean>,
    private val onTimeLineCardClick: (HomeCard) -> Unit,
    private val timelineLineColor: Long,
    private val optimizelyUserContextState: State<OptimizelyUserContext?>,
    private val upsellNBAVariationState: State<String?>,
    private val onNBATimeLineCardClick: (HomeCard) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * Runs in composition for each index the lazy list emits. It first derives the section flags
     * shared by all card types, then switches on the card type. Any card whose type matches no
     * branch draws nothing.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing items directly means an index outside items throws IndexOutOfBoundsException;
        // the caller must size the lazy list from this same list.
        val item = items[index]
        // A row counts as active when its id equals the active card id. A null active id matches
        // only a card whose id is also null.
        val isActive = item.id == currentActiveCardState.value
        // Reading the value here, during composition, subscribes this row to the active index. A
        // change recomposes the row and changes the remember key below.
        val currentActiveCardIndex = currentActiveCardIndexState.value
        // A card is in the future when it is not active and lies after the active index. Example:
        // with active index 3, an inactive card at index 5 gives true, while cards at 3 or 2 give
        // false. isActive is a plain captured Boolean, not a State, so it and index are remember
        // keys to rebuild the state when they change.
        val isFutureStateState = remember(index, currentActiveCardIndex, isActive) {
            derivedStateOf { !isActive && currentActiveCardIndexState.value < index }
        }

        // Looks up the card before this one in timeLineListState at index minus one, and gives
        // null for index 0. Example: index 4 reads element 3. The derived state runs again
        // whenever timeLineListState holds a new list.
        val previousCardState = remember {
            derivedStateOf {
                if (index > 0) {
                    timeLineListState.value[index.dec()]
                } else {
                    null
                }
            }
        }

        // Reading the previous card in composition both subscribes the row to it and gives the key
        // for the first-of-section state below.
        val previousCard = previousCardState.value
        // A card opens a section when it is the first row, or when it directly follows a
        // before-flight header or a notification banner. Example: in [banner, before-flight
        // header, check-in], the check-in at index 2 is first of section because index 1 is the
        // header.
        val isFirstCardOfSectionState = remember(previousCard) {
            derivedStateOf {
                index == 0 || previousCardState.value is HeaderTitleBeforeFlightTimelineCard || previousCardState.value is NotificationBannerHomeCard
            }
        }

        // Looks up the card after this one when index is below lastIndex, and otherwise gives
        // null. Example: for six cards, lastIndex is 5, so index 4 reads element 5 and index 5
        // gets null. An empty list has lastIndex -1, which also gives null.
        val nextCardState = remember {
            derivedStateOf<HomeCard?> {
                if (index < timeLineListState.value.lastIndex) {
                    timeLineListState.value[index.inc()]
                } else {
                    null
                }
            }
        }

        // Reading the next card in composition subscribes the row to it and gives the key for the
        // last-of-section state.
        val nextCard = nextCardState.value

        // A card closes a section when it is the final row, or when the next card is an
        // at-airport, your-connection or at-destination header. Example: a check-in followed by an
        // at-airport header is last of section. A following before-flight header does not close
        // the section.
        val isLastCardOfSectionState = remember(nextCard) {
            derivedStateOf {
                (index == timeLineListState.value.lastIndex || nextCardState.value is HeaderTitleAtAirportTimelineCard || nextCardState.value is HeaderTitleYourConnectionTimelineCard || nextCardState.value is HeaderTitleAtDestinationTimelineCard)
            }
        }

        // True when the next card is any of the same three headers, the at-airport header
        // included. The at-airport and your-connection branches use it to draw nothing for a
        // header that is directly followed by another header. It has no remember keys and follows
        // nextCardState through the derived read.
        val isNextCardYourConnectionOrAtDestinationState = remember {
            derivedStateOf {
                nextCardState.value is HeaderTitleAtAirportTimelineCard || nextCardState.value is HeaderTitleYourConnectionTimelineCard || nextCardState.value is HeaderTitleAtDestinationTimelineCard
            }
        }

        // Picks the composable by the runtime type of the card. Each branch also reads the shared
        // flags it needs, so only those states recompose that branch.
        when (item) {
            is NotificationBannerHomeCard -> {
                // Shows the alert with a NotificationBannerAction built from the view model. The
                // remember keyed on homepageViewModel hands the same action object to every
                // recomposition until the view model itself changes.
                TimelineCardEmergencyAndDisruptionAlert(
                    item,
                    callback,
                    remember(homepageViewModel) { NotificationBannerAction(homepageViewModel) }
                )
                // The banner is not wrapped in TimelineSection, so cardBottomPadding does not
                // apply to it. This fixed extra-small gap spaces it from the next row instead.
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
            }
            is HeaderTitleBeforeFlightTimelineCard -> {
                // The before-flight header is drawn only when the next card is not an at-airport
                // header. Example: in [before-flight header, at-airport header, ...] the first row
                // draws nothing. Reading nextCardState here recomposes the row when that neighbour
                // changes.
                if (nextCardState.value !is HeaderTitleAtAirportTimelineCard) {
                    // Has no remember keys. The derived block runs again only when isKidSoloState
                    // flips, which adds or removes the kid-solo pill. The subtitle comes from a
                    // string resource through the captured context.
                    val headerTitleBeforeFlightState = remember {
                        derivedStateOf {
                            HeaderTitleBeforeFlightTimelineViewData(
                                subtitle = context.getString(R.string.common_byron_header_before_flight_subtitle),
                                kidSoloPill = if (isKidSoloState.value)
                                    KidSoloPillData(
                                        kidSoloLabel = KidSoloPillBuilder.kidSoloLabel(context),
                                        kidSoloLegalBottomSheetData = KidSoloPillBuilder.kidSoloLegalBottomSheetData(context)
                                    )
                                else null
                            )
                        }
                    }
                    // Only this header passes the extra false argument. The at-airport,
                    // your-connection and at-destination headers call the view with its
                    // single-argument form.
                    HeaderTitleTimelineSectionView(headerTitleBeforeFlightState.value, false)
                }
            }
            is HeaderTitleAtAirportTimelineCard -> {
                // Uses the header-after-header rule. Example: an at-airport header followed
                // directly by a your-connection header draws nothing for this row.
                if (!isNextCardYourConnectionOrAtDestinationState.value) {
                    // This remember is keyed on item, so the flight information follows the
                    // current card. It is also recomputed when isKidSoloState, the one state
                    // read inside, changes.
                    val headerTitleAtAirportState = remember(item) {
                        // Each time the block runs, it creates a new
                        // GetCompleteFlightInformationUseCase and applies it to the card's
                        // homeCardFlightInformation, so the shown flight details always come from
                        // the current card.
                        derivedStateOf {
                            HeaderTitleAtAirportTimelineViewData(
                                flightInformation = GetCompleteFlightInformationUseCase().invoke(item.homeCardFlightInformation),
                                kidSoloPill = if (isKidSoloState.value) {
                                    KidSoloPillData(
                                        kidSoloLabel = KidSoloPillBuilder.kidSoloLabel(context),
                                        kidSoloLegalBottomSheetData = KidSoloPillBuilder.kidSoloLegalBottomSheetData(context)
                                    )
                                } else null
                            )
                        }
                    }
                    // Draws the at-airport title with its flight details and optional kid-solo
                    // pill.
                    HeaderTitleTimelineSectionView(headerTitleAtAirportState.value)
                }
            }
            is HeaderTitleYourConnectionTimelineCard -> {
                // Follows the same skip rule as the at-airport header: nothing is drawn when the
                // next card is one of the three header types.
                if (!isNextCardYourConnectionOrAtDestinationState.value) {
                    // This remember is keyed on item, so the flight information follows the
                    // current card. It is also recomputed when isKidSoloState changes.
                    val headerTitleYourConnectionState = remember(item) {
                        // Builds the connection title from the current card's flight information,
                        // in the same way as the at-airport branch, plus the optional kid-solo
                        // pill.
                        derivedStateOf {
                            HeaderTitleYourConnectionTimelineViewData(
                                flightInformation = GetCompleteFlightInformationUseCase().invoke(item.homeCardFlightInformation),
                                kidSoloPill = if (isKidSoloState.value) {
                                    KidSoloPillData(
                                        kidSoloLabel = KidSoloPillBuilder.kidSoloLabel(context),
                                        kidSoloLegalBottomSheetData = KidSoloPillBuilder.kidSoloLegalBottomSheetData(
                                            context
                                        )
                                    )
                                } else null
                            )
                        }
                    }
                    // Draws the connection title, again through the single-argument form of the
                    // view.
                    HeaderTitleTimelineSectionView(headerTitleYourConnectionState.value)
                }
            }
            is HeaderTitleAtDestinationTimelineCard -> {
                // Unlike the other headers, this one checks its own position, not the type of the
                // next card. It is skipped only when it is the last row. Example: with lastIndex
                // 9, an at-destination header at index 9 draws nothing, while one at index 8 is
                // drawn.
                if (timeLineListState.value.lastIndex != index) {
                    // Has no remember keys. The subtitle comes from a resource, and only a change
                    // of isKidSoloState reruns the block to toggle the pill.
                    val headerTitleAtDestinationState = remember {
                        derivedStateOf {
                            HeaderTitleAtDestinationTimelineViewData(
                                subtitle = context.getString(R.string.common_byron_header_at_destination_subtitle),
                                kidSoloPill = if (isKidSoloState.value) {
                                    KidSoloPillData(
                                        kidSoloLabel = KidSoloPillBuilder.kidSoloLabel(context),
                                        kidSoloLegalBottomSheetData = KidSoloPillBuilder.kidSoloLegalBottomSheetData(
                                            context
                                        )
                                    )
                                } else null
                            )
                        }
                    }
                    HeaderTitleTimelineSectionView(headerTitleAtDestinationState.value)
                }
            }
            is CheckListTimelineCard -> {
                // Keyed on item and isActive, so a new checklist card or a change in active status
                // rebuilds the data. The helper itself gets only isActive and the context.
                val checkListTimelineSectionItemState = remember(item, isActive) {
                    derivedStateOf {
                        // The helper's result supplies the event position, line types, card
                        // background and event fill colour read below.
                        TimelineCardDataHelper.checkListCardData(isActive, context)
                    }
                }
                // The content builder receives the State object and not its value, so the card
                // body reads the latest data itself. The line and first-segment colours both come
                // from the same checklist mapping of timelineLineColor.
                TimelineSection(
                    data = TimelineSectionItem(
                        children = listOf(
                            TimelineItem.Custom(
                                content = checkListContent(
                                    isActive, item, onTimeLineCardClick, checkListTimelineSectionItemState
                                ),
                            )
                        ),
                        configuration = TimelineHomePageConfiguration,
                        eventPosition = checkListTimelineSectionItemState.value.eventPosition,
                        timelineType = checkListTimelineSectionItemState.value.timelineType,
                        secondaryTimelineType = checkListTimelineSectionItemState.value.secondaryTimelineType,
                        cardBackgroundColor = checkListTimelineSectionItemState.value.cardBackgroundColor,
                        bottomPadding = cardBottomPadding.dp,
                        iconResource = eventColor,
                        eventColor = checkListTimelineSectionItemState.value.eventFillColor,
                        lineColor = checkListLineColor(timelineLineColor),
                        firstSegmentLineColor = checkListLineColor(timelineLineColor),
                    ),
                    testTag = item.id,
                    onEditClicked = remember { { } },
                    onDismiss = remember {
                        {
                            // Dismissing the checklist card emits a close-button analytics event
                            // through the shared-flow helper. The lambda is remembered once, so
                            // every recomposition passes the same instance.
                            MarvinTimelineCardUtils.cardClickedSegmentSharedFlow(
                                MarvinTimelineCardUtils.CLICK_CONTEXTUAL_FEATURE,
                                MeasureConstant.CHECKLIST,
                                MeasureConstant.CLOSE,
                                CalqEventConstants.CF_CLOSE_BUTTON_EVENT
                            )
                        }
                    },
                    onDetails = remember { { _, _ -> } },
                    onTransfer = remember { { } },
                    onTracking = remember { { } },
                    onTitle = remember { { } }
                )
            }
            is CheckInTimelineCard -> {
                // Not remembered: createCheckInCard runs again on every recomposition of this row
                // with the current flags. Reading the flag values here subscribes the row to all
                // three flag states.
                val checkInData = createCheckInCard(
                    isActive,
                    isFutureStateState.value,
                    isFirstCardOfSectionState.value,
                    isLastCardOfSectionState.value,
                    item.checkInTimelineActionCard
                )
                // Every styling field of the section comes straight from checkInData. The lambdas
                // that are only wrapped in remember keep the same instance each time.
                TimelineSection(
                    data = TimelineSectionItem(
                        children = listOf(
                            TimelineItem.Custom(
                                content = checkInContent(
                                    checkInData, onTimeLineCardClick, item
                                ),
                            )
                        ),
                        configuration = TimelineHomePageConfiguration,
                        eventPosition = checkInData.eventPosition,
                        timelineType = checkInData.timelineType,
                        secondaryTimelineType = checkInData.secondaryTimelineType,
                        cardBackgroundColor = checkInData.cardBackgroundColor,
                        bottomPadding = cardBottomPadding.dp,
                        iconResource = eventColor,
                        eventColor = checkInData.eventFillColor,
                        lineColor = checkInLineColor(timelineLineColor),
                        firstSegmentLineColor = checkInLineColor(timelineLineColor),
                    ),
                    testTag = item.id,
                    onEditClicked = remember { { } },
                    onDismiss = remember {
                        {
                            // Same close-button analytics event as the checklist. Here the feature
                            // label is the check-in constant converted to lower case.
                            MarvinTimelineCardUtils.cardClickedSegmentSharedFlow(
                                MarvinTimelineCardUtils.CLICK_CONTEXTUAL_FEATURE,
                                MeasureConstant.CHECK_IN.lowercase(),
                                MeasureConstant.CLOSE,
                                CalqEventConstants.CF_CLOSE_BUTTON_EVENT
                            )
                        }
                    },
                    onDetails = remember { { _, _ -> } },
                    onTransfer = remember { { } },
                    onTracking = remember { { } },
                    onTitle = remember { { } }
                )
            }
            is BookingInformationTimelineCard -> {
                // Rebuilt when isActive or the card's flight information changes.
                // isDestinationPictureExperienceEnabled is read from the view model each time the
                // block runs.
                val bookingInformationCardDataState = remember(isActive, item.homeCardFlightInformation) {
                    derivedStateOf {
                        AviBookingHitTimelineHelper.bookingCardDataFactory(
                            cardType = item,
                            context = context,
                            isDestinationPictureExperienceEnabled = homepageViewModel.isDestinationPictureExperienceEnabled
                        )
                    }
                }
                // These two locals are read in composition so they can serve as keys. A change in
                // either flag, or in isActive, rebuilds the timeline type state.
                val isFirstCardOfSection = isFirstCardOfSectionState.value
                val isFutureState = isFutureStateState.value
                // Example: a first-of-section card that is neither future nor active passes (true,
                // false, false) to the helper.
                val timelineTypeState = remember(isFirstCardOfSection, isFutureState, isActive) {
                    derivedStateOf {
                        AviBookingHitTimelineHelper.createBookingTimelineType(
                            isFirstCardOfSectionState.value, isFutureStateState.value, isActive
                        )
                    }
                }

                // Reading these values in composition gives the keys for the secondary type. A
                // change in last-of-section or future status rebuilds it.
                val isLastCardOfSection = isLastCardOfSectionState.value
                val isFutureState1 = isFutureStateState.value
                val secondaryTimelineType = remember(isLastCardOfSection, isFutureState1) {
                    derivedStateOf {
                        AviBookingHitTimelineHelper.createBookingSecondaryTimelineType(
                            isLastCardOfSectionState.value, isFutureStateState.value
                        )
                    }
                }
                // Keyed on the card's flightStatusTimelineAlert, so a new alert value rebuilds the
                // alert data. The whole card is passed to the helper.
                val flightStatusTimelineAlertByCardTypeState = remember(item.flightStatusTimelineAlert) {
                    derivedStateOf {
                        AviBookingHitTimelineHelper.flightStatusTimelineAlertByCardType(
                            item
                        )
                    }
                }
                // The event position depends only on the first and last section flags. Reading
                // them here makes both of them keys.
                val isFirstCardOfSection2 = isFirstCardOfSectionState.value
                val isLastCardOfSection2 = isLastCardOfSectionState.value
                // Example: a card that both opens and closes its section passes (true, true) to
                // createBookingEventPosition.
                val eventPosition = remember(isFirstCardOfSection2, isLastCardOfSection2) {
                    derivedStateOf {
                        AviBookingHitTimelineHelper.createBookingEventPosition(isFirstCardOfSectionState.value, isLastCardOfSectionState.value)
                    }
                }
                // The three helper results are unwrapped twice, first from derivedStateOf and then
                // through their own value property. The event colour comes from
                // getEventFillColor(isActive). This branch sets no card background and gives
                // onDismiss no action.
                TimelineSection(
                    data = TimelineSectionItem(
                        children = listOf(
                            TimelineItem.Custom(
                                content = bookingContent(
                                    bookingInformationCardDataState, item, callback, onTimeLineCardClick, flightStatusTimelineAlertByCardTypeState
                                ),
                            )
                        ),
                        eventPosition = eventPosition.value.value,
                        iconResource = eventColor,
                        configuration = TimelineHomePageConfiguration,
                        timelineType = timelineTypeState.value.value,
                        secondaryTimelineType = secondaryTimelineType.value.value,
                        bottomPadding = cardBottomPadding.dp,
                        eventColor = getEventFillColor(isActive),
                        lineColor = bookingLineColor(timelineLineColor),
                        firstSegmentLineColor = bookingLineColor(timelineLineColor),
                    ),
                    testTag = item.id,
                    onEditClicked = remember { { } },
                    onDismiss = remember { { } },
                    onDetails = remember { { _, _ -> } },
                    onTransfer = remember { { } },
                    onTracking = remember { { } },
                    onTitle = remember { { } }
                )
            }
            is NBAHomeCard -> {
                // Reading the Optimizely user context in composition makes it a key. A new context
                // rebuilds the upsell flag.
                val optimizelyUserContext = optimizelyUserContextState.value
                // Upsell is allowed only when all three hold: the rollout check passes, a
                // variation is set, and the upsell card has a message. Example: a null variation
                // gives false whatever the other two are. The variation is also read inside the
                // derived block, so a change to it reruns the block.
                val showNBAUpsellState = remember(optimizelyUserContext, item.upsellNBACard) {
                    derivedStateOf {
                        ContextualFeatureOptimizelyUtils.isContextualFeatureForUpsellRollingOut(
                            optimizelyUserContextState.value
                        ) && upsellNBAVariationState.value != null && item.upsellNBACard.upselMessage != null
                    }
                }

                // Keyed on the primary card. shouldSkipHeaderTitle() is compared with true, so a
                // null result counts as false. Only an explicit true sends a new
                // HeaderTitleBeforeHomeCard as the next card to the helper; otherwise the helper
                // gets null.
                val nbaPrimaryCardDataState = remember(item.primaryNBACard) {
                    derivedStateOf {
                        val nextCardForSectionRetrieve =
                            if (item.primaryNBACard.shouldSkipHeaderTitle() == true) HeaderTitleBeforeHomeCard() else null
                        // The upsell flag overrides the helper's feature flag for the primary
                        // card. The section flags come in as derived reads, so changes to them
                        // rerun this block.
                        TimelineCardDataHelper.nbaTypeAndEventPositionFactory(
                            card = item.primaryNBACard,
                            nextCard = nextCardForSectionRetrieve,
                            overrideFeatureFlag = showNBAUpsellState.value,
                            isFirstCardOfSection = isFirstCardOfSectionState.value,
                            isLastCardOfSection = isLastCardOfSectionState.value,
                            isFutureState = isFutureStateState.value
                        )
                    }
                }

                // The upsell card always gets no next card and an override of true. Its position
                // still follows the same section flags as the primary card.
                val nbaUpsellCardDataState = remember(item.upsellNBACard) {
                    derivedStateOf {
                        TimelineCardDataHelper.nbaTypeAndEventPositionFactory(
                            card = item.upsellNBACard,
                            nextCard = null,
                            overrideFeatureFlag = true,
                            isFirstCardOfSection = isFirstCardOfSectionState.value,
                            isLastCardOfSection = isLastCardOfSectionState.value,
                            isFutureState = isFutureStateState.value
                        )
                    }
                }

                // If the primary helper returns null, this card draws no primary section, though
                // the upsell below may still be drawn.
                nbaPrimaryCardDataState.value?.let { cardData ->
                    TimelineSection(
                        data = TimelineSectionItem(
                            children = listOf(
                                TimelineItem.Custom(
                                    content = nbaPrimaryContent(
                                        cardData, item, onNBATimeLineCardClick
                                    ),
                                )
                            ),
                            configuration = TimelineHomePageConfiguration,
                            eventPosition = cardData.eventPosition,
                            timelineType = cardData.timelineType,
                            secondaryTimelineType = cardData.secondaryTimelineType,
                            iconResource = eventColor,
                            bottomPadding = cardBottomPadding.dp,
                            lineColor = nbaPrimaryLineColor(timelineLineColor),
                            firstSegmentLineColor = nbaPrimaryLineColor(timelineLineColor),
                        ),
                        testTag = item.id,
                        onEditClicked = remember { { } },
                        onDismiss = remember { { } },
                        onDetails = remember { { _, _ -> } },
                        onTransfer = remember { { } },
                        onTracking = remember { { } },
                        onTitle = remember { { } }
                    )
                }

                // Besides the upsell flag, the variation must equal the VARIANT_A key. Any other
                // non-null variation passes the flag check but draws no upsell section here.
                if (showNBAUpsellState.value && upsellNBAVariationState.value == OptimizelyVariationType.VARIANT_A.key) {
                    // A null upsell helper result also suppresses the upsell section.
                    nbaUpsellCardDataState.value?.let { cardData ->
                        TimelineSection(
                            data = TimelineSectionItem(
                                children = listOf(
                                    TimelineItem.Custom(
                                        content = nbaUpsellContent(
                                            cardData, item, onNBATimeLineCardClick
                                        ),
                                    )
                                ),
                                configuration = TimelineHomePageConfiguration,
                                eventPosition = cardData.eventPosition,
                                timelineType = cardData.timelineType,
                                secondaryTimelineType = cardData.secondaryTimelineType,
                                iconResource = eventColor,
                                bottomPadding = cardBottomPadding.dp,
                                lineColor = nbaUpsellLineColor(timelineLineColor),
                                firstSegmentLineColor = nbaUpsellLineColor(timelineLineColor),
                            ),
                            testTag = item.id,
                            onEditClicked = remember { { } },
                            onDismiss = remember { { } },
                            onDetails = remember { { _, _ -> } },
                            onTransfer = remember { { } },
                            onTracking = remember { { } },
                            onTitle = remember { { } }
                        )
                    }
                }
            }
            is AirportMapTimelineCard -> {
                // This remember is keyed on item, so a new card object rebuilds it. The first,
                // last and future states also re-run it.
                val cardData = remember(item) {
                    // The map helper receives the context, the card and all three section flags.
                    // The flags are read through their states inside the derived block.
                    derivedStateOf {
                        MapCardHelper.createMapCard(
                            context,
                            item,
                            isFirstCardOfSection = isFirstCardOfSectionState.value,
                            isLastCardOfSection = isLastCardOfSectionState.value,
                            isFutureState = isFutureStateState.value
                        )
                    }
                }

                // airportMapContent receives the State itself, so the card body reads current
                // data. The styling fields read cardData.value in composition, which subscribes
                // this row to it.
                TimelineSection(
                    data = TimelineSectionItem(
                        children = listOf(
                            TimelineItem.Custom(
                                content = airportMapContent(
                                    onTimeLineCardClick, item, cardData
                                ),
                            )
                        ),
                        configuration = TimelineHomePageConfiguration,
                        timelineType = cardData.value.timelineType,
                        eventPosition = cardData.value.eventPosition,
                        secondaryTimelineType = cardData.value.secondaryTimelineType,
                        iconResource = eventColor,
                        bottomPadding = cardBottomPadding.dp,
                        lineColor = airportMapLineColor(timelineLineColor),
                        firstSegmentLineColor = airportMapLineColor(timelineLineColor),
                    ),
                    testTag = item.id,
                    onEditClicked = remember { { } },
                    onDismiss = remember { { } },
                    onDetails = remember { { _, _ -> } },
                    onTransfer = remember { { } },
                    onTracking = remember { { } },
                    onTitle = remember { { } }
                )
            }

            is AFPlayHomeCard -> {
                // Has no remember keys, and the helper gets neither the card nor the
                // last-of-section flag. Only changes to the first-of-section or future flags
                // produce new data.
                val cardData = remember {
                    derivedStateOf {
                        AfPlayHelper.createAfPlayCard(
                            context = context,
                            isFirstCardOfSection = isFirstCardOfSectionState.value,
                            isFutureState = isFutureStateState.value
                        )
                    }
                }

                // As with the map card, the content builder gets the State object, and the styling
                // is read from its current value.
                TimelineSection(
                    data = TimelineSectionItem(
                        children = listOf(
                            TimelineItem.Custom(
                                content = afPlayContent(
                                    onTimeLineCardClick, item, cardData
                                ),
                            )
                        ),
                        configuration = TimelineHomePageConfiguration,
                        eventPosition = cardData.value.eventPosition,
                        timelineType = cardData.value.timelineType,
                        secondaryTimelineType = cardData.value.secondaryTimelineType,
                        iconResource = eventColor,
                        bottomPadding = cardBottomPadding.dp,
                        lineColor = afPlayLineColor(timelineLineColor),
                        firstSegmentLineColor = afPlayLineColor(timelineLineColor),
                    ),
                    testTag = item.id,
                    onEditClicked = remember { { } },
                    onDismiss = remember { { } },
                    onDetails = remember { { _, _ -> } },
                    onTransfer = remember { { } },
                    onTracking = remember { { } },
                    onTitle = remember { { } }
                )
            }

            is TransferCard -> {
                // Transfer cards take no helper data. The line is always dashed with Information
                // severity, and only the first segment gets the transfer colour. Event position
                // and the main line colour are left to TimelineSection's own values.
                TimelineSection(
                    data = TimelineSectionItem(
                        children = listOf(
                            TimelineItem.Custom(
                                content = transferContent(item, onTimeLineCardClick),
                            )
                        ),
                        configuration = TimelineHomePageConfiguration,
                        timelineType = TimelineSectionItem.TimelineType.DASHED,
                        severity = Severity.Information,
                        bottomPadding = cardBottomPadding.dp,
                        firstSegmentLineColor = transferLineColor(timelineLineColor),
                    ),
                    testTag = item.id,
                    onEditClicked = remember { { } },
                    onDismiss = remember { { } },
                    onDetails = remember { { _, _ -> } },
                    onTransfer = remember { { } },
                    onTracking = remember { { } },
                    onTitle = remember { { } }
                )
            }

            is BoardingPassTimelineCard -> {
                // Keyed on isActive and the card. The block also reads currentActiveCardState, so
                // a new active card id reruns it even when the keys stay the same.
                val boardingPassCardDataState = remember(isActive, item) {
                    derivedStateOf {
                        BoardingPassTimelineHelper.boardingPassCardDataFactory(
                            context = context,
                            isActive = isActive,
                            cardType = item,
                            currentActiveCard = currentActiveCardState.value,
                            isFirstCardOfSection = isFirstCardOfSectionState.value,
                            isLastCardOfSection = isLastCardOfSectionState.value,
                            isFutureState = isFutureStateState.value
                        )
                    }
                }

                // The content builder gets the current value, not the State. A new value reaches
                // it only through recomposition of this row.
                TimelineSection(
                    data = TimelineSectionItem(
                        children = listOf(
                            TimelineItem.Custom(
                                content = boardingPassContent(
                                    boardingPassCardDataState.value, item, onTimeLineCardClick
                                ),
                            )
                        ),
                        configuration = TimelineHomePageConfiguration,
                        eventPosition = boardingPassCardDataState.value.eventPosition,
                        eventColor = boardingPassCardDataState.value.eventFillColor,
                        iconResource = eventColor,
                        timelineType = boardingPassCardDataState.value.timelineType,
                        secondaryTimelineType = boardingPassCardDataState.value.secondaryTimelineType,
                        cardBackgroundColor = boardingPassCardDataState.value.cardBackgroundColor,
                        bottomPadding = cardBottomPadding.dp,
                        lineColor = boardingPassLineColor(timelineLineColor),
                        firstSegmentLineColor = boardingPassLineColor(timelineLineColor),
                    ),
                    testTag = item.id,
                    onEditClicked = remember { { } },
                    onDismiss = remember { { } },
                    onDetails = remember { { _, _ -> } },
                    onTransfer = remember { { } },
                    onTracking = remember { { } },
                    onTitle = remember { { } }
                )
            }

            is TravelGuideTimelineCard -> {
                // Keyed on the card, and also rerun by the three section flags read inside the
                // block.
                val destinationPictureDataState = remember(item) {
                    derivedStateOf {
                        TravelGuideTimelineHelper.travelGuideCardFactory(
                            context = context,
                            cardType = item,
                            isFirstCardOfSection = isFirstCardOfSectionState.value,
                            isLastCardOfSection = isLastCardOfSectionState.value,
                            isFutureState = isFutureStateState.value
                        )
                    }
                }

                // Passes a snapshot of the travel guide data to the content. The styling fields
                // read the same state, so they subscribe this row to it.
                TimelineSection(
                    data = TimelineSectionItem(
                        children = listOf(
                            TimelineItem.Custom(
                                content = travelGuideContent(
                                    destinationPictureDataState.value,
                                    onTimeLineCardClick,
                                    item
                                ),
                            )
                        ),
                        configuration = TimelineHomePageConfiguration,
                        timelineType = destinationPictureDataState.value.timelineType,
                        eventPosition = destinationPictureDataState.value.eventPosition,
                        secondaryTimelineType = destinationPictureDataState.value.secondaryTimelineType,
                        iconResource = eventColor,
                        bottomPadding = cardBottomPadding.dp,
                        lineColor = travelGuideLineColor(timelineLineColor),
                        firstSegmentLineColor = travelGuideLineColor(timelineLineColor),
                    ),
                    testTag = item.id,
                    onEditClicked = remember { { } },
                    onDismiss = remember { { } },
                    onDetails = remember { { _, _ -> } },
                    onTransfer = remember { { } },
                    onTracking = remember { { } },
                    onTitle = remember { { } }
                )
            }

            is FollowMyBagHomeCard -> {
                // Keyed on the card. The follow-my-bag helper also receives the three section
                // flags through derived reads.
                val fmbCardData = remember(item) {
                    derivedStateOf {
                        FollowMyBagHelper.createFollowMyBagCard(
                            context,
                            item,
                            isFirstCardOfSection = isFirstCardOfSectionState.value,
                            isLastCardOfSection = isLastCardOfSectionState.value,
                            isFutureState = isFutureStateState.value
                        )
                    }
                }

                // fmbContent gets the State object. The styling, including the event fill colour,
                // is read from its current value.
                TimelineSection(
                    data = TimelineSectionItem(
                        children = listOf(
                            TimelineItem.Custom(
                                content = fmbContent(
                                    onTimeLineCardClick, item, fmbCardData
                                ),
                            )
                        ),
                        configuration = TimelineHomePageConfiguration,
                        bottomPadding = cardBottomPadding.dp,
                        iconResource = eventColor,
                        timelineType = fmbCardData.value.timelineType,
                        secondaryTimelineType = fmbCardData.value.secondaryTimelineType,
                        eventPosition = fmbCardData.value.eventPosition,
                        eventColor = fmbCardData.value.eventFillColor,
                        lineColor = fmbLineColor(timelineLineColor),
                        firstSegmentLineColor = fmbLineColor(timelineLineColor),
                    ),
                    testTag = item.id,
                    onEditClicked = remember { { } },
                    onDismiss = remember { { } },
                    onDetails = remember { { _, _ -> } },
                    onTransfer = remember { { } },
                    onTracking = remember { { } },
                    onTitle = remember { { } }
                )
            }
        }
    }
}
