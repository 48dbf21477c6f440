/*
 * Feeds a RecyclerView with one passenger row per entry and passes the shared seat and price flags
 * and the optional click listener to every PassengerViewHolder. Both setters store their input and
 * then rebind every row at once through notifyDataSetChanged.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.passengerheader.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces.OnPassengerClick
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapPassengerBinding

internal class PassengerAdapter(
    private val clickListener: OnPassengerClick?
) : RecyclerView.Adapter<PassengerViewHolder>() {

    private var passengers: List<SeatmapPassenger> = emptyList()
    /**
     * Shared by all rows; a change shows only through a setter that refreshes the list.
     */
    private var showSeats: Boolean = false
    private var showPrices: Boolean = false


    override fun getItemCount(): Int = passengers.size

    override fun onBindViewHolder(viewHolder: PassengerViewHolder, position: Int) {
        // Every row but the last shows a separator, e.g. with 3 passengers rows 0 and 1 show one
        // and row 2 does not.
        viewHolder.bind(
            passenger = passengers[position],
            showSeats = showSeats,
            showPrices = showPrices,
            showSeparator = position != passengers.size - 1,
            click = clickListener
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassengerViewHolder {
        return PassengerViewHolder(
            SmDefaultItemSeatmapPassengerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPassengers(items: List<SeatmapPassenger>, showSeats: Boolean, showPrices: Boolean) {
        passengers = items
        this.showSeats = showSeats
        this.showPrices = showPrices
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setShowSeats(showSeats: Boolean) {
        this.showSeats = showSeats
        notifyDataSetChanged()
    }
}
