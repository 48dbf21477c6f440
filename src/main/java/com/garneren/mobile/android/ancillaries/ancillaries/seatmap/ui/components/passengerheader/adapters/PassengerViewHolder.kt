/*
 * Binds one passenger row. Name, tier, seat, seat type and prices come from the passenger
 * extension functions, and a single warning line is picked from the passenger's state. bind picks
 * the warning in a fixed order and hands it to showWarning, which restyles the same TextView on
 * each call, so every bind sets the warning from scratch. The row click reports the holder's
 * current adapter position to the optional listener.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.passengerheader.adapters

import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.bindPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getPassengerDisplayName
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.updateSeatPriceVisibility
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces.OnPassengerClick
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapPassengerBinding

internal class PassengerViewHolder(binding: SmDefaultItemSeatmapPassengerBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * View references taken from the binding once, so rebinding does no view lookups.
     */
    private val nameView = binding.itemPassengerName
    private val tierLevelView = binding.itemPassengerTierLevel
    private val seatView = binding.itemPassengerSeat
    private val seatTypeView = binding.itemPassengerSeatType
    private val priceView = binding.itemPassengerPrice
    private val initialPriceView = binding.itemPassengerInitialPrice
    private val separatorView = binding.itemPassengerSeparator
    private val warningView = binding.itemPassengerWarning
    private val layoutView = binding.itemPassengerLayout

    private fun showWarning(type: WarningType, text: String) {
        warningView.text = text
        // Text appearance is reapplied on each call, before the background and icon of the chosen
        // type are set.
        TextViewCompat.setTextAppearance(warningView, R.style.a)

        when (type) {
            WarningType.Discount -> {
                warningView.setBackgroundResource(R.drawable.M)
                warningView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.F, 0, 0, 0)

                // Only the discount icon gets a tint; the information branch leaves its icon as
                // the drawable provides it.
                DrawableCompat.setTintList(
                    DrawableCompat.wrap(warningView.compoundDrawables[0]),
                    ContextCompat.getColorStateList(itemView.context, R.color.d)
                )
            }

            else -> {
                warningView.setBackgroundResource(R.drawable.L)
                warningView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.G, 0, 0, 0)
            }
        }

        warningView.isVisible = true
    }

    fun bind(
        passenger: SeatmapPassenger,
        showSeats: Boolean,
        showPrices: Boolean,
        showSeparator: Boolean,
        click: OnPassengerClick?
    ) {
        val context = itemView.context

        // bindPassenger takes showSeats and updateSeatPriceVisibility takes showPrices; the second
        // runs after the first on the same seat type and price views.
        passenger.bindPassenger(nameView, seatView, seatTypeView, priceView, initialPriceView, tierLevelView, showSeats, context)
        passenger.updateSeatPriceVisibility(seatTypeView, priceView, initialPriceView, showPrices)

        val discount = passenger.discountMessage
        val information = passenger.seat?.seatNumber

        // A missing or empty seat number outranks a discount: a passenger with no seat gets the
        // information warning naming them, even when a discount message exists.
        if (information.isNullOrEmpty()) {
            showWarning(
                WarningType.Information,
                itemView.context.getString(
                    R.string.x1,
                    passenger.getPassengerDisplayName(context = this.itemView.context)
                )
            )
        } else if (discount != null) {
            showWarning(WarningType.Discount, discount)
        } else {
            // Hidden explicitly so a recycled holder does not keep a warning from an earlier
            // passenger.
            warningView.isVisible = false
        }

        separatorView.isVisible = showSeparator

        // bindingAdapterPosition is read at tap time, not at bind time, so it follows moves made
        // after binding; each bind replaces the previous listener.
        layoutView.setOnClickListener {
            click?.onPassengerClick(bindingAdapterPosition)
        }
    }

    init {
        // Set once per holder and kept across rebinds, added to the paint flags already on the
        // view.
        initialPriceView.paintFlags = initialPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
