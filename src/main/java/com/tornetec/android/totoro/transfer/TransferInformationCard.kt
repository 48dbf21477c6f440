/*
 * Renders a transfer card that stacks an arrival block over a departure block, with a divider row
 * between them. TransferInformationCard reads the fields of one TransferSegmentUiData, builds a
 * single spoken description for the whole card, and passes each side's fields to the private
 * TransferInformationBlock. Each block shows a title and flight number, a gate card with the gate
 * bolded inside its label, the time with an optional struck-through original time, and terminal or
 * hall details. When a previous gate is known and loading has finished, the block pulses its gate
 * card using an Animatable it keeps across recompositions.
 */
package com.tornetec.android.totoro.transfer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.orDoubleDash
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.applySemanticsNoMerge
import com.tornetec.android.totoro.transfer.data.TransferSegmentUiData
import kotlinx.coroutines.delay

/**
 * A composable function that represents a block of information for a transfer, either arrival or departure.
 *
 * @param isArrival If true, the block is for arrival information, otherwise for departure.
 * @param flightNumber The flight number of the transfer.
 * @param gate The gate number of the transfer.
 * @param previousGate The previous gate number, if any.
 * @param hall The hall information, if any.
 * @param time The time of the transfer.
 * @param originalTime The original time before any delays.
 * @param terminal The terminal information.
 * @param tagPrefix A prefix for the automation tag to uniquely identify elements in tests.
 * @param isLoading A flag to indicate if the data is loading, which can affect animations.
 */
