/*
 * Shows the follow-my-bag flow for one booking code and flight segment. createIntent puts both
 * values into extras and, when the calling context implements FMBCallback, stores it in a
 * companion field that all instances share. The activity reads the extras lazily and passes them
 * to the Koin view model as parameters. The navigation can open BagRecoveryActivity, finish the
 * activity, or forward a contact-us click to the stored callback. createIntent must run before
 * launch for that callback to be set.
 */
package com.garneren.mobile.android.followmybag_ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat
import com.garneren.mobile.android.followmybag_ui.interfaces.FMBCallback
import com.garneren.mobile.android.followmybag_ui.navigation.FMBNavigation
import com.garneren.mobile.android.followmybag_ui.viewmodel.FMBViewModel
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FollowMyBagActivity : AppCompatActivity() {

    private val bookingCode: String by lazy { readBookingCode() }
    private val segmentId: String by lazy { readSegmentId() }

    /**
     * The lazy extras are read only when the view model is first created, which happens after the
     * intent is available.
     */
    private val viewModel: FMBViewModel by viewModel { parametersOf(bookingCode, segmentId) }

    companion object {

        /**
         * Holds only the context from the most recent createIntent call, so the last caller
         * replaces any earlier one.
         */
        private var callback: FMBCallback? = null

        @JvmStatic
        fun createIntent(context: Context, bookingCode: String, flightIdentifier: String): Intent {
            val intent = Intent(context, FollowMyBagActivity::class.java).apply {
                putExtra("BOOKING_CODE", bookingCode)
                putExtra("SEGMENT_ID", flightIdentifier)
            }
            // The safe cast gives null when the context does not implement FMBCallback, and that
            // null overwrites any earlier callback.
            setCallback(context as? FMBCallback)

            return intent
        }

        private fun setCallback(fmbCallback: FMBCallback?) {
            callback = fmbCallback
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the Compose content draw behind the system bars instead of being inset by the
        // window.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent { ThemedContent() }
    }

    override fun onDestroy() {
        // Clears the shared reference so it does not outlive this screen; it is kept when the
        // activity is recreated for a configuration change.
        if (!isChangingConfigurations) callback = null
        super.onDestroy()
    }

    /**
     * A missing extra becomes an empty string rather than null, so the view model always gets a
     * non-null code.
     */
    private fun readBookingCode(): String = intent.getStringExtra("BOOKING_CODE").orEmpty()

    private fun readSegmentId(): String = intent.getStringExtra("SEGMENT_ID").orEmpty()

    @Composable
    private fun ThemedContent() {
        Theme {
            FollowMyBagContent()
        }
    }

    @Composable
    private fun FollowMyBagContent() {
        FMBNavigation(
            onBagRecoveryClicked = ::openBagRecovery,
            finishActivityCallback = ::closeActivity,
            onClickContactUs = ::notifyCallback,
            viewModel = viewModel
        )
    }

    private fun openBagRecovery(){
        val intent = BagRecoveryActivity.createIntent(this)
        startActivity(intent)
    }

    private fun closeActivity() {
        finish()
    }

    private fun notifyCallback() {
        // Does nothing when no callback was stored or it has already been cleared in onDestroy.
        callback?.onCallback()
    }

}
