/*
 * Builds the rows of a RecyclerView that breaks a FlightProduct's price down passenger by
 * passenger. updateData walks the selected passengers that have personal details and matches each
 * one to the first pricesPerPassenger entry with the same passenger type. For each match it emits
 * a name row, price rows, fee and total-tax rows, and one row per tax, with a divider between
 * passenger groups. Each row's sealed subclass fixes an Int type: getItemViewType returns it,
 * onCreateViewHolder picks a binding from it, and onBindViewHolder casts the row back to the class
 * its holder expects.
 */
package com.tornetec.android.totoro.checkout.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.cul.order.extensions.getSelectedPassengers
import com.garneren.mobile.android.cul.order.extensions.mapToPrice
import com.garneren.mobile.android.cul.order.extensions.plus
import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.garneren.mobile.android.travelapi.order.model.response.FlightProduct
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.helper.getAmountLabel
import com.tornetec.android.totoro.checkout.helper.getMilesAmountLabel
import com.tornetec.android.totoro.checkout.helper.getMilesLabel
import com.tornetec.android.totoro.databinding.ItemOrderPaxItemBinding
import com.tornetec.android.totoro.databinding.ItemOrderPriceDividerBinding
import com.tornetec.android.totoro.databinding.ItemOrderPriceItemBinding
import com.tornetec.android.totoro.databinding.ItemOrderPricePaxBinding
import com.tornetec.android.totoro.databinding.ItemOrderPriceTaxItemBinding
import kotlin.collections.emptyList

/**
 * The context is used only to resolve the string labels for the flight, fee and tax rows in
 * updateData.
 */
