/*
 * Lets the user pick which passengers of a travel identification to check in, and add passengers
 * through a fragment shown over the list. The identification and unchecked passengers arrive as
 * intent extras; they seed both the view model and the list adapter. The view model answers
 * through loading, select and add events, and each successful answer goes through
 * applyIdentification. That method refreshes the list and writes the new data back into the intent
 * as the RESULT_OK result. The adapter must exist before the observers and applyIdentification
 * run, since every event handler reads it.
 */
package com.tornetec.android.totoro.checkin.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.checkin.entity.identification.TravelIdentification
import com.garneren.mobile.android.travelapi.checkin.entity.identification.passenger.TravelPassenger
import com.tornetec.android.totoro.checkin.adapter.CheckInSelectPaxAdapter
import com.tornetec.android.totoro.checkin.fragment.CheckInAddPassengerFragment
import com.tornetec.android.totoro.checkin.viewmodel.CheckInSelectPaxViewModel
import com.tornetec.android.totoro.common.util.exception.NetworkException
import com.tornetec.android.totoro.databinding.ActivityCheckInSelectPaxBinding
import com.tornetec.android.totoro.ui.decoration.StandardVerticalSpaceItemDecoration
import com.tornetec.android.totoro.util.helpers.DialogHelper
import com.synofen.android.trinity.ui.base.util.extensions.isDeviceConnected
import com.synofen.android.trinity.ui.base.util.extensions.observeEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Serves as click listener for the validate button and as the adapter's checked-state listener, so
 * both paths update the button state.
 */
