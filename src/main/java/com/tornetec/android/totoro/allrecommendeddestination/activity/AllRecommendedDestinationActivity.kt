/*
 * Shows a Compose screen of recommended destinations for an origin taken from the launching
 * intent, and opens the destination screen when one is chosen. The companion's getIntent writes
 * the origin code and type extras, which the lazily built request reads and passes to the Koin
 * view model as a parameter. Content applies the theme, hosts the navigation controller with this
 * activity as its click callback, and collects the view model's selection flow. Both a selection
 * from that flow and a direct item click start DestinationActivity, and any exception raised on
 * the way is recorded to Crashlytics instead of propagating.
 */
package com.tornetec.android.totoro.allrecommendeddestination.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationRequest
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.allrecommendeddestination.interfaces.IAllRecommendedDestinationActivityCallback
import com.tornetec.android.totoro.allrecommendeddestination.navigation.AllRecommendedDestinationNavHostController
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.destination.DestinationActivity
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AllRecommendedDestinationActivity : TotoroActivity(), IAllRecommendedDestinationActivityCallback {

    /**
     * Built on first use from the intent extras set by getIntent. An absent extra becomes an empty
     * string, never null.
     */
    private val allRecommendedDestinationRequestData: AllRecommendedDestinationOriginRequest by lazy {
        AllRecommendedDestinationOriginRequest(
            AllRecommendedDestinationRequest(
                intent?.getStringExtra(ARGS_RECOMMENDED_DESTINATIONS_ORIGIN_CODE).orEmpty(),
                intent?.getStringExtra(ARGS_RECOMMENDED_DESTINATIONS_ORIGIN_TYPE).orEmpty()
            )
        )
    }

    /**
     * The view model is created lazily by Koin with the request as its parameter. Its first
     * access, inside Content, is what forces the intent to be read.
     */
    private val allRecommendedDestinationViewModel: AllRecommendedDestinationViewModel by viewModel {
        parametersOf(allRecommendedDestinationRequestData)
    }

    @Composable
    private fun Content() {
        AppTheme {
            val selectedRecommendedDestinationData = allRecommendedDestinationViewModel.selectedRecommendedDestinationData
            val owner = LocalLifecycleOwner.current
            // Opens the destination screen for each selection emitted while the screen is started
            LaunchedEffect(Unit) {
                owner.lifecycleScope.launch {
                    // flowWithLifecycle stops collecting when the activity drops below STARTED and
                    // resumes when it is started again. The job runs in the activity's
                    // lifecycleScope, not the effect's own scope.
                    selectedRecommendedDestinationData.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect {
                        it?.let {
                            try {
                                // The selection is cleared before the launch, so it is cleared
                                // even if startActivity then throws. That exception is only
                                // recorded.
                                allRecommendedDestinationViewModel.clearSearchSelection()
                                startActivity(DestinationActivity.createIntent(this@AllRecommendedDestinationActivity, it))
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                    }
                }

            }
            // The activity itself is passed as the callback, so item and error clicks from the nav
            // host arrive in the two overrides below.
            AllRecommendedDestinationNavHostController(allRecommendedDestinationViewModel, this)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            Content()
        }
    }

    override fun onRecommendedDestinationErrorItemClick() {
        // Calls the service again with the flag set to true, then logs the refresh click as an
        // analytics event.
        allRecommendedDestinationViewModel.getAllRecommendedDestinationService(true)
        allRecommendedDestinationViewModel.sendUserClickedOnErrorRefreshEvent()
    }

    override fun onRecommendedDestinationItemClick(
        destinationZoneCode: String?,
        recommendedDestinationData: RecommendedDestinationData,
    ) {
        try {
            // The click event is sent before navigation, so it is logged even when starting
            // DestinationActivity fails and the exception is recorded.
            allRecommendedDestinationViewModel.sendUserClickedOnRecommendedDestinationItemEvent(
                recommendedDestinationData.originCityCode,
                recommendedDestinationData.destinationCityCode,
                destinationZoneCode
            )
            startActivity(DestinationActivity.createIntent(
                this,
                recommendedDestinationData
            ))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    companion object {
        private const val ARGS_RECOMMENDED_DESTINATIONS_ORIGIN_CODE = "RECOMMENDED_DESTINATIONS_ORIGIN_CODE"
        private const val ARGS_RECOMMENDED_DESTINATIONS_ORIGIN_TYPE = "RECOMMENDED_DESTINATIONS_ORIGIN_TYPE"

        /**
         * This is the intended way to launch the screen, because the extra keys are private. It
         * stores both values under the keys that allRecommendedDestinationRequestData reads back.
         */
        fun getIntent(
            context: Context,
            originCode: String,
            originType: String
        ) : Intent {
            return Intent(context, AllRecommendedDestinationActivity::class.java).apply {
                putExtra(ARGS_RECOMMENDED_DESTINATIONS_ORIGIN_CODE, originCode)
                putExtra(ARGS_RECOMMENDED_DESTINATIONS_ORIGIN_TYPE, originType)
            }
        }

    }
}
