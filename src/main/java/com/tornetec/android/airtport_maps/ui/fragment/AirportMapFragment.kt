/*
 * Shows an embedded indoor map for one airport, driven by fragment arguments that create builds:
 * the airport, plus an optional venue id, baggage belt and gate. onViewCreated picks the
 * custom-actions file, finds the map child fragment, shows a looping loading overlay and registers
 * listeners on the map SDK singletons. The map child's first start loads the venue list and picks
 * a venue code by device language. When initialization progress reaches 1.0, the overlay is hidden
 * and a belt or gate search and any directions are started. Back presses and error-dialog
 * dismissals share one callback, which unwinds the map's own back stack before leaving the screen.
 */
package com.tornetec.android.airtport_maps.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tornetec.android.airtport_maps.R
import com.tornetec.android.airtport_maps.databinding.FragmentAirportMapBinding
import com.tornetec.android.airtport_maps.helper.DialogHelper
import com.tornetec.android.airtport_maps.ui.activity.AirportMapsActivity
import com.tornetec.android.airtport_maps.viewmodel.AirportMapsViewModel
import com.tornetec.android.cul.airportmaps.model.SupportedAirports
import com.tornetec.android.totoro.common.util.extension.notNullOrEmpty
import com.synofen.android.trinity.ui.base.util.darkmode.DarkModeUtil
import com.dorvomex.sdk.llpublic.LLConfiguration
import com.dorvomex.sdk.llpublic.LLDependencyInjector
import com.dorvomex.sdk.llpublic.LLLocusMapsFragment
import com.dorvomex.sdk.llpublic.LLNavAccessibilityType
import com.dorvomex.sdk.llpublic.LLNavigationPointForCurrentLocation
import com.dorvomex.sdk.llpublic.LLNavigationPointForPOI
import com.dorvomex.sdk.llpublic.LLOnFailureListener
import com.dorvomex.sdk.llpublic.LLOnGetSearchResultsCallback
import com.dorvomex.sdk.llpublic.LLOnGetVenueListCallback
import com.dorvomex.sdk.llpublic.LLOnPOIPhoneClickedListener
import com.dorvomex.sdk.llpublic.LLOnPOIURLClickedListener
import com.dorvomex.sdk.llpublic.LLOnProgressListener
import com.dorvomex.sdk.llpublic.LLOnWarningListener
import com.dorvomex.sdk.llpublic.LLPOI
import com.dorvomex.sdk.llpublic.LLPOIDatabase
import com.dorvomex.sdk.llpublic.LLVenueDatabase
import com.dorvomex.sdk.llpublic.LLVenueList
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale

/**
 * Expects its arguments from create; the lazy fields read them on first access, and
 * requireArguments throws if no bundle was set.
 */
class AirportMapFragment : Fragment() {

    /**
     * On API 33 and above this uses the typed getParcelable. Below that it uses the untyped call
     * with a safe cast, so a missing or mistyped value gives null rather than an exception.
     */
    private val airportID: SupportedAirports? by lazy {
        val arguments = requireArguments()
        if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable(AIRPORT_ID, SupportedAirports::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>(AIRPORT_ID) as? SupportedAirports
        }
    }

    /**
     * Bundle.getString with a default returns "" both when the key is absent and when create
     * stored a null venueId, so this is never null.
     */
    private val venueToNavigate: String by lazy {
        requireArguments().getString(AIRPORT_VENUE_ID, "")
    }

    private val baggageBelt: String? by lazy {
        requireArguments().getString(BAGGAGE_BELT)
    }

    private val gate: String? by lazy {
        requireArguments().getString(GATE)
    }

    /**
     * Scoped to the hosting activity, so the airport code set in onCreateView is shared with the
     * activity and any sibling fragments using the same view model.
     */
    private val viewModel: AirportMapsViewModel by activityViewModel()

    /**
     * Stays null if the layout has no LLLocusMapsFragment under R.id.locus_maps_fragment; every
     * map call then becomes a no-op through the safe calls.
     */
    private var locusMapsFragment: LLLocusMapsFragment? = null

