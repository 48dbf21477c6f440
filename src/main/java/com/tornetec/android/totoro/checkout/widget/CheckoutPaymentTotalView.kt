/*
 * Shows the checkout price breakdown as a vertical list of rows that all come from one inflated
 * layout: the ticket total, each ancillary type, insurance and, optionally, the payment fee,
 * discount and voucher. Apart from the binding, the only state the view holds is the click
 * callback for the order detail link. Each notifyDataSetChange call first hides every row and then
 * shows only the rows whose source data yields a price, so it can be called again with new data.
 * Ancillary totals go through computeCheckoutPaymentProductInformation and getAncillaryPriceLabel,
 * while insurance and payment amounts are labelled with getAmountLabel.
 */
package com.tornetec.android.totoro.checkout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.cul.order.extensions.getSelectedPassengers
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.data.CheckoutPaymentProductInformation
import com.tornetec.android.totoro.checkout.data.computeCheckoutPaymentProductInformation
import com.tornetec.android.totoro.checkout.data.getAncillaryPriceLabel
import com.tornetec.android.totoro.checkout.data.plus
import com.tornetec.android.totoro.checkout.helper.getAmountLabel
import com.tornetec.android.totoro.checkout.viewmodel.data.OrderPriceDetailData
import com.tornetec.android.totoro.databinding.WidgetCheckoutPaymentTotalBinding

