/*
 * Hosts a single fragment container that shows either a map for one airport or a list of airports
 * to pick from. The companion builders write the airport list and optional venue id, baggage belt
 * or gate into the intent, and the lazy properties read them back. onCreate sets the layout,
 * registers the back callback and calls showFragment only on first creation. Choosing an entry in
 * the list reaches onAirportClick, which reports the airport code to the view model and replaces
 * the list with that airport's map. Every screen change goes on the back stack, so back steps
 * through them.
 */
package com.tornetec.android.airtport_maps.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.tornetec.android.airtport_maps.databinding.ActivityAirportmapsBinding
import com.tornetec.android.airtport_maps.ui.adapter.AirportListAdapter
import com.tornetec.android.airtport_maps.ui.fragment.AirportListFragment
import com.tornetec.android.airtport_maps.ui.fragment.AirportMapFragment
import com.tornetec.android.airtport_maps.viewmodel.AirportMapsViewModel
import com.tornetec.android.cul.airportmaps.model.SupportedAirports
import com.tornetec.android.totoro.common.util.extension.isNotNullOrEmpty
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The AirportMapsActivity class is responsible for handling the display of airport map fragments.
 */
class AirportMapsActivity : AppCompatActivity(), AirportListAdapter.OnItemClickListener {

    /**
     * Resolved through Koin; here it only receives the code of the selected airport.
     */
    private val viewModel: AirportMapsViewModel by viewModel()
    /**
     * Unsynchronized lazy, because the binding is read only from onCreate, the back callback and
     * the click handler on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAirportmapsBinding.inflate(layoutInflater)
    }
    /**
     * API 33 and later use the typed overload, older versions the untyped one. A missing extra
     * yields an empty list, which leads showFragment to the list screen.
     */
    private val airportList: List<SupportedAirports> by lazy {
        intent.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelableArrayListExtra(MAPS_LIST, SupportedAirports::class.java) else getParcelableArrayListExtra(
                MAPS_LIST
            )
        } ?: emptyList()
    }
    /**
     * Null when the extra was never written; createIntent always writes it, though the value can
     * itself be null.
     */
    private val venueId: String? by lazy {
        intent.getStringExtra(VENUE_ID)
    }
    private val baggageBelt: String? by lazy { intent.getStringExtra(MAPS_BAGGAGE_BELT) }
    private val gate: String? by lazy { intent.getStringExtra(MAPS_GATE) }
    /**
     * Always enabled, so every back press is consumed; it finishes while the list screen or the
     * first screen is shown, otherwise it returns to the previous screen.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Returns the fragment currently inside the container view, or null when nothing is
            // attached.
            val fragment = binding.fragment.getFragment<Fragment?>()
            // A count of 1 means only the first screen is stacked, because showFragment adds it to
            // the back stack. Popping it would leave an empty container.
            if ((fragment != null && fragment is AirportListFragment) ||
                supportFragmentManager.backStackEntryCount <= 1
            ) {
                finish()
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * With exactly one airport, the baggage belt wins over the gate, and the gate wins over the
     * venue id. For example, one airport with gate "A1" and no belt opens its map at that gate.
     * Zero, or two or more airports, show the list.
     */
    private fun showFragment() {
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(
            binding.fragment.id,
            if (airportList.size == 1) {
                if (baggageBelt.isNotNullOrEmpty()) {
                    AirportMapFragment.create(
                        baggageBelt = baggageBelt,
                        airportList = airportList.first()
                    )
                } else if (gate.isNotNullOrEmpty()) {
                    AirportMapFragment.create(
                        gate = gate,
                        airportList = airportList.first()
                    )
                } else {
                    AirportMapFragment.create(
                        venueId = venueId,
                        airportList = airportList.first()
                    )
                }
            } else {
                AirportListFragment.create(airportList)
            }
        )
        // Stacking the first screen is why the back callback checks for a count of at most 1
        // rather than 0.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * The map opened from the list always receives the venue id, never the baggage belt or gate.
     */
    override fun onAirportClick(airport: SupportedAirports) {
        viewModel.selectAirport(airport.airportCode)

        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(
            binding.fragment.id, AirportMapFragment.create(
                venueId = venueId,
                airportList = airport
            )
        )
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    companion object {

        private const val MAPS_LIST: String = "MAPS_LIST"
        private const val VENUE_ID: String = "VENUE_ID"
        private const val MAPS_BAGGAGE_BELT: String = "MAPS_BAGGAGE_BELT"
        private const val MAPS_GATE: String = "MAPS_GATE"

        /**
         * An empty list writes no MAPS_LIST extra, so the activity reads an empty list and shows
         * the list screen.
         */
        fun createIntent(
            context: Context,
            airportList: List<SupportedAirports>,
            venueId: String?
        ): Intent {
            return Intent(context, AirportMapsActivity::class.java).apply {
                if (airportList.isNotEmpty()) {
                    putParcelableArrayListExtra(
                        MAPS_LIST,
                        ArrayList(airportList)
                    )
                }
                putExtra(VENUE_ID, venueId)
            }
        }

        fun createBaggageBeltIntent(
            context: Context,
            baggageBelt: String,
            airportList: List<SupportedAirports>
        ): Intent {
            return Intent(context, AirportMapsActivity::class.java).apply {
                putExtra(MAPS_BAGGAGE_BELT, baggageBelt)
                // The list is written even when empty.
                putParcelableArrayListExtra(
                    MAPS_LIST,
                    ArrayList(airportList)
                )
            }
        }

        fun createGateIntent(
            context: Context,
            gate: String,
            airportList: List<SupportedAirports>
        ): Intent {
            return Intent(context, AirportMapsActivity::class.java).apply {
                putExtra(MAPS_GATE, gate)
                putParcelableArrayListExtra(
                    MAPS_LIST,
                    ArrayList(airportList)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // After recreation, the FragmentManager restores the fragments and back stack itself;
        // showing again would stack a duplicate screen.
        if (savedInstanceState == null) {
            showFragment()
        }
    }
}
