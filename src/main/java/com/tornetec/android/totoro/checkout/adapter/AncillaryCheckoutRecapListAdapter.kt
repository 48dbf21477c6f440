/*
 * Renders one recap card per passenger, listing the paid extras found in that passenger's product
 * list. A caller replaces the whole list of passenger and product pairs through setAncillaryRecap,
 * which then triggers a full rebind. Every holder is the private recap holder, and its bind method
 * sets each extra's line from the matching product collection. Each line either gets text and is
 * shown, or is set to gone, so a recycled card never keeps the previous passenger's lines.
 */
package com.tornetec.android.totoro.checkout.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.capitalizeName
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.cul.order.extensions.getPaidHandBaggageAndCheckedInBaggageList
import com.garneren.mobile.android.travelapi.order.model.response.PassengersItem
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.databinding.CheckoutRecapAncillaryItemBinding

/**
 *
 * Displays the ancillary products bought by each passenger for the checkout
 */
class AncillaryCheckoutRecapListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter: setAncillaryRecap copies the elements in, so later changes to the
     * caller's list do not reach the rows.
     */
    private val items = ArrayList<Pair<PassengersItem, ProductList>>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates AncillaryRecapViewHolder,
     * whatever the view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AncillaryRecapViewHolder).bind(items[position].first, items[position].second)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = CheckoutRecapAncillaryItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AncillaryRecapViewHolder(binding)
    }

    /**
     * Replaces the items in the ancillary recap list and refreshes the view.
     */
    fun setAncillaryRecap(data: List<Pair<PassengersItem, ProductList>>) {
        items.clear()
        items.addAll(data)
        // A full refresh rebinds every visible row and skips per-item change animations.
        notifyDataSetChanged()
    }

    /**
     * View holder for a passenger's ancillary recap
     */
    private inner class AncillaryRecapViewHolder(private val binding: CheckoutRecapAncillaryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Configures each row of the ancillary recap
         */
        fun bind(passenger: PassengersItem, productList: ProductList) {
            // First and last name are joined with one space before capitalizeName formats the
            // result.
            binding.passengerName.text =
                (passenger.personalDetails?.firstName + " " + passenger.personalDetails?.lastName).capitalizeName()

            val insurance = binding.insurance
            // Insurance shows only a fixed label, not product details, so any non-null insurance
            // product is enough to show it.
            if (productList.insuranceProduct != null) {
                insurance.text = itemView.resources.getString(R.string.checkout_insurance_option)
                insurance.isVisible = true
            } else {
                insurance.isGone = true
            }

            // The extension splits baggageProducts into a pair: paid hand baggage first,
            // checked-in baggage second.
            val (handBaggageToBuy, checkedInBaggageToBuy) =
                productList.baggageProducts.getPaidHandBaggageAndCheckedInBaggageList()

            val bag = binding.bag
            // A null boughtAllowance counts as 0. For example, allowances 1, null and 2 sum to 3,
            // and the plural string uses 3 as both the quantity and the format argument. A sum of
            // 0 hides the line.
            checkedInBaggageToBuy.sumOf { it.boughtAllowance ?: 0 }.takeIf { it > 0 }?.let {
                bag.text = itemView.resources.getQuantityString(
                    R.plurals.checkout_recap_baggage_total, it, it
                )
                bag.isVisible = true
            } ?: run {
                bag.isGone = true
            }

            val handbag = binding.handbag
            // The label takes the summed hand-baggage allowance and the first item's name. It
            // falls back to a dash when that name is null.
            handBaggageToBuy.sumOf { it.boughtAllowance ?: 0 }.takeIf { it > 0 }?.let {
                handbag.text = itemView.resources.getString(
                    R.string.bf_checkout_paid_hand_baggage_label,
                    it,
                    handBaggageToBuy.firstOrNull()?.name.orDash()
                )
                handbag.isVisible = true
            } ?: run {
                handbag.isGone = true
            }

            val seat = binding.seat
            // Products without a seatNumber are dropped, and the remaining labels are joined with
            // ", ". With no extra seat numbers, a label is the seat number, a space and the name,
            // for example "12A" and "Window" give "12A Window". With extra seat numbers, the name
            // and the extras in parentheses follow the seat number instead.
            productList.seatProducts.mapNotNull { product ->
                if (product.seatNumber != null) {
                    product.seatNumber + product.extraSeatNumbers?.let { extraSeatNumbers ->
                        "${product.name.takeIf { n -> n.isNotNullOrEmpty() }.orEmpty()} ($extraSeatNumbers)"
                            .takeIf { _ -> product.extraSeatNumbers.isNotNullOrEmpty() }
                    }.orEmpty() + " ${product.name}"
                        .takeIf { _ -> product.extraSeatNumbers.isNullOrEmpty() }.orEmpty()
                } else {
                    null
                }
            }.joinToString(", ").also {
                seat.text = it
                // The line's visibility depends on whether any seat product exists, not on whether
                // the joined text is empty.
                seat.isVisible = productList.seatProducts.isNotEmpty()
            }

            val meal = binding.meal
            // The meal count is the quantity for plural selection, and it is also passed as a
            // string for the format argument.
            productList.mealProducts.size.takeIf { it > 0 }?.let {
                meal.text = itemView.resources.getQuantityString(
                    R.plurals.checkout_meal_total, it, it.toString()
                )
                meal.isVisible = true
            } ?: run {
                meal.isGone = true
            }

            val connectivityProduct = binding.connectivityProduct
            // Only the first connectivity product is shown, using its own type text. No products
            // or a null text hides the line.
            productList.connectivityProducts.firstOrNull()?.productTypeText?.let {
                connectivityProduct.text = it
                connectivityProduct.isVisible = true
            } ?: run {
                connectivityProduct.isGone = true
            }

            val lounge = binding.lounge
            productList.loungeProducts.size.takeIf { it > 0 }?.let {
                lounge.text = itemView.resources.getQuantityString(
                    R.plurals.checkout_lounge_total, it, it
                )
                lounge.isVisible = true
            } ?: run {
                lounge.isGone = true
            }

            val saf = binding.saf
            // A fixed label appears if at least one environmental product has non-empty type text.
            // Products with empty text alone keep the line hidden.
            if (productList.environmentalProducts.any { it.productTypeText.isNotNullOrEmpty() }) {
                saf.text = itemView.resources.getString(R.string.checkout_environmental)
                saf.isVisible = true
            } else {
                saf.isGone = true
            }

            val natureRegeneration = binding.natureRegeneration
            if (productList.natureRegenerationProducts.any { it.productTypeText.isNotNullOrEmpty() }) {
                natureRegeneration.text =
                    itemView.resources.getString(R.string.checkout_natureregeneration)
                natureRegeneration.isVisible = true
            } else {
                natureRegeneration.isGone = true
            }

            val changePass = binding.changePass
            // Like insurance, a change pass only needs to be non-null for its fixed label to
            // appear.
            if (productList.changePassProduct != null) {
                changePass.text = itemView.resources.getString(R.string.checkout_change_pass)

                changePass.isVisible = true
            } else {
                changePass.isGone = true
            }

            val specialService = binding.specialService
            // Special services use the same any-non-empty-type-text rule as the environmental and
            // nature regeneration lines.
            if (productList.specialServicesProducts.any { it.productTypeText.isNotNullOrEmpty() }) {
                specialService.text =
                    itemView.resources.getString(R.string.checkout_special_service)
                specialService.isVisible = true
            } else {
                specialService.isGone = true
            }
        }
    }
}