@StabilityInferred(parameters = 0)
class CheckoutPaymentTotalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Read when the detail link is clicked, not when the listener is installed, so it can be set
     * or replaced at any time after construction.
     */
    var orderDetailOnClickListener: (() -> Unit)? = null

    /**
     * Declared before the init block, so the layout is already inflated and attached to this view
     * when init touches the binding.
     */
    private val binding: WidgetCheckoutPaymentTotalBinding by CheckoutPaymentTotalBindingDelegate(
        this,
        true
    )

    init {
        // The inflated rows are stacked as direct children of this layout, so the orientation must
        // be vertical.
        this.orientation = VERTICAL

        binding.checkoutDetailTotalPriceLink.setOnClickListener {
            orderDetailOnClickListener?.invoke()
        }
    }

    /**
     * Every row that notifyDataSetChange can show is reset here, so rows from an earlier call do
     * not stay visible when the new data lacks them.
     */
    private fun hideAllItems() {
        binding.checkoutTicketTotalPrice.visibility = View.GONE
        binding.checkoutDetailTotalPriceLink.visibility = View.GONE
        binding.checkoutSeatTotalPrice.visibility = View.GONE
        binding.checkoutBaggageTotalPrice.visibility = View.GONE
        binding.checkoutMealTotalPrice.visibility = View.GONE
        binding.checkoutLoungeTotalPrice.visibility = View.GONE
        binding.checkoutInsuranceTotalPrice.visibility = View.GONE
        binding.checkoutFeeTotalPrice.visibility = View.GONE
        binding.checkoutEnvironmentalTotalPrice.visibility = View.GONE
        binding.checkoutConnectivityTotalPrice.visibility = View.GONE
        binding.checkoutDiscountPrice.visibility = View.GONE
        binding.checkoutVoucherPrice.visibility = View.GONE
        binding.checkoutNatureRegenerationTotalPrice.visibility = View.GONE
        binding.checkoutChangePassTotalPrice.visibility = View.GONE
    }


    /**
     * Rebuilds the visible rows from scratch; if either productList or totalPrices is null, every
     * row stays hidden.
     */
    fun notifyDataSetChange(
        totalPrices: OrderPriceDetailData?,
        productList: ProductList?,
        includePaymentInfo: Boolean = true
    ) {
        hideAllItems()

        // True when any traveller's price entry carries a total payment price amount
        val isMilesPriceAvailableForFlights =
            productList?.flightProduct?.reservation?.getSelectedPassengers()
                ?.mapNotNull { traveller ->
                    productList.flightProduct?.pricesPerPassenger?.filter {
                        it.passengerType == traveller.passengerType
                    }
                }
                ?.flatten()
                ?.any { it.totalPaymentPrice?.amount != null } ?: false

        // For the ticket row, each selected traveller takes the first price entry of its passenger
        // type, so two adults sharing one adult entry contribute that entry twice. The entries are
        // combined with plus, and the emptiness check keeps reduce from throwing when no traveller
        // matched.
        productList?.takeIf { totalPrices != null }?.let { list ->

            list.flightProduct?.let { flightProduct ->
                flightProduct.reservation?.getSelectedPassengers()
                    ?.mapNotNull { traveller ->
                        flightProduct.pricesPerPassenger
                            .firstOrNull { it.passengerType == traveller.passengerType }
                            ?.let { pricePerPax ->
                                CheckoutPaymentProductInformation(
                                    if (isMilesPriceAvailableForFlights) pricePerPax.totalPaymentPrice else pricePerPax.totalPrice,
                                    pricePerPax.totalPaymentMilesPrice
                                )
                            }
                    }
                    ?.takeIf { it.isNotEmptyCollection() }
                    ?.reduce { acc, information -> acc.plus(information) }
                    ?.let {
                        // When the miles-based payment price is used, the title drops the
                        // total-price wording. The flag also decides whether totalPaymentPrice or
                        // totalPrice was summed above.
                        binding.ticketTotalTitle.text = if (isMilesPriceAvailableForFlights) {
                            context.getString(R.string.checkout_ticket)
                        } else {
                            context.getString(R.string.checkout_ticket_total_price)
                        }
                        binding.checkoutTicketTotalPriceValue.text = it.getAncillaryPriceLabel(context)
                        binding.checkoutTicketTotalPrice.visibility = View.VISIBLE
                        binding.checkoutDetailTotalPriceLink.visibility = View.VISIBLE
                    }
            }

            // A null result from the computation leaves the seat row hidden. The plural label
            // counts seat products, so three seats select the plural form with quantity 3.
            list.seatProducts.computeCheckoutPaymentProductInformation()
                ?.let {
                    binding.checkoutSeatTotalPrice.visibility = View.VISIBLE
                    binding.checkoutSeatTotalPriceLabel.text = resources.getQuantityString(
                        R.plurals.checkout_seat_total,
                        list.seatProducts.size,
                        list.seatProducts.size
                    )
                    binding.checkoutSeatTotalPriceValue.text = it.getAncillaryPriceLabel(context)
                }
            // Unlike the other rows, the baggage quantity comes from the computed boughtAllowance
            // and not from the number of baggage products.
            list.baggageProducts.computeCheckoutPaymentProductInformation()
                ?.let {
                    binding.checkoutBaggageTotalPrice.visibility = View.VISIBLE
                    binding.checkoutBaggageTotalPriceLabel.text = resources.getQuantityString(
                        R.plurals.checkout_baggage_total,
                        it.boughtAllowance,
                        it.boughtAllowance.toString()
                    )
                    binding.checkoutBaggageTotalPriceValue.text = it.getAncillaryPriceLabel(context)
                }

            // The meal plural is chosen by the number of meal product entries.
            list.mealProducts.computeCheckoutPaymentProductInformation()
                ?.let {
                    binding.checkoutMealTotalPrice.visibility = View.VISIBLE
                    binding.checkoutMealTotalPriceLabel.text = resources.getQuantityString(
                        R.plurals.checkout_meal_total,
                        list.mealProducts.size,
                        list.mealProducts.size.toString()
                    )
                    binding.checkoutMealTotalPriceValue.text = it.getAncillaryPriceLabel(context)
                }

            // The lounge plural is chosen by the number of lounge products.
            list.loungeProducts.computeCheckoutPaymentProductInformation()
                ?.let {
                    binding.checkoutLoungeTotalPrice.visibility = View.VISIBLE
                    binding.checkoutLoungeTotalPriceLabel.text = resources.getQuantityString(
                        R.plurals.checkout_lounge_total,
                        list.loungeProducts.size,
                        list.loungeProducts.size
                    )
                    binding.checkoutLoungeTotalPriceValue.text = it.getAncillaryPriceLabel(context)
                }

            // Insurance skips the ancillary computation and labels the product's own price. Only
            // the value text is set here, so the row keeps its layout title.
            list.insuranceProduct
                ?.price
                ?.let {
                    binding.checkoutInsuranceTotalPrice.visibility = View.VISIBLE
                    binding.checkoutInsuranceTotalPriceValue.text = it.getAmountLabel()
                }

            // The row title comes from the first connectivity product's productTypeText and falls
            // back to the wifi string when that text is null or the list is empty.
            list.connectivityProducts.computeCheckoutPaymentProductInformation()
                ?.let {
                    binding.checkoutConnectivityTotalPrice.visibility = View.VISIBLE
                    val label =
                        list.connectivityProducts.firstOrNull()?.productTypeText
                            ?: resources.getString(R.string.checkout_ancillary_checkout_wifi)
                    binding.checkoutConnectivityTotalPriceLabel.text = label
                    binding.checkoutConnectivityTotalPriceValue.text = it.getAncillaryPriceLabel(context)
                }

            // Calculated environmental total price
            list.environmentalProducts.computeCheckoutPaymentProductInformation()?.let {
                // The title is set from a fixed string on each call, not taken from the products.
                binding.checkoutEnvironmentalTotalPriceLabel.text =
                    resources.getString(R.string.checkout_environmental)
                binding.checkoutEnvironmentalTotalPrice.visibility = View.VISIBLE
                binding.checkoutEnvironmentalTotalPriceValue.text =
                    it.getAncillaryPriceLabel(context)
            }

            // Calculated nature regeneration total price
            list.natureRegenerationProducts
                .groupBy { it.passenger?.passengerId }
                .mapNotNull { it.value.firstOrNull() }
                .computeCheckoutPaymentProductInformation()?.let {
                // After grouping by passengerId, only the first product per passenger is priced.
                // For passengers A, A and B, two products count. Products with a null passenger
                // share one group, so only one of them counts.
                binding.checkoutNatureRegenerationTotalPriceLabel.text =
                    resources.getString(R.string.checkout_natureregeneration)
                binding.checkoutNatureRegenerationTotalPrice.visibility = View.VISIBLE
                binding.checkoutNatureRegenerationTotalPriceValue.text =
                    it.getAncillaryPriceLabel(context)
            }

            // Calculated changePass total price
            listOfNotNull(list.changePassProduct)
                .computeCheckoutPaymentProductInformation()
                ?.let {
                    // listOfNotNull turns a missing change pass into an empty list, so it goes
                    // through the same list-based total as the other ancillaries.
                    binding.checkoutChangePassTotalPrice.visibility = View.VISIBLE

                    // A null productTypeText on the change pass falls back to the generic change
                    // pass string.
                    val label =
                        list.changePassProduct?.productTypeText
                            ?: resources.getString(R.string.checkout_ancillary_checkout_change_pass)

                    binding.checkoutChangePassTotalPriceLabel.text = label
                    binding.checkoutChangePassTotalPriceValue.text =
                        it.getAncillaryPriceLabel(context)
                }

            // When includePaymentInfo is false, the fee, discount and voucher rows keep the hidden
            // state from hideAllItems. totalPrices is known to be non-null here because of the
            // check above.
            if (includePaymentInfo) {
                // Add Payment Fees if applicable
                totalPrices?.let { orderPrice ->
                    orderPrice.methodPaymentFee?.amount?.let {
                        // The fee row appears only when the fee amount is non-null, and its label
                        // is built with getAmountLabel(true).
                        binding.checkoutFeeTotalPrice.visibility = View.VISIBLE
                        binding.checkoutFeeTotalPriceValue.text =
                            orderPrice.methodPaymentFee.getAmountLabel(true)
                    }
                    orderPrice.discountPrice?.amount?.let { discountAmount ->
                        binding.checkoutDiscountPrice.visibility = View.VISIBLE
                        // The discount row appears only for a non-null amount, and it is labelled
                        // with the same getAmountLabel(false, true) form as the voucher below.
                        binding.checkoutDiscountPriceValue.text = orderPrice.discountPrice.copy(
                            amount = discountAmount
                        ).getAmountLabel(false, true)
                    }

                    orderPrice.voucherPrice?.amount?.let { voucherAmount ->
                        binding.checkoutVoucherPrice.visibility = View.VISIBLE
                        // The voucher row follows the same rule as the discount: it is shown only
                        // when voucherPrice has a non-null amount.
                        binding.checkoutVoucherPriceValue.text = orderPrice.voucherPrice.copy(
                            amount = voucherAmount
                        ).getAmountLabel(false, true)
                    }
                }
            }
        }
    }
}
