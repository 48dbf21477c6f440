/*
 * Shows the trip summary on the checkout screen: miles to earn, insurance, and the ticket's change
 * and cancel terms. It starts in a loading state with the shimmer visible until setData hides
 * every optional section and then shows only those the data supports. Taps on the conditions link
 * or the differing-conditions container are forwarded to onclickListener, which the host sets.
 */
package com.tornetec.android.totoro.checkout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.garneren.mobile.android.cul.order.extensions.getSelectedPassengers
import com.garneren.mobile.android.cul.order.extensions.isAnyPassengerFB
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.garneren.mobile.android.travelapi.order.model.response.TicketConditionsResponse
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.viewmodel.data.ConditionType

@StabilityInferred(parameters = 0)
class CheckoutTripInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * The delegate inflates the layout into this view while the view is constructed, so binding is
     * ready before init runs.
     */
    private val binding by CheckoutTripInfoViewBindingDelegate(this, attachToParent = true)

    init {
        resetLayout()
        binding.seeTicketCondition.setOnClickListener {
            onclickListener?.openTicketsCondition()
        }
        binding.notSameConditionsContainer.setOnActionListener {
            onclickListener?.openTicketsCondition()
        }
        // Set after resetLayout so the placeholder stays visible until setData hides it.
        binding.shimmerTripCondition.visibility = View.VISIBLE
    }

    /**
     * Hides the optional sections so each setData call starts from a blank layout and shows
     * nothing from earlier data.
     */
    private fun resetLayout() {
        binding.shimmerTripCondition.visibility = View.GONE
        binding.insuranceGroup.visibility = View.GONE
        binding.modificationGroup.visibility = View.GONE
        binding.cancelGroup.visibility = View.GONE
        binding.firstCardView.visibility = View.GONE
        binding.secondCardView.visibility = View.GONE
        binding.notSameConditionsContainer.visibility = View.GONE
    }

    fun setData(ticketConditions: TicketConditionsResponse?, productList: ProductList) {
        resetLayout()
        binding.shimmerTripCondition.stopShimmer()
        binding.shimmerTripCondition.visibility = View.GONE

        // The miles card needs both a selected passenger for whom isAnyPassengerFB holds and a
        // non-null earned value.
        productList.flightProduct?.reservation?.getSelectedPassengers()?.let {
            if (it.isAnyPassengerFB() &&
                ticketConditions?.flyingBlue?.earned != null
            ) {
                binding.firstCardView.visibility = View.VISIBLE
                binding.milesNumber.text = context.getString(R.string.checkout_miles_to_earn, ticketConditions.flyingBlue?.earned.toString())
            }
        }

        // secondCardView is shared by the insurance, change and cancel rows; any one of them makes
        // it visible.
        productList.insuranceProduct?.let {
            binding.secondCardView.visibility = View.VISIBLE
            binding.insuranceGroup.visibility = View.VISIBLE
        }

        ticketConditions?.let {
            // A null sameConditions takes the else branch and shows the differing-conditions
            // container instead.
            if (it.sameConditions == true) {
                binding.seeTicketCondition.visibility = View.VISIBLE

                // Terms come from the first connection only, matching each pair's first element
                // against the ConditionType value; the second element supplies the shown text.
                val changeCondition = it.connections.first().conditions.firstOrNull { it.first == ConditionType.CHANGE.value }
                changeCondition?.let {
                    binding.secondCardView.visibility = View.VISIBLE
                    binding.modificationGroup.visibility = View.VISIBLE
                    binding.ticketModificationFee.text = it.second.commercialText?.text
                }

                val cancelCondition = it.connections.first().conditions.firstOrNull { it.first == ConditionType.CANCEL.value }
                cancelCondition?.let {
                    binding.secondCardView.visibility = View.VISIBLE
                    binding.cancelGroup.visibility = View.VISIBLE
                    binding.ticketCancelCondition.text = it.second.commercialText?.text
                }
            } else {
                binding.seeTicketCondition.visibility = View.GONE
                binding.notSameConditionsContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both click listeners read this at tap time, so it can be set after construction; while it is
     * null, taps do nothing.
     */
    var onclickListener: Onclick? = null

    interface Onclick {
        fun openTicketsCondition()
    }
}