    private var animationDrawable: AnimationDrawable? = null

    private lateinit var binding: FragmentAirportMapBinding

    /**
     * Guards loadVenueList so it runs once per fragment instance, even if the child fragment is
     * started again later.
     */
    private var mapReady: Boolean = false

    /**
     * Created enabled, so it intercepts every back press while this fragment's lifecycle is at
     * least started.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            locusMapsFragment?.let {
                // Gives the map's internal screens (POI details, directions) priority: back first
                // pops those before this fragment or the activity is affected.
                if (it.hasBackStackItems()) {
                    locusMapsFragment?.popBackStack()
                } else {
                    val fm = requireActivity().supportFragmentManager
                    // Example: with one back stack entry, back finishes the activity; with two or
                    // more, only this fragment is removed and the earlier screen stays.
                    if (fm.backStackEntryCount > 1) {
                        fm.beginTransaction().remove(this@AirportMapFragment).commit()
                    } else {
                        requireActivity().finish()
                    }
                }
                return
            }
            // Reached when the map child was never found; it applies the same leave-screen rule as
            // the branch above.
            val fm = requireActivity().supportFragmentManager
            if (fm.backStackEntryCount > 1) {
                fm.beginTransaction().remove(this@AirportMapFragment).commit()
            } else {
                requireActivity().finish()
            }
        }
    }

    companion object {
        private const val AIRPORT_ID = "AIRPORT_ID"
        private const val AIRPORT_VENUE_ID = "AIRPORT_VENUE_ID"
        private const val BAGGAGE_BELT = "BAGGAGE_BELT"
        private const val GATE = "GATE"

        /**
         * Null optional values are stored as null keys; the lazy fields above turn a null venue
         * into "" and leave belt and gate as null.
         */
        fun create(
            supportedAirport: SupportedAirports,
            venueId: String? = null,
            baggageBelt: String? = null,
            gate: String? = null
        ): AirportMapFragment {

            val fragment = AirportMapFragment()
            val arguments = Bundle().apply {
                putParcelable(AIRPORT_ID, supportedAirport)
                putString(AIRPORT_VENUE_ID, venueId)
                putString(BAGGAGE_BELT, baggageBelt)
                putString(GATE, gate)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registering with this fragment as lifecycle owner ties the callback to its lifecycle, so
        // the callback is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before inflation so the view model has the airport code by the time the view
        // exists; a missing airport argument sets "".
        viewModel.setAirportCode(airportID?.airportCode ?: "")
        binding = FragmentAirportMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            title = airportID?.airportName ?: ""

            (requireActivity() as? AirportMapsActivity)
                ?.supportActionBar
            setOnClickListener { backPressCallback.handleOnBackPressed() }
        }

        // The custom-actions path is set on the configuration singleton before the map listeners
        // are registered and before the venue loads.
        configureCustomActions()
        initLocusMaps()
        startLoadingAnimation()
        showInitializationAnimation()
    }

