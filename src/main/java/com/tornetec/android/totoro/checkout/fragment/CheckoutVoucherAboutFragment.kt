/*
 * Shows a static voucher information screen inflated from one layout, with no view model or
 * arguments.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.common.fragment.TotoroFragment

/**
 * Fragment to display information about payment voucher
 */
class CheckoutVoucherAboutFragment : TotoroFragment() {

    companion object {
        fun newInstance() = CheckoutVoucherAboutFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_checkout_voucher_about, container, false)
    }

}
