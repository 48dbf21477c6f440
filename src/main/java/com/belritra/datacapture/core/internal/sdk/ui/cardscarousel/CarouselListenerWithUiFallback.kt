/*
 * Forwards edit, text and data events unchanged to the carousel's listener but reroutes taps: when
 * the cards list holds more than one card, a tap goes to the UI listener as a tap on multiple
 * cards.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import android.widget.EditText

internal class CarouselListenerWithUiFallback(
    private val cardsCarouselView: CardsCarouselView,
) : CardsCarouselView.Listener {

    override fun onCardEditConfirmed(cardData: CardData, editText: EditText) {
        cardsCarouselView.listener?.onCardEditConfirmed(cardData, editText)
    }

    override fun onCardEditDismissed(cardData: CardData, editText: EditText) {
        cardsCarouselView.listener?.onCardEditDismissed(cardData, editText)
    }

    override fun onTextChanged(oldText: String, newText: String): Int? {
        return cardsCarouselView.listener?.onTextChanged(oldText, newText)
    }

    override fun onCardTapped(cardData: CardData) {
        // The tapped cardData is not used: with one card the first list entry is reported to the
        // listener, and with an empty list nothing is sent.
        if (cardsCarouselView.cardsList.size > 1) {
            cardsCarouselView.uiListener?.onMultipleCardsTapped()
        } else {
            cardsCarouselView.cardsList.firstOrNull()?.let { card ->
                cardsCarouselView.listener?.onCardTapped(card)
            }
        }
    }

    override fun onCardDataChanged(cardData: CardData, uiCardIndex: Int?, changedText: String?) {
        cardsCarouselView.listener?.onCardDataChanged(
            cardData = cardData,
            uiCardIndex = uiCardIndex,
            changedText = changedText,
        )
    }
}
