/*
 * Hosts the top deals flow in one Compose navigation graph: a deals list, a filter screen and two
 * deal details screens. The list and filter screens share the activity's list ViewModel, while
 * each details screen gets its own details ViewModel. A deal picked on the list either travels to
 * the details screen as a JSON route argument or, in one experiment variant, is handed to the list
 * ViewModel, whose navigateFlightListFlow later starts the booking. Booking from the list flow or
 * from either details screen goes through startBookingFlow, which opens the flight list for a
 * result. A result code of 111 raises a ViewModel flag that Content reads to pop back to the list
 * or finish; a destination code extra makes the graph open on the featured details screen instead
 * of the list.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationTopDeal
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivity
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealSelected
import com.garneren.mobile.android.bookingflow_ui.topdeals.navigation.Navigation
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.TopDealDetailsScreen
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.TopDealsDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.extension.toHomePageInspirationTopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.TopDealsListScreen
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.TopDealsListViewModel
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters.TopDealsFilteringScreen
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters.events.TopDealsFilterEvents
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.filters.events.TopDealsListScreenFilteringEvents
import com.garneren.mobile.android.common.util.extension.parseDateToMillis
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealOrigin
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.google.gson.Gson
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Keeps no mutable fields of its own: intent arguments are read lazily, and the Compose tree built
 * in Content reads those fields and the list ViewModel directly.
 */
internal class TopDealsActivity : AppCompatActivity() {

    /**
     * Provide the ViewModel for the TopDeal List screen.
     * We use passed argument with host default dealOrigin.
     *
     * @see TopDealsListViewModel
     */
    private val topDealsListViewModel: TopDealsListViewModel by viewModel {
        // dealOrigin may be null when the intent was built without an origin; the list ViewModel
        // is created with that null as its parameter.
        parametersOf(
            dealOrigin
        )
    }

    // Gson instance used to serialize the TopDealSelected for Compose navigation
    private val gson = Gson()

    // region lazy arguments
    private val selectedDealDestinationCode: String? by lazy {
        // Yields "" when extras exist but lack the key, and null when the intent has no extras;
        // the start screen and back handling treat both as "no destination".
        intent.extras?.getString(SELECTED_DEAL_DESTINATION_CODE, "")
    }

