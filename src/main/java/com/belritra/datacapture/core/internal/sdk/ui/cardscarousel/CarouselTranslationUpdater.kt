/*
 * Moves the carousel container up by the keyboard height, only while the carousel is active and
 * the expanded view is visible.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import android.view.View
import kotlin.math.min

internal class CarouselTranslationUpdater(
    private val carouselView: CardsCarouselView,
    private val expandedCardsView: ExpandedCardsView,
) : (Number) -> Unit {

    override fun invoke(keyboardHeight: Number) {
        val kbHeight = keyboardHeight.toInt()
        if (carouselView.isCarouselActive && expandedCardsView.visibility == View.VISIBLE) {
            // min keeps the offset at or below zero: a height of 300 gives -300, and a negative
            // height gives 0.
            carouselView.carouselContainer.translationY =
                min(0f, -kbHeight.toFloat())
        }
    }
}
