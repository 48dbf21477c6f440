/*
 * Renders the homepage trip timeline. HPYourTripScreen collects the view model's timeline state,
 * derives the card list, the active card and the NBA feedback identifiers from it, and draws
 * section headers in a LazyColumn below an error dialog. Its side effects are keyed effects: each
 * change of the primary or upsell NBA identifier sends one DISPLAY feedback, and each new active
 * card triggers one animated scroll, guarded by the view model's record of the last card scrolled
 * to. createCheckInCard maps a check-in card variant and its timeline position to a
 * TimelineCardData. For timer cards it relies on CheckInCountDown, which recomposes about once a
 * second to rebuild a localized remaining-time text and pass it to its content lambda.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isOnline
import com.garneren.mobile.android.homepage.model.CheckInTimelineActionCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtDestinationTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleBeforeFlightTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.dialog.AppDialogBox
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.model.TimelineCardErrorNotification
import com.tornetec.android.totoro.homepage.util.getEventFillColor
import com.tornetec.android.totoro.homepage.util.getSecondaryTimelineType
import com.tornetec.android.totoro.homepage.util.getTimeLineCardBackgroundColor
import com.tornetec.android.totoro.homepage.util.getTimelineType
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import kotlinx.coroutines.delay

/**
 * This composable is used to display the view responsible of the trip part
 *
 * It is composed of the timeline of cards and of an error dialog
 *
 * @param lazyListState : provider of the [LazyListState] of the timeline
 * @param homepageViewModel : [HomepageViewModel] providing the timeline data
 * @param callback : optional [IMainActivityCallback]
 * @param onHomeCardClick : called when a [HomeCard] is clicked
 * @param onNbaCardClick : called when a [NBACard] is clicked
 */
