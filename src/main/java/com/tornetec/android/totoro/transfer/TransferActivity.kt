/*
 * Hosts a Compose screen flow for one transfer. The companion's createIntent writes the intent
 * extras, and createParametersFromIntent reads them back under the same keys to build the view
 * model. onCreate collects the view model's state while the activity is started, and the first
 * Success arms a 10 s runnable on a main-thread handler that calls
 * viewModel.sendSessionTransferEvent. onPause removes that runnable and onResume reposts it, with
 * autoFinishState shared between the collector and these callbacks as the record that a Success
 * was seen. A two-route NavHost switches between the main screen and the TRANSFER_SHOCON_SCREEN
 * route.
 */
package com.tornetec.android.totoro.transfer

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.airport_maps.ui.activity.AirportMapsActivity
import com.garneren.mobile.android.cul.airportmaps.model.MapNavigationData
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.transfer.data.TransferDataState
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class TransferActivity : AppCompatActivity() {

    /**
     * Koin creates the view model lazily from the intent's parameters. The intent must be in place
     * when viewModel is first read, here inside setContent or in dispatchTimeout.
     */
    private  val viewModel : TransferViewModel by viewModel { createParametersFromIntent() }

    /**
     * It starts false on each new instance, is set once on the first Success and is never reset in
     * this class.
     */
    private val autoFinishState : MutableState<Boolean> = mutableStateOf(false)
    /**
     * Built on the main looper, so timeoutRunnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance lets removeCallbacks in onPause and onResume cancel exactly
     * what was posted.
     */
    private val timeoutRunnable = Runnable { dispatchTimeout() }

    private fun dispatchTimeout(){
        viewModel.sendSessionTransferEvent()
    }
    private fun createParametersFromIntent(): ParametersHolder {
        // A missing segment id reads as -1, and a missing booking code becomes an empty string
        // through orEmpty.
        val segmentId : Int = intent.getIntExtra(EXTRA_SEGMENT_ID, -1)
        val bookingCode : String = intent.getStringExtra(EXTRA_BOOKING_CODE).orEmpty()
        // On API 33 and above the typed lookup is used. Older versions take the untyped call with
        // a safe cast, so a value of another type gives null instead of throwing.
        val airport : SupportedAirport? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_AIRPORT, SupportedAirport::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(EXTRA_AIRPORT) as? SupportedAirport
        }

        // Koin parameters are positional, so the receiving definition reads them in this order:
        // segment id, booking code, airport.
        return parametersOf(segmentId, bookingCode, airport)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The decor is set not to fit system windows, so the Box below adds its own status-bar and
        // navigation-bar padding.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val transferFlow = viewModel.state
            val lifecycleOwner : LifecycleOwner = LocalLifecycleOwner.current
            /* Collected only while the lifecycle is at least STARTED */
            LaunchedEffect(Unit) {
                // The collection runs in the activity's lifecycleScope, not in the effect's scope.
                // Leaving composition does not cancel it, and destroying the activity does.
                lifecycleOwner.lifecycleScope.launch {
                    transferFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect{ dataState ->
                       if ((dataState is TransferDataState.Success) && !autoFinishState.value){
                           // Arms the auto-finish timeout at 10000 ms (10 s) on the first Success
                           // seen. The flag stops later emissions from posting it again.
                           handler.postDelayed(timeoutRunnable, 10000)
                           autoFinishState.value = true
                       }
                    }
                }
            }
            val navController : NavHostController = rememberNavController()
            AppTheme {
                Box(modifier = Modifier
                    .background(TrinityTheme.aeroColors.background.primary)
                    .statusBarsPadding()
                    .navigationBarsPadding(),
                    contentAlignment = Alignment.TopStart){
                    // Both routes share the same activity-scoped viewModel, and the NavHost opens
                    // on TRANSFER_MAIN_SCREEN.
                    NavHost(navController = navController, TRANSFER_MAIN_SCREEN) {
                        composable(route = TRANSFER_MAIN_SCREEN) {
                            // A null airport makes mapCallback do nothing; otherwise maps opens
                            // for that airport alone, routed from projectId to buildingId. Back on
                            // this screen finishes the activity.
                            TransferMainScreen(
                                viewModel = viewModel,
                                mapCallback = { projectId, buildingId, airport ->
                                    airport?.let { nonNullAirport ->
                                        val mapsData = MapNavigationData(
                                            from = projectId,
                                            to = buildingId
                                        )

                                        startActivity(
                                            AirportMapsActivity.createNavigationIntent(
                                                context = this@TransferActivity,
                                                airportList = listOf(nonNullAirport),
                                                data = mapsData
                                            )
                                        )
                                    }
                                },
                                onShortConnectionPassClick = {
                                    viewModel.onShortConnectionPass()
                                    navController.navigate(route = TRANSFER_SHOCON_SCREEN) },
                                onBackPress = {finish()}
                            )
                        }
                        composable(route = TRANSFER_SHOCON_SCREEN) {
                            TransferShoConPassScreen(
                                viewModel = viewModel,
                                onBackPress = { navController.navigateUp() }
                            )
                        }
                    }
                }
            }
        }
    }
    override fun onPause() {
        super.onPause()
        // Drops any pending timeout so it can't fire while paused. Once a Success has been seen,
        // onResume posts a fresh full 10 s.
        handler.removeCallbacks(timeoutRunnable)
    }
    override fun onResume() {
        super.onResume()
        // Posts the timeout again when a Success was already seen.
        if (autoFinishState.value) {
            // Removing first keeps at most one post pending if a timeout is still queued when
            // onResume runs.
            handler.removeCallbacks(timeoutRunnable)
            handler.postDelayed(timeoutRunnable, 10000)
        }
    }

    companion object{
        /**
         * These extra keys are shared by createIntent and createParametersFromIntent and must stay
         * identical in both.
         */
        private const val EXTRA_SEGMENT_ID = "transfer_segment_id"
        private const val EXTRA_BOOKING_CODE = "transfer_booking_code"
        private const val EXTRA_AIRPORT = "transfer_airport"
        private const val TRANSFER_MAIN_SCREEN = "transfer_main_screen"
        private const val TRANSFER_SHOCON_SCREEN = "transfer_shocon_screen"

        /**
         * A null airport is stored as a null extra, so it reads back as null and the map callback
         * does nothing.
         */
        fun createIntent(
            context: Context,
            segmentId: Int,
            bookingCode : String,
            airport: SupportedAirport?
        ) : Intent =
            Intent(context, TransferActivity::class.java).apply {
                putExtra(EXTRA_SEGMENT_ID, segmentId)
                putExtra(EXTRA_BOOKING_CODE, bookingCode)
                putExtra(EXTRA_AIRPORT, airport)
            }
    }
}
