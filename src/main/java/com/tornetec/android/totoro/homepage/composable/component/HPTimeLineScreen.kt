/*
 * Renders the homepage trip timeline as a lazy list built from HomepageViewModel's timeLineData
 * flow, which supplies the card list, the active card, its position and the booking code.
 * HPYourTripScreen derives values from that state and keeps a local time that is refreshed on
 * start and resume. It also reports NBA display feedback, scrolls to the active card, starts the
 * guided flow and shows a default error dialog. Each check-in card is turned into a
 * TimelineCardData by createCheckInCard and drawn through NBATimelineSectionWrapper with a header
 * from HeaderTitleTimelineSectionView. Timer cards take their status text from CheckInCountDown,
 * which keeps recomposing as its remaining time is refreshed.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AccessibilityHelper
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.BaggageDropOffTimelineCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineActionCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtDestinationTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleBeforeFlightTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.RecommendedAirportArrivalTimelineCard
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineSection
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineHomePageConfiguration
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.extensions.mapBoardingPassTimes
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.model.TimelineCardErrorNotification
import com.tornetec.android.totoro.homepage.util.getCardTimelineType
import com.tornetec.android.totoro.homepage.util.getEventFillColor
import com.tornetec.android.totoro.homepage.util.getTimeLineCardBackgroundColor
import com.tornetec.android.totoro.homepage.util.getTimelineType
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import kotlinx.coroutines.delay
import java.util.TimeZone

/**
 * Composes the trip timeline and its side effects. lazyListState is a provider that is invoked
 * both for the scroll effect and for the LazyColumn, so both must get the same state object. The
 * three optional click and screen-name callbacks are not invoked in this body.
 */
