/*
 * Runs the clearance flow as a stack of fragments in one container, resetting the toolbar title
 * and navigation icon for each screen it shows. Screens open either from ChecklistListener
 * callbacks or from ClearanceViewModel LiveData events observed in onCreate, and each is added on
 * top with a back-stack name. Launch arguments go from newIntent's extras into the view model's
 * saved state. Back, from the system or the toolbar, returns to the checklist when deeper screens
 * exist and otherwise finishes with a result saying whether clearance changed.
 */
package com.tornetec.android.totoro.clearance.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.activity.BaseActivity
import databinding.ClearanceBinding
import dialog.showErrorDialog
import extensions.observeLiveData
import fragment.ChecklistFragment
import fragment.CountryOfResidenceFragment
import fragment.DocumentFormFragment
import fragment.DocumentHubFragment
import fragment.DocumentKindFormFragment
import fragment.InformationMessageFragment
import model.ClearanceDocumentKind
import model.ClearanceDocumentType
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.ChecklistViewModel
import viewmodel.ClearanceViewModel

class ClearanceActivity : BaseActivity(), ChecklistFragment.ChecklistListener {

    /**
     * Copies the launch extras into the view model's state bundle. Missing extras fall back to -1
     * for both ids, false for the active flag and 0 for messages, and the two strings may be null.
     */
    private val clearanceViewModel: ClearanceViewModel by stateViewModel(state = {
        bundleOf(
            EXTRA_PASSENGERS_NUMBER to intent.getIntExtra(EXTRA_PASSENGERS_NUMBER, -1),
            EXTRA_LOGGED_IN_PASSENGER_ID to intent.getIntExtra(EXTRA_LOGGED_IN_PASSENGER_ID, -1),
            EXTRA_IS_CLEARANCE_ACTIVE to intent.getBooleanExtra(EXTRA_IS_CLEARANCE_ACTIVE, false),
            EXTRA_MESSAGES_NUMBER to intent.getIntExtra(EXTRA_MESSAGES_NUMBER, 0),
            EXTRA_NBA_URL to intent.getStringExtra(EXTRA_NBA_URL),
            EXTRA_RESERVATION_ID to intent.getStringExtra(EXTRA_RESERVATION_ID),
        )
    })

    /**
     * Attached to this activity in onCreate only when the checklist is enabled.
     */
    private val checklistViewModel: ChecklistViewModel by viewModel()

    /**
     * Thread-safety mode NONE relies on main-thread access only; the first access is
     * setContentView in onCreate.
     */
    private val binding: ClearanceBinding by lazy(LazyThreadSafetyMode.NONE) {
        ClearanceBinding.inflate(layoutInflater)
    }

    /**
     * The extra keys serve both newIntent, which writes them, and the state bundle above, which
     * reads them back.
     */
    companion object {
        private const val EXTRA_PASSENGERS_NUMBER = "EXTRA_PASSENGERS_NUMBER"
        private const val EXTRA_LOGGED_IN_PASSENGER_ID = "EXTRA_LOGGED_IN_PASSENGER_ID"
        private const val EXTRA_IS_CLEARANCE_ACTIVE = "EXTRA_IS_CLEARANCE_ACTIVE"
        private const val EXTRA_MESSAGES_NUMBER = "EXTRA_MESSAGES_NUMBER"
        private const val EXTRA_NBA_URL = "EXTRA_NBA_URL"
        private const val EXTRA_RESERVATION_ID = "EXTRA_RESERVATION_ID"

        /**
         * Back-stack names; only CHECKLIST_FRAGMENT is used as a pop target, while the rest just
         * label entries.
         */
        private const val CHECKLIST_FRAGMENT = "CHECKLIST_FRAGMENT"
        private const val FORM_FRAGMENT = "FORM_FRAGMENT"
        private const val DOCUMENT_HUB_FRAGMENT = "DOCUMENT_HUB_FRAGMENT"
        private const val INFORMATION_MESSAGE_FRAGMENT = "INFORMATION_MESSAGE_FRAGMENT"
        private const val COUNTRY_OF_RESIDENCE_FRAGMENT = "COUNTRY_OF_RESIDENCE_FRAGMENT"

        fun newIntent(
            context: Context,
            reservationId: String,
            passengersNumber: Int,
            loggedInPassengerId: Int?,
            isClearanceActive: Boolean,
            messagesNumber: Int,
            nbaUrl: String?,
        ): Intent {
            return Intent(context, ClearanceActivity::class.java).apply {
                putExtra(EXTRA_RESERVATION_ID, reservationId)
                putExtra(EXTRA_PASSENGERS_NUMBER, passengersNumber)
                putExtra(EXTRA_LOGGED_IN_PASSENGER_ID, loggedInPassengerId)
                putExtra(EXTRA_IS_CLEARANCE_ACTIVE, isClearanceActive)
                putExtra(EXTRA_MESSAGES_NUMBER, messagesNumber)
                putExtra(EXTRA_NBA_URL, nbaUrl)
            }
        }
    }

