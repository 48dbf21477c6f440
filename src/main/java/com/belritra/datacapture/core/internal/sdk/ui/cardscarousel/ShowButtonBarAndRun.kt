/*
 * Marks the carousel expanded, sets the container visibility for the expanded state only when the
 * button bar is enabled, then runs onComplete in either case.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

internal class ShowButtonBarAndRun(
    private val carouselView: CardsCarouselView,
    private val onComplete: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        carouselView.isCarouselExpanded = true
        if (carouselView.buttonBarSettings.enabled) {
            carouselView.carouselContainer.visibility = carouselView.buttonBarSettings.visibilityFor(isCarouselCollapsed = false)
        }
        onComplete()
    }
}