@Composable
private fun TransferInformationBlock(
    isArrival: Boolean = true,
    flightNumber: String?,
    gate: String?,
    previousGate: String? = null,
    hall: String? = null,
    time: String?,
    originalTime: String? = null,
    terminal: String?,
    tagPrefix: String,
    isLoading: Boolean = false
) {
    // The suffix keeps arrival and departure tags apart under one prefix: a prefix "transfer"
    // gives "transfer_departure", and child elements append their own parts, such as
    // "transfer_departure_gate_card".
    val tagSuffix = if (isArrival) "arrival" else "departure"
    val automationTag = "${tagPrefix}_$tagSuffix"

    // remember keeps one Animatable, starting at 1f, across recompositions. Its value is read in
    // the graphicsLayer of the gate card, so each animation frame redraws that card at the new
    // scale.
    val zoomScale = remember { Animatable(1f) }
    // Pulses the gate card twice when a previous gate is known (gate change).
    LaunchedEffect(previousGate, isLoading) {
        // The effect is keyed on previousGate and isLoading, so a change to either cancels a
        // running pulse and restarts this block. A gate change that arrives while loading
        // therefore waits until loading ends before it pulses.
        if (previousGate != null && !isLoading) {
            // The first pulse starts 800 ms after the effect launches.
            delay(timeMillis = 800)
            // Each cycle takes 200 ms to grow, then 100 ms held plus 200 ms to shrink, then a 50
            // ms pause, for 550 ms in all. With the initial 800 ms wait, the two cycles finish
            // about 1900 ms after launch.
            repeat(times = 2) {
                // Grows the card to 110 percent. graphicsLayer scales around its default centre
                // origin and does not change the measured layout, so the neighbouring column does
                // not move.
                zoomScale.animateTo(
                    targetValue = 1.1f,
                    animationSpec =
                        tween(
                            durationMillis = 200,
                            easing = FastOutSlowInEasing,
                        ),
                )
                // delayMillis holds the card at 1.1 for 100 ms before it eases back to normal
                // size.
                zoomScale.animateTo(
                    targetValue = 1f,
                    animationSpec =
                        tween(
                            durationMillis = 200,
                            delayMillis = 100,
                            easing = FastOutSlowInEasing,
                        ),
                )
                // This short gap keeps the two pulses visibly separate instead of letting them run
                // together.
                delay(timeMillis = 50)
            }

            // After the loop, this guarantees that the card rests at exactly its normal size
            // before the effect ends.
            if (zoomScale.value != 1f) {
                zoomScale.snapTo(
                    targetValue = 1f,
                )
            }
        } else {
            // Used while loading or when no previous gate exists. It snaps the scale to 1f with no
            // animation, so a pulse cancelled by the start of loading does not leave the card
            // enlarged.
            zoomScale.snapTo(
                targetValue = 1f,
            )
        }
    }
    // The first row holds the title and the flight number. The second row holds the gate card on
    // the left and the time and terminal column on the right.
    Column {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // isArrival chooses between the arrival and departure title resources. The same flag
            // also chooses the tag suffix.
            AppText(
                modifier =
                    Modifier.automationTag(tag = "${automationTag}_label")
                        .applySemanticsNoMerge(),
                text = stringResource(id = if (isArrival) R.string.transfer_flight_info_arrival_title else R.string.transfer_flight_info_departure_title),
                type = AeroTextType.Body.MD.Medium,
            )
            // SpaceBetween pushes the flight number to the far end of the row, opposite the title.
            // The flight number is shown in the secondary content colour.
            AppText(
                modifier =
                    Modifier.automationTag(tag = "${automationTag}_flight_number")
                        .applySemanticsNoMerge(),
                text = flightNumber.orDash(),
                type = AeroTextType.Body.SM.Regular,
                color = TrinityTheme.aeroColors.content.secondary,
            )
        }
        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The scale is applied through graphicsLayer, so only the drawing of the card grows
            // during a pulse. The row's measured layout stays fixed.
            AppCard(
                modifier =
                    Modifier.graphicsLayer(
                        scaleX = zoomScale.value,
                        scaleY = zoomScale.value,
                    )
                        .automationTag(tag = "${automationTag}_gate_card")
                        .applySemanticsNoMerge(),
                type = AppCardType.COLORED,
                elevationDp = AeroElevations.elevation0,
                shape = RoundedCornerShape(AeroRadius.radius4),
                backgroundColor = TrinityTheme.aeroColors.background.highlight,
                color = TrinityTheme.aeroColors.background.highlight,
                showBorder = true,
                content = {
                    val thisGate = gate?.uppercase().orDoubleDash()
                    val gateLabel =
                        if (previousGate !=
                            null
                        ) {
                            // A non-null previousGate switches to the new-gate label. Both labels
                            // are formatted with the same uppercased gate text, which passes
                            // through orDoubleDash first.
                            stringResource(
                                id = R.string.transfer_flight_info_new_gate,
                                thisGate,
                            )
                        } else {
                            stringResource(
                                id = R.string.transfer_flight_info_gate,
                                thisGate,
                            )
                        }
                    val gateIndex = gateLabel.indexOf(thisGate)
                    val gateText =
                        buildAnnotatedString {
                            // The whole label is appended first, and the style range is then laid
                            // over it. indexOf finds only the first match, so if the gate text
                            // also appears earlier in the label, that earlier match is the one
                            // that gets bolded.
                            append(gateLabel)
                            // Bold the gate number only when it is found inside the label.
                            if (gateIndex != -1 && thisGate.length + gateIndex <= gateLabel.length) {
                                // The range starts and ends at the match. For example, if the
                                // label were "Gate B12" and the gate "B12", the range would run
                                // from 5 to 8.
                                addType(
                                    AeroTextType.Body.MD.Bold,
                                    gateIndex,
                                    thisGate.length + gateIndex,
                                )
                            }
                        }
                    AppAnnotatedText(
                        modifier =
                            Modifier.automationTag(tag = "${automationTag}_gate")
                                .applySemanticsNoMerge()
                                .padding(AeroPaddings.padding8),
                        text = gateText,
                        color = TrinityTheme.aeroColors.content.onAccent,
                    )
                },
            )
            // Alignment.End right-aligns the time row and the terminal row under each other.
            Column(
                horizontalAlignment = Alignment.End,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The current time is always shown, even when originalTime is absent.
                    AppText(
                        modifier =
                            Modifier.automationTag(tag = "${automationTag}_time").applySemanticsNoMerge(),
                        text = time.orDash(),
                        type = AeroTextType.Body.MD.Medium,
                    )
                    // Only null hides this part. An empty string still adds the spacer and an
                    // empty struck-through text.
                    if (originalTime != null) {
                        Spacer(
                            modifier = Modifier.width(AeroPaddings.padding2),
                        )
                        AppText(
                            modifier =
                                Modifier.automationTag(tag = "${automationTag}_original_time").applySemanticsNoMerge(),
                            text = originalTime,
                            type = AeroTextType.Body.MD.Medium,
                            strikethrough = true,
                            color = TrinityTheme.aeroColors.content.secondary,
                        )
                    }
                }
                // FlowRow lets the pending-gate notice and the terminal text wrap onto a new line,
                // aligned to the end, when the column is too narrow to fit both.
                FlowRow(
                    horizontalArrangement = Arrangement.End,
                    verticalArrangement = Arrangement.Center,
                    modifier =
                        Modifier
                            .automationTag(tag = "${automationTag}_terminal_information_wrapper")
                            .applySemanticsNoMerge()
                            .padding(
                                top = AeroPaddings.padding2,
                            ),
                ) {
                    // This is true when either the terminal or the hall is non-empty. It decides
                    // both whether the terminal text appears and whether the pending-gate notice
                    // ends with a separator.
                    val hasTerminalInformation = terminal.isNotNullOrEmpty() || hall.isNotNullOrEmpty()
                    // The pending-gate notice appears only for departure, and only when the gate
                    // is null or empty. Arrival never shows it, even with no gate.
                    if (!isArrival && gate.isNullOrEmpty()) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            AppIconSquare(
                                resId = R.drawable.icon_hourglass,
                                modifier =
                                    Modifier.align(Alignment.CenterVertically)
                                        .automationTag(tag = "${automationTag}_waiting_icon")
                                        .applySemanticsNoMerge(),
                                color = TrinityTheme.aeroColors.content.iconColor,
                                size = AeroDimensions.dimension32,
                            )
                            // The pending text gets a bullet separator only when terminal
                            // information follows it. With no terminal and no hall, the notice
                            // stands alone and has no trailing separator.
                            AppText(
                                modifier =
                                    Modifier.automationTag(tag = "${automationTag}_waiting_gate_label")
                                        .applySemanticsNoMerge()
                                        .padding(
                                            start = AeroPaddings.padding4,
                                        )
                                        .align(Alignment.CenterVertically),
                                text =
                                    stringResource(id = R.string.transfer_flight_info_gate_pending) +
                                        (if (hasTerminalInformation) " \u2022 " else null).orEmpty(),
                                type = AeroTextType.Body.SM.Regular,
                                color = TrinityTheme.aeroColors.content.secondary,
                            )
                        }
                    }
                    if (hasTerminalInformation) {
                        // The terminal and hall labels are each formatted only when their value is
                        // non-null. An empty terminal can still get a label here if a non-empty
                        // hall made hasTerminalInformation true.
                        val terminalLabel = terminal?.let { stringResource(id = R.string.transfer_flight_info_terminal, it) }
                        val hallLabel = hall?.let { stringResource(id = R.string.transfer_flight_info_hall, it) }
                        // joinToString uses its default comma-and-space separator. With both
                        // values present, the text is the terminal label, then ", ", then the hall
                        // label. With only one present, it is that label alone.
                        AppText(
                            modifier =
                                Modifier.align(Alignment.CenterVertically)
                                    .automationTag(tag = "${automationTag}_terminal_information")
                                    .applySemanticsNoMerge(),
                            text =
                            listOfNotNull(terminalLabel, hallLabel)
                                .joinToString(),
                            type = AeroTextType.Body.SM.Regular,
                            color = TrinityTheme.aeroColors.content.secondary,
                            textAlign = TextAlign.End,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A composable that displays transfer information card.
 *
 * @param modifier The modifier for this card.
 * @param data The UI data containing flight transfer information.
 * @param isLoading A flag to indicate loading state.
 * @param automationTag A tag for automated testing.
 */
@Composable
fun TransferInformationCard(
    modifier: Modifier = Modifier,
    data: TransferSegmentUiData? = null,
    isLoading: Boolean = false,
    automationTag: String
) {
    // Arrival and departure sentences are always in the list, so the description is never empty.
    // Terminal and hall entries drop out when null, and a missing gate reads as the pending-gate
    // text. Both halls are read when present. The parts are joined with single spaces. With null
    // data, station and times are formatted as empty strings.
    val contentDescription =
        listOfNotNull(
            stringResource(
                id = R.string.a11y_transfer_detail_arrival,
                data?.transferStation ?: "",
                data?.arrivalTime ?: "",
            ),
            data?.arrivalTerminal?.let { stringResource(id = R.string.a11y_transfer_detail_terminal, it) },
            data?.arrivalHall?.let { stringResource(id = R.string.a11y_transfer_detail_hall, it) },
            data?.arrivalGate?.let { stringResource(id = R.string.a11y_transfer_detail_gate, it) }
                ?: stringResource(id = R.string.transfer_flight_info_gate_pending),
            stringResource(
                id = R.string.a11y_transfer_detail_departure,
                data?.transferStation ?: "",
                data?.departureTime ?: "",
            ),
            data?.departureTerminal?.let { stringResource(id = R.string.a11y_transfer_detail_terminal, it) },
            data?.departureHall?.let { stringResource(id = R.string.a11y_transfer_detail_hall, it) },
            data?.departureGate?.let { stringResource(id = R.string.a11y_transfer_detail_gate, it) }
                ?: stringResource(id = R.string.transfer_flight_info_gate_pending),
        ).ifEmpty { null }?.joinToString(" ")

    // mergeDescendants makes the whole card one accessibility node. The built description is set
    // only when non-null, and the ifEmpty guard is what makes it nullable.
    AppCard(
        modifier = modifier.semantics(mergeDescendants = true) { contentDescription?.let { this.contentDescription = it } },
        elevationDp = AeroElevations.elevation0,
        content = {
            Column(
                modifier = Modifier.padding(AeroPaddings.padding16),
            ) {
                // orEmpty hands the block a non-null time even without data. originalTime stays
                // null when there is no scheduled time, so the spacer and struck-through text are
                // left out. No previousGate is passed here, so the arrival gate
                // never pulses.
                TransferInformationBlock(
                    flightNumber = data?.arrivalFlightNumber.orDash(),
                    gate = data?.arrivalGate,
                    hall = data?.arrivalHall,
                    time = data?.arrivalTime.orEmpty(),
                    originalTime = data?.arrivalScheduleTime,
                    terminal = data?.arrivalTerminal,
                    tagPrefix = automationTag,
                    isLoading = isLoading,
                )
                // The separator reuses the card's automation tag, so its divider and icon tags
                // share one prefix with both blocks.
                TransferInformationSeparator(tagKey = automationTag)
                // Only this block receives previousDepartureGate, so only the departure gate card
                // can pulse. isArrival = false also turns on the pending-gate notice when the
                // departure gate is missing.
                TransferInformationBlock(
                    isArrival = false,
                    flightNumber = data?.departureFlightNumber.orDash(),
                    gate = data?.departureGate,
                    previousGate = data?.previousDepartureGate,
                    hall = data?.departureHall,
                    time = data?.departureTime.orEmpty(),
                    originalTime = data?.departureScheduleTime,
                    terminal = data?.departureTerminal,
                    tagPrefix = automationTag,
                    isLoading = isLoading,
                )
            }
        },
    )
}

/**
 * Displays a divider with a transfer icon for transfer information.
 *
 * @param tagKey A key for automation testing.
 */
@Composable
private fun TransferInformationSeparator(tagKey: String) {
    // spacedBy puts 16 of padding between the two dividers and the icon. The outer padding of 4
    // adds space above and below the row.
    Row(
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        verticalAlignment = Alignment.CenterVertically,
        modifier =
            Modifier.padding(all = AeroPaddings.padding4),
    ) {
        // Both dividers take weight(1f), so they split the width left over by the icon equally,
        // which keeps the icon centred.
        AppDivider(
            modifier =
                Modifier.weight(1f).automationTag("${tagKey}_start_separator"),
        )
        // The icon has no weight, so it keeps its own size, and the dividers on either side
        // stretch around it.
        AppIconSquare(
            resId = R.drawable.icon_transfer,
            modifier =
                Modifier.automationTag("${tagKey}_transfer_icon"),
            color = TrinityTheme.aeroColors.content.iconColor,
        )
        // This end divider mirrors the start divider, and its tag tells the two apart in tests.
        AppDivider(
            modifier =
                Modifier.weight(1f).automationTag("${tagKey}_end_separator"),
        )
    }
}