@Composable
fun HPYourTripScreen(
    lazyListState: () -> LazyListState,
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null,
    onHomeCardClick: (HomeCard) -> Unit = {},
    onNbaCardClick: (NBACard) -> Unit = {}
) {
    // Read once here so the item lambdas in the LazyColumn can resolve header titles with
    // getString.
    val context = LocalContext.current
    // get the last Scrolled Active card in the timeline
    val lastScrolledActiveCardInTimeline = homepageViewModel.lastScrolledActiveCardInTimeline
    // Collected only while the lifecycle is at least STARTED; every timeline value below is read
    // from this snapshot.
    val hpTimeLineData by homepageViewModel.homePageTimelineCards.collectAsStateWithLifecycle()
    val optimizelyUserContext by homepageViewModel.optimizelyUserContextFlow.collectAsStateWithLifecycle(initialValue = null)
    val upsellNBAVariation by homepageViewModel.upsellNBAVariation.collectAsStateWithLifecycle(initialValue = null)
    // Keyed remember plus derivedStateOf: the derived state is rebuilt whenever the keyed field
    // changes, so each of these four values mirrors the matching field of hpTimeLineData.
    val timeLineList by remember(hpTimeLineData.timeLineList) {
        derivedStateOf { hpTimeLineData.timeLineList }
    }
    val currentActiveCard by remember(hpTimeLineData.currentActiveCard) {
        derivedStateOf { hpTimeLineData.currentActiveCard }
    }
    val currentActiveCardIndex by remember(hpTimeLineData.currentActiveCardPosition) {
        derivedStateOf { hpTimeLineData.currentActiveCardPosition }
    }
    val isKidsSolo by remember(hpTimeLineData.isKidsSolo) {
        derivedStateOf { hpTimeLineData.isKidsSolo }
    }
    // Computed on each recomposition to serve as the key for the derived state below: the first
    // NBAHomeCard in the list, if any, supplies its primary card's feedback identifier, and no NBA
    // card or a null identifier gives null.
    val nbaCardFeedback = hpTimeLineData.timeLineList
        .filterIsInstance<NBAHomeCard>()
        .firstOrNull()
        ?.primaryNBACard
        ?.nbaFeedbackIdentifier
    val primaryNBAFeedbackIdentifier by remember(nbaCardFeedback) {
        derivedStateOf {
            hpTimeLineData.timeLineList
                .filterIsInstance<NBAHomeCard>()
                .firstOrNull()
                ?.primaryNBACard
                ?.nbaFeedbackIdentifier
        }
    }
    // Relaunches each time the identifier changes, so a given primary NBA card reports DISPLAY
    // once while it stays current; a null identifier sends nothing, and a recomposition with the
    // same value does not relaunch.
    LaunchedEffect(primaryNBAFeedbackIdentifier) {
        primaryNBAFeedbackIdentifier?.let {
            homepageViewModel.sendNbaFeedback(it, "DISPLAY")
        }
    }
    // Same lookup as above, but for the upsell card of the first NBAHomeCard; its identifier
    // drives a separate DISPLAY report.
    val upsellNbaCardFeedback  = hpTimeLineData.timeLineList
        .filterIsInstance<NBAHomeCard>()
        .firstOrNull()
        ?.upsellNBACard
        ?.nbaFeedbackIdentifier
    val upsellNBAFeedbackIdentifier by remember(upsellNbaCardFeedback) {
        derivedStateOf {
            hpTimeLineData.timeLineList
                .filterIsInstance<NBAHomeCard>()
                .firstOrNull()
                ?.upsellNBACard
                ?.nbaFeedbackIdentifier
        }
    }
    // Independent of the primary effect, so both cards of one NBAHomeCard send their own DISPLAY
    // feedback.
    LaunchedEffect(upsellNBAFeedbackIdentifier) {
        upsellNBAFeedbackIdentifier?.let {
           homepageViewModel.sendNbaFeedback(it, "DISPLAY")
        }
    }
    // Relaunches whenever the active card changes; a relaunch cancels any scroll animation still
    // running under the previous key.
    LaunchedEffect(hpTimeLineData.currentActiveCard) {
        // Scroll to the active card if it was not scrolled to before
        if (lastScrolledActiveCardInTimeline != hpTimeLineData.currentActiveCard) {
            val defaultScrollPosition: Int
            // With active index 0 this looks up -1, which getOrNull turns into null; the index > 0
            // guard below then skips the header case.
            val displayedNbaCard =
                timeLineList.getOrNull(currentActiveCardIndex - 1)
            // Chooses the scroll target. A notification banner at index 1 wins, so it stays in
            // view. Otherwise, when the item just before the active card is one of the four
            // section headers, the target is that header, so its title shows above the card.
            // Failing both, the target is the active card itself. Example: list [A, header,
            // checkIn] with active index 2 and no banner at 1 gives target 1.
            defaultScrollPosition = when {
                timeLineList.getOrNull(1) is NotificationBannerHomeCard -> 1

                (currentActiveCardIndex > 0) &&
                        (
                                displayedNbaCard is HeaderTitleBeforeFlightTimelineCard ||
                                        displayedNbaCard is HeaderTitleAtAirportTimelineCard ||
                                        displayedNbaCard is HeaderTitleYourConnectionTimelineCard ||
                                        displayedNbaCard is HeaderTitleAtDestinationTimelineCard

                        )
                -> {
                    // indexOf returns the first equal element, which is currentActiveCardIndex - 1
                    // when that header appears once in the list.
                    timeLineList.indexOf(displayedNbaCard)
                }

                else -> currentActiveCardIndex
            }


            // Recorded in the view model before the suspending scroll. The card therefore counts
            // as scrolled to even if a newer active card cancels this animation, and a later
            // composition with the same active card skips the scroll.
            homepageViewModel.updateLastScrolledActiveCardInTimeline()
            lazyListState().animateScrollToItem(defaultScrollPosition)
        }
    }

    // Visibility follows the view model's error flag, and the OK action clears it to hide the
    // dialog; the body text comes from the connectivity check in getDefaultException.
    AppDialogBox(
        body = getDefaultException(),
        isCancelable = true,
        primaryText = stringResource(id = R.string.generic_ok),
        closeButton = true,
        dismissOnClickOutside = true,
        isVisible = homepageViewModel.error.value,
        onPrimaryAction = {
            homepageViewModel.error.value = false
        }
    )

    // Add cards depending on their type

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AeroSpacings.aero_space_md,
            ),
        state = lazyListState(),
        content = {
            itemsIndexed(timeLineList) { index, card ->

                when (card) {
                    is HeaderTitleBeforeFlightTimelineCard -> {
                        // The item at index 0 gets no top spacer, so the list does not open with a
                        // gap above its first header; every card type other than these four
                        // headers falls to the empty branch and adds nothing to the column.
                        HeaderTitleTimelineSectionView(
                            context.getString(R.string.home_page_header_flight_title),
                            index != 0
                        )
                    }

                    is HeaderTitleAtAirportTimelineCard -> {
                        HeaderTitleTimelineSectionView(
                            context.getString(R.string.home_page_header_at_the_airport_title),
                            index != 0
                        )
                    }

                    is HeaderTitleYourConnectionTimelineCard -> {
                        HeaderTitleTimelineSectionView(
                            context.getString(R.string.home_page_header_your_connection_title),
                            index != 0
                        )
                    }

                    is HeaderTitleAtDestinationTimelineCard -> {
                        HeaderTitleTimelineSectionView(
                            context.getString(R.string.home_page_header_at_the_destination_title),
                            index != 0
                        )
                    }

                    else -> {}
                }
            }
            item {
                // Trailing gap added as a separate item, so it stays after the last card however
                // many cards there are.
                Spacer(modifier = Modifier.height(height = AeroSpacings.aero_space_lg))
            }
        }
    )
}

