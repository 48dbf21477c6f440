/*
 * Shows ticket conditions grouped by connection. Each outer row holds a nested list driven by its
 * own TicketConditionDetailsAdapter. When there is exactly one connection, its trip title and
 * separator are hidden and an info view is shown instead. When there are several, each row is
 * titled with its trip text, and a separator appears under every row but the last. Before the
 * conditions reach the nested adapter, they are mapped to ConditionType, and children-discount,
 * infant-discount and frequent-flyer conditions are dropped.
 */
package com.tornetec.android.totoro.booking.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.order.model.response.ConnectionForTicketConditions
import com.tornetec.android.totoro.checkout.viewmodel.data.ConditionType
import com.tornetec.android.totoro.databinding.TicketConditionConnectionItemBinding

class TicketConditionsListAdapter(
    val context: Context
) : RecyclerView.Adapter<TicketConditionsListAdapter.ConnectionTicketConditionViewHolder>() {

    /**
     * Items to show in recycler view
     */
    private var items: List<ConnectionForTicketConditions> = emptyList()

    inner class ConnectionTicketConditionViewHolder(private val binding: TicketConditionConnectionItemBinding) : RecyclerView.ViewHolder(binding.root) {
        // The nested layout manager and adapter are created once per holder and reused across
        // binds. Each bind only replaces the adapter's items.
        init {
            binding.ticketConditionsList.layoutManager = LinearLayoutManager(binding.ticketConditionsList.context)
            binding.ticketConditionsList.adapter = TicketConditionDetailsAdapter(binding.ticketConditionsList.context)
        }
        fun bind(item: ConnectionForTicketConditions, position: Int) {
            binding.travelClass.text = item.travelClassText
            val hasTravelClass = item.travelClassText.isNotNullOrEmpty()
            // The travel-class title and separator appear only when travelClassText is non-empty.
            binding.travelClassTitle.visibility = hasTravelClass.takeIf { it }?.run { View.VISIBLE } ?: View.GONE
            binding.travelClassSeparator.visibility = hasTravelClass.takeIf { it }?.run { View.VISIBLE } ?: View.GONE

            // This check reads the outer items list, so it holds because refreshItems rebinds all
            // rows whenever the list changes.
            if (items.size == 1) {
                binding.checkoutConditionTitle.visibility = View.GONE
                binding.ticketConditionSeparator.visibility = View.GONE
                binding.conditionInfoView.visibility = View.VISIBLE
            } else {
                binding.checkoutConditionTitle.visibility = View.VISIBLE
                binding.conditionInfoView.visibility = View.GONE
                // With three connections, positions 0 and 1 show a separator and position 2, the
                // last, does not.
                binding.ticketConditionSeparator.visibility = (position != (items.size - 1)).takeIf { it }?.run { View.VISIBLE } ?: View.GONE
                binding.checkoutConditionTitle.text = item.tripText
            }
            (binding.ticketConditionsList.adapter as TicketConditionDetailsAdapter).refreshItems(item.conditions.mapNotNull { pair ->
                val conditionType = ConditionType.map(pair.first)
                // The three discount and frequent-flyer types are turned into null, as is any null
                // the mapping itself returns. mapNotNull then leaves them out.
                val filteredConditionType: ConditionType? = if (
                    conditionType == ConditionType.CHILDREN_DISCOUNT ||
                    conditionType == ConditionType.INFANT_DISCOUNT ||
                    conditionType == ConditionType.FREQUENT_FLYER
                ) {
                    null
                } else {
                    conditionType
                }

                // Surviving types are paired with the original condition object.
                filteredConditionType?.let { it to pair.second }
            })
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ConnectionTicketConditionViewHolder {
        val binding = TicketConditionConnectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ConnectionTicketConditionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ConnectionTicketConditionViewHolder, position: Int) {
        // The position is passed along so bind can decide whether this row is the last one.
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Update items to show in recycler view
     */
    fun refreshItems(data: List<ConnectionForTicketConditions>) {
        // Every row's bind depends on items.size, so the full notifyDataSetChanged keeps all
        // separators and titles in step.
        items = data
        this.notifyDataSetChanged()
    }
}
