package com.garneren.mobile.android.airport_maps.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.airport_maps.databinding.ItemAirportBinding
import com.garneren.mobile.android.airport_maps.helper.setOnSafeClickListener
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport

/**
 * RecyclerView adapter to display the list of available airport maps.
 * The click listener is notified when an item is selected.
 */
internal class AirportListAdapter(
    private val dataSet: ArrayList<SupportedAirport>,
    private val listener: OnItemClickListener
) :
    RecyclerView.Adapter<AirportListAdapter.AirportListViewHolder>() {

    /**
     * Adapter click listener for an airport map item.
     */
    interface OnItemClickListener {
        /**
         * Called when an [airport] is clicked.
         */
        fun onItemClick(airport: SupportedAirport)
    }

    inner class AirportListViewHolder(binding: ItemAirportBinding) :
        RecyclerView.ViewHolder(binding.root) {
            val airportNameView: TextView = binding.textAirportName
    }

    /**
     * Create a new view item using the custom layout
     *
     * @param parent The ViewGroup into which the new view will be added
     * @param viewType The prototype we use for create a new view
     * @return A new ViewHolder that holds a View of the given view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AirportListViewHolder =
        AirportListViewHolder(
            ItemAirportBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    /**
     * Replace the contents of a view (invoked by the layout manager)
     *
     * @param holder The ViewHolder we use to display the airport name and code
     * @param position The position of the item in the dataSet list
     */
    override fun onBindViewHolder(holder: AirportListViewHolder, position: Int) {
        val airportName = dataSet[position].airportName
        // The code is uppercased for display only; the item in dataSet keeps its original value.
        val airportCode = dataSet[position].airportCode.uppercase()
        // For example, name "Amsterdam Schiphol" and code "ams" show as "Amsterdam Schiphol
        // (AMS)".
        holder.airportNameView.text = "$airportName ($airportCode)"
        // The listener is replaced on every bind, so a recycled holder reports the item it was
        // last bound to, not an earlier one.
        holder.itemView.setOnSafeClickListener {
            // The position is captured at bind time, not read when the click happens.
            listener.onItemClick(dataSet[position])
        }
    }


    /**
     * Call when creating the adapter in order to know the size of the displayed list
     *
     * @return The size of the displayed list
     */
    override fun getItemCount() = dataSet.size
}
