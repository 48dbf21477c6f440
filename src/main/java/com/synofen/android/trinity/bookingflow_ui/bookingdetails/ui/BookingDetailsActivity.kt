/*
 * Hosts BookingDetailsFragment in this activity's fragment container. The fragment is built from
 * two intent extras that createIntent writes: a time-to-think flag and an entry point stored by
 * its enum name.
 */
package com.synofen.android.trinity.bookingflow_ui.bookingdetails.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.synofen.android.trinity.bookingflow_ui.R
import com.synofen.android.trinity.bookingflow_ui.bookingdetails.model.EntryPoint
import com.synofen.android.trinity.bookingflow_ui.common.extension.tag

class BookingDetailsActivity : AppCompatActivity() {

    companion object {
        private const val WITH_TIME_TO_THINK_EXTRA = "WITH_TIME_TO_THINK_EXTRA"
        private const val ENTRY_POINT_EXTRA_KEY = "entry_point_extra_key"

        @JvmStatic
        fun createIntent(callingActivity: Activity, withTimeToThink: Boolean, entryPoint: EntryPoint): Intent {
            return Intent(callingActivity, BookingDetailsActivity::class.java).also {
                it.putExtra(WITH_TIME_TO_THINK_EXTRA, withTimeToThink)
                it.putExtra(ENTRY_POINT_EXTRA_KEY, entryPoint.name)
            }
        }
    }

    /**
     * Re-evaluated on every access, unlike the lazy flag below. A missing intent or extra falls
     * back to FLIGHT_LIST. A string that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    private val entryPoint: EntryPoint
        get() = intent?.getStringExtra(ENTRY_POINT_EXTRA_KEY)
            ?.let{ EntryPoint.valueOf(it) } ?: EntryPoint.FLIGHT_LIST
    private val withTimeToThink: Boolean by lazy {
        // A missing intent or extra both give false.
        intent?.getBooleanExtra(WITH_TIME_TO_THINK_EXTRA, false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain R.id.fragment_container, because the transaction below targets
        // that id.
        setContentView(R.layout.activity_booking_details)
        supportFragmentManager
            .beginTransaction()
            .s(R.id.fragment_container, BookingDetailsFragment.newInstance(withTimeToThink, entryPoint), tag(BookingDetailsFragment))
            .i()
    }
}
