/*
 * Shows an embedded map fragment from a third-party map SDK for one airport, with the airport,
 * baggage belt, gate and navigation data taken from the fragment arguments. On view creation it
 * sets values on the SDK's configuration singleton and registers listeners on its
 * dependency-injector singleton, then shows a loading animation. The first time the child map
 * fragment starts, it loads the venue list and opens the venue that matches the device language.
 * When SDK initialization progress reaches 1.0, it hides the animation, shows a belt or gate point
 * of interest, or draws a route between two gates. Back presses first unwind the map's own back
 * stack, then remove this fragment or finish the activity.
 */
package com.garneren.mobile.android.airport_maps.ui.fragment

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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garneren.mobile.android.airport_maps.R
import com.garneren.mobile.android.airport_maps.databinding.FragmentAirportMapBinding
import com.garneren.mobile.android.airport_maps.helper.DialogHelper
import com.garneren.mobile.android.airport_maps.helper.buildSearchParams
import com.garneren.mobile.android.airport_maps.helper.getFromToPair
import com.garneren.mobile.android.airport_maps.model.AirportMapSearchCategoryEnum
import com.garneren.mobile.android.airport_maps.ui.activity.AirportMapsActivity
import com.garneren.mobile.android.airport_maps.viewmodel.AirportMapsViewModel
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.airportmaps.model.MapNavigationData
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.ui.base.util.darkmode.DarkModeUtil
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.applyTopEdgeToEdge
import com.dorvomex.sdk.llpublic.LLConfiguration
import com.dorvomex.sdk.llpublic.LLDependencyInjector
import com.dorvomex.sdk.llpublic.LLLocusMapsFragment
import com.dorvomex.sdk.llpublic.LLNavAccessibilityType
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

class AirportMapFragment : Fragment() {

