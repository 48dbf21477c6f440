/*
 * Wraps a LazyRow in a Column and draws a custom horizontal scrollbar under it. The thumb's width
 * reflects the share of items fully visible, and its position is estimated from the visible item
 * indices. A derived state tracks the largest count of fully visible items, which sets the thumb
 * width against the layout's total item count. While a scroll is in progress, a LaunchedEffect
 * collects layout changes, shows the bar and computes a thumb offset through estimateScrollOffset
 * or the start and end special cases. It stores that offset in a remembered float that the Canvas
 * reads, and when scrolling stops the same effect hides the bar.
 */
package com.garneren.mobile.android.ui.base.compose.components.lazyrow

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.dpToPx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Needed because offsetX below is a fresh state object created on each recomposition rather than
 * remembered; the value that survives recompositions is remOffsetX.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun <T> LazyRowWithScrollbar(
    data: List<T>,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    values: PaddingValues = PaddingValues(AeroPaddings.padding0),
    availableWidth: Dp = AeroPaddings.padding16,
    horizontal: Arrangement.Horizontal = Arrangement.spacedBy(AeroPaddings.padding16),
    behavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    thumbColor: Color = TrinityTheme.aeroColors.primary.dark,
    trackColor: Color = TrinityTheme.aeroColors.neutral.light,
    scrollbarPadding: Dp = AeroPaddings.padding8,
    scrollbarBorder: Dp = AeroBorders.borderMedium,
    cornerRadius: Dp = AeroRadius.radius4,
    withAnimation: Boolean = true,
    content: LazyListScope.() -> Unit,
) {
    // Visibility changes are launched in this scope, which is cancelled when the composable leaves
    // the composition.
    val animationCoroutineContext = rememberCoroutineScope()
    var remOffsetX by remember { mutableFloatStateOf(0f) }
    // Working value for the current effect run, seeded from remOffsetX; the Canvas draws
    // remOffsetX, so a new offset only shows once it is copied back.
    val offsetX = mutableFloatStateOf(remOffsetX)

    // Gates the scroll-driven offset updates in the effect below; it is set to true on press, on
    // tap and whenever scrolling stops.
    val isUserScrollingLazyColumn = remember { mutableStateOf(true) }
    // Read by AnimatedVisibility and written only through manageScrollbarVisibility.
    val isScrollbarVisible = remember { mutableStateOf(false) }

    val firstVisibleItem by remember {
        derivedStateOf { state.firstVisibleItemIndex }
    }
    // Backing value for visibleItemCountState, written from inside that derived state so the count
    // only ever grows.
    var visibleItemCount by remember { mutableIntStateOf(0) }

    // Highest number of fully visible items seen so far
    val visibleItemCountState by remember {
        // Reads layoutInfo, so it is re-evaluated after each layout pass.
        derivedStateOf {
            val layoutInfo = state.layoutInfo
            if (layoutInfo.visibleItemsInfo.isNotEmpty()) {
                // Mutable copy so partly shown items at either edge can be dropped without
                // touching the layout's own list.
                val visibleItemsInfo = layoutInfo.visibleItemsInfo.toMutableList()
                val lastVisibleItem = visibleItemsInfo.lastOrNull()
                val lastVisibleItemEndOffset = lastVisibleItem?.let { it.offset + it.size }
                // With start 0 and end 1080 this gives 1080, and an item spanning 1000 to 1200
                // ends past it, so it is not counted.
                val viewportEnd = layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset
                if (lastVisibleItemEndOffset != null) {
                    if (lastVisibleItemEndOffset > viewportEnd) {
                        // Only the last item is checked, so at most one clipped item is dropped
                        // from this end.
                        visibleItemsInfo.removeLast()
                    }
                }
                val firstVisibleItem = visibleItemsInfo.firstOrNull()
                if (firstVisibleItem != null && firstVisibleItem.offset < layoutInfo.viewportStartOffset) {
                    // Likewise at most one item that starts before the viewport is dropped from
                    // the start.
                    visibleItemsInfo.removeFirst()
                }
                // Keeps the maximum seen: if 4 items were once fully visible and now 3 are, the
                // count stays 4, so the thumb width does not shrink while scrolling.
                if (visibleItemsInfo.size > visibleItemCount) {
                    visibleItemCount = visibleItemsInfo.size
                }
            }
            // Returns the stored maximum even when nothing is laid out, so it is 0 until the first
            // layout.
            visibleItemCount
        }
    }

    // Calculate total item count
    val totalItemCount by remember {
        // The thumb width uses this layout count, while the offset code below uses data.size
        // instead.
        derivedStateOf { state.layoutInfo.totalItemsCount }
    }

    BoxWithConstraints(modifier) {
        // availableWidth is also the Canvas's horizontal padding on each side of the track, which
        // is why it is subtracted twice below.
        val paddingPx = dpToPx(availableWidth)
        val maxWidthPx = dpToPx(maxWidth)
        val availableWidthPx =
            maxWidthPx - (paddingPx * 2) // Adjusting for the horizontal padding

        // Calculate the visible ratio of items
        val visibleItemsRatio =
            (visibleItemCountState * 100f) / totalItemCount.coerceAtLeast(1)
        // With maxWidth 1080px and padding 40px, the track is 1000px; at 30% the thumb is 300px.
        val indicatorWidthPx = availableWidthPx * visibleItemsRatio / 100

        // Update the scrollbar on every layout change while the list is scrolled
        LaunchedEffect(availableWidthPx, state.isScrollInProgress) {
            // The effect restarts whenever a scroll starts or stops, since isScrollInProgress is a
            // key; each emission is a new layout snapshot.
            snapshotFlow {
                state.layoutInfo
            }.collect {
                // After a scroll ends the flag is rearmed and the bar hidden, and the exit fade
                // then plays out.
                if (state.isScrollInProgress.not()) { // Reset the user scrolling flag and hide the scrollbar when scrolling stops
                    isUserScrollingLazyColumn.value = true
                    manageScrollbarVisibility(animationCoroutineContext, isScrollbarVisible, false)
                } else {
                    if (state.isScrollInProgress && isUserScrollingLazyColumn.value) {
                        // Passes withAnimation as the visibility value, so the bar is shown during
                        // a scroll only when withAnimation is true.
                        manageScrollbarVisibility(animationCoroutineContext, isScrollbarVisible, withAnimation)
                        // A zero track width or an empty layout leaves the previous offset in
                        // place.
                        if (availableWidthPx != 0f && it.visibleItemsInfo.isNotEmpty()) {
                            val firstVisibleItemInfo = it.visibleItemsInfo.firstOrNull()
                            // Start-side branch, taken when the first laid-out item is index 0 or
                            // the state's first visible index is past it; otherwise the end-side
                            // branch checks for the last item.
                            if (firstVisibleItemInfo != null && (firstVisibleItem > firstVisibleItemInfo.index || firstVisibleItemInfo.index == 0)) {
                                if (firstVisibleItemInfo.index == 0 && firstVisibleItemInfo.offset == 0) {
                                    // Set the scrollbar offset to 0 if we have scrolled back to the first item with no offset
                                    offsetX.floatValue = 0f
                                } else {
                                    offsetX.floatValue = estimateScrollOffset(
                                        state = state,
                                        totalItemCount = data.size,
                                        scrollbarTrackWidth = availableWidthPx,
                                        scrollbarWidth = indicatorWidthPx,
                                    )
                                }
                            } else {
                                val lastVisibleItemInfo = it.visibleItemsInfo.lastOrNull()
                                val viewportEnd = it.viewportEndOffset + it.viewportStartOffset

                                // Snaps to the far end only when the last data item ends exactly
                                // at the viewport end; with a 1000 px track and a 300 px thumb,
                                // the thumb sits at 700.
                                if (lastVisibleItemInfo != null && (lastVisibleItemInfo.offset + lastVisibleItemInfo.size) == viewportEnd && lastVisibleItemInfo.index == data.lastIndex) {
                                    // Set the scrollbar offset to the maximum if we've reached the last item
                                    offsetX.floatValue =
                                        availableWidthPx - indicatorWidthPx
                                } else {
                                    offsetX.floatValue = estimateScrollOffset(
                                        state = state,
                                        totalItemCount = data.size,
                                        scrollbarTrackWidth = availableWidthPx,
                                        scrollbarWidth = indicatorWidthPx,
                                    )
                                }
                            }
                            // Copies the result into remembered state so it survives recomposition
                            // and the Canvas redraws with it.
                            remOffsetX = offsetX.floatValue
                        }
                    }
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The pointerInput key is Unit, so the tap detector is installed once and not
            // restarted on recomposition.
            LazyRow(
                modifier = Modifier.pointerInput(Unit) {
                    detectTapGestures(
                        onPress = {
                            isUserScrollingLazyColumn.value = true
                        },
                        onTap = {
                            isUserScrollingLazyColumn.value = true
                        },
                    )
                },
                state = state,
                contentPadding = values,
                reverseLayout = false,
                horizontalArrangement = horizontal,
                flingBehavior = behavior,
                content = content,
            )

            // The bar is left out entirely when every item has fitted at once, for example 5 fully
            // visible items out of 5.
            if (visibleItemCountState < data.size) {
                // The bar fades in over 150 ms; on hide it waits 300 ms, then fades out over 450
                // ms.
                AnimatedVisibility(
                    visible = isScrollbarVisible.value,
                    enter = fadeIn(
                        animationSpec = tween(
                            durationMillis = 150,
                            easing = LinearEasing,
                        ),
                    ),
                    exit = fadeOut(
                        animationSpec = tween(
                            durationMillis = 450,
                            delayMillis = 300,
                            easing = LinearEasing,
                        ),
                    ),
                ) {
                    // Draw the scrollbar track and thumb
                    Canvas(
                        modifier = Modifier
                            .width(this@BoxWithConstraints.maxWidth)
                            .padding(horizontal = availableWidth)
                            .padding(top = scrollbarPadding)
                            .height(scrollbarBorder)
                            .background(trackColor, shape = RoundedCornerShape(cornerRadius)),
                    ) {
                        // The min clamps estimates past the track end: with a 1000 px track and a
                        // 300 px thumb, an estimate of 787.5 is drawn at 700.
                        drawRoundRect(
                            color = thumbColor,
                            topLeft = Offset(
                                x = min(remOffsetX, availableWidthPx - indicatorWidthPx),
                                y = 0f,
                            ),
                            size = Size(
                                width = indicatorWidthPx,
                                height = scrollbarBorder.toPx(),
                            ),
                            cornerRadius = CornerRadius(cornerRadius.toPx()),
                        )
                    }
                }
            }
        }
    }
}

// Shows or hides the scrollbar from the given coroutine scope
private fun manageScrollbarVisibility(
    animationCoroutineContext: CoroutineScope,
    isScrollbarVisible: MutableState<Boolean>,
    show: Boolean,
): Job = animationCoroutineContext.launch {
    // The state write happens in the launched coroutine on the given scope, not at the call site,
    // so it is skipped if that scope has been cancelled.
    isScrollbarVisible.value = show
}

// Function to estimate scroll offset
private fun estimateScrollOffset(
    state: LazyListState,
    totalItemCount: Int, // Total number of items in the list
    scrollbarTrackWidth: Float,
    scrollbarWidth: Float,
): Float {
    // Number of items scrolled out of view
    val itemsScrolledOut = totalItemCount - (state.layoutInfo.visibleItemsInfo.size - 2)

    // Calculate the item index
    val visibleItemIndex = state.layoutInfo.visibleItemsInfo.firstOrNull()
    // True when the first laid-out item starts before the viewport, that is, when it is partly
    // scrolled off. For itemsScrolledOut above, 10 items with 4 visible give 10 - 2 = 8.
    val isALittleBitScrolled = visibleItemIndex?.let {
        it.offset < state.layoutInfo.viewportStartOffset
    } ?: false
    // Covers a single wide item at index 0 that is partly scrolled; last() needs at least one
    // visible item, which the caller checks on the collected layout first.
    val hasNotBeenScrolled =
        state.layoutInfo.visibleItemsInfo.last().index == 0 && isALittleBitScrolled

    val estimatedScrolledPercent =
        if (hasNotBeenScrolled) {
            // This counts as half an item of progress, so the thumb moves off zero.
            0.5f
        } else {
            // Otherwise progress is measured as the index of the last visible item.
            state.layoutInfo.visibleItemsInfo.last().index.toFloat()
        }

    // Calculate the scroll percentage based on the number of items scrolled
    val scrollPercentage = (estimatedScrolledPercent * 100f / itemsScrolledOut)

    // Calculate the estimated scroll offset based on the scrolled percentage
    val estimatedScrollOffset =
        (scrollbarTrackWidth - scrollbarWidth) * scrollPercentage / 100f

    // With last visible index 5 and itemsScrolledOut 8, this gives 62.5%, so a 1000 px track with
    // a 300 px thumb yields 700 × 0.625 = 437.5 px. Index 9 gives 112.5% and 787.5 px, beyond the
    // track, which the Canvas clamps.
    return estimatedScrollOffset
}
