/*
 * Re-sorts the carousel's cards with the second item-on-top comparator for sortKey and sets them
 * back; assign both properties before invoking.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

internal class MoveItemOnTopAndCollapseSecond : () -> Unit {

    lateinit var carouselView: CardsCarouselView
    lateinit var sortKey: String

    override fun invoke() {
        carouselView.setData(
            carouselView.cardsList.sortedWith(MoveItemOnTopSecondComparator(sortKey))
        )
    }
}
