/*
 * Adds a trip by booking code and name, typed into AddTripFragment or imported automatically from
 * the launch extras, then may offer to link the reservation to a membership. onResume starts the
 * automatic import once, and AddTripViewModel publishes loading, import and association results
 * that onCreate observes. A successful import either opens the association dialog, opens trip
 * details, or closes the screen. Confirming the dialog calls associate, and a true result shows a
 * toast and finishes. A too-many-passengers error gets an action that refreshes the fragment.
 */
package com.tornetec.android.totoro.mytrips.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.activity.BaseActivity
import com.tornetec.android.travelapi.reservation.exceptions.ReservationException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dialogs.DialogFactory
import fragments.AddTripFragment
import helpers.Analytics
import helpers.showError
import helpers.showErrorWithAction
import livedata.observe
import logging.ErrorLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import reservation.PassengerMatcher
import reservation.ReservationHelper
import validation.isValid
import viewmodels.AddTripViewModel

class AddTripActivity : BaseActivity() {
    private lateinit var addTripFragment: AddTripFragment
    private val viewModel: AddTripViewModel by viewModel()
    /**
     * This is a plain field, not saved state, so a recreated activity starts with false again.
     */
    private var autoImportStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_generic_frame)

        val extras = intent.extras
        // The fragment is prefilled only when both keys exist, and createIntent leaves out any
        // value that fails isValid.
        addTripFragment = if (extras != null && extras.containsKey(ARGS_BOOKING_CODE)
            && extras.containsKey(ARGS_NAME)
        ) {
            AddTripFragment.newInstance(extras.getString(ARGS_BOOKING_CODE), extras.getString(ARGS_NAME))
        } else {
            AddTripFragment.newInstance()
        }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, addTripFragment).commit()

        observe(viewModel.loading()) { isLoading ->
            if (isLoading) {
                // The loader cannot be dismissed, so the user cannot back out while a request is
                // running.
                showLoader()?.setCancelable(false)
            } else {
                hideLoader()
            }
        }

        observe(viewModel.importResult()) { result ->
            try {
                // getOrThrow rethrows a failed result into the outer catch, which turns it into an
                // error message.
                val (reservation, importRequest) = result.getOrThrow()
                // If analytics or crash logging throws, the error is only logged and the import
                // flow still continues.
                try {
                    Analytics.logEvent("manually_added_trip")
                    // Only the first three characters of the booking code are logged, and the rest
                    // is masked.
                    FirebaseCrashlytics.getInstance().log("Manual reservation Result imported ${reservation.bookingCode.take(3)}***")
                } catch (e: Exception) {
                    ErrorLogger.log(viewModel, e)
                }

                // An empty URL is treated like a missing one, so it skips the association offer.
                val membershipUrl = importRequest.membershipUrl()?.takeUnless { it.isEmpty() }

                if (
                    membershipUrl != null &&
                    importRequest.isMembershipAssociable() &&
                    ReservationHelper.isEmptyReservation(reservation).not()
                ) {
                    // The number comes from the first passenger matching the import request, and
                    // it is null when no passenger matches or the match has no frequent-flyer
                    // number.
                    val flyingBlueNumber =
                        reservation.passengers().firstOrNull { PassengerMatcher.matches(it, importRequest) }
                            ?.frequentFlyer()
                            ?.number()

                    if (flyingBlueNumber != null) {
                        showAssociateDialog(this, reservation.bookingCode, membershipUrl, flyingBlueNumber)
                    } else {
                        finish()
                    }
                } else {
                    // An automatic import opens the trip details before closing, while a manual
                    // import only closes.
                    if (intent.extras?.getBoolean(ARGS_AUTO_IMPORT, false) == true) {
                        startActivity(TripDetailActivity.createIntent(this, reservation.bookingCode))
                    }
                    finish()
                }
            } catch (exception: Exception) {
                if (exception is ReservationException.TooManyPassengerException) {
                    showErrorWithAction(exception.message) { dialog ->
                        onTooManyPassengersConfirmed(dialog)
                    }
                } else {
                    showError(exception)
                }
            }
        }

        observe(viewModel.associateResult()) { result ->
            try {
                val success = result.getOrThrow()
                // A false result leaves the screen open with no message.
                if (success) {
                    Toast.makeText(this, getString(R.string.mmb_associate_to_fb_on_import_confirm), Toast.LENGTH_SHORT).show()
                    finish()
                }
            } catch (exception: Exception) {
                showError(exception)
            }
        }
    }

    private fun showAssociateDialog(context: Context, bookingCode: String, addMembershipUrl: String, flyingBlueNumber: String) {
        val title = context.getString(R.string.generic_info_title)
        val message = context.getString(R.string.mmb_associate_to_fb_on_import_label)
        DialogFactory.create(
            context,
            title,
            message,
            R.string.generic_yes,
            R.string.generic_no,
            { dlg, which -> onConfirmClicked(bookingCode, addMembershipUrl, flyingBlueNumber, dlg, which) },
            { dlg, which -> onCancelClicked(dlg, which) }
        ).show()
    }

    private fun onConfirmClicked(bookingCode: String, addMembershipUrl: String, flyingBlueNumber: String, dialog: DialogInterface, which: Int) {
        viewModel.associate(bookingCode, addMembershipUrl, flyingBlueNumber)
        dialog.dismiss()
    }

    /**
     * Declining closes the screen without linking the membership.
     */
    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        finish()
    }

    private fun onTooManyPassengersConfirmed(dialog: DialogInterface) {
        addTripFragment.refresh()
    }

    /**
     * This runs on every resume. When the extras carry the auto-import flag, the import runs only on
     * the first resume of this instance.
     */
    override fun onResume() {
        super.onResume()
        intent.extras?.let { extras ->
            val bookingCode = extras.getString(ARGS_BOOKING_CODE) ?: ""
            val name = extras.getString(ARGS_NAME) ?: ""
            if (!autoImportStarted && extras.getBoolean(ARGS_AUTO_IMPORT, false) && name.isValid() && bookingCode.isValid()) {
                // The flag is set before the call, so a later resume cannot start a second import.
                autoImportStarted = true
                viewModel.importTrip(bookingCode, name, null)
            }
        }
    }

    companion object {
        private const val ARGS_BOOKING_CODE = "ARGS_BOOKING_CODE"
        private const val ARGS_NAME = "ARGS_NAME"
        private const val ARGS_AUTO_IMPORT = "ARGS_AUTO_IMPORT"

        /**
         * Extras are written only for meaningful values, so readers detect absent data by the
         * missing key.
         */
        fun createIntent(context: Context, bookingCode: String, lastName: String, autoImport: Boolean): Intent {
            val it = Intent(context, AddTripActivity::class.java)
            val argu = Bundle()
            if (autoImport) {
                // A false flag is not stored, and getBoolean's default of false reads the same
                // way.
                argu.putBoolean(ARGS_AUTO_IMPORT, autoImport)
            }
            if (bookingCode.isValid()) {
                argu.putString(ARGS_BOOKING_CODE, bookingCode)
            }
            if (lastName.isValid()) {
                argu.putString(ARGS_NAME, lastName)
            }
            it.putExtras(argu)
            return it
        }
    }
}
