/*
 * Binds one passenger row per item for a single flight segment, showing the passenger's name,
 * type, loyalty badge and the extras booked in the order's product list. The caller must call
 * refreshItems first; it sets the passengers, the connection and segment ids and a fallback
 * baggage count, and then redraws every row. Checked and paid hand baggage are looked up by
 * connection id, while seat, meal, lounge and wifi are looked up by segment id, each keyed by the
 * passenger's id. Every branch sets visibility both ways because recycled rows keep the state of
 * the passenger they showed before.
 */
package com.tornetec.android.totoro.checkout.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.order.extensions.getFullName
import com.garneren.mobile.android.cul.order.extensions.getLoungeForPassengerBySegmentId
import com.garneren.mobile.android.cul.order.extensions.getMealForPassengerBySegmentId
import com.garneren.mobile.android.cul.order.extensions.getPaidHandBaggageAllowanceForPassengerByConnectionId
import com.garneren.mobile.android.cul.order.extensions.getCheckedInBaggageAllowanceForPassengerByConnectionId
import com.garneren.mobile.android.cul.order.extensions.getSeatNumberForPassengerBySegmentId
import com.garneren.mobile.android.cul.order.extensions.getWifiForPassengerBySegmentId
import com.garneren.mobile.android.cul.order.extensions.isLoyaltyFB
import com.garneren.mobile.android.travelapi.order.model.response.PassengersItem
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.helper.getPaxType
import com.tornetec.android.totoro.databinding.ItemCheckoutPaxListBinding

class CheckoutSegmentListPaxAdapter(
    val context: Context,
    val productList: ProductList
) : RecyclerView.Adapter<CheckoutSegmentListPaxAdapter.PaxViewHolder>() {

    /**
     * Both ids stay empty until refreshItems runs, so rows bound before then look up extras with
     * empty keys.
     */
    private var connectionId: String = ""
    private var segmentId: String = ""
    private var items: List<PassengersItem> = emptyList()
    /**
     * Used only when the passenger has no checked baggage entry of their own; if it is null too,
     * the row shows a loading shimmer instead of a count.
     */
    private var baggageBaseAllowance: Int? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaxViewHolder {
        val binding = ItemCheckoutPaxListBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return PaxViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PaxViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * All four values are replaced together and the whole list is redrawn, because a new
     * connection or segment changes what every row shows.
     */
    fun refreshItems(
        passengers: List<PassengersItem>,
        connectionId: String,
        segmentId: String,
        baseAllowance: Int?
    ) {
        this.connectionId = connectionId
        this.segmentId = segmentId
        this.items = passengers
        this.baggageBaseAllowance = baseAllowance
        notifyDataSetChanged()
    }

    inner class PaxViewHolder(private val binding: ItemCheckoutPaxListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(passengerData: PassengersItem) {

            binding.paxFullName.text = passengerData.getFullName()
            binding.paxType.text = passengerData.getPaxType(context)

            binding.loyaltyProgram.isVisible = passengerData.isLoyaltyFB()

            // The passenger's own checked allowance wins and the base allowance is the fallback.
            // For example, if the lookup gives null and the base is 1, the row shows 1. If both
            // are null, the shimmer keeps running.
            val baggage = getCheckedInBaggageAllowanceForPassengerByConnectionId(productList, connectionId, passengerData.passengerId.orEmpty()) ?: baggageBaseAllowance
            baggage?.let {
                binding.shimmerOptionView.run {
                    stopShimmer()
                    visibility = View.GONE
                }
                binding.baggageOptionText.run {
                    visibility = View.VISIBLE
                    text = this@CheckoutSegmentListPaxAdapter.context.getString(R.string.checkout_baggage_number, baggage)
                }
            } ?: run {
                binding.shimmerOptionView.run {
                    startShimmer()
                    visibility = View.VISIBLE
                }

                binding.baggageOptionText.visibility = View.GONE
            }

            // Hidden when there is no paid hand baggage. Otherwise the value goes through toInt()
            // so it fits the same integer string resource as checked baggage.
            getPaidHandBaggageAllowanceForPassengerByConnectionId(productList, connectionId, passengerData.passengerId.orEmpty())?.let { handBaggageAllowance ->
                binding.handBaggageOptionText.run {
                    visibility = View.VISIBLE
                    text = this@CheckoutSegmentListPaxAdapter.context.getString(R.string.checkout_baggage_number, handBaggageAllowance.toInt())
                }
            } ?: run {
                binding.handBaggageOptionText.visibility = View.GONE
            }

            binding.seatOptionText.run {
                val seatNumber = getSeatNumberForPassengerBySegmentId(productList, segmentId, passengerData.passengerId.orEmpty())
                // The seat is shown only when the lookup returns a non-null, non-empty string.
                if (seatNumber.isNotNullOrEmpty()) {
                    visibility = View.VISIBLE
                    text = seatNumber
                } else {
                    visibility = View.GONE
                }
            }

            binding.mealOptionText.run {
                val meal = getMealForPassengerBySegmentId(productList, segmentId, passengerData.passengerId.orEmpty())
                if (meal.isNotNullOrEmpty()) {
                    visibility = View.VISIBLE
                    text = meal
                } else {
                    visibility = View.GONE
                }
            }

            val loungeTypeLabel = getLoungeForPassengerBySegmentId(productList, segmentId, passengerData.passengerId.orEmpty())
            // Any non-null result shows the lounge row, even an empty label. Its text is not set
            // here, so it comes from the layout.
            binding.loungeOptionText.isVisible = (loungeTypeLabel != null)

            val wifiTicketNumber = getWifiForPassengerBySegmentId(productList, segmentId, passengerData.passengerId.orEmpty())
            binding.wifiOptionText.run {
                // Only a positive count shows the row; 0 hides it.
                if (wifiTicketNumber > 0) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
                // Inside this run block, context refers to the TextView's own context, not the
                // adapter's. The text is set even when the row is hidden.
                text = context.getString(R.string.checkout_wifi_number, wifiTicketNumber)
            }
        }
    }
}
