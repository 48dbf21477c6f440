/*
 * Shows a searchable list of stopovers and passes the user's pick to the host activity. The host
 * activity must implement OnStopoverSelectedListener. It is attached in onAttach, handed to the
 * adapter in onViewCreated, and both are cleared in onDetach. The view model is shared at activity
 * scope and built with the origin flag from the fragment arguments. Its stopovers stream feeds the
 * adapter, while each text change in the search field goes through the adapter's own filter.
 */
package com.tornetec.android.totoro.stopovers.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.prepareForInput
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentListWithSearchBinding
import com.tornetec.android.totoro.stopovers.adapter.StopoverListAdapter
import com.tornetec.android.totoro.stopovers.interfaces.OnStopoverSelectedListener
import com.tornetec.android.totoro.stopovers.viewmodel.FlightStatusStopoversViewModel
import com.tornetec.android.totoro.ui.decoration.HeaderItemDecoration
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment used to display a searchable list of stopovers
 */
class FlightStatusStopoversFragment : TotoroFragment() {
    companion object {
        /**
         * Bundle key written by newInstance and read back when the view model is built, so both
         * sides must use this same constant.
         */
        private const val ARG_IS_ORIGIN = "ARG_IS_ORIGIN"

        /**
         * Instantiates and returns a new instance of FlightStatusStopoversFragment
         */
        @JvmStatic
        fun newInstance(activateOriginMode: Boolean): FlightStatusStopoversFragment {
            val fragment = FlightStatusStopoversFragment()
            fragment.arguments =
                Bundle().apply {
                    putBoolean(ARG_IS_ORIGIN, activateOriginMode)
                }
            return fragment
        }
    }

    /**
     * Set only in onAttach and cleared in onDetach. Null outside that window.
     */
    private var listener: OnStopoverSelectedListener? = null

    private var binding: FragmentListWithSearchBinding by viewBinding()

    /**
     * The view model is tied to the activity, so it is shared with other fragments there. The
     * origin parameter only takes effect when the instance is first created for that activity.
     * Missing arguments default to destination mode (false).
     */
    private val viewModel: FlightStatusStopoversViewModel by activityViewModel {
        parametersOf(
            arguments?.getBoolean(
                ARG_IS_ORIGIN,
            ) ?: false,
        )
    }

    /**
     * Created in onViewCreated and dropped in onDetach, so the callbacks below use safe calls on
     * it.
     */
    private var adapter: StopoverListAdapter? = null

    /**
     * Method used to create the fragment view
     *
     * @param inflater used to inflate the layout
     * @param container view group container
     * @param savedInstanceState save instance bundle
     * @return created view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentListWithSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Checks that the host activity implements OnStopoverSelectedListener
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnStopoverSelectedListener) {
            listener = context
        } else {
            // Fails fast at attach time, so a host without the callback is caught before any list
            // is shown.
            throw IllegalStateException("Activity must implement OnStopoverSelectedListener callback.")
        }
    }

    /**
     * Used to detach the fragment from the parent activity
     */
    override fun onDetach() {
        adapter = null
        listener = null
        super.onDetach()
    }

    /**
     * Method triggered after the view is created
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        applyBottomEdgeToEdge(binding.root)
        // Built after onAttach has run, so the listener given here is the host activity.
        adapter = StopoverListAdapter(requireContext(), listener)
        viewModel.loadStopovers()
        // Each emitted pair is split and handed to the adapter as two separate arguments.
        observe(viewModel.stopovers) { pair ->
            adapter?.submitStopovers(pair.first, pair.second)
        }
        binding.searchField.let { layout ->
            layout.hint =
                getString(
                    if (viewModel.isOrigin) {
                        // Origin mode gets the departure hint, otherwise the arrival hint.
                        R.string.ebt_airports_departure_search_hint
                    } else {
                        R.string.ebt_airports_arrival_search_hint
                    },
                )
            layout.editText?.prepareForInput()
            layout.editText?.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // The text is trimmed, so a query of "  par " filters as "par". A null
                        // sequence passes null to the filter.
                        adapter?.filter?.filter(s?.trim())
                    }

                    override fun afterTextChanged(s: Editable?) {}
                },
            )
        }
        binding.itemsList.let {
            it.layoutManager =
                LinearLayoutManager(
                    activity,
                    LinearLayoutManager.VERTICAL,
                    false,
                )
            // The cast throws if the adapter does not implement the sticky header interface. It
            // also throws if the adapter is null, because the target type is non-null.
            it.addItemDecoration(HeaderItemDecoration(adapter as HeaderItemDecoration.StickyHeaderInterface))
            // this.adapter names the fragment's field, not the RecyclerView's adapter property
            // that "it" exposes.
            it.adapter = this.adapter
        }
    }
}
