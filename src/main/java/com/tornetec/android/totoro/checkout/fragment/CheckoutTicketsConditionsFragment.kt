/*
 * Shows the ticket conditions for the current checkout in a list, with a shimmer placeholder
 * covering the loading time. onViewCreated builds the list, asks the activity-scoped
 * CheckoutViewModel to load conditions with performTicketConditions, and then observes its
 * ticketConditions value. A non-null result replaces the shimmer with the list. A null result is
 * treated as a failure: it shows a generic error toast and pops this fragment off the back stack.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.ui.base.util.extensions.alignBottomView
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.booking.adapter.TicketConditionsListAdapter
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentTicketConditionsBinding
import org.koin.android.ext.android.activityViewModel

class CheckoutTicketsConditionsFragment : TotoroFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = CheckoutTicketsConditionsFragment()
    }

    private val checkoutViewModel: CheckoutViewModel by activityViewModel()
    private lateinit var ticketConditionAdapter: TicketConditionsListAdapter

    private var binding: FragmentTicketConditionsBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = FragmentTicketConditionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.parentLayout.alignBottomView()

        // The adapter is assigned here, before the observer is registered, because the lateinit
        // field is used when a result arrives and refreshItems needs a target.
        ticketConditionAdapter = TicketConditionsListAdapter(requireContext())

        binding.ticketConditionList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ticketConditionAdapter
        }

        with(binding.shimmerTicketConditionItem) {
            root.visibility = View.VISIBLE
        }

        checkoutViewModel.performTicketConditions()
        observe(checkoutViewModel.ticketConditions) {
            if (it != null) {
                binding.shimmerTicketConditionItem.root.stopShimmer()
                binding.shimmerTicketConditionItem.root.visibility = View.GONE
                // When sameConditions is true, only the first connection is shown. For example,
                // three connections give one row, while false or null gives three rows. In the
                // true case, first() needs at least one connection.
                ticketConditionAdapter.refreshItems(if (it.sameConditions == true) listOf(it.connections.first()) else it.connections)
            }
            else {
                Toast.makeText(requireContext(), getString(R.string.error_generic), Toast.LENGTH_LONG).show()
                parentFragmentManager.popBackStack()
            }
        }
    }

}
