/*
 * Shows the supported airports as a RecyclerView list with one row per list entry, labelled with
 * the airport name and its upper-cased code. Rows are inflated from the item layout and filled on
 * bind, and a tap passes that row's airport to the listener.
 */
package com.tornetec.android.airtport_maps.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tornetec.android.airtport_maps.databinding.ItemAirportBinding
import com.tornetec.android.airtport_maps.helper.setClickAction
import com.tornetec.android.cul.airportmaps.model.SupportedAirports
import java.util.Locale

/**
 * Airport list adapter.
 * @param dataSet Airport list items.
 * @param listener The item click listener.
 */
class AirportListAdapter(
    private val dataSet: ArrayList<SupportedAirports>, private val listener: OnItemClickListener
) : RecyclerView.Adapter<AirportListAdapter.AirportListViewHolder>() {

    /** @see RecyclerView.Adapter.onCreateViewHolder */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AirportListViewHolder {
        // False because RecyclerView attaches the row view itself; the parent only supplies layout
        // params.
        val binding = ItemAirportBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AirportListViewHolder(binding)
    }

    /** @see RecyclerView.Adapter.onBindViewHolder */
    override fun onBindViewHolder(holder: AirportListViewHolder, position: Int) {
        val name = dataSet[position].airportName
        // Locale.ROOT makes upper-casing ignore the device language, so name "Example" with code
        // "abc" shows "Example (ABC)".
        val code = dataSet[position].airportCode.toUpperCase(Locale.ROOT)
        holder.airportNameText.text = "$name ($code)"

        // The handler is set again on every bind, so a recycled row reports the airport it now
        // shows.
        holder.itemView.setClickAction {
            listener.onAirportClick(dataSet[position])
        }
    }

    override fun getItemCount() = dataSet.size

    /**
     * Holds the name view so binding doesn't look it up each time.
     */
    inner class AirportListViewHolder(itemView: ItemAirportBinding) : ViewHolder(itemView.root) {
        val airportNameText: TextView = itemView.textAirportName
    }

    interface OnItemClickListener {
        fun onAirportClick(supportedAirports: SupportedAirports)
    }
}