class CheckInSelectPaxActivity : AbstractCheckInActivity(), View.OnClickListener, CheckInSelectPaxAdapter.OnPassengerCheckedChangeListener {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCheckInSelectPaxBinding.inflate(layoutInflater)
    }

    /**
     * The view model gets the identification from the same extra onCreate reads; on older APIs the
     * safe cast yields null when the extra is not a TravelIdentification.
     */
    private val viewModel: CheckInSelectPaxViewModel by viewModel {
        parametersOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("IDENTIFICATION_EXTRA", TravelIdentification::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("IDENTIFICATION_EXTRA") as? TravelIdentification
            },
        )
    }

    private val itemSpace by lazy { resources.getDimensionPixelSize(R.dimen.spacingS) }

    /**
     * Assigned in onCreate before any observer or applyIdentification runs; touching it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var passengersAdapter: CheckInSelectPaxAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // initialize adapter
        passengersAdapter = CheckInSelectPaxAdapter(this)

        binding.fastTrackRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = passengersAdapter
            addItemDecoration(
                StandardVerticalSpaceItemDecoration(itemSpace, addHeader = true, addFooter = true),
            )
        }

        binding.checkInSelectPaxValidateButton.setOnClickListener(this)

        // Registered only after the adapter exists, because each handler calls
        // applyIdentification, which uses passengersAdapter.
        viewModel.apply {
            observeEvent(this@CheckInSelectPaxActivity, this.loadingEvent) { isLoading ->
                manageLoading(isLoading)
            }
            observeEvent(this@CheckInSelectPaxActivity, this.selectPassengerEvent) { selectEvent ->
                manageSelectPassengerResult(selectEvent)
            }
            observeEvent(this@CheckInSelectPaxActivity, this.addPassengerEvent) { addEvent ->
                manageAddPassengerResult(addEvent)
            }
        }

        // Keeps the title, navigation icon and menu in step whenever the add-passenger fragment is
        // pushed or popped.
        supportFragmentManager.addOnBackStackChangedListener {
            updateToolbar()
        }

        // The hard casts throw if either extra is missing, so the caller must supply both, as
        // createIntent does.
        val identification = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("IDENTIFICATION_EXTRA", TravelIdentification::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("IDENTIFICATION_EXTRA") as? TravelIdentification
            }
            ) as TravelIdentification
        val uncheckedPax = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra("UNCHECKED_PAX_EXTRA", TravelPassenger::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra<TravelPassenger>("UNCHECKED_PAX_EXTRA")
            }
            ) as ArrayList<TravelPassenger>
        applyIdentification(identification, uncheckedPax)
    }

    /**
     * A non-empty back stack means the add-passenger fragment is showing. Invalidating the menu
     * reruns onCreateOptionsMenu so the add item is hidden while it is open.
     */
    private fun updateToolbar() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            binding.toolbarTitle.setText(R.string.ncis_add_passenger_title)
            binding.toolbar.setNavigationIcon(R.drawable.ic_toolbar_cross)
        } else {
            binding.toolbarTitle.setText(R.string.check_in_select_pax_title)
            binding.toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
        }
        invalidateOptionsMenu()
    }

    /**
     * On success the new identification replaces the list, keeping the adapter's current unchecked
     * passengers. Warnings appear in a dialog with no close action, and the fragment is popped. On
     * failure the fragment stays open and is told through onAddPassengerFailed.
     */
    private fun manageAddPassengerResult(result: Result<TravelIdentification>) {
        try {
            val travelIdentification = result.getOrThrow()
            applyIdentification(travelIdentification, passengersAdapter.getUncheckedPassengers())

            // Check for warnings before closing, or handle them
            if (travelIdentification.hasWarnings()) {
                DialogHelper.createMessageDialog(
                    this,
                    travelIdentification.warningsText,
                    null,
                    null,
                    null,
                ).show()
            }

            val fragment = supportFragmentManager.findFragmentByTag("CheckInAddPassengerFragment") as CheckInAddPassengerFragment?
            if (fragment?.isAdded == true) {
                supportFragmentManager.popBackStack()
            }
        } catch (exception: Exception) {
            handleError(exception, false)
            val fragment = supportFragmentManager.findFragmentByTag("CheckInAddPassengerFragment") as CheckInAddPassengerFragment?
            if (fragment?.isAdded == true) {
                fragment.onAddPassengerFailed()
            }
        }
    }

    private fun manageLoading(isLoading: Boolean) {
        if (isLoading) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    /**
     * Unlike adding, a successful selection ends the activity. With warnings, finish runs only
     * when the dialog's callback fires. The result is already set by applyIdentification, so the
     * caller receives the updated identification.
     */
    private fun manageSelectPassengerResult(result: Result<TravelIdentification>) {
        try {
            val travelIdentification = result.getOrThrow()
            applyIdentification(travelIdentification, passengersAdapter.getUncheckedPassengers())
            if (travelIdentification.hasWarnings()) {
                DialogHelper.createMessageDialog(
                    this,
                    travelIdentification.warningsText,
                    null,
                    null,
                ) { finish() }.show()
            } else {
                finish()
            }
        } catch (exception: Exception) {
            handleError(exception)
        }
    }

    /**
     * Rewriting the intent and setting RESULT_OK here means any later finish, from any path,
     * returns the latest identification and unchecked list. The list is copied into a new
     * ArrayList to match the type onCreate reads back.
     */
    private fun applyIdentification(travelIdentification: TravelIdentification, uncheckedPax: List<TravelPassenger>) {
        intent.putExtra("IDENTIFICATION_EXTRA", travelIdentification)
        intent.putExtra("UNCHECKED_PAX_EXTRA", ArrayList(uncheckedPax))
        setResult(Activity.RESULT_OK, intent)

        passengersAdapter.updatePassengers(
            passengers = travelIdentification.selectedPassengers,
            hasAlternative = travelIdentification.hasAlternativeFlightsForGoShowEligible(),
            uncheckedPassengers = uncheckedPax,
        )
        // The whole passenger set can change between identifications, so every row is redrawn.
        passengersAdapter.notifyDataSetChanged()
        invalidateOptionsMenu()
        updateValidateButton()
    }

    private fun updateValidateButton() {
        // Enabled only with at least one checked passenger; zero checked leaves it disabled.
        binding.checkInSelectPaxValidateButton.isEnabled = passengersAdapter.getCheckedPassengers().size > 0
    }

    /**
     * Called by the adapter on each checkbox toggle.
     */
    override fun onPassengerCheckedChanged() {
        updateValidateButton()
    }

    /**
     * Back closes the add-passenger fragment first; only with an empty back stack does it leave
     * the activity.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Offline, an error is shown and the view model is never called. Online, onValidateClick
     * decides the path. When it returns true, the checked passengers are sent and the answer comes
     * back through selectPassengerEvent. When it returns false, the activity finishes at once with
     * whatever result was last set.
     */
    override fun onClick(view: View) {
        if (isDeviceConnected(this)) {
            if (view.id == R.id.check_in_select_pax_validate_button) {
                viewModel.apply {
                    if (onValidateClick(passengersAdapter.getCheckedPassengers())) {
                        updatePassengerSelection(passengersAdapter.getCheckedPassengers())
                    } else {
                        finish()
                    }
                }
            }
        } else {
            // isRefreshAction is false here, matching the add-passenger failure path.
            handleError(exception = NetworkException("", 404), isRefreshAction = false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        binding.toolbar.inflateMenu(R.menu.check_in_select_pax_menu)
        // The item is shown only when the view model allows adding and no fragment is open, for
        // example hidden while the add screen is on top.
        val addPaxItem = menu.findItem(R.id.action_add_pax)
        addPaxItem?.let { item ->
            item.isVisible = viewModel.canAddPassenger() && supportFragmentManager.backStackEntryCount == 0
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add_pax) {
            // The tag here is the one manageAddPassengerResult looks up. The back stack entry lets
            // popBackStack remove the fragment and fire updateToolbar.
            supportFragmentManager.beginTransaction()
                .addToBackStack("CheckInAddPassengerFragment")
                .add(R.id.fragment_container, CheckInAddPassengerFragment.newInstance(), "CheckInAddPassengerFragment")
                .commit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        viewModel.refresh()
    }

    companion object {

        /**
         * Static for Java callers. The extra keys must match those read in onCreate and the view
         * model. Null arguments are accepted here, but onCreate's casts then throw.
         */
        @JvmStatic
        fun createIntent(
            context: Context?,
            identification: TravelIdentification?,
            uncheckedPax: ArrayList<TravelPassenger>?,
        ): Intent {
            val intent =
                Intent(
                    context,
                    CheckInSelectPaxActivity::class.java,
                )
            intent.putExtra("IDENTIFICATION_EXTRA", identification)
            intent.putExtra("UNCHECKED_PAX_EXTRA", uncheckedPax)
            return intent
        }
    }
}
