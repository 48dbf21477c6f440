/*
 * Relays every card event unchanged to the stacked cards view's cardEventListener, read at call
 * time, so a listener attached later still receives events; with no listener set, each call is
 * dropped.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import android.widget.EditText

internal class StackedCardsListenerForwarder(
    private val stackedCardsView: StackedCardsView,
) : CardsCarouselView.Listener {

    override fun onCardEditConfirmed(cardData: CardData, editText: EditText) {
        stackedCardsView.cardEventListener?.onCardEditConfirmed(cardData, editText)
    }

    override fun onCardEditDismissed(cardData: CardData, editText: EditText) {
        stackedCardsView.cardEventListener?.onCardEditDismissed(cardData, editText)
    }

    /**
     * Null comes back both when no listener is set and when the listener answers null, so callers
     * cannot tell the two apart.
     */
    override fun onTextChanged(oldText: String, newText: String): Int? {
        return stackedCardsView.cardEventListener?.onTextChanged(oldText, newText)
    }

    override fun onCardTapped(cardData: CardData) {
        stackedCardsView.cardEventListener?.onCardTapped(cardData)
    }

    override fun onCardDataChanged(cardData: CardData, uiCardIndex: Int?, changedText: String?) {
        stackedCardsView.cardEventListener?.onCardDataChanged(
            cardData = cardData,
            uiCardIndex = uiCardIndex,
            changedText = changedText,
        )
    }
}