    /**
     * RESULT_OK only when the view model reports a clearance change, otherwise RESULT_CANCELED.
     * Called on back with only the checklist left and when a fatal error dialog is dismissed.
     */
    private fun finishWithResult() {
        setResult(if (clearanceViewModel.hasClearanceChanged()) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    private fun showChecklistScreen() {
        // Flag 0 pops every entry above the one named CHECKLIST_FRAGMENT but keeps the checklist.
        // For example, the stack checklist, hub, form becomes just checklist.
        supportFragmentManager.popBackStack(CHECKLIST_FRAGMENT, 0)
        val toolbar = binding.toolbar
        toolbar.setTitle(R.string.mmb_checklist_mainscreen_title)
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
    }

    private fun showFormFragment(
        index: Int,
        documentId: String?,
        documentType: ClearanceDocumentType?,
    ) {
        // Uses add rather than replace, so the checklist stays underneath and popping back to it
        // needs no re-creation.
        supportFragmentManager.beginTransaction()
            .add(
                R.id.clearance_fragment_container,
                DocumentFormFragment.newInstance(index, documentId, documentType),
            )
            .addToBackStack(FORM_FRAGMENT)
            .commit()

        val toolbar = binding.toolbar
        // A null documentId means a new entry and gets the plain title; an existing document gets
        // the detail title.
        if (documentId == null) {
            toolbar.setTitle(R.string.mmb_checklist_clearance_title)
        } else {
            toolbar.setTitle(R.string.mmb_checklist_clearance_title_detail)
        }
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_cross)
    }

    private fun showDocumentHub(index: Int, documentIsFilled: Boolean) {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.clearance_fragment_container,
                DocumentHubFragment.newInstance(index, documentIsFilled),
            )
            .addToBackStack(DOCUMENT_HUB_FRAGMENT)
            .commit()
        val toolbar = binding.toolbar
        toolbar.setTitle(R.string.mmb_checklist_clearance_dochub_title)
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
    }

    /**
     * Mirrors showFormFragment with the document-kind form and shares the FORM_FRAGMENT back-stack
     * name.
     */
    override fun openDocumentKindForm(
        docIndex: Int,
        docId: String?,
        documentType: ClearanceDocumentKind,
    ) {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.clearance_fragment_container,
                DocumentKindFormFragment.newInstance(docIndex, docId, documentType),
            )
            .addToBackStack(FORM_FRAGMENT)
            .commit()

