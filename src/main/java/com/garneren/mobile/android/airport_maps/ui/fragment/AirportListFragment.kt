package com.garneren.mobile.android.airport_maps.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.airport_maps.R
import com.garneren.mobile.android.airport_maps.databinding.FragmentAirportListBinding
import com.garneren.mobile.android.airport_maps.ui.activity.AirportMapsActivity
import com.garneren.mobile.android.airport_maps.ui.adapter.AirportListAdapter
import com.garneren.mobile.android.airport_maps.viewmodel.AirportMapsViewModel
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.applyTopEdgeToEdge
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Fragment to display the list of available airport maps
 */
internal class AirportListFragment : Fragment() {

    companion object {
        /**
         * Leave here the constants used in this fragment
         */
        private const val BUNDLE_MAPS_LIST = "MAPS_LIST"

        /**
         * Static newInstance method to create the fragment and pass all the required data
         *
         * @param airportList The list of available airport maps
         * @return The new fragment instance
         */
        fun newInstance(airportList :  List<SupportedAirport>) = AirportListFragment().apply {
            val arguments = Bundle()
            // An empty list stores no key, so airportList reads back null and no adapter is set.
            if (airportList.isNotEmpty()) {
                // The list is copied into an ArrayList, whatever list type the caller passes.
                arguments.putParcelableArrayList(BUNDLE_MAPS_LIST, ArrayList(airportList))
            }
            // Arguments are always set, so requireArguments() in airportList does not throw for
            // instances built here.
            this.arguments = arguments
        }
    }

    /**
     * Define the ViewBinding object for this fragment
     */
    private lateinit var binding: FragmentAirportListBinding

    /**
     * SupportedAirportList retrieved from the arguments
     */
    private val airportList: ArrayList<SupportedAirport>? by lazy {
        // API 33 adds a typed getter; older versions fall back to the deprecated untyped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelableArrayList(BUNDLE_MAPS_LIST, SupportedAirport::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelableArrayList(BUNDLE_MAPS_LIST)
        }
    }

    // Shared ViewModels
    private val viewModel: AirportMapsViewModel by activityViewModel()

    /**
     * onCreateView method
     * The lifecycle method is called when a fragment instance is valid
     * {@inheritDoc}
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs every time the view is created, including when the fragment comes back from the
        // back stack.
        viewModel.onScreenClosed()
        binding = FragmentAirportListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     *  onViewCreated method
     *  The lifecycle method is called just after the fragment instance has been created and the
     *  DataBinding instance successfully initiated.
     *  {@inheritDoc}
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * Init the views
     */
    private fun initViews() {
        binding.apply {
            applyTopEdgeToEdge(airportMapsToolbar)
            applyBottomEdgeToEdge(parentLayout)
            airportMapsToolbar.title = getString(R.string.e)
            (requireActivity() as? AirportMapsActivity)?.supportActionBar
            airportMapsToolbar.setOnClickListener {
                goBack(it)
            }
            recyclerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            val context = activity
            // Items are clickable only when the host is AirportMapsActivity; any other host gets
            // no adapter.
            val listener = if (context is AirportMapsActivity) context else null
            listener?.let { onItemSelectedListener ->
                airportList?.let { supportedAirportList ->
                    if (supportedAirportList.isNotEmpty()) {
                        // The adapter keeps this same list instance rather than a copy.
                        recyclerView.adapter = AirportListAdapter(supportedAirportList, onItemSelectedListener)
                    }
                }
            }
        }
    }

    private fun goBack(view: View) {
        // The clicked view is unused; the dispatcher runs any enabled back callback before the
        // default back behavior.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

}