/**
 * Draws one section title with a fixed gap below it and, when withPadding is true, the same gap
 * above it.
 */
@Composable
private fun HeaderTitleTimelineSectionView(title: String, withPadding: Boolean = true) {
    if (withPadding) {
        Spacer(modifier = Modifier.height(height = AeroDimensions.aero_asset_size_xs))
    }

    AppText(textType = TextType.Header.Title3Bold, text = title)

    Spacer(modifier = Modifier.height(height = AeroDimensions.aero_asset_size_xs))
}

/**
 * Uses the default withPadding, so both spacers show around a sample title.
 */
@AppPreview
@Composable
private fun PreviewHeaderTitleTimelineSectionView() {
    AppTheme {
        HeaderTitleTimelineSectionView(title = "Yesterday")
    }
}

/**
 * This composable is used to return the card that is added into the TimeLine
 *
 * @param isActive
 * @param isFirst
 * @param isBeforeOrPast
 * @param isAfterOrFuture
 * @param checkInCard : [CheckInTimelineActionCard] The check-in card to display
 *
 */
@Composable
private fun createCheckInCard(
    isActive: Boolean,
    isFirst: Boolean,
    isBeforeOrPast: Boolean,
    isAfterOrFuture: Boolean,
    checkInCard: CheckInTimelineActionCard
): TimelineCardData {

    // Only description is remembered state, so a value set by the countdown lambda survives
    // recompositions; the other locals restart from their defaults on each call and are then set
    // by the branch for the card's variant.
    var description by remember { mutableStateOf("") }
    var illustration: String? = null

    var statusCaption: String? = null

    var cta: String? = null
    var showCta = true

    // get the description depending on card
    when (checkInCard) {
        is CheckInTimelineActionCard.CheckInThirdPartyActionHomeCard -> {
            // Third-party check-in uses the card's message as CTA text, falling back to an empty
            // string.
            cta = checkInCard.message ?: ""
            description = stringResource(id = R.string.homepage_traveltimeline_card_CKI_3rd_party_description)
        }
        is CheckInTimelineActionCard.CheckInActionHomeCard -> {
            // Branch order matters. Examples: 3 passengers with 0 checked in gives openforall; 3
            // with 1 checked in gives notall with arguments 2 and 3; 2 of 2 gives finished and
            // hides the CTA; 1 passenger with 0 checked in gives openfor1. With 0 passengers and 0
            // checked in the equality branch matches, so the card reads finished.
            description = when {
                // All passengers not checked In
                checkInCard.passengerCount > 1 && checkInCard.passengerCheckedInCount == 0
                -> stringResource(R.string.homepage_traveltimeline_card_CKI_openforall)

                // 1 passenger checked In and all not checked In
                checkInCard.passengerCheckedInCount >= 1 && checkInCard.passengerCount != checkInCard.passengerCheckedInCount
                -> stringResource(
                    id = R.string.homepage_traveltimeline_card_CKI_notall,
                    checkInCard.passengerCount - checkInCard.passengerCheckedInCount,
                    checkInCard.passengerCount
                )

                // All passengers checked In
                checkInCard.passengerCheckedInCount == checkInCard.passengerCount
                -> {
                    // showCta false sends the card to the inactive branch of the return below and
                    // makes ctaAvailable false.
                    showCta = false
                    stringResource(R.string.homepage_traveltimeline_card_CKI_finished)
                }
                // 1 passenger not checked In
                else -> stringResource(R.string.homepage_traveltimeline_card_CKI_openfor1)
            }
        }
        is CheckInTimelineActionCard.CheckInImpossibleActionHomeCard -> {
            // This text replaces the default title in the returned card.
            illustration = stringResource(R.string.homepage_traveltimeline_card_CKI_online_not_available)
            statusCaption = stringResource(R.string.homepage_traveltimeline_card_CKI_warning)
        }
        is CheckInTimelineActionCard.CheckInTimerActionHomeCard -> {
            // The countdown passes its remaining-time text to this lambda, which formats it into
            // the remembered description.
            CheckInCountDown(startTime = checkInCard.checkInStartTime) {
                description = stringResource(id = R.string.homepage_traveltimeline_card_CKI_notopen, it)
            }
            // Kids-solo timer cards carry an airport check-in caption; other timer cards have
            // none.
            statusCaption = when {
                checkInCard.isKidsSolo -> stringResource(id = R.string.homepage_traveltimeline_card_kids_ci_dotheciatairport)
                else -> null
            }
        }

        is CheckInTimelineActionCard.CheckInKidsSoloActionHomeCard -> {
            // Same passenger-count rules and examples as the regular check-in card.
            description = when {
                // All passengers not checked In
                checkInCard.passengerCount > 1 && checkInCard.passengerCheckedInCount == 0
                -> stringResource(R.string.homepage_traveltimeline_card_CKI_openforall)

                // 1 passenger checked In and all not checked In
                checkInCard.passengerCheckedInCount >= 1 && checkInCard.passengerCount != checkInCard.passengerCheckedInCount
                -> stringResource(
                    id = R.string.homepage_traveltimeline_card_CKI_notall,
                    checkInCard.passengerCount - checkInCard.passengerCheckedInCount,
                    checkInCard.passengerCount
                )

                // All passengers checked In
                checkInCard.passengerCheckedInCount == checkInCard.passengerCount
                -> {
                    showCta = false
                    stringResource(R.string.homepage_traveltimeline_card_CKI_finished)
                }
                // 1 passenger not checked In
                else -> stringResource(R.string.homepage_traveltimeline_card_CKI_openfor1)
            }
            // Only an explicit false boarding status adds the caption; true or null leaves none.
            statusCaption = when {
                checkInCard.boardedStatus == false ->
                    stringResource(id = R.string.homepage_traveltimeline_card_kids_ci_dotheciatairport)

                else -> null

            }
        }

        else -> {}
    }

    // a standby alert replaces the status caption
    when {
        // Runs after the variant branches, so a standby card shows the standby caption whatever
        // caption its variant set.
        checkInCard.isSBY() ->
            statusCaption = stringResource(id = R.string.homepage_traveltimeline_card_CIBP_standby)

        else -> {}
    }

    // A kids-solo card is either the kids-solo variant or a timer card flagged isKidsSolo; its
    // caption gets Information severity instead of Warning.
    val isKidsSoloCard =
        checkInCard is CheckInTimelineActionCard.CheckInKidsSoloActionHomeCard || (checkInCard is CheckInTimelineActionCard.CheckInTimerActionHomeCard && checkInCard.isKidsSolo)

    val severity = if (isKidsSoloCard) Severity.Information else Severity.Warning

    val checkFinished = !showCta

    // Passed as cardAlpha; it is false once check-in is finished, and for timer and impossible
    // cards.
    val ctaAvailable: Boolean = !(!showCta ||
            checkInCard is CheckInTimelineActionCard.CheckInTimerActionHomeCard ||
            checkInCard is CheckInTimelineActionCard.CheckInImpossibleActionHomeCard ||
            (checkInCard is CheckInTimelineActionCard.CheckInActionHomeCard && isKidsSoloCard && checkInCard.passengerCheckedInCount == checkInCard.passengerCount))

    // Active, unfinished cards use the active icon and fill colour. Any other card, including an
    // active card whose check-in is finished, is built as BEFORE_OR_PAST with the inactive icon.
    return if (isActive && showCta) {
        TimelineCardData(
            title = illustration
                ?: stringResource(id = R.string.homepage_traveltimeline_card_CKI_title),
            description = description,
            cta = cta,
            statusNotification = statusCaption?.let {
                // A caption becomes a single notification with the severity chosen above; no
                // caption gives an empty list.
                listOf(
                    TimelineCardErrorNotification(
                        description = it,
                        severity = severity
                    )
                )
            } ?: emptyList(),
            iconResId = R.drawable.ic_checkin_timeline_active,
            cardAlpha = ctaAvailable,
            timelineCardStateEnum = TimelineCardStateEnum.ACTIVE,
            fillTimelineColor = getEventFillColor(isActive),
            timeLineType = getTimelineType(isBeforeOrPast, isFirst, isActive),
            fillLineColor = getSecondaryTimelineType(isAfterOrFuture, isFirst)
        )
    } else {
        // The background colour depends on whether the card is not a timer card and whether
        // check-in is finished.
        TimelineCardData(
            title = illustration
                ?: stringResource(id = R.string.homepage_traveltimeline_card_CKI_title),
            description = description,
            cta = cta,
            statusNotification = statusCaption?.let {
                listOf(
                    TimelineCardErrorNotification(
                        description = it,
                        severity = severity
                    )
                )
            } ?: emptyList(),
            iconResId = R.drawable.ic_checkin_timeline_inactive,
            cardBackground = getTimeLineCardBackgroundColor(
                !(checkInCard is CheckInTimelineActionCard.CheckInTimerActionHomeCard),
                checkFinished
            ),
            cardAlpha = ctaAvailable,
            timelineCardStateEnum = TimelineCardStateEnum.BEFORE_OR_PAST,
            timeLineType = getTimelineType(isBeforeOrPast, isFirst, isActive),
            fillLineColor = getSecondaryTimelineType(isAfterOrFuture, isFirst)
        )
    }
}