@Suppress("LongMethod")
@Composable
fun HPYourTripScreen(
    lazyListState: () -> LazyListState,
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null,
    onHomeCardClick: ((HomeCard) -> Unit)? = { it -> },
    onNbaCardClick: ((NBACard) -> Unit)? = { },
    onScreenName: ((String) -> Unit)? = { },
) {
    // Passed to every section as its margin with the card.
    val paddingValues = AeroPaddings.padding32
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Re-evaluated only when the configuration instance changes, for example after a font-scale
    // change; the result decides whether section headers get their leading spacer.
    val isLargeFontScale by remember(configuration) { derivedStateOf { AccessibilityHelper.isLargeFontScale(configuration) } }

    // Read once per composition and compared in the scroll effect below to skip scrolling to a
    // card that was already scrolled to.
    val lastScrolledActiveCardInTimeline = homepageViewModel.lastScrolledCard

    val hpTimeLineData by homepageViewModel.timeLineData.collectAsStateWithLifecycle()
    // Starts as false, so the guided-flow effect does nothing until the flow emits true.
    val isGuidedFlowEnabledFromResAPI by
        homepageViewModel.guidedFlowEnabledFromResAPI.collectAsStateWithLifecycle(false)

    // Each of these remember blocks is keyed on the same field it reads, so the derived value is
    // rebuilt whenever that field changes.
    val timeLineList by remember(hpTimeLineData.timeLineList) { derivedStateOf { hpTimeLineData.timeLineList } }
    val activeCardInTimeline by remember(hpTimeLineData.currentActiveCard) {
        derivedStateOf { hpTimeLineData.currentActiveCard }
    }
    val currentActiveCardIndex by remember(hpTimeLineData.currentActiveCardPosition) {
        derivedStateOf { hpTimeLineData.currentActiveCardPosition }
    }
    // Current time shifted by the default time zone offset, refreshed when the screen starts or resumes
    var localCurrentTime by remember { mutableLongStateOf(System.currentTimeMillis()) }
    val lifecycleOwner = LocalLifecycleOwner.current

    DisposableEffect(lifecycleOwner) {
        val currentTime = System.currentTimeMillis()
        // Applies the offset for the current instant, for example a +2 h zone adds 7,200,000 ms,
        // so the value can be compared with the timestamps in mapTimeStamp.
        localCurrentTime = currentTime + TimeZone.getDefault().getOffset(currentTime)
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_RESUME) {
                val nowTime = System.currentTimeMillis()
                localCurrentTime = nowTime + TimeZone.getDefault().getOffset(nowTime)
            }
        }

        // Adding the observer replays the current lifecycle state, so a screen that is already
        // started gets ON_START and ON_RESUME at once and refreshes the time again.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Removing the observer on dispose, or when lifecycleOwner changes, keeps an old
            // lifecycle from writing into this composition's state.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Check-in opening times keyed by list index; index positions must match timeLineList because
    // the items below look them up by their own index.
    val mapTimeStamp by remember(timeLineList) { derivedStateOf { timeLineList.mapBoardingPassTimes() } }
    // An empty booking code means there is no active trip, which the check-in cards then treat as
    // a closed flight.
    val hasActiveTrip by remember(hpTimeLineData.bookingCode) { derivedStateOf { hpTimeLineData.bookingCode.isNotEmpty() } }

    // Only the first NBAHomeCard in the list is looked at; the key and the derived value use the
    // same chain, so a new identifier rebuilds the state.
    val primaryNBAFeedbackIdentifier by remember(
        hpTimeLineData.timeLineList.filterIsInstance<NBAHomeCard>().firstOrNull()?.primaryNBACard?.nbaFeedbackIdentifier
    ) {
        derivedStateOf {
            hpTimeLineData.timeLineList
                .filterIsInstance<NBAHomeCard>()
                .firstOrNull()
                ?.primaryNBACard
                ?.nbaFeedbackIdentifier
        }
    }

    // Sends one DISPLAY feedback each time the identifier changes to a non-null value; a null
    // identifier sends nothing.
    LaunchedEffect(primaryNBAFeedbackIdentifier) {
        primaryNBAFeedbackIdentifier?.let { identifier ->
            homepageViewModel.sendNbaFeedback(identifier, "DISPLAY")
        }
    }

    val upsellNBAFeedbackIdentifier by remember(
        hpTimeLineData.timeLineList.filterIsInstance<NBAHomeCard>().firstOrNull()?.upsellNBACard?.nbaFeedbackIdentifier
    ) {
        derivedStateOf {
            hpTimeLineData.timeLineList
                .filterIsInstance<NBAHomeCard>()
                .firstOrNull()
                ?.upsellNBACard
                ?.nbaFeedbackIdentifier
        }
    }

    // Same rule as the primary card: one DISPLAY feedback for each new, non-null upsell
    // identifier.
    LaunchedEffect(upsellNBAFeedbackIdentifier) {
        upsellNBAFeedbackIdentifier?.let { identifier ->
            homepageViewModel.sendNbaFeedback(identifier, "DISPLAY")
        }
    }

    // Scrolls to the active card when it differs from the last one scrolled to, keeping its header visible
    LaunchedEffect(hpTimeLineData.currentActiveCard) {
        if (lastScrolledActiveCardInTimeline != hpTimeLineData.currentActiveCard) {
            // cardCurrent is the item just before the active position; getOrNull yields null for
            // positions 0 and below, so none of the type checks match there.
            val cardCurrent = timeLineList.getOrNull(currentActiveCardIndex - 1)
            val cardLast = if (cardCurrent is BaggageDropOffTimelineCard) timeLineList.getOrNull(currentActiveCardIndex - 2) else null
            when {
                // A notification banner at position 1 takes priority over everything else, so the
                // list scrolls to 1 whatever the active card is.
                timeLineList.getOrNull(index = 1) is NotificationBannerHomeCard -> {
                    1
                }

                // Baggage drop-off right after a recommended airport arrival scrolls to the
                // arrival card. For example, with the active card at 5, baggage at 4 and arrival
                // at 3, the target is 3.
                currentActiveCardIndex > 1 &&
                    cardCurrent is BaggageDropOffTimelineCard &&
                    cardLast is RecommendedAirportArrivalTimelineCard
                -> {
                    timeLineList.indexOf(cardLast)
                }

                // When the item before the active card is a header or one of these section cards,
                // the scroll target is that item, so it shows above the active card.
                currentActiveCardIndex > 0 &&
                    (
                        cardCurrent is HeaderTitleBeforeFlightTimelineCard ||
                            cardCurrent is HeaderTitleAtAirportTimelineCard ||
                            cardCurrent is HeaderTitleYourConnectionTimelineCard ||
                            cardCurrent is RecommendedAirportArrivalTimelineCard ||
                            cardCurrent is BaggageDropOffTimelineCard ||
                            cardCurrent is HeaderTitleAtDestinationTimelineCard
                        )
                -> {
                    // indexOf returns the first element equal to cardCurrent.
                    timeLineList.indexOf(cardCurrent)
                }

                else -> {
                    // Without any preceding header or banner, the scroll goes to the active
                    // position itself.
                    currentActiveCardIndex
                }
            }.let { cardIndex ->
                homepageViewModel.updateLastScrolledCard()
                // scrollToItem suspends inside this effect; a new active card cancels the running
                // scroll and starts again.
                lazyListState().scrollToItem(index = cardIndex)
            }
        }
    }

    LaunchedEffect(isGuidedFlowEnabledFromResAPI) {
        // Compared with true explicitly so a false value, and a null one if the flow can emit
        // null, both skip the guided flow.
        if (isGuidedFlowEnabledFromResAPI == true) {
            // The view model is told first; the rebooking callback fires only when both
            // sscopCheckinGroupModel and callback are non-null.
            homepageViewModel.onGuidedFlowTriggered()
            homepageViewModel.sscopCheckinGroupModel?.let {
                // MainActivity's onSscopRebookingClicked opens the SSCOP rebooking flow; the six
                // values go in the order it declares them.
                callback?.onSscopRebookingClicked(
                    it.bookingCode,
                    it.sscopRebookLink,
                    it.confirmRebookingLink,
                    it.airlineCode,
                    it.operatingFlightNumber,
                    it.lastName
                )
            }
        }
    }

    // Resolved on every recomposition, so the message follows the current connectivity.
    val defaultErrorMessage: String = getDefaultException()

    // Visibility is driven by showDefaultError; dismissing by button, back press or outside tap
    // sets it back to false.
    showDialog(
        text = defaultErrorMessage,
        isShown = homepageViewModel.showDefaultError.value,
        buttonText = stringResource(id = R.string.generic_ok),
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        onDismiss = { homepageViewModel.showDefaultError.value = false },
    )

    // Dots and lines use the secondary content color at 48% opacity, while the event fill keeps
    // the full color.
    val eventLineColor = TrinityTheme.aeroColors.content.secondary.copy(alpha = AeroOpacities.opacity48Pct)
    // Passed as a composable lambda so the theme color is read where the event is drawn.
    val eventColor: @Composable () -> Color = { TrinityTheme.aeroColors.content.secondary }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = lazyListState()
    ) {
        // Every card gets a list slot, but only CheckInTimelineCard produces content; keeping the
        // other slots keeps list indexes aligned with mapTimeStamp and the scroll targets.
        itemsIndexed(timeLineList) { index, homeCard ->
            if (homeCard is CheckInTimelineCard) {
                // Cards at or after the active position count as future, only the active position
                // gets dateMangledForCheckin, and check-in counts as open once the local time
                // reaches the card's timestamp. A missing timestamp falls back to 0, so check-in
                // counts as open.
                val checkInCardData = createCheckInCard(
                    isFutureCheckIn = index >= currentActiveCardIndex,
                    ciOpen = localCurrentTime >= (mapTimeStamp[index] ?: 0L),
                    dateMangledForCheckin = index == currentActiveCardIndex,
                    flightClosed = !hasActiveTrip,
                    checkInCard = homeCard.checkInTimelineActionCard
                )
                NBATimelineSectionWrapper(
                    timelineCardData = checkInCardData,
                    timelineDate = activeCardInTimeline,
                    eventLineColor = eventLineColor,
                    eventColor = eventColor,
                    horizontalPadding = paddingValues,
                ) {
                    // A large font scale drops the header's leading spacer; a null title shows as
                    // empty text.
                    HeaderTitleTimelineSectionView(
                        title = checkInCardData.title.orEmpty(),
                        shouldShowSpacers = !isLargeFontScale
                    )
                }
            }
        }

        item {
            // Trailing gap after the last timeline item.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }
    }
}