    companion object {
        private const val ARG_AIRPORT = "AIRPORT_ID"
        private const val ARG_BAGGAGE_BELT = "BAGGAGE_BELT"
        private const val ARG_GATE = "GATE"
        private const val ARG_NAVIGATION_DATA: String = "MAP_NAVIGATION_DATA"
        /**
         * Airport-code prefixes matched case-insensitively when choosing the custom-actions file.
         * CDG is also compared exactly, and case-sensitively, when choosing the search category
         * for a route's starting gate.
         */
        private const val AMS = "AMS"
        private const val CDG = "CDG"

        /**
         * Every value is optional and is stored in the arguments bundle, which the fragment keeps
         * across recreation. A null passed here is read back as null by the lazy properties below.
         */
        fun newInstance(
            airport: SupportedAirport?,
            baggageBelt: String? = null,
            gate: String? = null,
            data: MapNavigationData? = null
        ): AirportMapFragment {
            return AirportMapFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_AIRPORT, airport)
                    putString(ARG_BAGGAGE_BELT, baggageBelt)
                    putString(ARG_GATE, gate)
                    putParcelable(ARG_NAVIGATION_DATA, data)
                }
            }
        }
    }

    private var locusMapsFragment: LLLocusMapsFragment? = null
    private var backgroundAnimation: AnimationDrawable? = null
    private lateinit var binding: FragmentAirportMapBinding
    /**
     * onFragmentStarted fires on every start of the child map fragment, for example after the app
     * returns from the background. This flag makes loadVenueList run only the first time.
     */
    private var mapAttached: Boolean = false

    /**
     * requireArguments throws if the fragment was created without arguments, so instances must
     * come from newInstance or set arguments themselves. Below API 33 the untyped getter plus a
     * safe cast yields null, not an exception, when the stored value has another type.
     */
    private val airport: SupportedAirport? by lazy {
        requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_AIRPORT, SupportedAirport::class.java)
            } else {
                it.getParcelable<Parcelable>(ARG_AIRPORT) as? SupportedAirport
            }
        }
    }

    /**
     * Scoped to the host activity through Koin, so the activity and this fragment share one
     * loading state.
     */
    private val viewModel: AirportMapsViewModel by activityViewModel()

    private val baggageBelt: String? by lazy {
        requireArguments().getString(ARG_BAGGAGE_BELT)
    }

    private val gate: String? by lazy {
        requireArguments().getString(ARG_GATE)
    }

    private val navigationData: MapNavigationData? by lazy {
        requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_NAVIGATION_DATA, MapNavigationData::class.java)
            } else {
                it.getParcelable<Parcelable>(ARG_NAVIGATION_DATA) as? MapNavigationData
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback is only active while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An empty code is reported when no airport argument was supplied.
        viewModel.onMapOpened(airport?.airportCode.orEmpty())
        binding = FragmentAirportMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    // The embedded map fragment receives its other lifecycle events from childFragmentManager.
    override fun onLowMemory() {
        super.onLowMemory()
        locusMapsFragment?.onLowMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTopEdgeToEdge(binding.airportMapsToolbar)
        applyBottomEdgeToEdge(binding.parentLayout)
        binding.airportMapsToolbar.title = airport?.airportName.orEmpty()
        (requireActivity() as? AirportMapsActivity)?.supportActionBar
        // Tapping the toolbar follows the same back logic as the system back button.
        binding.airportMapsToolbar.setOnClickListener {
            backPressCallback.handleOnBackPressed()
        }
        // The custom-actions path is placed on the configuration singleton before the map setup
        // and listener registration in initLocusMaps.
        configureCustomActions()
        initLocusMaps()
        startInitializationAnimation()
        setInitializationVisible(true)
    }

    /**
     * Chooses the custom-actions asset by airport-code prefix, ignoring case, so "ams" and "AMSX"
     * both select the AMS file. When no airport argument exists, nothing is assigned and the
     * singleton keeps its earlier value.
     */
    private fun configureCustomActions() {
        airport?.let {
            when {
                it.airportCode.startsWith(AMS, true) -> {
                    LLConfiguration.getSingleton().customActionsFilePathRelativeToAssetsDir =
                        "dorvomex/AMSLLCustomActions.json"
                }

                it.airportCode.startsWith(CDG, true) -> {
                    LLConfiguration.getSingleton().customActionsFilePathRelativeToAssetsDir =
                        "dorvomex/CDGLLCustomActions.json"
                }

                else -> LLConfiguration.getSingleton().customActionsFilePathRelativeToAssetsDir =
                    "dorvomex/LLCustomActions.json"
            }
        }
    }

    private fun startInitializationAnimation() {
        binding.initializationAnimationView.setBackgroundResource(R.drawable.initialization_animation)
        backgroundAnimation =
            binding.initializationAnimationView.background as? AnimationDrawable
        backgroundAnimation?.run {
            start()
            // Pauses frame scheduling right after starting. setInitializationVisible(true) then
            // passes true for both visibility flags, which restarts the animation while the
            // overlay is shown.
            setVisible(false, false)
        }
    }

    private fun initLocusMaps() {
        // The map theme follows night mode as it is when the view is created.
        LLConfiguration.getSingleton()
            .setDarkMode(DarkModeUtil.isNightMode(resources.configuration.uiMode))
        // Resolved from the inflated layout. If it is absent, the forwarded low-memory call and
        // every map action below are no-ops.
        locusMapsFragment =
            childFragmentManager.findFragmentById(R.id.locus_maps_fragment) as? LLLocusMapsFragment
        startInitializationAnimation()
        setInitializationVisible(true)
        // The false flag limits the callbacks to direct children of this fragment, which includes
        // the map fragment.
        childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                    super.onFragmentStarted(fm, f)
                    if (f == locusMapsFragment && !mapAttached) {
                        mapAttached = true
                        loadVenueList()
                    }
                }
            },
            false
        )
        LLDependencyInjector.getSingleton()
            .setOnInitializationProgressListener(object : LLOnProgressListener {
                override fun onProgressUpdate(progress: Double, progressDescription: String) {
                    // SDK callbacks can arrive after this fragment is detached. Touching the views
                    // or the activity then would fail, so they are skipped.
                    if (!isAdded) return
                    // A baggage belt takes precedence over a gate. With belt "5" and gate "D7",
                    // only the belt is searched.
                    val searchInfo = when {
                        baggageBelt.isNotNullOrEmpty() -> {
                            baggageBelt to AirportMapSearchCategoryEnum.BAGGAGE_BELT
                        }

                        gate.isNotNullOrEmpty() -> {
                            gate to AirportMapSearchCategoryEnum.GATE
                        }

                        else -> null
                    }

                    // Work is done only on the exact final value. Intermediate progress updates
                    // only rebuild searchInfo.
                    if (1.0 == progress) {
                        setInitializationVisible(false)
                        viewModel.setLoading(false)
                        airport?.let {
                            searchInfo?.let { info ->
                                showPoiFromSearch(it, info.first.orEmpty().buildSearchParams(info.second))
                            }
                            // A route is drawn when both ends are present, and only the
                            // destination gate is shown when just "to" exists. Example: at CDG
                            // with from "K40" and to "L22", "K40" is searched as GATE_ARRIVAL and
                            // "L22" as GATE. A belt or gate search above can run in the same pass.
                            val pair = getFromToPair(navigationData, it.airportCode)
                            val from = pair.first
                            val to = pair.second
                            if (from.isNotNullOrEmpty() && to.isNotNullOrEmpty()) {
                                routeBetweenPois(
                                    query = it.airportCode,
                                    from.buildSearchParams(
                                        if (it.airportCode == CDG) {
                                            AirportMapSearchCategoryEnum.GATE_ARRIVAL
                                        } else {
                                            AirportMapSearchCategoryEnum.GATE
                                        }
                                    ),
                                    to.buildSearchParams(AirportMapSearchCategoryEnum.GATE)
                                )
                            } else if (to.isNotNullOrEmpty()) {
                                showPoiFromSearch(
                                    it,
                                    to.buildSearchParams(
                                        AirportMapSearchCategoryEnum.GATE
                                    )
                                )
                            }
                        }
                    }
                }
            })

        LLDependencyInjector.getSingleton()
            .setOnLevelLoadingProgressListener(object : LLOnProgressListener {
                // Level-loading progress is received but does nothing.
                override fun onProgressUpdate(progress: Double, progressDescription: String) {}
            })
        LLDependencyInjector.getSingleton()
            .setOnPOIURLClickedListener(object : LLOnPOIURLClickedListener {
                override fun onPOIURLClicked(url: String) {
                    // Any app that handles ACTION_VIEW for the URI may open the link. If none is
                    // installed, the exception is swallowed and the tap does nothing.
                    val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(url)
                    }

                    try {
                        startActivity(browserIntent)
                    } catch (e: ActivityNotFoundException) {
                        // No app can handle the link
                    }
                }
            })
        LLDependencyInjector.getSingleton()
            .setOnPOIPhoneClickedListener(object : LLOnPOIPhoneClickedListener {
                override fun onPOIPhoneClicked(phone: String) {
                    // ACTION_DIAL only opens the dialer with the number filled in. It places no
                    // call and needs no call permission.
                    val phoneIntent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:$phone")
                    }

                    try {
                        startActivity(phoneIntent)
                    } catch (e: ActivityNotFoundException) {
                        // No dialer is available
                    }
                }
            })
        LLDependencyInjector.getSingleton()
            .setOnWarningListener(object : LLOnWarningListener {
                override fun onWarning(e: Throwable) {
                    // Warnings are ignored
                }
            })
        LLDependencyInjector.getSingleton()
            .setOnFailureListener(object : LLOnFailureListener {
                // Any SDK failure shows the error dialog, and closing that dialog runs the back
                // logic.
                override fun onFailure(e: Throwable) {
                    if (!isAdded) return
                    showErrorDialog()
                }
            })
    }

    /**
     * Keeps both overlay views and the animation drawable in step. Passing true for both drawable
     * flags restarts the animation from its first frame.
     */
    private fun setInitializationVisible(visible: Boolean) {
        binding.initializationAnimationViewBackground.isVisible = visible
        binding.initializationAnimationView.isVisible = visible
        backgroundAnimation?.setVisible(visible, visible)
    }

    private fun routeBetweenPois(
        query: String?,
        from: List<List<String>>,
        to: List<List<String>>
    ) {
        // One database instance serves both lookups. A route is requested only when both gate
        // searches resolved to an id.
        val poiDatabase = LLPOIDatabase()
        val fromId = getPOIidFromName(from, poiDatabase, query)
        val toId = getPOIidFromName(to, poiDatabase, query)
        if (!fromId.isNullOrEmpty() && !toId.isNullOrEmpty()) {
            showDirections(fromId, toId)
        }
    }

    private fun showDirections(
        fromId: String,
        toId: String
    ) {
        // Uses the Direct accessibility type with no extra options. Nothing happens if the map
        // fragment was not found in the layout.
        locusMapsFragment?.showDirections(
            LLNavigationPointForPOI(fromId),
            LLNavigationPointForPOI(toId),
            LLNavAccessibilityType.Direct,
            emptyMap()
        )
    }

    /**
     * Searches within the airport's code and centres the map on the first hit. A failure is only
     * logged, so the map stays on the venue overview.
     */
    private fun showPoiFromSearch(airport: SupportedAirport, params: List<List<String>>) {
        LLPOIDatabase().getSearchResults(
            airport.airportCode,
            params,
            null,
            null,
            null,
            Locale.getDefault(),
            object : LLOnGetSearchResultsCallback {
                override fun failureCallback(throwable: Throwable) {
                    Log.logDebug("fun getSearchResult: ", throwable.message.orEmpty())
                }

                override fun successCallback(
                    responses: MutableList<LLPOI>
                ) {
                    responses.firstOrNull()?.let {
                        locusMapsFragment?.showPOI(it.id)
                    }
                }
            }
        )
    }

    private fun getPOIidFromName(
        params: List<List<String>>,
        poiDatabase: LLPOIDatabase,
        query: String?
    ): String? {
        // The id is assigned inside the callback. The function returns only what successCallback
        // has stored by the time getSearchResults returns, and null otherwise.
        var finalResult: String? = null
        poiDatabase.getSearchResults(
            query,
            params,
            null,
            null,
            null,
            Locale.getDefault(),
            object : LLOnGetSearchResultsCallback {
                override fun successCallback(response: MutableList<LLPOI>) {
                    val result = response.firstOrNull()
                    // An ambiguous search gives null. With two matching gates, no id is returned
                    // and routeBetweenPois draws no route.
                    finalResult = result?.id.takeIf {
                        // only a single match identifies the POI
                        response.size == 1
                    }
                }

                override fun failureCallback(throwable: Throwable) {
                    Log.logDebug("fun getPOIidFromName: ", throwable.message.orEmpty())
                }
            }
        )
        return finalResult
    }

    private fun showErrorDialog(title: String? = null, message: String? = null) {
        // Loading is cleared even when the fragment is no longer added, so the shared loading
        // state does not stay on.
        viewModel.setLoading(false)
        if (!isAdded) return
        // The dialog is shown on the activity's fragment manager under a fixed tag. Its action
        // reuses the back logic to leave the map.
        DialogHelper.createErrorDialog(requireContext(), title, message) {
            backPressCallback.handleOnBackPressed()
        }.show(requireActivity().supportFragmentManager, "ERROR_DIALOG")
    }

    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Steps are tried in order. With the map's back stack empty and an activity back-stack
            // count of 1, the activity finishes. With a count of 2 or more, only this fragment is
            // removed.
            if (locusMapsFragment?.hasBackStackItems() == true) {
                locusMapsFragment?.popBackStack()
            } else if (requireActivity().supportFragmentManager.backStackEntryCount > 1) {
                requireActivity().supportFragmentManager.beginTransaction().remove(this@AirportMapFragment).commit()
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * Called once, after the map fragment first starts, because the venue must be shown inside
     * that fragment.
     */
    private fun loadVenueList() {
        LLVenueDatabase().getVenueList(object : LLOnGetVenueListCallback {
            override fun failureCallback(e: Throwable) {
                // showErrorDialog clears loading and then returns early if the fragment is already
                // detached.
                showErrorDialog()
            }

            override fun successCallback(venueList: LLVenueList) {
                // The venue code for the device language wins, and English is the fallback.
                // Example: on a French device with only "en" in mapCode, the English code is used.
                // With neither code, or a code missing from the venue list, the error dialog is
                // shown.
                val language = Locale.getDefault().language
                val mapCodes = airport?.mapCode
                val currentLanguageCode = mapCodes?.find { it.language == language }?.code
                val englishCode =
                    mapCodes?.find { it.language == Locale.ENGLISH.language }?.code
                val venueCode = currentLanguageCode ?: englishCode
                when {
                    venueCode != null && venueList.containsKey(venueCode) -> {
                        // The venue's asset version and file list from the SDK's venue list are
                        // passed through unchanged to showVenue.
                        venueList[venueCode]?.let { entry ->
                            locusMapsFragment?.showVenue(
                                venueCode,
                                entry.assetVersion,
                                entry.files
                            )
                        }
                    }

                    else -> showErrorDialog()
                }
            }
        })
    }
}
