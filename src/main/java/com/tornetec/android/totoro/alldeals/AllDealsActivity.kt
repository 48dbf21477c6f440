/*
 * An Android activity that hosts the Compose all-deals screen and opens the deal detail screen
 * from it. The origin code and type arrive as intent extras. They are wrapped once into an
 * AllDealsSelectedOrigin and handed to the Koin-injected view model as its construction parameter.
 * Detail launches come from two paths: the view model's selectedBestDeal flow, collected while the
 * screen is started, and the IAllDealsActivityCallback methods, with the activity itself given to
 * AllDealsNavHostController. Each launch reads the origin back from the view model, does nothing
 * when it is null, and records any exception to Crashlytics instead of rethrowing it.
 */
package com.tornetec.android.totoro.alldeals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.alldeals.extension.toDealOrigin
import com.tornetec.android.totoro.alldeals.interfaces.IAllDealsActivityCallback
import com.tornetec.android.totoro.alldeals.model.AllDealsSelectedOrigin
import com.tornetec.android.totoro.alldeals.model.Origin
import com.tornetec.android.totoro.alldeals.navigation.AllDealsNavHostController
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsViewModel
import com.tornetec.android.totoro.dealdetail.DealDetailActivity
import com.tornetec.android.totoro.dealdetail.model.SelectedDealDetail
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class AllDealsActivity : AppCompatActivity(), IAllDealsActivityCallback {

    companion object {
        private const val ARGS_ALL_DEALS_ORIGIN_CODE = "ARGS_ALL_DEALS_ORIGIN_CODE"
        private const val ARGS_ALL_DEALS_ORIGIN_TYPE = "ARGS_ALL_DEALS_ORIGIN_TYPE"

        /**
         * Both extras are put even when null. readSelectedOrigin turns a missing or null extra
         * into an empty string, so a call without arguments yields an Origin of ("", "").
         */
        fun createIntent(
            context: Context,
            originCode: String? = null,
            originType: String? = null,
        ): Intent {
            val intent = Intent(context, AllDealsActivity::class.java)
            intent.putExtra(ARGS_ALL_DEALS_ORIGIN_CODE, originCode)
            intent.putExtra(ARGS_ALL_DEALS_ORIGIN_TYPE, originType)
            return intent
        }
    }

    /**
     * Koin builds the view model on first access with selectedOrigin as its parameter. That first
     * access happens in Content or onResume, both after onCreate, when the activity's intent is
     * already set.
     */
    private val viewModel: AllDealsViewModel by viewModel { createParametersHolder() }

    /**
     * Lazy, so the extras are read only once. A later setIntent does not change the origin passed
     * to the view model.
     */
    private val selectedOrigin by lazy { readSelectedOrigin() }

    private fun readSelectedOrigin(): AllDealsSelectedOrigin {
        // The elvis covers both a null intent and an absent extra.
        val originCode = intent?.getStringExtra(ARGS_ALL_DEALS_ORIGIN_CODE) ?: ""
        val originType = intent?.getStringExtra(ARGS_ALL_DEALS_ORIGIN_TYPE) ?: ""
        return AllDealsSelectedOrigin(Origin(originCode, originType))
    }

    private fun createParametersHolder(): ParametersHolder = parametersOf(selectedOrigin)

    @Composable
    private fun Content() {
        AppTheme {
            val lifecycleOwner = LocalLifecycleOwner.current
            // Opens the detail of each deal emitted by the view model while the screen is at least started
            LaunchedEffect(Unit) {
                // This runs in the activity's lifecycleScope rather than the effect's own scope.
                // flowWithLifecycle pauses collection below STARTED and resumes it on return.
                lifecycleOwner.lifecycleScope.launch {
                    viewModel.selectedBestDeal
                        .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                        .collect { bestDeal ->
                            if (bestDeal != null) {
                                try {
                                    // This is called before the origin is checked, so it also runs
                                    // when getSelectedOrigin returns null and no detail screen is
                                    // opened.
                                    viewModel.clearLocationSelection()

                                    // This path always sends ECONOMY and isTopDeal false, whatever
                                    // cabin the user chose.
                                    viewModel.getSelectedOrigin()?.let { selectedOrigin ->
                                        startActivity(
                                            DealDetailActivity.createIntent(
                                                this@AllDealsActivity,
                                                selectedDealDetail = SelectedDealDetail(
                                                    dealId = bestDeal.id,
                                                    originCode = selectedOrigin.origin.code,
                                                    originType = selectedOrigin.origin.type,
                                                    cabinClass = "ECONOMY",
                                                    isTopDeal = false,
                                                ),
                                            ),
                                        )
                                    }
                                } catch (e: Exception) {
                                    // The catch is inside the collect lambda, so a failed launch
                                    // is recorded and later emissions are still handled.
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                }
                            }
                        }
                }
            }

            // The activity is passed as the IAllDealsActivityCallback that receives onDealSelected
            // and onDealShared.
            AllDealsNavHostController(
                viewModel,
                this@AllDealsActivity,
            )
        }
    }

    /**
     * The detail screen opens whenever an origin exists. The preference is saved only if both the
     * toDealOrigin code and the destination city code are non-null. For example, a deal without
     * inspiredDestination opens the detail screen but saves nothing.
     */
    override fun onDealSelected(deal: BestDeal, isTopDeal: Boolean, selectedCabinClass: String?) {
        viewModel.getSelectedOrigin()?.let { selectedOrigin ->
            try {
                val dealOriginCode = selectedOrigin.toDealOrigin().code
                val dealDestinationCode = deal.inspiredDestination?.cityCode
                if (dealOriginCode != null && dealDestinationCode != null) {
                    viewModel.saveOriginPreferenceFromUi(dealOriginCode, dealDestinationCode)
                }
                startActivity(
                    DealDetailActivity.createIntent(
                        this,
                        selectedDealDetail = SelectedDealDetail(
                            dealId = deal.id,
                            originCode = selectedOrigin.origin.code,
                            originType = selectedOrigin.origin.type,
                            cabinClass = selectedCabinClass ?: "ECONOMY",
                            isTopDeal = false,
                        ),
                    ),
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Unlike onDealSelected, the preference key here is the fixed string "featured_deals" rather
     * than the origin code. isTopDeal is not set, so SelectedDealDetail's default applies.
     */
    override fun onDealShared(deal: BestDeal, dealDestinationCode: String, selectedCabinClass: String?) {
        viewModel.getSelectedOrigin()?.let { selectedOrigin ->
            try {
                viewModel.saveOriginPreferenceFromUi("featured_deals", dealDestinationCode)
                startActivity(
                    DealDetailActivity.createIntent(
                        this,
                        selectedDealDetail = SelectedDealDetail(
                            dealId = deal.id,
                            originCode = selectedOrigin.origin.code,
                            originType = selectedOrigin.origin.type,
                            cabinClass = selectedCabinClass ?: "ECONOMY",
                        ),
                    ),
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            Content()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including each return from the detail screen, so the event
        // can fire many times per visit.
        viewModel.trackGtmEventB()
    }
}
