package com.garneren.mobile.android.airport_maps.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garneren.mobile.android.airport_maps.R
import com.garneren.mobile.android.airport_maps.databinding.ActivityAirportmapsBinding
import com.garneren.mobile.android.airport_maps.ui.adapter.AirportListAdapter
import com.garneren.mobile.android.airport_maps.ui.fragment.AirportListFragment
import com.garneren.mobile.android.airport_maps.ui.fragment.AirportMapFragment
import com.garneren.mobile.android.airport_maps.viewmodel.AirportMapsViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.airportmaps.model.MapNavigationData
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.ui.base.dialogs.WaitingDialog
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity that manage [AirportListFragment] or [AirportMapFragment] fragments based on the
 * number of airports passed in the intent.
 * If only one airport is passed, it will display [AirportMapFragment]
 * for it and [AirportListFragment] will be displayed otherwise.
 */
class AirportMapsActivity : AppCompatActivity(), AirportListAdapter.OnItemClickListener {

    private val viewModel: AirportMapsViewModel by viewModel()
    /**
     * No lazy locking: the binding is only reached from onCreate, the back callback and item
     * clicks, all on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityAirportmapsBinding.inflate(layoutInflater) }
    /**
     * These extras are read from the intent on first use, in onCreate, so the intent is already
     * set.
     */
    private val airportList by lazy { readAirportList() }
    private val navigationData by lazy { readNavigationData() }

    private val baggageBelt by lazy { readBaggageBelt() }
    private val gate by lazy { readGate() }

    private val isOpenFromTimeline by lazy { readIsOpenFromTimeline() }

    /**
     * Enabled from the start, so this callback always takes the back press.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back closes the activity from the list, from the first screen, or from any screen
            // when opened from the timeline. Otherwise it returns to the previous screen.
            if (binding.fragment.getFragment<Fragment>() is AirportListFragment || isOpenFromTimeline ||
                supportFragmentManager.backStackEntryCount <= 1
            ) {
                this@AirportMapsActivity.finish()
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    private var waitingDialog: WaitingDialog? = null

    companion object {
        /**
         * Each key must match between its create*Intent writer and its read* reader.
         */
        private const val MAPS_LIST_EXTRA = "MAPS_LIST"
        private const val MAPS_BAGGAGE_BELT = "MAPS_BAGGAGE_BELT"
        private const val MAPS_GATE = "MAPS_GATE"
        private const val IS_OPEN_FROM_TIMELINE = "IS_OPEN_FROM_TIMELINE"
        private const val MAP_HELIOS_NAVIGATION_DATA = "MAP_NAVIGATION_DATA"

        /**
         * Create "startActivity" Intent for this Activity
         * @param context Context
         * @param airportList List<Airport>
         * @return Intent to start this activity
         */
        fun createIntent(context: Context, airportList: List<SupportedAirport>,isOpenFromTimeline: Boolean): Intent {
            return Intent(context, AirportMapsActivity::class.java).apply {
                // An empty list is not stored. readAirportList then returns emptyList(), which
                // leads to the list fragment.
                if (airportList.isNotEmpty()) {
                    // putParcelableArrayListExtra needs an ArrayList, so any List is copied into
                    // one.
                    val airportListAsArrayList = ArrayList(airportList)
                    putParcelableArrayListExtra(MAPS_LIST_EXTRA, airportListAsArrayList)
                }
                putExtra(IS_OPEN_FROM_TIMELINE,isOpenFromTimeline)
            }
        }


        /**
         * Create "startActivity" Intent for this Activity
         * @param context Context
         * @param baggageBelt baggage belt to highlight on the map
         * @param airportList List<Airport>
         * @return Intent to start this activity
         */
        fun createBaggageBeltIntent(
            context: Context,
            baggageBelt: String,
            airportList: List<SupportedAirport>
        ): Intent {
            return Intent(context, AirportMapsActivity::class.java).apply {
                putExtra(MAPS_BAGGAGE_BELT, baggageBelt)
                val airportListAsArrayList = ArrayList(airportList)
                putParcelableArrayListExtra(MAPS_LIST_EXTRA, airportListAsArrayList)
            }
        }

        /**
         * Create "startActivity" Intent for this Activity
         * @param context Context
         * @param gate gate to highlight on the map
         * @param airportList List<Airport>
         * @return Intent to start this activity
         */
        fun createGateIntent(
            context: Context,
            gate: String,
            airportList: List<SupportedAirport>
        ): Intent {
            return Intent(context, AirportMapsActivity::class.java).apply {
                putExtra(MAPS_GATE, gate)
                val airportListAsArrayList = ArrayList(airportList)
                putParcelableArrayListExtra(MAPS_LIST_EXTRA, airportListAsArrayList)
            }
        }