    /**
     * Uses the typed getParcelableExtra on API 33 and later and the untyped call with a safe cast
     * below that, so either path gives null when the extra is absent or of another type.
     */
    private val dealOrigin: DealOrigin? by lazy {
        intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra<DealOrigin>(ARGS_DEAL_DEFAULT_DATA, DealOrigin::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra(ARGS_DEAL_DEFAULT_DATA) as? DealOrigin
            }
        }
    }

    /**
     * Registered in a field initializer so registration happens before the activity reaches
     * STARTED, as the result API requires. Only result code 111 raises the flag that Content
     * reacts to; any other result, including a cancel, leaves the current screen as it is.
     */
    private val flightListResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == 111) {
                topDealsListViewModel.setLandOnDealListScreenFlag(true)
            }
        }
    // endregion

    companion object {
        private const val ARGS_DEAL_DEFAULT_DATA = "ARGS_DEAL_DEFAULT_DATA"
        /**
         * The stored key string differs from the constant's name, so callers must build the intent
         * with getIntent for the extra to be found.
         */
        private const val SELECTED_DEAL_DESTINATION_CODE = "SELECTED_DEAL_DESTINATION_IATA_CODE"
        /**
         * Serves both as the placeholder name in the details route and as the bundle key read by
         * getSelectedTopDeal, so the two stay in step through this one constant.
         */
        private const val SELECTED_TOP_DEAL_KEY = "selectedDeal"

        /**
         * Allows to get the intent for starting the [TopDealsActivity].
         *
         * @param context the base context.
         * @return an intent ready to use for starting the [TopDealsActivity].
         *
         * @see TopDealsActivity
         */
        fun getIntent(
            context: Context,
            dealOrigin: DealOrigin? = null,
            dealDestinationCode: String? = null
        ): Intent {
            val intent = Intent(context, TopDealsActivity::class.java)
            // Extras are written only when dealOrigin is non-null, so a destination code passed
            // without an origin is dropped and the activity opens on the list screen.
            dealOrigin?.let {
                intent.putExtras(bundleOf(
                    ARGS_DEAL_DEFAULT_DATA to it,
                    SELECTED_DEAL_DESTINATION_CODE to dealDestinationCode
                ))
            }
            return intent
        }
    }

    /**
     * Builds the whole UI. The status bar SideEffect and both LaunchedEffects sit above AppTheme,
     * so they belong to Content itself rather than to any single destination.
     */
    @Composable
    fun Content() {
        val navController = rememberNavController()

        // We need this to specify if we are using a light status bar appearance or a dark one (for the "look" feature)
        var useLightStatusBarAppearance by remember { mutableStateOf(false) }
        // Runs after every committed recomposition of Content. A details screen writes
        // useLightStatusBarAppearance, which recomposes Content, and this effect then pushes the
        // value to the window.
        SideEffect {
            WindowCompat.getInsetsController(window, window.decorView)
                .isAppearanceLightStatusBars = useLightStatusBarAppearance
        }

        /* For booking flow to be initialized when user click on book now button */
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on Unit, so collection is set up once. It is launched in lifecycleScope rather
        // than the effect's own scope, and flowWithLifecycle with STARTED pauses collection while
        // the activity is stopped, for example while the flight list is on top. Collection resumes
        // on return.
        LaunchedEffect(Unit) {
            lifecycleOwner.lifecycleScope.launch {
                topDealsListViewModel.navigateFlightListFlow.flowWithLifecycle(
                    lifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED
                ).collect {
                    // Null emissions are skipped; only a non-null deal starts the booking flow.
                    it?.let {
                        startBookingFlow(
                            topDeal = it,
                            flightListResultLauncher = flightListResultLauncher
                        )
                    }
                }
            }
        }

        /* For returning to top deals list when flight list results has been found */
        val shouldLandOnDealListScreen by topDealsListViewModel.shouldLandOnDealsListScreen.collectAsStateWithLifecycle(false)
        // Re-runs whenever the flag changes. For example, from the list the user opens
        // "details/{json}" and books, and the flight list returns 111. The flag becomes true, the
        // route starts with the details prefix, so one entry is popped back to the list and the
        // flag is cleared. From a destination without that prefix, including the list in the skip
        // variant, the activity finishes instead.
        LaunchedEffect(shouldLandOnDealListScreen) {
            if (shouldLandOnDealListScreen) {
                val isOnDealsDetailsScreen = navController
                    .currentDestination
                    ?.route
                    ?.startsWith(Navigation.TopDealDetailsScreen.route.name) == true
                if (isOnDealsDetailsScreen) {
                    navController.popBackStack()
                    topDealsListViewModel.setLandOnDealListScreenFlag(false)
                } else {
                    // The flag is left set here because the activity is ending.
                    finish()
                }
            }
        }

        AppTheme {
            // With a destination code extra, back always finishes, since the graph started on the
            // featured details screen. Otherwise back finishes on the list route and pops one
            // entry anywhere else. A null route also falls to the pop branch, because let runs on
            // null.
            BackHandler {
                if (selectedDealDestinationCode.isNotNullOrEmpty()) {
                    finish()
                } else {
                    navController.currentBackStackEntry?.destination?.route.let {
                        when (it) {
                            Navigation.TopDealsListScreen.route.name -> finish()
                            else -> navController.popBackStack()
                        }
                    }
                }
            }

            // The start destination is fixed from the extra when the graph is first built. Each
            // with block below brings one Navigation object's route into scope.
            NavHost(
                navController = navController,
                startDestination = if (!selectedDealDestinationCode.isNullOrEmpty())
                    Navigation.TopFeaturedDealDetailScreen.route.name else
                    Navigation.TopDealsListScreen.route.name
            ) {
                with(Navigation.TopDealsListScreen) {
                    // Sets the status bar appearance directly during composition of this
                    // destination from the system theme, replacing a light appearance a details
                    // screen may have forced.
                    composable(route.name) {
                        // Reset back to the default status bar appearance when looking at the list
                        WindowCompat.getInsetsController(window, window.decorView)
                            .isAppearanceLightStatusBars = !isSystemInDarkTheme()

                        TopDealsListScreen(
                            viewModel = topDealsListViewModel,
                            onBackNavigationClicked = { finish() },
                            onTopDealSelected = { coverflowDeal, zoneCode, originCode ->
                                topDealsListViewModel.onTopDealSelected(
                                    zoneCode = zoneCode,
                                    topDeal = coverflowDeal
                                )
                                val selectedDeal = TopDealSelected(
                                    zoneCode = zoneCode,
                                    originCode = originCode,
                                    countryCode = coverflowDeal.country?.code.orDash(),
                                    locationName = coverflowDeal.city?.name.orDash(),
                                    locationCode = coverflowDeal.city?.code.orDash(),
                                    cabinCode = coverflowDeal.cabinClass?.code.orDash(),
                                    tripTypeCode = coverflowDeal.tripType?.code.orDash(),
                                    allDealUrl = topDealsListViewModel.getAllDealsLink(zoneCode).orDash()
                                )

                                if (topDealsListViewModel.promoDealsVariation == OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_CONDITIONS_SKIP_VARIANT_A.key) {
                                    // In this variant the details screen is skipped. The ViewModel
                                    // loads the deal info, and the booking flow starts only when
                                    // navigateFlightListFlow emits a deal to the collector above.
                                    topDealsListViewModel.loadDealInfoForFlightList(
                                        selectedDeal = selectedDeal
                                    )
                                } else {
                                    // The deal is serialized with Gson and URI-encoded, so
                                    // characters such as "/" or "?" in its values cannot split the
                                    // route. It is parsed back by the NavigationType set on the
                                    // argument below.
                                    navController.navigate(
                                        "${Navigation.TopDealDetailsScreen.route.name}/" +
                                                Uri.encode(
                                                    gson.toJson(
                                                        selectedDeal
                                                    )
                                                )
                                    )
                                }
                            },
                            onFilterNavigationClicked = { filteringEvents ->
                                when (filteringEvents) {
                                    // The filter screen shares the list ViewModel, so filter
                                    // changes reach the list without any navigation arguments.
                                    TopDealsListScreenFilteringEvents.FilterIconClicked -> navController.navigate(
                                        Navigation.TopDealFilterScreen.route.name
                                    )

                                    // Clearing the trip type filter updates the list in place,
                                    // with no navigation.
                                    TopDealsListScreenFilteringEvents.CancelTripTypeFilter -> {
                                        topDealsListViewModel.removeTripTypeFilter()
                                    }
                                }
                            }
                        )
                    }
                }
                with(Navigation.TopDealFilterScreen) {
                    composable(route.name) {
                        // Every filter event is sent to updateFilters first; only CloseFilter and
                        // SeeResults navigate. They navigate forward to the list route rather than
                        // popping, so a new list entry lands on top of the filter screen.
                        TopDealsFilteringScreen(
                            viewModel = topDealsListViewModel,
                            onFilterEvent = {
                                topDealsListViewModel.updateFilters(it)
                                if (it == TopDealsFilterEvents.CloseFilter || it == TopDealsFilterEvents.SeeResults)
                                    navController.navigate(Navigation.TopDealsListScreen.route.name)
                            }
                        )
                    }
                }
                with(Navigation.TopDealDetailsScreen) {
                    // The template "name/{selectedDeal}" matches the string built by navigate in
                    // the list callback: route name, a slash, then the encoded JSON.
                    composable(
                        route = "${route.name}/{$SELECTED_TOP_DEAL_KEY}",
                        arguments = listOf(
                            navArgument(name = SELECTED_TOP_DEAL_KEY) {
                                type = TopDealSelected.NavigationType
                            }
                        ),
                    ) {
                        // The argument parsed by NavigationType is read back from the entry's
                        // bundle as a Parcelable. When it is missing or of another type, this
                        // destination draws nothing.
                        val selectedDeal = it.arguments?.let { arguments -> getSelectedTopDeal(arguments) }

                        if (selectedDeal != null) {
                            // The details ViewModel is created with the selected deal and null for
                            // both origin and destination code; the featured screen passes the
                            // reverse. Inside a NavHost destination, koinViewModel scopes the
                            // ViewModel to that back stack entry.
                            val topDealsDetailsViewModel = koinViewModel<TopDealsDetailsViewModel>(
                                parameters = { parametersOf(selectedDeal, null, null) }
                            )
                            TopDealDetailsScreen(
                                viewModel = topDealsDetailsViewModel,
                                onForceAppearanceLightStatusBars = { isLookDetected ->
                                    useLightStatusBarAppearance = isLookDetected
                                },
                                onNavigateBackClicked = { navController.popBackStack() },
                                onBuyNowClicked = { selectedDeal ->
                                    topDealsDetailsViewModel.onClickBookNowOptimizelyEvent()
                                    startBookingFlow(
                                        topDeal = selectedDeal.toHomePageInspirationTopDeal(),
                                        flightListResultLauncher = flightListResultLauncher
                                    )
                                }
                            )
                        }
                    }
                }
                with(Navigation.TopFeaturedDealDetailScreen) {
                    composable(route.name) {
                        // This details ViewModel is built from the intent's origin and destination
                        // code with no selected deal. Back finishes the activity because this is
                        // the start destination.
                        val featuredTopDealsDetailsViewModel =
                            koinViewModel<TopDealsDetailsViewModel>(
                                parameters = {
                                    parametersOf(
                                        null,
                                        dealOrigin,
                                        selectedDealDestinationCode
                                    )
                                }
                            )
                        TopDealDetailsScreen(
                            viewModel = featuredTopDealsDetailsViewModel,
                            onForceAppearanceLightStatusBars = { isLookDetected ->
                                useLightStatusBarAppearance = isLookDetected
                            },
                            onNavigateBackClicked = { finish() },
                            onBuyNowClicked = { selectedDeal ->
                                featuredTopDealsDetailsViewModel.onClickBookNowOptimizelyEvent()
                                startBookingFlow(
                                    topDeal = selectedDeal.toHomePageInspirationTopDeal(),
                                    flightListResultLauncher = flightListResultLauncher
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate and before any content is set. Status bar
        // icon appearance is then handled inside Content.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent { Content() }
    }

    /**
     * Triggers the booking flow when the user chooses a deal
     */
    private fun startBookingFlow(
        topDeal: HomePageInspirationTopDeal,
        flightListResultLauncher: ActivityResultLauncher<Intent>
    ) {
        // Missing deal fields fall back to "RT" for trip type, 0L for dates, "ECONOMY" for cabin
        // class. Without an origin extra the list's origin is used; if neither is known it
        // becomes "".
        val searchType =
            SearchType.fromCode(topDeal.tripTypeCode ?: "RT")
        // parseDateToMillis turns the deal's date strings into epoch milliseconds for the search
        // intent.
        val travelDateStart = topDeal.departureDate?.parseDateToMillis() ?: 0L
        val travelDateEnd = topDeal.returnDate?.parseDateToMillis() ?: 0L
        val originCode = dealOrigin?.code ?: topDealsListViewModel.uiState.originLocation?.code.orEmpty()
        val destinationCode = topDeal.destination.cityCode.orEmpty()
        val cabinClassCode = topDeal.cabinClassCode ?: "ECONOMY"

        // The arguments are positional, so their order must match createSearchIntent's parameter
        // order. Each launch passes a fresh random UUID, upper-cased with Locale.ROOT so the hex
        // letters do not follow locale-specific case rules.
        FlightListActivity.createSearchIntent(
            this,
            searchType,
            travelDateStart,
            travelDateEnd,
            originCode,
            destinationCode,
            cabinClassCode,
            EntryPoint.TOP_DEALS,
            UUID.randomUUID().toString().uppercase(Locale.ROOT),
        ).let {
            // Launched through the result launcher so the flight list's result code reaches the
            // callback registered in the field above.
            flightListResultLauncher.launch(it)
        }
    }

    /**
     * Uses the same API-level split as dealOrigin and returns null when the key is missing or
     * holds another type.
     */
    private fun getSelectedTopDeal(bundle: Bundle) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(SELECTED_TOP_DEAL_KEY, TopDealSelected::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(SELECTED_TOP_DEAL_KEY) as? TopDealSelected
        }

}
