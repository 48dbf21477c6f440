/*
 * Shows a fixed list of flight choices in a RecyclerView. Each row shows "origin - destination",
 * and its colours depend on whether the flight is enabled. A notification line appears below only
 * when the flight has a message. Each view holder shares the adapter's single click callback.
 * Every bind stores the current item in the holder, so the listener, which is set only once,
 * reports whichever flight the row shows at tap time. The list is held as given, and nothing here
 * notifies the adapter of changes.
 */
package com.garneren.mobile.android.ui.base.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.databinding.ItemFlightSelectorBinding
import com.garneren.mobile.android.ui.base.model.FlightPickerData

class FlightPickerAdapter(
    private val flights: List<FlightPickerData>,
    private val onClickListener: (FlightPickerData) -> Unit,
) : RecyclerView.Adapter<FlightPickerAdapter.FlightViewHolder>() {

    override fun onBindViewHolder(holder: FlightViewHolder, position: Int) {
        holder.bind(flights[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlightViewHolder {
        val binding = ItemFlightSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FlightViewHolder(binding, onClickListener)
    }

    override fun getItemCount() = flights.size

    /**
     * Holders are recycled, so bind must reset every view property it touches, including
     * visibility and clickability.
     */
    class FlightViewHolder(
        private val binding: ItemFlightSelectorBinding,
        onClickListener: (FlightPickerData) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind; a click reaching the listener before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var flight: FlightPickerData

        init {
            // Registered once at creation rather than in bind, so recycled rows never stack
            // listeners; flight is read at click time.
            binding.root.setOnClickListener {
                onClickListener(flight)
            }
        }

        fun bind(flight: FlightPickerData) {
            this.flight = flight
            // This runs after the init block, whose setOnClickListener makes the root clickable,
            // so disabled rows end up not clickable.
            binding.root.isClickable = flight.enabled
            val flightColorInt = ContextCompat.getColor(
                binding.itemFlightSegment.context,
                when (flight.enabled) {
                    true -> R.color.h
                    false -> R.color.i
                },
            )
            val backgroundColor = ContextCompat.getColorStateList(
                binding.itemFlightIcon.context,
                when (flight.enabled) {
                    true -> R.color.g
                    false -> R.color.i
                },
            )

            binding.itemFlightSegment.text = flight.originLabel + " - " + flight.destinationLabel
            binding.itemFlightSegment.setTextColor(flightColorInt)
            ImageViewCompat.setImageTintList(binding.itemFlightIcon, backgroundColor)
            // Both branches set visibility because a recycled row may still show a previous
            // flight's notification; GONE also frees its space.
            if (flight.notificationMessage != null) {
                binding.itemFlightNotification.visibility = View.VISIBLE
                binding.itemFlightNotification.setText(flight.notificationMessage)
            } else binding.itemFlightNotification.visibility = View.GONE
        }
    }
}