class CheckoutOrderDetailsPriceAdapter(private val context: Context) :
    RecyclerView.Adapter<CheckoutOrderDetailsPriceAdapter.OrderDetailsTaxAdapterViewHolder>() {

    /**
     * Starts empty, so the list shows nothing until updateData replaces it with a newly built
     * list.
     */
    private var items: List<TaxAdapterItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailsTaxAdapterViewHolder {
        // The else branch covers DIVIDER_ITEM and also any unrecognised type, so an unknown type
        // renders as a divider rather than failing.
        return when (viewType) {
            PAX_ITEM -> OrderDetailsTaxAdapterViewHolder.PaxViewHolder(
                ItemOrderPricePaxBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            PRICE_ITEM -> OrderDetailsTaxAdapterViewHolder.PriceViewHolder(
                ItemOrderPriceItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            TAX_ITEM -> OrderDetailsTaxAdapterViewHolder.TaxViewHolder(
                ItemOrderPriceTaxItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            PAX_PRICE_ITEM -> OrderDetailsTaxAdapterViewHolder.PaxPriceViewHolder(
                ItemOrderPaxItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> OrderDetailsTaxAdapterViewHolder.DividerViewHolder(
                ItemOrderPriceDividerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: OrderDetailsTaxAdapterViewHolder, position: Int) {
        // The casts depend on getItemViewType and onCreateViewHolder agreeing; if a type constant
        // is mapped to a different holder, binding throws ClassCastException.
        when (holder) {
            is OrderDetailsTaxAdapterViewHolder.PaxViewHolder -> holder.bind(items[position] as TaxAdapterItem.PaxItem)
            is OrderDetailsTaxAdapterViewHolder.PaxPriceViewHolder -> holder.bind(items[position] as TaxAdapterItem.PaxPriceItem)
            is OrderDetailsTaxAdapterViewHolder.PriceViewHolder -> holder.bind(items[position] as TaxAdapterItem.PriceItem)
            is OrderDetailsTaxAdapterViewHolder.TaxViewHolder -> holder.bind(items[position] as TaxAdapterItem.TaxItem)
            is OrderDetailsTaxAdapterViewHolder.DividerViewHolder -> Unit
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The value comes from the TaxAdapterItem subclass constructor, so it always equals one of the
     * five constants below.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Rebuilds the whole row list from scratch on every call; a product with no reservation yields
     * an empty list.
     */
    fun updateData(flightProduct: FlightProduct) {
        val ret = mutableListOf<TaxAdapterItem>()

        flightProduct.reservation?.let { reservation ->
            val passengerList = reservation.getSelectedPassengers()?.filter {
                it.personalDetails != null
            }

            passengerList?.forEach { passenger ->
                val pricesPerPassenger = flightProduct.pricesPerPassenger.firstOrNull {
                    it.passengerType == passenger.passengerType
                }

                pricesPerPassenger?.let {
                    // Add a divider if list is not empty
                    if (ret.isNotEmpty()) {
                        ret.add(TaxAdapterItem.DividerItem())
                    }

                    // Add Pax item : [Firstname] [Lastname]
                    val passengerName =
                        passenger.personalDetails?.firstName.orEmpty() + " " + passenger.personalDetails?.lastName.orEmpty()
                    // With both names null the label is a single space. After this row, a non-null
                    // totalPaymentPrice adds a pax-type row whose amount combines
                    // totalPaymentPrice and bookingFee through the imported plus extension,
                    // followed by a flight row carrying the fare price and fare miles.
                    ret.add(TaxAdapterItem.PaxItem(passengerName))

                    // Calculate price for Pax item
                    // Price items
                    if (it.totalPaymentPrice != null) {
                        // Pax item : [passenger_type] [total price including booking fee]
                        ret.add(
                            TaxAdapterItem.PaxPriceItem(
                                passenger.passengerType.orDash(),
                                it.totalPaymentPrice + it.bookingFee,
                                it.totalPaymentMilesPrice
                            )
                        )
                        // Item : Flight
                        ret.add(
                            TaxAdapterItem.PriceItem(
                                context.getString(R.string.checkout_order_detail_flight),
                                it.farePaymentPrice,
                                it.farePaymentMilesPrice
                            )
                        )
                    } else {
                        // Reached only when totalPaymentPrice is null: no pax-type row is added,
                        // and the flight row gets the mapped farePrice with no miles, so it shows
                        // no "+ " prefix.
                        it.farePrice?.let { fare ->
                            ret.add(
                                TaxAdapterItem.PriceItem(
                                    context.getString(R.string.checkout_order_detail_flight),
                                    fare.mapToPrice()
                                )
                            )
                        }
                    }

                    // Add booking fees
                    it.bookingFee?.let {
                        // When totalPaymentPrice is set, the fee appears twice: folded into the
                        // pax-type total and again as its own row.
                        ret.add(TaxAdapterItem.PriceItem(context.getString(R.string.checkout_fees), it))
                    }

                    // Add taxes
                    it.totalTaxes?.let {
                        // The total-tax row precedes the individual tax rows built next.
                        ret.add(TaxAdapterItem.PriceItem(context.getString(R.string.checkout_order_detail_total_taxes), it))
                    }

                    // Add all passenger taxes
                    ret.addAll(it.taxes.map {
                        // Here `it` is the individual tax, shadowing the passenger price. A null
                        // name becomes an empty label, and a null price becomes a default Price()
                        // so TaxItem never holds null.
                        TaxAdapterItem.TaxItem(it.name.orEmpty(), it.price ?: Price())
                    })
                }
            }
        }
        items = ret
        // A full refresh with no diffing, so every visible row is rebound after each update.
        notifyDataSetChanged()
    }

    /**
     * One holder per row type; the sealed hierarchy lets the when in onBindViewHolder cover every
     * case without an else.
     */
    sealed class OrderDetailsTaxAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class PaxViewHolder(private val binding: ItemOrderPricePaxBinding) : OrderDetailsTaxAdapterViewHolder(binding.root) {
            fun bind(paxItem: TaxAdapterItem.PaxItem) {
                // The binding's root view is itself the text view that shows the passenger name.
                binding.root.text = paxItem.name
            }
        }

        class PriceViewHolder(private val binding: ItemOrderPriceItemBinding) : OrderDetailsTaxAdapterViewHolder(binding.root) {
            fun bind(priceItem: TaxAdapterItem.PriceItem) {
                binding.checkoutOrderPriceItemLabel.text = priceItem.name

                // Miles decide the "+ " prefix, so the money amount reads as an addition to the
                // miles shown beside it.
                val hasMiles = priceItem.miles != null

                // The label is computed before the null check but is shown only when price is
                // non-null.
                val price = priceItem.price.getAmountLabel()
                binding.checkoutOrderPriceItemPrice.apply {
                    priceItem.price?.let {
                        visibility = View.VISIBLE
                        text = buildString {
                            if (hasMiles) {
                                append("+ ")
                            }
                            append(price)
                        }
                    } ?: run {
                        // A null price removes the amount view with GONE, so the label row takes
                        // no space for a missing amount.
                        visibility = View.GONE
                    }
                }
                // With no miles the text is set to null, which also clears a value left behind by
                // a recycled holder.
                binding.checkoutOrderPriceItemMiles.text = priceItem.miles?.getMilesLabel(itemView.context)
            }
        }

        class PaxPriceViewHolder(private val binding: ItemOrderPaxItemBinding) :
            OrderDetailsTaxAdapterViewHolder(binding.root) {
            fun bind(paxItem: TaxAdapterItem.PaxPriceItem) {
                binding.checkoutOrderPaxTypeItemLabel.text = paxItem.name
                // The helper builds a single label from price and miles together, so this row has
                // no separate miles view.
                binding.checkoutOrderPriceItems.text =
                    paxItem.price.getMilesAmountLabel(itemView.context, paxItem.miles)
            }
        }

        class TaxViewHolder(private val binding: ItemOrderPriceTaxItemBinding) : OrderDetailsTaxAdapterViewHolder(binding.root) {
            fun bind(taxItem: TaxAdapterItem.TaxItem) {
                binding.checkoutOrderPriceTaxItemLabel.text = taxItem.name
                // The price is never null here because updateData substitutes a default Price().
                binding.checkoutOrderPriceTaxItemPrice.text = taxItem.price.getAmountLabel()
            }
        }

        /**
         * Dividers carry no data, so this holder has no bind method.
         */
        class DividerViewHolder(binding: ItemOrderPriceDividerBinding) : OrderDetailsTaxAdapterViewHolder(binding.root)
    }

    /**
     * type is what getItemViewType reports, tying each subclass to one layout through the
     * constants below.
     */
    sealed class TaxAdapterItem(val type: Int) {
        /**
         * miles defaults to null, so only rows built with fare miles show the miles label and the
         * "+ " prefix.
         */
        class PriceItem(val name: String, val price: Price?, val miles: Price? = null) : TaxAdapterItem(PRICE_ITEM)
        class PaxPriceItem(val name: String, val price: Price?, val miles: Price?) :
            TaxAdapterItem(PAX_PRICE_ITEM)
        class PaxItem(val name: String) : TaxAdapterItem(PAX_ITEM)
        class TaxItem(val name: String, val price: Price) : TaxAdapterItem(TAX_ITEM)
        class DividerItem : TaxAdapterItem(DIVIDER_ITEM)
    }
}

/**
 * type for Pax Item
 * */
private const val PAX_ITEM = 0

/**
 * type for Price Item
 * */
private const val PRICE_ITEM = 1

/**
 * type for Tax Item
 * */
private const val TAX_ITEM = 2

/**
 * type for Divider Item
 * */
private const val DIVIDER_ITEM = 3

/**
 * type for Pax Price Item
 * */
private const val PAX_PRICE_ITEM = 4