        val toolbar = binding.toolbar
        if (docId == null) {
            toolbar.setTitle(R.string.mmb_checklist_clearance_title)
        } else {
            toolbar.setTitle(R.string.mmb_checklist_clearance_title_detail)
        }
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_cross)
    }

    override fun openDocumentForm(
        documentIndex: Int,
        documentId: String,
        documentType: ClearanceDocumentType,
    ) {
        // The view model is told before the fragment is added, and the non-null documentId selects
        // the detail title in showFormFragment.
        clearanceViewModel.onDocumentFormOpened()
        showFormFragment(documentIndex, documentId, documentType)
    }

    override fun onPassengerSelected(index: Int, documentIsFilled: Boolean) {
        // For a filled passenger no fragment is opened here; any next screen has to come from the
        // view model events observed in onCreate.
        if (documentIsFilled) {
            clearanceViewModel.run {
                onFilledPassengerSelected()
                continueWithFilledPassenger()
            }
        } else {
            showFormFragment(index, null, null)
        }
    }

    override fun openDocumentHub(passengerIndex: Int) {
        clearanceViewModel.onDocumentHubOpened()
        // Opening from this callback always passes documentIsFilled as false; the documentResult
        // observer passes true.
        showDocumentHub(passengerIndex, false)
    }

    override fun onBackPressed() {
        // A count above 1 means some screen sits over the checklist. Back then jumps straight to
        // the checklist from any depth, so a form opened from the hub does not return to the hub.
        // With only the checklist left, the activity finishes instead of leaving the container
        // empty.
        if (supportFragmentManager.backStackEntryCount > 1) {
            showChecklistScreen()
        } else {
            finishWithResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Routes both the back arrow and the cross icon through the same back handling.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Only on a fresh start: after recreation the fragment manager restores the stack, and
        // adding again would stack a second checklist.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.clearance_fragment_container, ChecklistFragment.newInstance())
                .addToBackStack(CHECKLIST_FRAGMENT)
                .commit()
        }

        if (clearanceViewModel.isChecklistEnabled()) {
            checklistViewModel.attach(this)
        }
        // Only the second component of each event is read.
        observeLiveData(clearanceViewModel.navigationEvent()) { (_, state) ->
            when (state) {
                is ClearanceViewModel.Navigation.Checklist -> {
                    showChecklistScreen()
                }
                is ClearanceViewModel.Navigation.Form -> {
                    showFormFragment(state.passengerIndex, null, null)
                }
            }
        }

        observeLiveData(clearanceViewModel.documentResult()) { clearanceResult ->
            if (clearanceResult == null) {
                showFormFragment(clearanceViewModel.currentPassengerIndex(), null, null)
            } else {
                showDocumentHub(clearanceViewModel.currentPassengerIndex(), true)
            }
        }

        observeLiveData(clearanceViewModel.backToChecklistEvent()) {
            showChecklistScreen()
        }

        // A fatal error closes the activity once its dialog is dismissed, while the ordinary error
        // below only shows the dialog.
        observeLiveData(clearanceViewModel.fatalError()) { exception ->
            showErrorDialog(exception, onDismiss = { finishWithResult() })
        }

        observeLiveData(clearanceViewModel.error()) { exception ->
            showErrorDialog(exception)
        }

        observeLiveData(clearanceViewModel.isLoading()) { isLoading: Boolean ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    override fun onMessageDetails(id: String, message: String, hasAttachment: Boolean) {
        clearanceViewModel.onMessageOpened()
        // Records a CLICK action for this message id before the message screen is added.
        clearanceViewModel.trackAction(
            "CLICK",
            listOf(id),
        )
        supportFragmentManager.beginTransaction()
            .add(
                R.id.clearance_fragment_container,
                InformationMessageFragment.newInstance(id, message, hasAttachment),
            )
            .addToBackStack(INFORMATION_MESSAGE_FRAGMENT)
            .commit()
        val toolbar = binding.toolbar
        toolbar.setTitle(R.string.mmb_checklist_lst_list_details_title)
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_cross)
    }

    override fun openFormDetail(index: Int) {
        // Opens the kind form with no document id and no kind, yet still sets the detail title.
        supportFragmentManager.beginTransaction()
            .add(
                R.id.clearance_fragment_container,
                DocumentKindFormFragment.newInstance(index, null, null),
            )
            .addToBackStack(FORM_FRAGMENT)
            .commit()

        val toolbar = binding.toolbar
        toolbar.setTitle(R.string.mmb_checklist_clearance_title_detail)
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_cross)
    }

    override fun openCountryOfResidence(index: Int) {
        // Country of residence gets its own back-stack name but, like the other screens, is
        // dropped by the pop to the checklist.
        supportFragmentManager.beginTransaction()
            .add(
                R.id.clearance_fragment_container,
                CountryOfResidenceFragment.newInstance(index),
            )
            .addToBackStack(COUNTRY_OF_RESIDENCE_FRAGMENT)
            .commit()
        val toolbar = binding.toolbar
        toolbar.setTitle(R.string.mmb_checklist_corhub_navbar_title)
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_cross)
    }
}
