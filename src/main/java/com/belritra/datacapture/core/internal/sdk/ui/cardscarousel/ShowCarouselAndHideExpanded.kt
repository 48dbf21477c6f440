/*
 * Marks the carousel collapsed, hides the expanded view with GONE so it takes no layout space, and
 * shows the collapsed view.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import android.view.View

internal class ShowCarouselAndHideExpanded(
    private val carouselView: CardsCarouselView,
) : () -> Unit {

    override fun invoke() {
        carouselView.isCarouselExpanded = false
        carouselView.expandedView.visibility = View.GONE
        carouselView.collapsedView.visibility = View.VISIBLE
    }
}
