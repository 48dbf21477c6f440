/*
 * Shows the voucher conditions screen by inflating a fixed layout, with no arguments, state or
 * data binding; newInstance only calls the empty constructor.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.common.fragment.TotoroFragment

/**
 * CheckoutVoucherConditionsFragment for displaying vouchers conditions
 */
class CheckoutVoucherConditionsFragment : TotoroFragment() {

    companion object {
        /**
         * Instantiate a new CheckoutVoucherConditionsFragment
         */
        fun newInstance(): CheckoutVoucherConditionsFragment {
            return CheckoutVoucherConditionsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false for attachToRoot returns the inflated view unattached, so the fragment
        // manager can add it to the container itself.
        var view:View = inflater.inflate(R.layout.fragment_checkout_voucher_conditions, container, false)
        return view
    }
}
