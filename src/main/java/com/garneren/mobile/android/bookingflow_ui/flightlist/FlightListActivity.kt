package com.garneren.mobile.android.bookingflow_ui.flightlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.brandedfares.events.BrandedFaresNavigationEvents
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.ActivityStarter
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.DefaultActivityStarter
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.openBrowser
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.FlightListNavHost
import com.garneren.mobile.android.bookingflow_ui.paxdetails.ui.PaxDetailsActivity
import com.garneren.mobile.android.bookingflow_ui.timetothink.TimeToThinkActivity
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Main activity for the flight list booking flow.
 * 
 * This activity handles:
 * - Search parameters from the intent extras for the different entry points
 * - The booking flow screens, rendered with Jetpack Compose
 * - Activity results from screens it launches (time to think)
 * 
 * Top deals and destination entry points carry prefilled search details
 * (dates, airports, cabin class); other entry points only pass the search type.
 */
class FlightListActivity : AppCompatActivity() {

    // Activity ViewModel
    private val viewModel by viewModel<FlightListActivityViewModel>()

    /**
     * Activity result launcher for screens started from the flow, such as the time-to-think screen.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            (this@FlightListActivity).handleActivityResult(result)
        }

    /**
     * Activity starter handed to the view model for launching other screens.
     */
    private val activityStarter: ActivityStarter by lazy {
        // Lazy, so the starter is built on first use from a fully constructed activity.
        DefaultActivityStarter(this)
    }

    /**
     * Callback invoked when a new intent is received.
     * Reloads the search parameters when the new intent carries them.
     *
     * @param newIntent the new intent
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        
        // Only reload if the intent has the search extras
        if (hasSearchExtras(newIntent)) {
            // Replacing the stored intent matters because handleActivityResult later reads
            // entryPointKey from it; without this a result would be judged by the first entry
            // point.
            setIntent(newIntent)
            loadSearchParameters(intent)
        }
    }

    private fun hasSearchExtras(intent: Intent): Boolean {
        return intent.hasExtra("entryPointKey") && intent.hasExtra("searchTypeKey")
    }

    /**
     * Lifecycle callback invoked when the activity is created.
     * Sets up the Compose content and loads the search parameters.
     * 
     * @param savedInstanceState if the activity is being re-initialized after being shut down, contains the most recently saved instance state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Compose UI
        setContent {
            val paramResultState by viewModel.paramResultState.collectAsStateWithLifecycle()

            // Connection index to go back to in the flight list, 0 when there is none
            var popBackCount by remember { mutableIntStateOf(0) }

            // Observe connection index changes while started and pass them on to trigger navigation
            val lifecycleOwner = LocalLifecycleOwner.current
            LaunchedEffect(Unit) {
                // Collection runs in lifecycleScope rather than the effect's own scope, so it
                // lives as long as the activity, and flowWithLifecycle pauses it below STARTED.
                lifecycleOwner.lifecycleScope.launch {
                    viewModel.connectionIndex.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                        .collect {
                            // Resetting to 0 through onResetBackToFlightListIndex lets a repeated
                            // index change the state again and trigger navigation a second time.
                            popBackCount = it
                        }
                }
            }
            
            val context = LocalContext.current
            
            AppTheme {
                FlightListNavHost(
                    viewModel = viewModel,
                    popBackCount = popBackCount,
                    onNavigationDone = {
                        popBackCount = 0
                    },
                    flightListParamResultState = paramResultState,
                    onNavigateToNextScreen = { navEvent ->
                        when (navEvent) {
                            is BrandedFaresNavigationEvents.PaxDetailsScreen -> {
                                // Start a new activity for the target screen
                                context.startActivity(PaxDetailsActivity.createIntent(context))
                            }
                            is BrandedFaresNavigationEvents.TimeToThinkScreen -> {
                            // Start the screen through the activity result launcher to receive its result
                            activityResultLauncher.launch(
                                TimeToThinkActivity.createIntent(
                                    context, 
                                    navEvent.relatedProductUrl,
                                    navEvent.specificRemarksUrl,
                                    navEvent.recommendedOffersUrl
                                )
                            )
                        }
                        // The nav host shows the next flight list itself and never passes this on.
                        is BrandedFaresNavigationEvents.FlightListScreen -> Unit
                    }
                }, onPaxDateOfBirthSelected = { paxList ->
                    // Handle pax selection
                    if(paxList.isNullOrEmpty()) {
                        // A null or empty passenger list closes the flow instead of continuing.
                        finish()
                    } else {
                        viewModel.setPassengers(paxList)
                    }
                }, onExternalBooking = { link ->
                    this@FlightListActivity.openBrowser(link)
                }, onHandleOptionalUNMRRedirect = {
                    viewModel.uri?.let { this@FlightListActivity.openBrowser(it) }
                    finish()
                }, onOpenSeatMap = { selectedFlightInformation ->
                    // Handle flight selection
                    viewModel.navigateToSeatMap(activityStarter, selectedFlightInformation)
                }, onBackPress = {
                    onBackPressedDispatcher.onBackPressed()
                })
            }
        }

        // Load search parameters on first creation
        if (savedInstanceState == null) {
            loadSearchParameters(intent)
        }
    }

    private fun loadSearchParameters(intent: Intent?) {
        // Ensure intent is present
        if (intent == null) return
        // Without extras nothing is prefilled and the view model keeps its current state.
        intent.extras?.let {
            // Both keys must be present and hold enum names; a missing key throws at the non-null
            // assertion and an unknown name makes valueOf throw.
            val searchType = SearchType.valueOf(it.getString("searchTypeKey")!!)
            val entryPoint = EntryPoint.valueOf(it.getString("entryPointKey")!!)
            val analyticsSearchId =
                it.getString("analyticsSearchId") ?: UUID.randomUUID().toString()
                    .uppercase(Locale.ROOT)
            if (entryPoint == EntryPoint.TOP_DEALS || entryPoint == EntryPoint.DESTINATION) {  // top deals or destinations context
                // A missing start date reads as 0.
                val startDateLong = it.getLong("startDateKey", 0)
                val endDateLong = it.getLong("endDateKey", 0)
                val originAirportCode = it.getString("originKey")
                val destinationAirportCode = it.getString("destinationKey")
                val cabinClassCode = it.getString("cabinClassKey")

                viewModel.prefillBookingFlowStateForDeals(
                    searchType = searchType,
                    startDate = startDateLong,
                    endDate = if (endDateLong > 0L) endDateLong else null,
                    cabinClassCode = cabinClassCode,
                    originCode = originAirportCode,
                    destinationCode = destinationAirportCode,
                    analyticsEntryPoint = if (entryPoint == EntryPoint.TOP_DEALS) {
                        // Only TOP_DEALS and DESTINATION reach this branch, so the else maps to
                        // DESTINATION.
                        AnalyticsEntryPoint.TOP_DEALS
                    } else {
                        AnalyticsEntryPoint.DESTINATION
                    },
                    searchId = analyticsSearchId,
                    isFromDealsOrDestination = true
                )
            } else {
                viewModel.prefillBookingFlowStateFromSearch(
                    searchType = searchType,
                    entryPoint = entryPoint
                )
            }
        }
    }

    /**
     * Callback invoked when an activity result is received.
     * 
     * @param result the activity result containing the result code and data
     */
    private fun handleActivityResult(result: ActivityResult?) {
        // A result code other than 111 or 222, including a cancelled or null result, is ignored.
        when(result?.resultCode) {
            111 -> {
                // Close the flow
                val entryPoint = EntryPoint.valueOf(intent.extras?.getString("entryPointKey").orEmpty())
                when (entryPoint) {
                    EntryPoint.TOP_DEALS -> {
                        // Pass the result code on to the parent activity
                        setResult(111)
                        finish()
                    }
                    else -> finish()            // else, close the screen
                }
            }

            222 -> {
                // Switch back to the flight list screen
                val connectionIndex =
                    result.data?.extras?.getInt("FLIGHT_SUMMARY_CONNECTION_INDEX", 0)
                        ?: 0
                viewModel.backToFlightList(connectionIndex)
            }
        }

    }

