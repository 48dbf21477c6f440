/*
 * Shows the amenities for one flight segment, using the booking code, segment id and two city
 * names that newIntent puts into the intent extras. The view model is built lazily through Koin,
 * with the booking code and segment id as parameters. onCreate calls load and then observes
 * loading, amenities and error, which drive the progress indicator, the cabin class icon, the
 * adapter rows and an error dialog that finishes the screen. onResume calls refresh every time the
 * screen comes back to the foreground, including the first time, right after onCreate.
 */
package com.tornetec.android.totoro.mytrips.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.activity.BaseActivity
import ev.SpacingItemDecoration
import ft.AmenitiesAdapter
import gv.ErrorDialogs
import kq.AmenityListBinding
import m20.observe
import org.koin.core.parameter.parametersOf
import p40.ClickTracker
import qt.AmenityListViewModel
import xv.FlightSegment
import xv.Reservation
import kotlin.LazyThreadSafetyMode

class AmenityListActivity : BaseActivity() {
    /**
     * The binding is inflated on first access, which is setContentView in onCreate; NONE skips
     * locking because only lifecycle callbacks on the main thread read it.
     */
    private val binding: AmenityListBinding by lazy(LazyThreadSafetyMode.NONE, ViewBindingInflater(this))
    /**
     * The parameter lambda runs only when Koin creates the view model; a missing booking code
     * becomes an empty string and a missing segment id becomes 0.
     */
    private val viewModel: AmenityListViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelFactory(this, null, null) {
        parametersOf(
            intent.getStringExtra("EXTRA_BOOKING_CODE") ?: "",
            intent.getIntExtra("EXTRA_SEGMENT_ID", 0)
        )
    })

    /**
     * Assigned in onCreate before any observer is registered, so observer callbacks always find it
     * set.
     */
    private lateinit var amenitiesAdapter: AmenitiesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        val departureName = intent.getStringExtra("EXTRA_DEPARTURE_NAME") ?: ""
        val arrivalName = intent.getStringExtra("EXTRA_ARRIVAL_NAME") ?: ""

        amenitiesAdapter = AmenitiesAdapter()
        // For example, Paris and Amsterdam give "Paris - Amsterdam", and a missing departure name
        // gives " - Amsterdam".
        val rowTitle = "$departureName - $arrivalName"
        // Sets the title alone so the row shows before the amenities arrive; the amenities
        // observer passes the same title again with the list.
        amenitiesAdapter.setAmenities(rowTitle)

        binding.amenitiesList.apply {
            adapter = amenitiesAdapter
            layoutManager = LinearLayoutManager(this@AmenityListActivity)
            addItemDecoration(SpacingItemDecoration(this@AmenityListActivity))
        }

        // This first access to viewModel is what runs the lazy factory and creates it.
        viewModel.load()
        observe(viewModel.loading) { loading ->
            if (loading) showLoading() else hideLoading()
        }
        // Each emission splits into the amenity list and a booking class category, which selects
        // the cabin icon.
        observe(viewModel.amenities) { (list, bcc) ->
            binding.cabinClassIcon.setImageResource(getCabinClassDrawable(bcc))
            amenitiesAdapter.setAmenities(rowTitle, list)
        }
        // The callback given to the error dialog finishes the activity.
        observe(viewModel.error) { error ->
            ErrorDialogs.showError(this, error) { finish() }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    @DrawableRes
    private fun getCabinClassDrawable(bookingClassCategory: String?): Int {
        return when(bookingClassCategory) {
            "ECONOMY" -> R.drawable.cabin_class_economy
            "PREMIUM ECONOMY" -> R.drawable.cabin_class_premium_eco
            "BUSINESS" -> R.drawable.cabin_class_business
            "LA PREMI\u00c8RE" -> R.drawable.cabin_class_la_premiere
            else -> R.drawable.cabin_class_generic
        }
    }

    private fun onNavigationClick(view: View) {
        // The finally block makes sure the exit call runs even if closing throws.
        ClickTracker.onClickEnter(view)
        try {
            closeActivity(view)
        } finally {
            ClickTracker.onClickExit()
        }
    }

    private fun closeActivity(view: View) {
        finish()
    }

    companion object {
        /**
         * These keys must match the ones read in onCreate and in the parametersOf lambda, or the
         * screen falls back to empty names, an empty booking code and segment id 0.
         */
        fun newIntent(
            context: Context,
            departureCityName: String,
            arrivalCityName: String,
            reservation: Reservation,
            segment: FlightSegment
        ): Intent {
            val extras = Bundle()
            extras.putString("EXTRA_DEPARTURE_NAME", departureCityName)
            extras.putString("EXTRA_ARRIVAL_NAME", arrivalCityName)
            extras.putString("EXTRA_BOOKING_CODE", reservation.bookingCode)
            extras.putInt("EXTRA_SEGMENT_ID", segment.segmentId)
            return Intent(context, AmenityListActivity::class.java).apply { putExtras(extras) }
        }
    }
}
