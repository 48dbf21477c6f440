package com.tornetec.android.totoro.upgrade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.upgrade.common.ui.UpgradeNavHost
import com.tornetec.android.totoro.upgrade.errorscreen.UpgradeErrorScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Cabin upgrade for one connection of a booking, opened from the trip detail. A paid upgrade
 * ([EXTRA_UPSELL_ONLY]) is the leisure offer; otherwise the offer is paid with miles. The upgrade
 * screens run in [UpgradeNavHost]; a failed load shows [UpgradeErrorScreen]. Continuing to payment
 * opens the checkout with the upgrade order and closes this screen.
 */
class UpgradeActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_REFERENCE = "EXTRA_REFERENCE"
        private const val EXTRA_INDEX = "EXTRA_INDEX"
        private const val EXTRA_UPSELL_ONLY = "EXTRA_UPSELL_ONLY"

        @JvmStatic
        fun createIntent(context: Context, reference: String, index: Int, upsellOnly: Boolean): Intent =
            Intent(context, UpgradeActivity::class.java)
                .putExtra(EXTRA_REFERENCE, reference)
                .putExtra(EXTRA_INDEX, index)
                .putExtra(EXTRA_UPSELL_ONLY, upsellOnly)
    }

    private val viewModel: UpgradeViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(EXTRA_REFERENCE).orEmpty(),
            intent.getIntExtra(EXTRA_INDEX, -1),
            intent.getBooleanExtra(EXTRA_UPSELL_ONLY, false)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        viewModel.trackPageDisplayed()
        setContent {
            AppTheme {
                val hasError by viewModel.errorState.collectAsStateWithLifecycle()
                if (hasError) {
                    UpgradeErrorScreen(onBack = ::finish)
                } else {
                    UpgradeNavHost(
                        model = viewModel,
                        goToCheckout = {
                            startActivity(viewModel.getCheckoutIntent(this))
                            finish()
                        },
                        finish = {
                            viewModel.trackCloseClicked()
                            finish()
                        }
                    )
                }
            }
        }
    }
}
