/*
 * Draws the route row of a flight list card: stop-over codes across the top, joined by connectors
 * styled by each segment's equipment type. FlightListCardSegmentView trims long itineraries and
 * builds a ConstraintSet whose ids ("SSO_i", "LI_i", "ESO_i") must match the layoutId modifiers it
 * gives the children it emits. All references join one horizontal chain that spans the full width.
 * SegmentConnectingLine picks the connector style, and StopOverText formats the codes in upper
 * case, joined with " / ".
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.compose.components.dividers.DottedLine
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.model.EquipmentType

/**
 * Expects each segment's data in travel order. Segment i supplies a departure label at "SSO_i" and
 * a connector at "LI_i", and the last segment also supplies the final arrival label at "ESO_i".
 */
@Composable
fun FlightListCardSegmentView(
    data: List<FlightListCardSegment>,
    dontUseAccessibility: Boolean = false
) {
    Row(
        modifier = Modifier
            .padding(top = AeroPaddings.padding8)
            .testTag("flight_list_card_segment_line"),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // With more than 4 segments only the first and the last one are displayed
        val simplifyLayout by remember(data.size) { mutableStateOf(data.size > 4) }
        // When simplified, only index 0 and the last index survive. For five segments A..E the
        // result is [A, E], and E's departure slot later shows the stop-over count instead of a
        // code.
        val filterData by remember(data, simplifyLayout) {
            derivedStateOf {
                buildList {
                    if (simplifyLayout) {
                        data.forEachIndexed { index, segment ->
                            if (index == 0 || index == data.lastIndex) {
                                add(segment)
                            }
                        }
                    } else {
                        addAll(data)
                    }
                }
            }
        }

        // References are added per segment in the order start, line, end, so the chain reads
        // SSO_0, LI_0, ESO_0, SSO_1, and so on. Rebuilt only when filterData changes.
        val constraintSet by remember(filterData) {
            derivedStateOf {
                ConstraintSet {
                    val references = arrayListOf<ConstrainedLayoutReference>()
                    filterData.forEachIndexed { index, _ ->
                        val topStart = createRefFor("SSO_$index")
                        val topEnd = createRefFor("ESO_$index")
                        val line = createRefFor("LI_$index")
                        references.addAll(listOf(topStart, line, topEnd))

                        constrain(topStart) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        }
                        constrain(topEnd) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                        constrain(line) {
                            // The connector stretches across whatever width remains between the
                            // departure label it follows and the end reference.
                            width = Dimension.fillToConstraints
                            end.linkTo(topEnd.start)
                            start.linkTo(topStart.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                    }
                    // SpreadInside pins the first and last chain elements to the parent edges and
                    // spreads the leftover width between the inner ones.
                    constrain(createHorizontalChain(*references.toTypedArray(), chainStyle = ChainStyle.SpreadInside)) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                }
            }
        }

        ConstraintLayout(
            constraintSet = constraintSet,
            modifier = Modifier.fillMaxWidth(),
            animateChangesSpec = tween(),
        ) {
            // Children must use the same index-based ids as the ConstraintSet above, or they are
            // not positioned. The count label uses data.size, the untrimmed count, not
            // filterData.size.
            filterData.forEachIndexed { index, segment ->
                if (index == filterData.lastIndex && simplifyLayout) {
                    // the last stop over shows the number of segments instead
                    AppText(
                        modifier = Modifier
                            .layoutId("SSO_$index")
                            .testTag("flight_list_card_include_extra_stop_over"),
                        type = AeroTextType.Label.MD.Medium,
                        text = stringResource(R.string.flight_list_card_stop_overs, data.size),
                        color = TrinityTheme.aeroColors.text.secondary,
                    )
                } else {
                    // There is no previous segment for index 0, so nothing precedes the first
                    // code. Otherwise, if the previous segment has a transfer, its arrival code is
                    // shown before this departure. For example, arrival "lhr" and departure "lgw"
                    // render "LHR / LGW".
                    val previousSegment = filterData.getOrNull(index - 1)
                    StopOverText(
                        modifier = Modifier.layoutId("SSO_$index"),
                        segmentCode = segment.departureStopoverCode,
                        selectedSegmentIcon = previousSegment?.arrivalStopoverCode.takeIf { previousSegment?.hasTransfer == true },
                        shouldBold = index == 0,
                        dontUseAccessibility = dontUseAccessibility,
                    )
                }
                // Every kept segment gets a connector styled by its own onward equipment type.
                SegmentConnectingLine(
                    modifier = Modifier.layoutId("LI_$index"),
                    type = segment.onWardSegmentType,
                )
                // Only the last segment shows its arrival code. For earlier segments, that
                // position holds the next segment's departure label.
                if (index == filterData.lastIndex) {
                    StopOverText(
                        modifier = Modifier.layoutId("ESO_$index"),
                        segmentCode = segment.arrivalStopoverCode,
                        shouldBold = true,
                        dontUseAccessibility = dontUseAccessibility,
                    )
                }
            }
        }
    }
}

/**
 * Draws the connector for one segment and fills the slot that the caller's modifier (carrying its
 * layoutId) describes.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
private fun SegmentConnectingLine(
    modifier: Modifier,
    type: EquipmentType
) {
    val tertiaryColor = TrinityTheme.aeroColors.border.primary
    val primaryColor = TrinityTheme.aeroColors.text.primary

    val pathWidth = AeroBorders.borderThin
    // Sets the gap between dots to four times the line thickness, passed to DottedLine for both
    // dotted halves.
    val gapWidth = pathWidth * 4

    // Only Train and Bus map to an icon. The result is used only by the dotted branch, which is
    // reached for those two types alone.
    val icon = when (type) {
        is EquipmentType.Train -> {
            R.drawable.ic_train
        }

        is EquipmentType.Bus -> {
            R.drawable.ic_bus
        }
        else -> {
            null
        }
    }

    // The caller's modifier is applied to the outermost element of each drawing branch. For any
    // type other than Flight, Bus or Train, nothing is emitted and that layoutId is never
    // attached.
    when (type) {
        is EquipmentType.Flight -> {
            // A solid line for flights
            Spacer(
                modifier = modifier
                    .height(AeroBorders.borderMedium)
                    .padding(
                        horizontal = AeroPaddings.padding16
                    )
                    .background(
                        tertiaryColor
                    )
            )
        }
        is EquipmentType.Bus, is EquipmentType.Train -> {
            // A dotted line with an icon for Train and Bus
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The two spacers have equal weight, so they split the width left over by the icon
                // evenly. The icon therefore sits centred, with dotted lines on both sides.
                Spacer(
                    modifier = Modifier
                        .padding(
                            start = AeroPaddings.padding16,
                            end = AeroPaddings.padding4
                        )
                        .weight(1f)
                        .height(pathWidth)
                        .background(
                            color = tertiaryColor,
                            shape = DottedLine(gapWidth)
                        )
                )
                // Non-null here for Bus and Train. The let only unwraps the resource id for
                // AppIconSquare.
                icon?.let {
                    AppIconSquare(
                        modifier = Modifier.testTag("flight_list_card_logo"),
                        resId = icon,
                        color = primaryColor,
                        size = AeroDimensions.dimension16
                    )
                }
                Spacer(
                    modifier = Modifier
                        .padding(
                            start = AeroPaddings.padding4,
                            end = AeroPaddings.padding16
                        )
                        .weight(1f)
                        .height(pathWidth)
                        .background(
                            color = tertiaryColor,
                            shape = DottedLine(gapWidth)
                        )
                )
            }
        }
        else -> {
            // no line for other equipment types
        }
    }
}

/**
 * Display stop over text, optionally preceded by a second code.
 *
 * @param segmentCode the stop over code
 * @param selectedSegmentIcon an optional code displayed before [segmentCode] (can be null)
 * @param shouldBold true if text should be bold else false
 * @param dontUseAccessibility forwarded to the test tag of the text
 */
@Composable
private fun StopOverText(
    modifier: Modifier? = Modifier,
    segmentCode: String,
    selectedSegmentIcon: String? = null,
    shouldBold: Boolean,
    dontUseAccessibility: Boolean
) {
    // The first departure and the final arrival are bold. Intermediate departures are regular.
    val textType = if (shouldBold) {
        AeroTextType.Body.SM.Bold
    } else {
        AeroTextType.Body.SM.Regular
    }
    // A null modifier falls back to a plain Modifier without wrapContentSize. The test tag uses
    // segmentCode exactly as passed, not upper-cased. The text drops a null leading code, so
    // ("ams") gives "AMS" and ("lhr", "lgw") gives "LHR / LGW".
    AppText(
        modifier = (modifier?.wrapContentSize() ?: Modifier)
            .then(
                Modifier.testTag("flight_list_card_stop_over_$segmentCode", dontUseAccessibility)
            ),
        text = listOfNotNull(selectedSegmentIcon, segmentCode).joinToString(" / ") { it.uppercase() },
        type = textType,
        color = TrinityTheme.aeroColors.text.primary,
    )
}