    /**
     * The embedded map fragment receives its lifecycle events from childFragmentManager; only
     * low memory is forwarded after the host's own super call.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Forwarded by hand because the embedded map fragment exposes its own onLowMemory hook.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        locusMapsFragment?.onLowMemory()
    }

    private fun configureCustomActions() {
        val currentAirport = airportID
        currentAirport?.let {
            when {
                // Checks are substring matches in order, so a code containing both strings gets
                // the AMS file; for example "JFK" falls to the default file. A null airport leaves
                // the configuration untouched.
                it.airportCode.contains("AMS", ignoreCase = true) -> {
                    LLConfiguration.singleton.setCustomActionsFilePathRelativeToAssetsDir("dorvomex/AMSLLCustomActions.json")
                }
                it.airportCode.contains("CDG", ignoreCase = true) -> {
                    LLConfiguration.singleton.setCustomActionsFilePathRelativeToAssetsDir("dorvomex/CDGLLCustomActions.json")
                }
                else -> LLConfiguration.singleton.setCustomActionsFilePathRelativeToAssetsDir(
                    "dorvomex/LLCustomActions.json"
                )
            }
        }
    }

    private fun initLocusMaps() {

        // Dark mode is read from the current configuration's uiMode each time the view is created,
        // so it follows the system theme at that moment.
        val nightMode =
            DarkModeUtil.isDarkMode(resources.configuration.uiMode)
        LLConfiguration.singleton.setDarkMode(nightMode)

        locusMapsFragment =
            childFragmentManager.findFragmentById(R.id.locus_maps_fragment) as? LLLocusMapsFragment

        startLoadingAnimation()
        showInitializationAnimation()

        // Passing false limits the callback to direct children of childFragmentManager, which is
        // where the map fragment lives.
        childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                    super.onFragmentStarted(fm, f)
                    // Load the venue once, the first time the map fragment starts
                    if (f == locusMapsFragment && !mapReady) {
                        mapReady = true
                        loadVenueList()
                    }
                }
            },
            false
        )

        LLDependencyInjector.singleton.setOnInitializationProgressListener(object : LLOnProgressListener {
            override fun onProgressUpdate(progress: Double, progressDescription: String) {
                if (!isAdded) return
                // Only an exact 1.0 counts as finished; intermediate values leave the overlay
                // showing.
                if (1.0 == progress) {
                    dismissInitialization()

                    airportID?.let {
                        val baggageBelt = baggageBelt
                        val gate = gate
                        // The belt takes priority over the gate: with belt "5" and gate "B12" only
                        // "baggage.claim:5" is searched. Navigation below runs independently, so a
                        // search and directions can both be started.
                        if (baggageBelt.notNullOrEmpty()) {
                            showBaggageClaim(it, baggageBelt ?: "")
                        } else if (gate.notNullOrEmpty()) {
                            showGate(it, gate ?: "")
                        }
                    }
                    if (venueToNavigate.notNullOrEmpty()) {
                        navigateToPoi(venueToNavigate ?: "")
                    }
                }
            }
        })
        LLDependencyInjector.singleton.setOnLevelLoadingProgressListener(object : LLOnProgressListener {
            override fun onProgressUpdate(progress: Double, progressDescription: String) {
            }
        })
        // The handler builds a VIEW intent for the tapped link and swallows
        // ActivityNotFoundException, so a link with no handling app does nothing instead of
        // crashing.
        LLDependencyInjector.singleton.setOnPOIURLClickedListener(object : LLOnPOIURLClickedListener {
            override fun onPOIURLClicked(url: String) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No app can handle the link
                }
            }
        })
        LLDependencyInjector.singleton.setOnPOIPhoneClickedListener(object : LLOnPOIPhoneClickedListener {
            override fun onPOIPhoneClicked(phone: String) {
                // ACTION_DIAL opens the dialer with the number filled in; no call is placed and no
                // call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:$phone")
                }
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No dialer is available
                }
            }
        })
        LLDependencyInjector.singleton.setOnWarningListener(object : LLOnWarningListener {
            override fun onWarning(throwable: Throwable) {
            }
        })
        LLDependencyInjector.singleton.setOnFailureListener(object : LLOnFailureListener {
            override fun onFailure(throwable: Throwable) {
                // The failure listener is held by a singleton and can fire when this fragment is
                // no longer added, so it returns early in that case.
                if (!isAdded) return
                showErrorDialog()
            }
        })
    }

    private fun showInitializationAnimation() {
        binding.initializationAnimationViewBackground.visibility = View.VISIBLE
        binding.initializationAnimationView.visibility = View.VISIBLE
        // Passing restart as true makes the AnimationDrawable start again from its first frame
        // when it becomes visible.
        animationDrawable?.setVisible(true, true)
    }

    private fun dismissInitialization() {
        binding.initializationAnimationViewBackground.visibility = View.GONE
        binding.initializationAnimationView.visibility = View.GONE
        // Making the drawable invisible stops it from scheduling further frames once the overlay
        // is gone.
        animationDrawable?.setVisible(false, false)
    }

    private fun startLoadingAnimation() {
        binding.initializationAnimationView.setBackgroundResource(R.drawable.loading_animation)
        // The cast fails softly: if the resource is not an animation list, animationDrawable is
        // null and the overlay shows a static background.
        animationDrawable = binding.initializationAnimationView.background as? AnimationDrawable
        animationDrawable?.start()
        animationDrawable?.setVisible(false, false)
    }

    private fun loadVenueList() {
        LLVenueDatabase().getVenueList(object : LLOnGetVenueListCallback {
            // Called when venues load error
            override fun failureCallback(throwable: Throwable) {
                showErrorDialog()
            }

            // Called when venue list is available
            override fun successCallback(venueList: LLVenueList) {

                val locale = Locale.getDefault().language

                // Picks the map code by device language, then falls back to English. Example:
                // device language "de" with map codes only for "en" and "nl" gives the "en" code;
                // no match or a code missing from venueList shows the error dialog.
                val bundleLocale = airportID?.mapCode?.find { it.language == locale }?.code
                    ?: airportID?.mapCode?.find { it.language == Locale.ENGLISH.language }?.code

                if (bundleLocale != null && venueList.containsKey(bundleLocale)) {
                    val venue = venueList[bundleLocale]
                    venue?.let {
                        // The venue's asset version and files come straight from the venue list,
                        // so the map loads the data that matches the chosen code.
                        locusMapsFragment?.showVenue(
                            bundleLocale,
                            venue.assetVersion,
                            venue.files
                        )
                    }
                } else {
                    showErrorDialog()
                }
            }
        })
    }

    private fun navigateToPoi(venueId: String) {
        val options = HashMap<String, String>()
        val navigationPointForCurrentLocation =
            LLNavigationPointForCurrentLocation
        // Directions run from the user's current location to the given POI id, using the Direct
        // accessibility type and no extra options.
        val navigationPointForPOI = LLNavigationPointForPOI(venueId)
        val accessibilityType = LLNavAccessibilityType.Direct

        locusMapsFragment?.showDirections(
            navigationPointForCurrentLocation,
            navigationPointForPOI,
            accessibilityType,
            options
        )
    }

    private fun showBaggageClaim(airport: SupportedAirports, baggageBelt: String) {
        // Query terms take the form category:value, for example belt "5" gives "baggage.claim:5"
        // and gate "B12" gives "gate:Gate B12".
        val terminal = "baggage.claim:$baggageBelt"
        searchPois(airport, listOf(terminal))
    }

    private fun showGate(airport: SupportedAirports, gate: String) {
        val terminal = "gate:Gate $gate"
        searchPois(airport, listOf(terminal))
    }

    private fun searchPois(airport: SupportedAirports, list: List<String>) {
        // The search is scoped to the airport code and the device locale; the three null arguments
        // add no further filters.
        LLPOIDatabase().getSearchResults(
            airport.airportCode,
            list.toMutableList(),
            null,
            null,
            null,
            Locale.getDefault(),
            object : LLOnGetSearchResultsCallback {
                override fun failureCallback(throwable: Throwable) {
                    // Search failures are ignored
                }

                override fun successCallback(pois: List<LLPOI>) {
                    // Only the first match is shown; an empty result leaves the map as it is.
                    pois.firstOrNull()?.let {
                        locusMapsFragment?.showPOI(it.id)
                    }
                }
            })
    }

    private fun showErrorDialog(
        title: String? = null,
        message: String? = null
    ) {
        // Returns early when detached, because requireContext and requireActivity would throw
        // then; this covers the venue-list failure path, which has no guard of its own.
        if (!isAdded) return

        DialogHelper
            .createErrorDialog(
                requireContext(),
                title,
                message
            ) {
                // Dismissing the error runs the same back logic, so the user leaves the map
                // screen, or leaves a map sub-screen first.
                backPressCallback.handleOnBackPressed()
            }
            .show(requireActivity().supportFragmentManager, "ERROR_DIALOG")
    }
}
