/*
 * Tells the UI listener that multiple cards expanded, and only when the carousel holds more than
 * one card.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

internal class NotifyUiListenerMultipleCards(
    private val carouselView: CardsCarouselView,
) : () -> Unit {

    override fun invoke() {
        if (carouselView.cardsList.size > 1) {
            carouselView.uiListener?.onMultipleCardsExpanded()
        }
    }
}
