/*
 * Hosts a Compose voucher flow for one booking. createIntent packs a booking code, an entry screen
 * type name and a hotel voucher flag into extras. The activity reads these back to build its Koin
 * view model and to pick the navigation's entry screen. onCreate renders the themed navigation,
 * whose callbacks either finish the activity or start external ACTION_VIEW intents. Errors from
 * starting those intents are caught: voucher errors go to Crashlytics and redirect errors are
 * dropped.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.FNBAndHotelVoucherEntryScreenType
import com.garneren.mobile.android.fnbandhotel_voucher_ui.navigation.FNBAndHotelVoucherNavigation
import com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel.FNBAndHotelVoucherViewModel
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FNBAndHotelVoucherActivity : AppCompatActivity() {

    companion object {
        fun createIntent(
            context: Context,
            bookingCode: String,
            entryScreenType: FNBAndHotelVoucherEntryScreenType,
            navigateToHotelVoucherFlow: Boolean = false
        ): Intent =
            Intent(context, FNBAndHotelVoucherActivity::class.java).apply {
                putExtra("BOOKING_CODE", bookingCode)
                // The enum is stored by name so createViewModelParameters can restore it with
                // valueOf.
                putExtra("ENTRY_SCREEN_TYPE", entryScreenType.name)
                putExtra("NAVIGATE_TO_HOTEL_VOUCHER_FLOW", navigateToHotelVoucherFlow)
            }
    }

    /**
     * Lazy, so the intent is read on first access from composition rather than at construction.
     */
    val navigateToHotelVoucherFlow: Boolean by lazy { readNavigateFlag(this) }

    /**
     * Koin gets the booking code and then the entry screen type, matched by position.
     */
    private val viewModel: FNBAndHotelVoucherViewModel by viewModel { createViewModelParameters(this) }

    private fun openVoucher() {
        // The catch covers failures from buildVoucherUri and from startActivity, for example when
        // no app can handle the URI.
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = viewModel.buildVoucherUri()
            }
            startActivity(intent)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            renderScreen(this)
        }
    }

    private fun readNavigateFlag(activity: FNBAndHotelVoucherActivity): Boolean {
        return activity.intent.getBooleanExtra("NAVIGATE_TO_HOTEL_VOUCHER_FLOW", false)
    }

    @Composable
    private fun renderScreen(activity: FNBAndHotelVoucherActivity) {
        Theme {
            renderNavigation(activity)
        }
    }

    @Composable
    private fun renderNavigation(activity: FNBAndHotelVoucherActivity) {
        // isEntryScreen takes the hotel voucher flow flag, which is false when the extra is
        // absent.
        FNBAndHotelVoucherNavigation(
            viewmodel = activity.viewModel,
            isEntryScreen = activity.navigateToHotelVoucherFlow,
            onVoucherUrlClicked = { redirectionURL ->
                openRedirectUrl(activity, redirectionURL)
            },
            onCancelHotelSelection = {
                onClose(activity)
            },
            navigateToWebView = {
                onOpenVoucher(activity)
            },
            finishActivityCallback = {
                onBack(activity)
            }
        )
    }

    private fun openRedirectUrl(activity: FNBAndHotelVoucherActivity, redirectionURL: String) {
        try {
            // Uri.parse does not validate the string, so a bad URL only fails at startActivity,
            // and that failure is swallowed below.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redirectionURL))
            activity.startActivity(intent)
        } catch (_: Exception) {
            // Failure to open the URL is ignored
        }
    }

    private fun onClose(activity: FNBAndHotelVoucherActivity) {
        activity.finish()
    }

    private fun onOpenVoucher(activity: FNBAndHotelVoucherActivity) {
        activity.openVoucher()
    }

    private fun onBack(activity: FNBAndHotelVoucherActivity) {
        activity.finish()
    }

    /**
     * A missing booking code becomes an empty string. A missing entry type makes valueOf("") throw
     * IllegalArgumentException, so that extra is required.
     */
    private fun createViewModelParameters(activity: FNBAndHotelVoucherActivity) = parametersOf(
        activity.intent?.getStringExtra("BOOKING_CODE") ?: "",
        FNBAndHotelVoucherEntryScreenType.valueOf(
            activity.intent?.getStringExtra("ENTRY_SCREEN_TYPE") ?: ""
        )
    )

}
