/*
 * Shows the reservation details step of checkout from data held in the activity-scoped
 * CheckoutViewModel. When the view is created it reads the order and its price breakdown once,
 * then fills the total area in one of three ways: mixed cash and miles, a single price, or hidden
 * when no price data exists. It also builds the itinerary header and list from the order's
 * products, requests ticket conditions and observes them to refresh the list and trip info. Taps
 * on ticket conditions and tax details go to the host, which is captured in onAttach and released
 * in onDetach.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.common.util.helper.AccuratePriceFormatter
import com.garneren.mobile.android.ui.base.util.extensions.alignBottomView
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.setTextOrGone
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.adapter.CheckoutConnectionListAdapter
import com.tornetec.android.totoro.checkout.analytics.enums.CheckoutSubPageType
import com.tornetec.android.totoro.checkout.helper.getMilesAmountLabel
import com.tornetec.android.totoro.checkout.helper.getMilesLabel
import com.tornetec.android.totoro.checkout.listener.CheckoutActionListener
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.widget.CheckoutTripInfoView
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentCheckoutReservationDetailsBinding
import com.tornetec.android.totoro.ui.decoration.StandardVerticalSpaceItemDecoration
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Checkout : reservation details fragment
 */
class CheckoutOrderDetailsFragment : TotoroFragment() {

    /**
     * Set only when the host context implements CheckoutActionListener; otherwise it stays null
     * and both click handlers do nothing.
     */
    private var orderDetailListener: CheckoutActionListener? = null

    private var binding: FragmentCheckoutReservationDetailsBinding by viewBinding()
    /**
     * Lazy because resources can only be read once the fragment is attached; it is first read in
     * onViewCreated.
     */
    private val itemSpace: Int by lazy { resources.getDimensionPixelSize(R.dimen.spacingXL) }
    /**
     * Scoped to the activity, so this fragment sees the same order and price data as the other
     * checkout screens.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModel()

    companion object {
        @JvmStatic
        fun newInstance(): CheckoutOrderDetailsFragment {
            return CheckoutOrderDetailsFragment()
        }
    }

    /**
     * On attach
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CheckoutActionListener) {
            orderDetailListener = context
        }
    }

    /**
     * On create view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCheckoutReservationDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * On detach
     */
    override fun onDetach() {
        // Cleared before super so the fragment keeps no reference to the host after detaching.
        orderDetailListener = null
        super.onDetach()
    }

    /**
     * On resume
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the trip detail sub page is reported again when the user comes
        // back to this screen.
        checkoutViewModel.onLandChildScreen(CheckoutSubPageType.TRIP_DETAIL)
    }

    /**
     * View created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.parentLayout.alignBottomView()

        binding.headerItinerary.setListener(null)

        // Order and price data are read once here rather than observed; if the order is null, only
        // the click listeners below are set.
        val order = checkoutViewModel.order.value
        if (order != null) {
            val orderPriceData = checkoutViewModel.orderPriceDetail.value
            // A non-null mixedPaymentMode selects the cash and miles layout; this is false
            // whenever orderPriceData is null.
            val isMixedReservation = orderPriceData?.mixedPaymentMode != null
            if (orderPriceData != null) {
                if (isMixedReservation) {
                    //mixed payment
                    val payedAmount =
                        orderPriceData.totalPrice?.amount?.let {
                            // Formatted only when an amount exists, so payedAmount is null when
                            // the total price or its amount is missing.
                            AccuratePriceFormatter().format(it.toDouble(), orderPriceData.totalPrice.currencyCode)
                        }
                    binding.checkoutReservationTotalPaymentValue.visibility = View.GONE
                    binding.cashAndMilesTotalLayout.visibility = View.VISIBLE
                    binding.checkoutTotalPayedMiles.setTextOrGone(orderPriceData.totalMiles?.let { it.getMilesLabel(requireContext()) })
                    // With miles present and an amount formatted as "50.00", this shows "+ 50.00"
                    // under the miles line; with no miles it shows only the amount; if both are
                    // null, the view is hidden.
                    binding.checkoutTotalPayedCash.setTextOrGone(if (orderPriceData.totalMiles != null && payedAmount != null) "+ $payedAmount" else payedAmount)

                } else {
                    //cash or miles payment
                    binding.cashAndMilesTotalLayout.visibility = View.GONE
                    binding.checkoutReservationTotalPaymentValue.visibility = View.VISIBLE
                    // A null priceToPay sets null text, leaving the view visible but empty.
                    binding.checkoutReservationTotalPaymentValue.text = orderPriceData.priceToPay?.getMilesAmountLabel(
                        requireContext(),
                        orderPriceData.milesPayed,
                    )
                }
            } else {
                //hide total view
                binding.checkoutReservationTotalView.visibility = View.GONE
                // Both total views are hidden because there is no price data to show.
                binding.checkoutAncillaryConfirmationTotalView.visibility = View.GONE
            }
            order.productList?.let { products ->
                //connections
                binding.headerItinerary.setData(products, Glide.with(this), checkoutViewModel.appDateFormatter)
                val itineraryAdapter =
                    CheckoutConnectionListAdapter(requireContext(), products, checkoutViewModel.appDateFormatter)
                binding.itineraryList.layoutManager = LinearLayoutManager(binding.itineraryList.context)
                // Adds spacingXL between rows, with no extra space before the first row or after
                // the last.
                binding.itineraryList.addItemDecoration(
                    StandardVerticalSpaceItemDecoration(
                        spaceInPx = itemSpace, withHeader = false, withFooter = false
                    )
                )
                binding.itineraryList.adapter = itineraryAdapter
                // The request is issued first; the observer below then fills the list and trip
                // info with the result.
                checkoutViewModel.performTicketConditions()
                observe(checkoutViewModel.ticketConditions) { ticketConditions ->

                    itineraryAdapter.apply { refreshItems(ticketConditions?.connections.orEmpty()) }
                    // The conditions passed here can be null, and they are given with the same
                    // products as the list.
                    binding.tripInfo.setData(ticketConditions, products)
                }

                //set price data
                binding.checkoutReservationTotalView.notifyDataSetChange(orderPriceData, products, false)

            }
        }
        //open ticket conditions
        binding.tripInfo.setOnclickListener(object : CheckoutTripInfoView.Onclick {
            override fun openTicketsCondition() {
                // The safe call means this tap does nothing when the host is not a
                // CheckoutActionListener.
                orderDetailListener?.startTicketsConditionsForReservation()
            }

        })
        //handle tax clicks
        binding.checkoutReservationTotalView.setOrderDetailOnClickListener {
            // Forwarded in the same way; this does nothing without a listener.
            orderDetailListener?.startOrderDetailsTax()
        }
    }
}