/**
 * This composable is used to display the timer countdown
 *
 * @param startTime : the time the countdown runs to
 * @param content : the content composable
 */
@Composable
private fun CheckInCountDown(startTime: Long, content: @Composable (description: String) -> Unit) {

    val context = LocalContext.current
    // Both states are keyed on startTime, so a new start time resets the text and the remaining
    // time.
    var description by remember(key1 = startTime) { mutableStateOf("") }

    // Remaining milliseconds until startTime; the value turns negative once the start time has
    // passed.
    var timeRemaining by remember(startTime) { mutableLongStateOf(startTime - System.currentTimeMillis()) }

    // The text is rebuilt only while time remains; otherwise description keeps its current value.
    if (timeRemaining > 0) {
        // split the remaining milliseconds into days, hours and minutes
        val days = timeRemaining / 86400000L
        // Example: 90,061,000 ms gives 1 day, a remainder of 3,661,000, 1 hour and 1 minute;
        // leftover seconds are dropped.
        val remainder = timeRemaining % 86400000L
        val hours = remainder / 3600000L
        val minutes = remainder % 3600000L / 60000L

        val descriptionList = mutableListOf<String>()

        // A zero day or hour count adds no part, so the list holds one to three entries once
        // minutes are added.
        if (days > 0) {
            descriptionList.add(
                context.resources
                    .getString(
                        when {
                            // several days
                            days > 1L -> R.string.duration_Dw5
                            // only one day
                            else -> R.string.duration_Dw1
                        },
                        days
                    )
            )
        }
        if (hours > 0) {
            descriptionList.add(
                context.resources
                    .getString(
                        when {
                            // several hours
                            hours > 1L -> R.string.duration_Hw5
                            // only one hour
                            else -> R.string.duration_Hw1
                        },
                        hours
                    )
            )
        }
        // Minutes use the Ns strings only when both days and hours are present, and the Nw strings
        // otherwise. Example: 1 h 30 min leaves one entry before this step, so 30 takes
        // duration_Nw5.
        if (descriptionList.size > 1) {
            descriptionList.add(
                context.resources
                    .getString(
                        when {
                            // several minutes
                            minutes > 1L -> R.string.duration_Ns5
                            // only one minute
                            else -> R.string.duration_Ns1
                        },
                        minutes
                    )
            )
        } else {
            descriptionList.add(
                context.resources
                    .getString(
                        when {
                            // several minutes
                            minutes > 1L -> R.string.duration_Nw5
                            // only one minute
                            else -> R.string.duration_Nw1
                        },
                        minutes
                    )
            )
        }


        // Joins the parts. Two parts go through duration_Lw_2. Three are first joined by
        // duration_Lw_start, and that result is joined with the third by duration_Lw_end, as in
        // the 1 day, 1 hour, 1 minute example.
        when (descriptionList.size) {
            0 -> {
                description = ""
            }
            1 -> {
                description = descriptionList[0]
            }

            2 -> {
                description = context.resources.getString(
                    R.string.duration_Lw_2,
                    descriptionList[0],
                    descriptionList[1]
                )
            }

            else -> {
                description = context.resources.getString(
                    R.string.duration_Lw_end,
                    context.resources.getString(
                        R.string.duration_Lw_start,
                        descriptionList[0],
                        descriptionList[1]
                    ),
                    descriptionList[2]
                )
            }
        }
    }

    // Called on each composition, so the caller receives the latest text on every tick.
    content(description)

    // Relaunches whenever timeRemaining changes, and its own last line changes it, forming a tick
    // loop that keeps running after the start time passes.
    LaunchedEffect(key1 = timeRemaining) {
        val currentTime = System.currentTimeMillis()
        // timeRemaining - (startTime - currentTime) equals the milliseconds elapsed since
        // timeRemaining was computed, so the delay aligns the next update to one second after the
        // last. Example: a value computed 200 ms ago gives a delay of 800; a gap over 1000 gives a
        // non-positive delay, which returns at once.
        val timeDiff = 1000 - (timeRemaining - (startTime - currentTime))
        delay(timeDiff)
        timeRemaining = startTime - System.currentTimeMillis()
    }
}

/**
 * Chooses the dialog text from the connectivity check: error_network when isOnline returns true,
 * error_connectivity otherwise.
 */
@Composable
private fun getDefaultException(): String {
    return if (LocalContext.current.isOnline())
        stringResource(id = R.string.error_network)
    else
        stringResource(id = R.string.error_connectivity)
}
