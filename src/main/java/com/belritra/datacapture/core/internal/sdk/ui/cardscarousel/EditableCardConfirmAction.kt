/*
 * Reports a confirmed edit of the view's card data and edit text to its listener; does nothing
 * when no card data is set.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

internal class EditableCardConfirmAction(
    private val editableCardView: EditableCardView,
) : () -> Unit {
    override fun invoke() {
        editableCardView.cardData?.let { card ->
            editableCardView.listener?.onCardEditConfirmed(card, editableCardView.editText)
        }
    }
}
