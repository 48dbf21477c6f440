/*
 * Shows a coloured status card for the irregular flight segments of a reservation. setReservation
 * gathers the segments that have an irregularity from every journey, chooses a success or error
 * tint and a message, then passes them to bindCard. bindCard paints both connector lines, the icon
 * and the text in that one colour. The binding is inflated once, when the view is constructed, by
 * BindingDelegate. hideConnectorLines works on its own and can be called before or after binding.
 */
package com.tornetec.android.totoro.mytrips.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.gomobile.klm.R
import databinding.ItemCardFlightIrgBinding
import entity.FlightSegment
import entity.Reservation
import irg.hasIrregularity
import irg.isCancelled
import irg.isIrgSuccess
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import status.SegmentStatus

class ItemCardIrgView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * The delegate inflates the layout as soon as the view is constructed, so every child view
     * exists before any bind call.
     */
    private val binding by BindingDelegate(this)
    /**
     * One successful segment is enough for the success tint: one success and two failures still
     * give success_tint.
     */
    private fun colorForSegments(segments: List<FlightSegment>) =
        if (segments.any { it.isIrgSuccess() }) {
            R.color.success_tint
        } else {
            R.color.error_tint
        }

    /**
     * @param colorRes color resource of the card (bar - text - LOGO)
     * @param text Text of the card
     * @param imageRes Image Drawable resource of the card
     */
    fun bindCard(@ColorRes colorRes: Int, text: String?, @DrawableRes imageRes: Int = R.drawable.ic_notification_error) {
        val color = ContextCompat.getColor(context, colorRes)
        with(binding) {
            itemCardLeftLine.setBackgroundColor(color)
            cardImage.setColorFilter(color)
            cardText.setTextColor(color)
            itemCardRightLine.setBackgroundColor(color)
            // A null text clears the label, so a reused card does not keep its previous message.
            if (text != null) cardText.text = text else cardText.text = ""
            // setReservation never passes imageRes, so the error icon is shown even when the tint
            // is success.
            cardImage.setImageDrawable(ContextCompat.getDrawable(context, imageRes))
        }
    }

    /**
     * Method to hide the left and right lines of the card
     */
    fun hideConnectorLines() {
        with(binding) {
            itemCardLeftLine.visibility = GONE
            itemCardRightLine.visibility = GONE
        }
    }

    fun setReservation(reservation: Reservation) {
        // If no segment has an irregularity, the card is left exactly as it was.
        val segments = reservation.journeys.flatMap { it.segments }.filter { it.hasIrregularity() }
        if (segments.isNotEmpty()) {
            // check if all segments have the same status
            val allSegmentsHaveSameStatus =
                segments.distinctBy { it.status }.size == 1 && segments.first().status != SegmentStatus.OTHER
            // Status OTHER counts as mixed: three segments all in OTHER get the generic
            // multiple-status message.
            val (colorRes, message) =
                // all segments share one status, so we display only this status message
                if (allSegmentsHaveSameStatus) {
                    val text = if (segments.first().isCancelled()) {
                        // display "cancelled" message
                        context.getString(R.string.hav3_cancelled)
                    } else {
                        // A missing status message gives an empty label.
                        segments.first().statusMessage ?: ""
                    }
                    Pair(colorForSegments(segments), text)
                } else {
                    Pair(
                        colorForSegments(segments),
                        context.getString(R.string.card_irg_multiple_generic)
                    )
                }
            bindCard(colorRes, message)
        }
    }

    class BindingDelegate(group: ViewGroup) : ReadOnlyProperty<ViewGroup, ItemCardFlightIrgBinding> {
        /**
         * The two-argument inflate puts the layout's children directly into the given group, which
         * here is the card itself.
         */
        private val binding = ItemCardFlightIrgBinding.inflate(LayoutInflater.from(group.context), group)

        /**
         * Every read returns the same binding instance.
         */
        override fun getValue(thisRef: ViewGroup, property: KProperty<*>): ItemCardFlightIrgBinding =
            binding
    }
}