        /**
         * Create "startActivity" Intent for navigation data access
         * @param context Context
         * @param airportList List<Airport>
         * @return Intent to start this activity
         */
        fun createNavigationIntent(context: Context, airportList: List<SupportedAirport>, data: MapNavigationData?): Intent {
            return Intent(context, AirportMapsActivity::class.java).apply {
                putExtra(MAP_HELIOS_NAVIGATION_DATA, data)
                val airportListAsArrayList = ArrayList(airportList)
                putParcelableArrayListExtra(MAPS_LIST_EXTRA, airportListAsArrayList)
            }
        }
    }

    /**
     * enableEdgeToEdge runs before super.onCreate and setContentView, so the window is set up
     * before content is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Activate support of edge-to-edge in the app
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The dialog is created before observeFlows, so the first loading value already has a
        // dialog to show.
        waitingDialog = WaitingDialog(this@AirportMapsActivity, getString(R.string.airport_maps_loading))
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        if (savedInstanceState == null) {
            showInitialFragment()
        }

        observeFlows()
    }

    override fun onDestroy() {
        waitingDialog?.dismiss()
        super.onDestroy()
    }

    private fun observeFlows() {
        // Expects loading never to emit null, because the !! throws on null.
        observe(viewModel.loading) { handleWaitingState(it!!) }
    }

    private fun handleWaitingState(isWaiting: Boolean) {
        showWaitingDialog(isWaiting)
    }

    private fun showWaitingDialog(show: Boolean) {
        if (show) waitingDialog?.show() else waitingDialog?.dismiss()
    }

    private fun showInitialFragment() {
        supportFragmentManager.beginTransaction().apply {
            // If only one airport is passed, it means we can directly display AirportMapFragment with this airport
            // or by highlight the baggage belt or gate passed by the user if it exists
            val fragment = if (airportList.size == 1) {
                // Never null here, because size is exactly 1.
                val airport = airportList.firstOrNull()
                // Only one highlight is applied, in this priority: baggage belt, then gate, then
                // navigation data.
                if(baggageBelt.isNotNullOrEmpty()) {
                    AirportMapFragment.newInstance(
                        airport = airport,
                        baggageBelt = baggageBelt,
                    )
                } else if(gate.isNotNullOrEmpty()) {
                    AirportMapFragment.newInstance(
                        airport = airport,
                        gate = gate,
                    )
                } else {
                    AirportMapFragment.newInstance(
                        airport = airport,
                        data = navigationData
                    )
                }
            } else {
                // Display AirportListFragment otherwise, so the user can select a airport among the
                // passed list
                AirportListFragment.newInstance(airportList)
            }
            replace(binding.fragment.id, fragment)
            // The initial fragment goes on the back stack as well. Back handling relies on the
            // callback, not on popping.
            addToBackStack(null)
            commit()
        }
    }

    override fun onItemClick(airport: SupportedAirport) {
        // Ignores the click while loading is true or not yet set. A repeated tap cannot start a
        // second selection.
        if (viewModel.loading.value != false) return
        viewModel.apply {
            // Loading is set before the selection starts, so a click arriving meanwhile is
            // rejected by the check above.
            setLoading(true)
            onAirportSelected(airportCode = airport.airportCode)
        }
        supportFragmentManager.beginTransaction().apply {
            val fragment = AirportMapFragment.newInstance(airport)
            replace(binding.fragment.id, fragment)
            addToBackStack(null)
            commit()
        }
    }

    private fun readAirportList(): List<SupportedAirport> {
        // From API 33 the typed getter is used. Older versions use the untyped overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(
                MAPS_LIST_EXTRA,
                SupportedAirport::class.java
            )
        } else {
            intent.getParcelableArrayListExtra(MAPS_LIST_EXTRA)
        } ?: emptyList()
    }

    private fun readBaggageBelt(): String? {
        return intent.getStringExtra(MAPS_BAGGAGE_BELT)
    }
    private fun readGate(): String? {
        return intent.getStringExtra(MAPS_GATE)
    }

    private fun readNavigationData(): MapNavigationData? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(MAP_HELIOS_NAVIGATION_DATA, MapNavigationData::class.java)
        } else {
            // as? returns null instead of throwing when the extra has another type.
            intent.getParcelableExtra(MAP_HELIOS_NAVIGATION_DATA) as? MapNavigationData
        }
    }
    private fun readIsOpenFromTimeline(): Boolean{
        // Defaults to false when the extra is absent, as with every intent except createIntent.
        return intent.getBooleanExtra(IS_OPEN_FROM_TIMELINE,false)
    }
}
