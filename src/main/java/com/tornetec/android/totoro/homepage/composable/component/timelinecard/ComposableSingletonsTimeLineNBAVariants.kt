/*
 * Builds one fixed list of two cards and feeds it to three variant renderers inside a single
 * Column. Every handler is an empty lambda, so clicks, dismissals and actions have no effect here.
 * The renderers share only that list; nothing is remembered or recomposed from state.
 */
package com.tornetec.android.totoro.homepage.composable.component.timelinecard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.tornetec.android.totoro.homepage.model.TimelineCardData

// Shows NBA variants B, C and D stacked in a column, all fed with the same two sample cards
internal val nbaVariantsPreview =
    @Composable
    {
        // Only title and text are passed, so every other TimelineCardData field comes from the
        // constructor's defaults.
        val cards =
            listOf(
                TimelineCardData(
                    title = "Upgrade to Premium Economy",
                    text = "Enjoy more comfort and space.",
                ),
                TimelineCardData(
                    title = "Add Extra Baggage",
                    text = "Purchase additional baggage allowance.",
                ),
            )
        // Top arrangement and Start alignment are also Column's defaults, so the variants stack
        // top to bottom in call order.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each variant exposes a different single callback: click for B, dismiss for C, action
            // for D.
            showNbaVariantB(
                groupedCards = cards,
                onCardClick = {},
            )
            showNbaVariantC(
                groupedCards = cards,
                onCardDismiss = {},
            )
            showNbaVariantD(
                groupedCards = cards,
                onCardAction = {},
            )
        }
    }
