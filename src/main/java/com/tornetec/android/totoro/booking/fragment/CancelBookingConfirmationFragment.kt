/*
 * Shows the outcome of a booking cancellation as a vertical list built from the activity-scoped
 * CancelBookingViewModel's summary, and lets the user open the listed links or return home.
 * onViewCreated subscribes to the summary, gives the adapter openLink as its click callback, adds
 * spacing and binds the home button. A failed summary result makes the fragment remove itself,
 * while link clicks, screen display and the home tap are each reported to the view model for
 * tracking.
 */
package com.tornetec.android.totoro.booking.fragment

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelLinkType
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.booking.adapter.CancelBookingConfirmationAdapter
import com.tornetec.android.totoro.booking.viewmodel.CancelBookingViewModel
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentCancelBookingConfirmationBinding
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CancelBookingConfirmationFragment : TotoroFragment() {

    companion object {

        /**
         * Create a new instance of [CancelBookingConfirmationFragment]
         * @return a new instance of [CancelBookingConfirmationFragment]
         */
        fun newInstance() = CancelBookingConfirmationFragment()

    }

    // VIEWBINDING

    private var binding: FragmentCancelBookingConfirmationBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentCancelBookingConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    // VIEW MODEL

    private val viewModel : CancelBookingViewModel by activityViewModel()

    // LIFECYCLE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter gets openLink as a function reference, so a tap on a link in any row comes
        // back here with that row's URI and link type.
        val adapter = CancelBookingConfirmationAdapter(::openLink)
        // Each emission replaces the adapter's summary on success; on failure getOrThrow throws,
        // and the catch below handles it.
        observe(viewModel.getCancelBookingSummary()) { result ->
            try {
                result.getOrThrow().let(adapter::setCancelBookingSummary)
            } catch (e: Exception) {
                // A failed result removes this fragment from the activity's fragment manager
                // instead of leaving an empty list on screen.
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .remove(this)
                    .commit()
            }
        }

        binding.bookingConfirmationRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false )
        // Every item gets default_spacing pixels on the left, right and bottom but none on top, so
        // with a 16px spacing rows sit 16px apart and 16px from both edges.
        binding.bookingConfirmationRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val horizontalSpacing = binding.bookingConfirmationRecyclerView.resources.getDimensionPixelSize(R.dimen.default_spacing)
            private val bottomSpacing = binding.bookingConfirmationRecyclerView.resources.getDimensionPixelSize(R.dimen.default_spacing)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = horizontalSpacing
                outRect.right = horizontalSpacing
                outRect.bottom = bottomSpacing
            }
        })
        binding.bookingConfirmationRecyclerView.adapter = adapter

        binding.cancelBookingConfirmationHome.setOnClickListener { navigateHome() }
    }

    override fun onResume() {
        super.onResume()
        // Tracking in onResume fires each time the screen returns to the foreground, not only on
        // first display.
        viewModel.trackCancelBookingConfirmationDisplayed()
    }

    // NAVIGATION

    /**
     * Method used to open link from the recycler view
     *
     * @param url the url to open
     * @param type the type of link to open
     */
    private fun openLink(url: Uri, type: ResCancelLinkType) {
        // ACTION_VIEW lets the system pick whichever app handles the URI.
        val intent = Intent(Intent.ACTION_VIEW).apply { data = url }
        // The click is tracked before startActivity, so it is recorded even when no app can open
        // the link; any exception from starting the activity is ignored and the screen stays open.
        try {
            viewModel.trackCancelLinkClicked(type)
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private fun navigateHome(){
        viewModel.trackHomeClicked()
        // The view model is reset before MainActivity opens on the Home tab.
        viewModel.resetCancelBooking()
        startActivity(MainActivity.newIntent(requireContext(), BottomNavigationItemsList.Home()))
    }

}
