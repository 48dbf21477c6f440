/*
 * Builds a horizontally swipeable row: dragging the main content toward the start reveals a
 * trailing panel, and DeleteCard is a ready-made delete panel for it. SwipeableComponent keeps an
 * anchored drag state with a rest anchor at 0 and an open anchor at the trailing panel's measured
 * pixel width. The content column moves left by the drag offset, while the trailing panel, hidden
 * past the clipped right edge at rest, slides in by the same amount. Two layout callbacks feed
 * this state: the content's height sets the panel's width, and the panel's first non-zero width
 * sets the open anchor.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlin.math.roundToInt

/**
 * Full-width colored card of fixed height that calls onDelete when tapped and shows a bin icon,
 * meant to be passed as endContent.
 */
@Composable
fun DeleteCard(
    modifier: Modifier = Modifier,
    onDelete: () -> Unit
) {
    // Read here because stringResource is composable and cannot be called inside the
    // non-composable semantics block.
    val deleteContentDescription = stringResource(R.string.delete_card_content_description)
    AppCard(
        type = AppCardType.COLORED,
        modifier = modifier
            .semantics { contentDescription = deleteContentDescription }
            .fillMaxWidth()
            .height(AeroDimensions.dimension80),
        elevationDp = AeroElevations.elevation0,
        color = TrinityTheme.aeroColors.background.delete,
        onClick = onDelete,
        content = {
            Icon(
                modifier = Modifier.size(AeroDimensions.dimension32),
                painter = painterResource(R.drawable.aero_delete_bin_line),
                contentDescription = ""
            )
        }
    )
}

/**
 * The drag runs from offset 0 (closed) to offsetPx (open); the content is laid out after the end
 * box, so it draws on top of it.
 */
@Composable
fun SwipeableComponent(
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    endContent: @Composable BoxScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Captured once by the remembered drag state below, so the velocity threshold keeps the
    // density of the first composition.
    val density = LocalDensity.current

    // Pixel width of the end panel, used as the END anchor; it stays 0 until the panel is first
    // measured.
    var offsetPx by remember { mutableIntStateOf(0) }
    var maxContentWidth by remember { mutableStateOf(AeroDimensions.dimension0) }

    // Releasing past half the distance to the next anchor, or flinging faster than 100dp per
    // second, settles on that anchor.
    val dragState = remember {
        AnchoredDraggableState(
            initialValue = AppDragAnchors.CENTER,
            positionalThreshold = { distance: Float -> distance * 0.5f },
            velocityThreshold = { with(density) { 100.dp.toPx() } },
            snapAnimationSpec = tween(),
            decayAnimationSpec = exponentialDecay()
        )
    }

    // The END anchor sits at the measured width of the end content
    dragState.updateAnchors(
        DraggableAnchors {
            // While offsetPx is still 0 both anchors coincide, so the row cannot be dragged open.
            AppDragAnchors.CENTER at 0f
            AppDragAnchors.END at offsetPx.toFloat()
        }
    )

    Box(
        modifier = modifier
            .fillMaxHeight()
            .clip(RectangleShape),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .width(maxContentWidth)
                .align(Alignment.CenterEnd)
                .offset {
                    // At rest the box sits offsetPx to the right, fully clipped; for an 80px panel
                    // dragged 40px, x = -40 + 80 = 40, so half of it shows, and at 80px it is
                    // flush with the edge.
                    IntOffset(
                        x = (-dragState.offset + offsetPx).roundToInt(),
                        y = 0
                    )
                }
                .then(
                    if (offsetPx <= 0) {
                        // Measurement stays attached while the width is zero, so it picks up the
                        // first non-zero width; later size changes do not move the END anchor.
                        Modifier.onGloballyPositioned { coords ->
                            if (offsetPx <= 0) {
                                // Checked again inside the callback because it can fire after
                                // offsetPx was set but before recomposition removes this modifier.
                                offsetPx = coords.size.width
                            }
                        }
                    } else {
                        Modifier
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            endContent(this)
        }

        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = contentModifier
                .fillMaxHeight()
                .align(Alignment.CenterStart)
                .animateContentSize()
                .offset {
                    // Moves the content left by the drag offset, in step with the end panel.
                    IntOffset(
                        x = (-dragState.offset.roundToInt()),
                        y = 0
                    )
                }
                .anchoredDraggable(
                    dragState,
                    reverseDirection = true,
                    orientation = Orientation.Horizontal,
                )
                // The end content is as wide as the content is high
                .onGloballyPositioned { coordinates ->
                    val heightDp = with(density) { coordinates.size.height.toDp() }
                    // A zero height is ignored so a transient empty measurement does not collapse
                    // the end panel's width.
                    if (heightDp > 0.dp) {
                        maxContentWidth = heightDp
                    }
                }
        ) {
            content(this)
        }
    }
}
