package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.navigation.NavController

/**
 * Makes the element clickable for accessibility services (Talkback), without indication nor action.
 *
 */
@Composable
fun Modifier.accessibilityClickOnly(): Modifier =
    this
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {},
        )

/**
 * Allow to hide from accessibility (Talkback).
 *
 */
@Composable
fun Modifier.clearSemantics(): Modifier =
    this
        .then(Modifier.clearAndSetSemantics {})

/**
 * Scrolls a LazyColumn to center a specific item.
 *
 * @param index The index of the item to scroll to.
 * @param offset The offset to apply to the scroll position.
 */
suspend fun LazyListState.scrollItemToCenter(
    index: Int,
    offset: Int,
) {
    // Dynamically calculate the scroll offset to center the item in the viewport
    val visibleItem = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    // The item's offset and size are only known when it is already laid out, so only a visible
    // item can be centered exactly.
    if (visibleItem != null) {
        // Calculate the target scroll position to place the item's center at the viewport's center
        val viewportCenter = layoutInfo.viewportEndOffset / 2
        // Example: item offset 300, size 100, offset 0 and viewport end 1000 give 300 + 50 - 500 =
        // -150, a scroll of 150 pixels back toward the start.
        val scrollTo = visibleItem.offset + (visibleItem.size / 2) + offset - viewportCenter

        // Positive values scroll toward the end of the list and negative values toward the start.
        animateScrollBy(scrollTo.toFloat())
    } else {
        // If the item is not in the visible range, scroll directly to its index
        animateScrollToItem(index)
    }
}

/**
 * A Modifier extension that adds debouncing functionality to click events.
 *
 * @param debounceMillis The duration in milliseconds to wait between clicks to prevent accidental double-clicks.
 *                       Default is 800 milliseconds.
 * @param enabled Whether the clickable area is enabled for user interaction.
 *                If `false` the element won't be clickable.
 *                Default is `true`.
 * @param showIndication If the element should show indication.
 *                Default is `true`.
 * @param onClickLabel Optional label for the click action (used for accessibility).
 * @param onClick The callback to be invoked when the element is clicked.
 *
 * How to use
 * Modifier.clickableDebounce(debounceMillis = 600) {
 *     // Your click action
 * }
 */
@Composable
fun Modifier.clickableDebounce(
    debounceMillis: Long = 800L,
    enabled: Boolean = true,
    showIndication: Boolean = true,
    onClickLabel: String? = null,
    onClick: () -> Unit,
): Modifier =
    this
        .composed {
            // This is remembered per element, so the last click time survives recompositions even
            // though the wrapper lambda is rebuilt on each one.
            val lastClickTime = remember { mutableLongStateOf(0L) }

            // Use DebouncedOnClickLambda to handle debounced click events
            val debouncedOnClick =
                DebouncedOnClickLambda(
                    debounceMillis = debounceMillis,
                    onClick = onClick,
                    lastClickTime = lastClickTime,
                )

            // Null removes the visual feedback, but the element stays clickable.
            val indication = LocalIndication.current.takeIf { showIndication }

            // Apply the clickable modifier with debounce logic
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = indication,
                enabled = enabled,
                onClickLabel = onClickLabel,
                onClick = { debouncedOnClick() },
            )
        }

/**
 * Applies semantics to a composable, ensuring that the element is hidden from accessibility services.
 */
fun Modifier.applySemanticsNoMerge(): Modifier =
    semantics(mergeDescendants = false) { hideFromAccessibility() }

/**
 * Popping the only entry would leave the back stack empty, so in that case this does nothing.
 */
fun NavController.popBackStackIfPossible() {
    // Only pop when there is a previous entry to go back to.
    if (this.previousBackStackEntry != null) {
        popBackStack()
    }
}
