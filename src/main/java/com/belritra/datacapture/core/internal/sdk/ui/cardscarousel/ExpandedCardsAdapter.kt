/*
 * Feeds the expanded cards view one card view per entry of its cards list, using the index as item
 * id. New views wrap a sub view chosen by the card data's class and get a tap handler; every view,
 * new or recycled, is then bound to its card.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter

internal class ExpandedCardsAdapter(
    private val expandedCardsView: ExpandedCardsView,
) : BaseAdapter() {

    override fun getCount() = expandedCardsView.cards.size

    override fun getItem(position: Int) = expandedCardsView.cards[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val card = expandedCardsView.cards[position]

        val cardView = (convertView as? CardView) ?: run {
            // The sub view type follows the card data type
            val subView: CardSubView = when (card.javaClass) {
                // The match is on the exact class, so a subclass of either data type falls to the
                // else branch and throws.
                EditableCardData::class.java -> EditableCardView(expandedCardsView.context)
                TextCardData::class.java -> TextCardView(expandedCardsView.context)
                else -> throw IllegalStateException("Unsupported configuration type")
            }
            subView.listener = expandedCardsView.cardListenerOf()
            CardView(parent.context, subView)
                .apply {
                    elevation = CardView.defaultElevation()
                    setOnClickListener { view ->
                        expandedCardsView.cardEventListener?.let { listener ->
                            val pos = expandedCardsView.getPositionForView(view)
                            if (pos != AdapterView.INVALID_POSITION) {
                                listener.onCardTapped(expandedCardsView.cards[pos])
                            }
                        }
                    }
                }
        }

        expandedCardsView.bindCard(cardView, card)
        return cardView
    }
}
