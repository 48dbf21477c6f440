/*
 * Shows the price breakdown of the checkout order's flight product in a vertical list. The view
 * model is shared at activity scope, so the order comes from the same checkout state as the
 * activity's other screens. onCreateView builds the adapter before it subscribes to the order,
 * because the observer writes into that adapter.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.ui.base.util.extensions.alignBottomView
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.checkout.adapter.CheckoutOrderDetailsPriceAdapter
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentCheckoutOrderDetailsPriceBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CheckoutOrderDetailsPriceFragment : TotoroFragment() {

    /**
     * Scoped to the hosting activity rather than this fragment, so the same instance outlives
     * fragment recreation.
     */
    private val checkoutViewModel by activityViewModel<CheckoutViewModel>()

    private var binding: FragmentCheckoutOrderDetailsPriceBinding by viewBinding()

    private lateinit var checkoutOrderDetailsPriceAdapter: CheckoutOrderDetailsPriceAdapter

    companion object {

        @JvmStatic
        fun newInstance() = CheckoutOrderDetailsPriceFragment()
    }

    /**
     * Inflate the layout for this fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // False leaves attaching the returned view to the fragment framework.
        binding = FragmentCheckoutOrderDetailsPriceBinding.inflate(inflater, container, false)

        binding.run {
            priceDetailsRecycler.alignBottomView()
            // Assigned before the observer below is registered, since that observer reads this
            // lateinit field.
            checkoutOrderDetailsPriceAdapter = CheckoutOrderDetailsPriceAdapter(requireContext())
            priceDetailsRecycler.run {
                adapter = checkoutOrderDetailsPriceAdapter
                layoutManager = LinearLayoutManager(context)
            }
        }

        observe(checkoutViewModel.order) { order ->
            order.productList?.flightProduct?.let {
                checkoutOrderDetailsPriceAdapter.updateData(it)
            }
        }

        return binding.root
    }
}