    /**
     * Companion object containing factory methods for creating intents.
     */
    companion object {

        /**
         * Creates an intent for searching flights from a top deals or destination context.
         * 
         * @param context the Android context
         * @param searchType the type of search (one-way, return, etc.)
         * @param startDateLong the departure date as a timestamp
         * @param endDateLong the return date as a timestamp (nullable)
         * @param originCode the origin airport code
         * @param destinationCode the destination airport code
         * @param cabinClassCode the cabin class code
         * @param entryPoint the entry point type (top deals or destination)
         * @param searchId the analytics search id
         * @return an intent configured with the search parameters
         */
        @JvmStatic
        fun createSearchIntent(
            context: Context,
            searchType: SearchType,
            startDateLong: Long,
            endDateLong: Long?,
            originCode: String,
            destinationCode: String,
            cabinClassCode: String,
            entryPoint: EntryPoint,
            searchId: String
        ): Intent {
            // These keys must match the ones read in loadSearchParameters and hasSearchExtras.
            return Intent(context, FlightListActivity::class.java).apply {
                putExtra("searchTypeKey", searchType.name)
                putExtra("entryPointKey", entryPoint.name)
                putExtra("startDateKey", startDateLong)
                // A nullable Long is stored as a boxed value, and a null one reads back through
                // getLong as the default 0, which loadSearchParameters turns back into null.
                putExtra("endDateKey", endDateLong)
                putExtra("originKey", originCode)
                putExtra("destinationKey", destinationCode)
                putExtra("cabinClassKey", cabinClassCode)
                putExtra("analyticsSearchId", searchId)
            }
        }

        /**
         * Creates an intent for searching flights with default parameters.
         * Used when no prefilled search criteria is available.
         * 
         * @param context the Android context
         * @param searchType the type of search (one-way, return, etc.)
         * @param entryPoint the entry point type
         * @return an intent configured with default parameters
         */
        @JvmStatic
        fun createIntent(context: Context, searchType: SearchType, entryPoint: EntryPoint): Intent {
            // Only the search type and entry point are set. If the entry point is TOP_DEALS or
            // DESTINATION, loading still takes the deals path, with start date 0 and null airports
            // and cabin class.
            return Intent(context, FlightListActivity::class.java).apply {
                putExtra("searchTypeKey", searchType.name)
                putExtra("entryPointKey", entryPoint.name)
            }
        }
    }
}
