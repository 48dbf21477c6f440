/*
 * Hosts the all-destinations screen. It builds an origin request from the two intent extras
 * written by createIntent, passes it to the Koin view model as a parameter, and renders a themed
 * Compose navigation host. DestinationActivity is opened two ways: the nav host calls
 * onDestinationSelected on this activity, and a LaunchedEffect opens it whenever the view model's
 * destination flow yields data. Failures in either launch are recorded to Crashlytics instead of
 * propagating.
 */
package com.tornetec.android.totoro.alldestinations.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationRequest
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.alldestinations.interfaces.IAllDestinationActivityCallback
import com.tornetec.android.totoro.alldestinations.navigation.AllDestinationNavHostController
import com.tornetec.android.totoro.alldestinations.viewmodel.AllDestinationViewModel
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.destination.DestinationActivity
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class AllDestinationActivity : TotoroActivity(), IAllDestinationActivityCallback {
    /**
     * The delegate is lazy, so the parameter lambda and the intent read behind it run only when
     * the view model is first accessed.
     */
    private val viewModel: AllDestinationViewModel by viewModel { createParametersHolder(this) }
    /**
     * Built once from the launching intent; missing extras become empty strings rather than null.
     */
    private val originRequest: AllRecommendedDestinationOriginRequest by lazy { createOriginRequest(activity = this) }

    companion object {

        private const val RECOMMENDED_DESTINATIONS_ORIGIN_CODE = "RECOMMENDED_DESTINATIONS_ORIGIN_CODE"
        private const val RECOMMENDED_DESTINATIONS_ORIGIN_TYPE = "RECOMMENDED_DESTINATIONS_ORIGIN_TYPE"

        fun createIntent(
            context: Context,
            originCode: String?,
            originType: String?
        ): Intent {
            // Null origin values can be passed; createOriginRequest later turns them into empty
            // strings.
            return Intent(context, AllDestinationActivity::class.java).apply {
                putExtra(RECOMMENDED_DESTINATIONS_ORIGIN_CODE, originCode)
                putExtra(RECOMMENDED_DESTINATIONS_ORIGIN_TYPE, originType)
            }
        }
    }

    @Composable
    private fun Content() {
        val activity = this

        AppTheme {
            contentBody(activity)
        }
    }

    @Composable
    private fun contentBody(activity: AllDestinationActivity) {
        val context = LocalContext.current
        // Starts as null, so the first composition has no data and no DestinationActivity is
        // launched.
        val destinationState = viewModel.recommendedDestinationDataFlow.collectAsStateWithLifecycle(initialValue = null)

        val destinationData = getDestinationData(destinationState)

        // Restarts only when the collected value changes; a null value is skipped by the let
        // below.
        LaunchedEffect(destinationData) {
            val data = getDestinationData(destinationState)
            data?.let {
                try {
                    activity.viewModel.refreshOriginSearchItems()
                    context.startActivity(DestinationActivity.createIntent(context, it))
                    // With a deep link the list is finished after launching, so Back from the
                    // destination screen does not return here.
                    if (activity.viewModel.hasDeepLink()) {
                        (context as? AllDestinationActivity)?.finish()
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }

        // Passing the activity as callback routes selections and closing from the nav host to
        // onDestinationSelected and onClose.
        AllDestinationNavHostController(allDestinationViewModel = activity.viewModel, callback = activity)
    }

    private fun getDestinationData(destinationState: State<RecommendedDestinationData?>): RecommendedDestinationData? {
        return destinationState.value
    }

    /**
     * Tracks the search with the origin and destination city codes before launching the
     * destination screen.
     */
    override fun onDestinationSelected(
        originType: String?,
        recommendedDestinationData: RecommendedDestinationData
    ) {
        try {
            viewModel.trackSearchResult(
                recommendedDestinationData.originCityCode,
                recommendedDestinationData.destinationCityCode,
                originType
            )
            val intent = DestinationActivity.createIntent(this, recommendedDestinationData)
            startActivity(intent)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onClose() {
        // Closing the list asks the view model to refresh if the origin changed, then records the
        // list-viewed event.
        viewModel.refreshIfOriginChanged(true)
        viewModel.trackDestinationListViewed()
    }

    private fun createParametersHolder(activity: AllDestinationActivity): ParametersHolder {
        return parametersOf(activity.originRequest)
    }

    /**
     * For example, createIntent(context, null, "CITY") yields a request with an empty origin code
     * and an origin type of "CITY".
     */
    private fun createOriginRequest(activity: AllDestinationActivity): AllRecommendedDestinationOriginRequest {
        return AllRecommendedDestinationOriginRequest(
            AllRecommendedDestinationRequest(
                activity.intent?.getStringExtra(RECOMMENDED_DESTINATIONS_ORIGIN_CODE).orEmpty(),
                activity.intent?.getStringExtra(RECOMMENDED_DESTINATIONS_ORIGIN_TYPE).orEmpty()
            )
        )
    }

    @Composable
    private fun onCreateContent(activity: AllDestinationActivity) {
        activity.Content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge display is enabled before super.onCreate and before the Compose content is
        // set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            onCreateContent(activity = this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from DestinationActivity records another screen view.
        viewModel.trackScreenView()
    }
}
