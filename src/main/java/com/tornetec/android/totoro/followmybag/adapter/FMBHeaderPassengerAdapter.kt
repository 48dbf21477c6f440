/*
 * Lists passengers travelling together, one name per row, with a separator under every row except
 * the last. setPassengers replaces the list and redraws all rows. A click on a row's icon reports
 * that row's position to the optional OnFMBHeaderPassengerClick. There is only one view type, so
 * every holder is an FMBHeaderPassengerViewHolder.
 */
package com.tornetec.android.totoro.followmybag.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garneren.mobile.android.followmybag.feature.entity.happyflow.HappyFlowPax
import com.tornetec.android.totoro.databinding.FmbHeaderItemPassengerBinding
import com.tornetec.android.totoro.followmybag.interfaces.OnFMBHeaderPassengerClick

/**
 * This adapter is used to display a list of passengers traveling together.
 */
class FMBHeaderPassengerAdapter(
    private val clickListener: OnFMBHeaderPassengerClick?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var passengers: List<HappyFlowPax> = emptyList()

    private inner class FMBHeaderPassengerViewHolder(private val binding: FmbHeaderItemPassengerBinding) : RecyclerView.ViewHolder(binding.root) {
        // isDividerVisible is worked out by onBindViewHolder from the row's position.
        fun bind(passenger: HappyFlowPax, isDividerVisible: Boolean, clickListener: OnFMBHeaderPassengerClick?) {
            binding.tvFmbHeaderItemPassengerName.text = passenger.name
            binding.passengerHeaderSeparator.visibility = if (isDividerVisible) View.VISIBLE else View.GONE

            // Only the icon takes clicks, not the name. With a null listener a tap does nothing.
            // adapterPosition is read at tap time and can be NO_POSITION while the row is being
            // removed.
            binding.ivFmbHeaderItemPassengerKlmBlue.setOnClickListener {
                clickListener?.onPassengerClick(this@FMBHeaderPassengerViewHolder.adapterPosition)
            }
        }
    }

    /**
     * Keeps the given reference and rebinds every row, which also refreshes separator visibility
     * because it depends on the list size.
     */
    fun setPassengers(paxData: List<HappyFlowPax>) {
        passengers = paxData
        notifyDataSetChanged()
    }

    override fun getItemCount() = passengers.size

    /**
     * The separator shows on every row but the last: with 3 passengers, positions 0 and 1 get it
     * and position 2 does not. The cast holds because onCreateViewHolder only builds
     * FMBHeaderPassengerViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as FMBHeaderPassengerViewHolder).bind(passengers[position], position != itemCount -1, clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = FmbHeaderItemPassengerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FMBHeaderPassengerViewHolder(binding)
    }


}
