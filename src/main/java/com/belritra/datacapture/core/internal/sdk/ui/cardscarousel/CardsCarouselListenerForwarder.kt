/*
 * Passes each card event to the listener the carousel view holds at the time of the call, reading
 * that property afresh each time, so a listener set later still gets events; with no listener set,
 * each call does nothing.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import android.widget.EditText

internal class CardsCarouselListenerForwarder(
    private val cardsCarouselView: CardsCarouselView,
) : CardsCarouselView.Listener {

    override fun onCardEditConfirmed(cardData: CardData, editText: EditText) {
        cardsCarouselView.listener?.onCardEditConfirmed(cardData, editText)
    }

    override fun onCardEditDismissed(cardData: CardData, editText: EditText) {
        cardsCarouselView.listener?.onCardEditDismissed(cardData, editText)
    }

    /**
     * Null comes back both when no listener is set and when the listener itself answers null, so
     * callers cannot tell the two apart.
     */
    override fun onTextChanged(oldText: String, newText: String): Int? {
        return cardsCarouselView.listener?.onTextChanged(oldText, newText)
    }

    override fun onCardTapped(cardData: CardData) {
        cardsCarouselView.listener?.onCardTapped(cardData)
    }

    override fun onCardDataChanged(cardData: CardData, uiCardIndex: Int?, changedText: String?) {
        cardsCarouselView.listener?.onCardDataChanged(
            cardData = cardData,
            uiCardIndex = uiCardIndex,
            changedText = changedText,
        )
    }
}
