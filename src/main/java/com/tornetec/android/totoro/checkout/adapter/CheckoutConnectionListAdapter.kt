/*
 * Shows one row per connection of the flight itinerary taken from the product list, and each row
 * hosts its own nested list of that connection's segments. The connection list is fixed when the
 * adapter is built, while ticket conditions can arrive later through refreshItems. Each bind works
 * out the row's header, the plane icon's direction and a baggage quantity, then hands these to the
 * row's segment adapter.
 */
package com.tornetec.android.totoro.checkout.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.travelapi.order.model.response.ConnectionForTicketConditions
import com.garneren.mobile.android.travelapi.order.model.response.ConnectionsItem
import com.garneren.mobile.android.travelapi.order.model.response.Itinerary
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.helper.getHeaderTitle
import com.tornetec.android.totoro.databinding.ItemConnectionDetailBinding
import com.tornetec.android.totoro.ui.decoration.StandardVerticalSpaceItemDecoration

class CheckoutConnectionListAdapter(
    private val context: Context,
    private val productList: ProductList,
    private val appDateFormatter: AppDateFormatter
) : RecyclerView.Adapter<CheckoutConnectionListAdapter.ConnectionViewHolder>() {

    /**
     * Set once in init from the itinerary and never reassigned, so the row count never changes
     * after construction.
     */
    private var items: List<ConnectionsItem>
    private var itinerary: Itinerary
    /**
     * Stays null until refreshItems is called, and bind reads that null state to hold back baggage
     * quantities.
     */
    private var ticketConditions: List<ConnectionForTicketConditions>? = null

    private val itemSpace by lazy {
        context.resources.getDimensionPixelSize(R.dimen.default_spacing)
    }

    inner class ConnectionViewHolder(private val binding: ItemConnectionDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each view holder owns one segment adapter for its whole life, and every rebind refreshes
         * that adapter instead of creating a new one.
         */
        private val segmentAdapter: CheckoutSegmentAdapter =
            CheckoutSegmentAdapter(context, productList, appDateFormatter)

        init {
            // Added only in init, so recycling and rebinding a holder never stacks extra spacing
            // decorations.
            binding.segmentsDetailList.addItemDecoration(
                StandardVerticalSpaceItemDecoration(
                    itemSpace,
                    false,
                    false
                )
            )
            binding.segmentsDetailList.adapter = segmentAdapter
        }

        /**
         * Bind a connection item and the position in the list of the connection.
         *
         * @param connection
         * @param position
         */
        fun bind(connection: ConnectionsItem, position: Int) {
            binding.connectionType.text = itinerary.getHeaderTitle(context, position)
            // Flips the icon for return legs. For example, a RETURN with two connections gives 0
            // at position 0 and 180 at position 1. A RETURN with any other connection count gives
            // 180 for every row, and other types flip only at position 1.
            binding.itineraryPlaneImg.rotationY =
                if ((itinerary.connections.size == 1 && itinerary.type == "ONE_WAY") ||
                    (itinerary.type == "RETURN" && position == 0 && itinerary.connections.size == 2) ||
                    (itinerary.type != "RETURN" && position != 1)
                ) {
                    0f
                } else {
                    180f
                }

            val segments = connection.segments
            val connectionId = connection.connectionId ?: ""
            // No baggage quantity is passed until ticket conditions have been received
            val quantity = ticketConditions?.let {
                // Conditions are matched to connections by index. A missing entry or missing
                // quantity yields 0, not null.
                it.getOrNull(position)?.baggageAllowance?.quantity?.toInt() ?: 0
            }

            segmentAdapter.refreshSegments(segments, connectionId, quantity)
        }
    }

    init {
        // Without a flight reservation, a default Itinerary is used and its connections become the
        // rows.
        itinerary = productList.flightProduct?.reservation?.itinerary ?: Itinerary()
        items = itinerary.connections
    }

    override fun onBindViewHolder(holder: ConnectionViewHolder, position: Int) {
        // The same position also picks the header title and the ticket-condition entry inside
        // bind.
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ConnectionViewHolder {
        return ConnectionViewHolder(
            ItemConnectionDetailBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Refresh the ticket conditions of the connections to display.
     *
     * @param ticketConditionList
     */
    fun refreshItems(ticketConditionList: List<ConnectionForTicketConditions>) {
        ticketConditions = ticketConditionList
        // Rebinds every row so each segment adapter gets the new baggage quantity. The connection
        // rows themselves are unchanged.
        notifyDataSetChanged()
    }
}