/**
 * Picks error_network when the device reports a connection and error_connectivity when it does
 * not.
 */
@Composable
private fun getDefaultException(): String =
    stringResource(
        id = if (LocalContext.current.isConnected()) {
            R.string.error_network
        } else {
            R.string.error_connectivity
        }
    )

/**
 * The top spacer is optional and the bottom 16 dp spacer is always present, so the header keeps
 * its gap to the card below.
 */
@Composable
internal fun HeaderTitleTimelineSectionView(title: String, shouldShowSpacers: Boolean = true) {
    if (shouldShowSpacers) Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    AppText(
        type = AeroTextType.Headline.MD,
        text = title
    )

    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
}

/**
 * Wraps the given content as the only custom item of a timeline section. The line style, event
 * position and both timeline types come from the card data, and timelineDate becomes the
 * automation prefix.
 */
@Composable
private fun NBATimelineSectionWrapper(
    timelineCardData: TimelineCardData,
    timelineDate: String,
    eventLineColor: Color,
    eventColor: @Composable () -> Color,
    horizontalPadding: Dp,
    content: @Composable () -> Unit,
) {
    TimelineSection(
        item = TimelineSectionItem(
            timelineItems = listOf(
                TimelineItem.Custom(content)
            ),
            configuration = TimelineHomePageConfiguration,
            timelineType = timelineCardData.timelineType,
            eventPosition = timelineCardData.eventPosition,
            secondaryTimelineType = timelineCardData.secondaryTimelineType,
            marginWithCard = horizontalPadding,
            eventFillColor = eventColor,
            dotColor = { eventLineColor },
            lineColor = { eventLineColor }
        ),
        automationPrefix = timelineDate,
        flightStatusCallback = {},
        inFlightServicesCallback = {},
        ancillaryNotificationCallback = {},
        bundleCallback = {},
        viewAllOptionsCallback = {}
    )
}

/**
 * Builds the display data for one check-in card from its subtype, passenger counts and timeline
 * position. The status text is set per subtype, and a finished check-in moves the card to the
 * BEFORE_OR_PAST form.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod", "LongParameterList")
@Composable
private fun createCheckInCard(
    isFutureCheckIn: Boolean,
    ciOpen: Boolean,
    dateMangledForCheckin: Boolean,
    flightClosed: Boolean,
    checkInCard: CheckInTimelineActionCard,
    hasMultipleCheckin: Boolean = false
): TimelineCardData {
    // Remembered across recompositions while the other texts are rebuilt on each call; every
    // branch below except the impossible one writes it.
    var checkInStatus by remember { mutableStateOf("") }
    var bigTitle: String? = null
    var subTitle: String? = null
    var thirdPartyLabel: String? = null
    var isCheckInFinished = false

    when (checkInCard) {
        is CheckInTimelineActionCard.CheckInThirdPartyActionHomeCard -> {
            // A null message becomes an empty string and is used both as the status and as
            // descriptionValue.
            val label = checkInCard.message ?: ""
            checkInStatus = label
            thirdPartyLabel = label
        }

        is CheckInTimelineActionCard.CheckInActionHomeCard -> {
            // Counts are checked in order. For example, 3 passengers with 0 checked in gives
            // openforall, 3 with 1 gives notall with 2 and 3, and 1 with 0 gives openfor1. Equal
            // counts, including 0 and 0, count as finished.
            checkInStatus = when {
                checkInCard.passengerCount > 1 && checkInCard.passengerCheckedInCount == 0 -> {
                    stringResource(id = R.string.homepage_traveltimeline_card_CKI_openforall)
                }

                checkInCard.passengerCheckedInCount >= 1 &&
                    checkInCard.passengerCount != checkInCard.passengerCheckedInCount -> {
                    // Remaining passengers, passed first to the notall string, followed by the
                    // total.
                    val number = checkInCard.passengerCount - checkInCard.passengerCheckedInCount
                    stringResource(
                        id = R.string.homepage_traveltimeline_card_CKI_notall,
                        number,
                        checkInCard.passengerCount
                    )
                }

                checkInCard.passengerCheckedInCount == checkInCard.passengerCount -> {
                    isCheckInFinished = true
                    stringResource(id = R.string.homepage_traveltimeline_card_CKI_finished)
                }

                else -> {
                    stringResource(id = R.string.homepage_traveltimeline_card_CKI_openfor1)
                }
            }
        }

        is CheckInTimelineActionCard.CheckInImpossibleActionHomeCard -> {
            // Only this subtype replaces the default title; its subtitle later becomes a warning
            // notification.
            bigTitle = stringResource(id = R.string.homepage_traveltimeline_card_CKI_online_not_available)
            subTitle = stringResource(id = R.string.homepage_traveltimeline_card_CKI_warning)
        }

        is CheckInTimelineActionCard.CheckInTimerActionHomeCard -> {
            // CheckInCountDown calls the lambda during its own composition, so checkInStatus
            // becomes the notopen text with the formatted countdown, or an empty countdown once
            // the time has passed.
            CheckInCountDown(checkInCard.checkInStartTime) {
                checkInStatus = stringResource(id = R.string.homepage_traveltimeline_card_CKI_notopen, it)
            }
            if (checkInCard.isKidsSolo) {
                subTitle = stringResource(id = R.string.homepage_traveltimeline_card_kids_ci_dotheciatairport)
            }
        }

        is CheckInTimelineActionCard.CheckInKidsSoloActionHomeCard -> {
            // Uses the same count rules as CheckInActionHomeCard.
            checkInStatus = when {
                checkInCard.passengerCount > 1 && checkInCard.passengerCheckedInCount == 0 -> {
                    stringResource(id = R.string.homepage_traveltimeline_card_CKI_openforall)
                }

                checkInCard.passengerCheckedInCount >= 1 &&
                    checkInCard.passengerCount != checkInCard.passengerCheckedInCount -> {
                    val number = checkInCard.passengerCount - checkInCard.passengerCheckedInCount
                    stringResource(
                        id = R.string.homepage_traveltimeline_card_CKI_notall,
                        number,
                        checkInCard.passengerCount
                    )
                }

                checkInCard.passengerCheckedInCount == checkInCard.passengerCount -> {
                    isCheckInFinished = true
                    stringResource(id = R.string.homepage_traveltimeline_card_CKI_finished)
                }

                else -> {
                    stringResource(id = R.string.homepage_traveltimeline_card_CKI_openfor1)
                }
            }

            // Only an explicit false adds the subtitle; a null boardedStatus leaves it out.
            if (checkInCard.boardedStatus == false) {
                subTitle = stringResource(id = R.string.homepage_traveltimeline_card_kids_ci_dotheciatairport)
            }
        }
    }

    // Kids-solo cards, including timer cards flagged isKidsSolo, show their notification as
    // Information; all other cards use Warning.
    val isSpecialCase = checkInCard is CheckInTimelineActionCard.CheckInKidsSoloActionHomeCard ||
        (checkInCard is CheckInTimelineActionCard.CheckInTimerActionHomeCard && checkInCard.isKidsSolo)
    val isCheckInTimer = checkInCard is CheckInTimelineActionCard.CheckInTimerActionHomeCard
    val isCheckInImpossible =
        checkInCard is CheckInTimelineActionCard.CheckInImpossibleActionHomeCard

    // Finished, timer and impossible cards are not clickable. An unfinished CheckInActionHomeCard,
    // a third-party card and an unfinished kids-solo card all come out clickable.
    val navigationButtonState = when {
        isCheckInFinished ||
            isCheckInTimer ||
            isCheckInImpossible -> false

        checkInCard is CheckInTimelineActionCard.CheckInActionHomeCard -> {
            !(
                checkInCard.passengerCheckedInCount == checkInCard.passengerCount &&
                    checkInCard is CheckInTimelineActionCard.CheckInKidsSoloActionHomeCard &&
                    checkInCard.passengerCheckedInCount == checkInCard.passengerCount
                )
        }

        else -> true
    }

    val severity = if (isSpecialCase) Severity.Information else Severity.Warning
    // The secondary timeline icon depends on whether this is the active position, whether check-in
    // is open and whether the card is at or after the active position.
    val afterTimelineIcon = getTimelineType(dateMangledForCheckin, ciOpen, isFutureCheckIn)
    // The main icon treats an open check-in as having an earlier segment and a missing booking
    // code as past.
    val timelineIcon = getCardTimelineType(hasBefore = ciOpen, isPast = flightClosed)

    // Only a future, unfinished card is ACTIVE with the plain icon and an event fill color; all
    // other cases use the checked icon and a background color instead.
    return if (isFutureCheckIn && !isCheckInFinished) {
        TimelineCardData(
            title = bigTitle ?: stringResource(id = R.string.homepage_traveltimeline_card_CKI_title),
            description = checkInStatus,
            descriptionValue = thirdPartyLabel,
            errorNotification = subTitle
                .takeIf { it.isNotNullOrEmpty() && !hasMultipleCheckin }
                ?.let {
                    listOf(
                        TimelineCardErrorNotification(
                            text = it,
                            severity = severity
                        )
                    )
                } ?: emptyList(),
            defaultImageId = R.drawable.ic_check_in,
            isClickable = navigationButtonState,
            cardType = TimelineCardStateEnum.ACTIVE,
            eventFillColor = getEventFillColor(isFutureCheckIn),
            secondaryTimelineType = afterTimelineIcon,
            timelineType = timelineIcon
        )
    } else {
        TimelineCardData(
            title = bigTitle ?: stringResource(id = R.string.homepage_traveltimeline_card_CKI_title),
            description = checkInStatus,
            descriptionValue = thirdPartyLabel,
            errorNotification = subTitle
                .takeIf { it.isNotNullOrEmpty() && !hasMultipleCheckin }
                ?.let {
                    listOf(
                        TimelineCardErrorNotification(
                            text = it,
                            severity = severity
                        )
                    )
                } ?: emptyList(),
            defaultImageId = R.drawable.ic_check_in_checked,
            isClickable = navigationButtonState,
            cardType = TimelineCardStateEnum.BEFORE_OR_PAST,
            cardBackgroundColor = getTimeLineCardBackgroundColor(
                isCurrent = !isCheckInTimer,
                isPast = isCheckInFinished
            ),
            secondaryTimelineType = afterTimelineIcon,
            timelineType = timelineIcon
        )
    }
}

/**
 * Formats the time left until targetTime and passes it to content. The remaining time is re-read
 * in an effect keyed on itself, so each update recomposes and schedules the next one.
 */
@Composable
private fun CheckInCountDown(targetTime: Long, content: @Composable (String) -> Unit) {
    var countDownText by remember(targetTime) { mutableStateOf("") }
    val context = LocalContext.current
    // Keyed on targetTime, so a new start time resets both the text and the remaining time.
    var remainingTime by remember(targetTime) { mutableLongStateOf(targetTime - System.currentTimeMillis()) }

    // Once the remaining time reaches zero, countDownText keeps its last value.
    if (remainingTime > 0L) {
        // Splits milliseconds into whole days, hours and minutes. For example, 90,061,000 ms gives
        // 1 day, 1 hour and 1 minute.
        val days = remainingTime / (1000 * 60 * 60 * 24)
        val hours = (remainingTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
        val minutes = ((remainingTime % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60)

        val itemList = mutableListOf<String>()

        // Each part picks its string by whether the value is above 1; a zero day or hour count
        // adds nothing.
        if (days > 0) {
            itemList.add(
                context.resources.getString(
                    if (days > 1) R.string.duration_Dw5 else R.string.duration_Dw1,
                    days
                )
            )
        }

        if (hours > 0) {
            itemList.add(
                context.resources.getString(
                    if (hours > 1) R.string.duration_Hw5 else R.string.duration_Hw1,
                    hours
                )
            )
        }

        // Minutes are always added. They use the Ns strings only when both days and hours are
        // already present, otherwise the Nw strings.
        if (itemList.size > 1) {
            itemList.add(
                context.resources.getString(
                    if (minutes > 1) R.string.duration_Ns5 else R.string.duration_Ns1,
                    minutes
                )
            )
        } else {
            itemList.add(
                context.resources.getString(
                    if (minutes > 1) R.string.duration_Nw5 else R.string.duration_Nw1,
                    minutes
                )
            )
        }

        // With minutes always present the list holds one to three entries. Two are joined with
        // duration_Lw_2, and three join the first pair with duration_Lw_start and then add the
        // last with duration_Lw_end.
        val word = when (itemList.size) {
            0 -> ""
            1 -> itemList[0]
            2 -> context.resources.getString(
                R.string.duration_Lw_2,
                itemList[0],
                itemList[1]
            )
            else -> {
                val lwStart = context.resources.getString(
                    R.string.duration_Lw_start,
                    itemList[0],
                    itemList[1]
                )
                context.resources.getString(
                    R.string.duration_Lw_end,
                    lwStart,
                    itemList[2]
                )
            }
        }

        countDownText = word
    }

    content(countDownText)

    // Waits until the next full second before refreshing the remaining time
    LaunchedEffect(remainingTime) {
        // drift is how long ago remainingTime was computed, so the delay subtracts it from 1000
        // ms; a drift of 1000 ms or more makes delay return at once.
        val drift = remainingTime - (targetTime - System.currentTimeMillis())
        delay(1000L - drift)
        // Writing a new value restarts this effect, which keeps the refresh going.
        remainingTime = targetTime - System.currentTimeMillis()
    }
}
