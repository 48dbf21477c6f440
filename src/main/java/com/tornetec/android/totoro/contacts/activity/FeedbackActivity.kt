/*
 * Shows a Lorrovia feedback form inside a host activity. onCreate records the entry-point screen
 * type in the contact-us view model, sets the market as a form variable and asks Lorrovia to load
 * the form, showing a waiting dialog meanwhile. The LorroviaFormCallback methods then dismiss that
 * dialog and either place the form's fragment in the container or show an error dialog. The
 * activity finishes on back, on toolbar navigation, on closing the error dialog or when Lorrovia
 * reports its form closed, each time through overridePendingExitAnimation.
 */
package com.tornetec.android.totoro.contacts.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.contacts.viewmodel.ContactUsViewModel
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType
import com.tornetec.android.totoro.databinding.ActivityFeedbackBinding
import com.tornetec.android.totoro.util.extensions.showErrorDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrovia.sdk.ubform.Lorrovia
import com.lorrovia.sdk.ubform.LorroviaFormCallback
import com.lorrovia.sdk.ubform.sdk.form.FormClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class FeedbackActivity :
    TotoroActivity(),
    LorroviaFormCallback {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFeedbackBinding.inflate(layoutInflater)
    }

    /**
     * Built by ContactUsViewModelInitializer with no qualifier, extras producer or parameters, so
     * Koin's defaults apply.
     */
    private val viewModel: ContactUsViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ContactUsViewModelInitializer(this, null, null, null)
    )

    /**
     * Defaults to false, so exits use the system animation unless newIntent asked otherwise.
     */
    private val animateEnd by lazy {
        intent.getBooleanExtra(EXTRA_ANIMATE_END, false)
    }

    /**
     * API 33 added the typed getSerializableExtra; older versions use the deprecated call with a
     * safe cast, so a missing or mistyped extra gives null.
     */
    private val screenType by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(EXTRA_CONTACT_SUPPORT_SCREEN_TYPE, ContactUsBottomSheetEntryPointScreenType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_CONTACT_SUPPORT_SCREEN_TYPE) as? ContactUsBottomSheetEntryPointScreenType
        }
    }

    private var closingFormJob: Job? = null

    /**
     * Enabled from the start, so every back press finishes the activity with the optional
     * slide-out.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@FeedbackActivity.finish()
            overridePendingExitAnimation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Routes the toolbar's up arrow through the dispatcher so it takes the same path as a
        // system back press.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Skipped when no screen type was passed, as when newIntent is called with the default
        // null.
        screenType?.let { type ->
            viewModel.setEntryPointScreenTypes(ContactUsBottomSheetSelectionEntryPointScreenType.FEEDBACK, type)
        }

        // If setting up or loading the form throws, the error goes to Crashlytics and the log, and
        // onCreate returns before the waiting dialog is shown.
        try {
            val market = get<IContextRepository>().market
            Lorrovia.customVariables = mapOf("market" to market)
            Lorrovia.loadFeedbackForm(
                getString(R.string.lorrovia_feedback_form_id),
                null,
                null,
                this
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.logException(this, e)
            return
        }
        // Stays up until formLoadSuccess, formLoadFail or onDestroy dismisses it.
        showWaitingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissWaitingDialog()
    }

    override fun onStart() {
        super.onStart()

        // Cancels the collector from an earlier start so repeated starts never leave two
        // collectors running.
        closingFormJob?.cancel()
        closingFormJob = lifecycleScope.launch {
            // Lorrovia signals that its form was closed, and the activity finishes with the
            // optional exit animation.
            Lorrovia.sharedFlowClosingForm.collectLatest {
                finish()
                overridePendingExitAnimation()
            }
        }
    }

    override fun formLoadSuccess(form: FormClient) {
        dismissWaitingDialog()
        // Committing a transaction after onSaveInstanceState would throw
        if (!supportFragmentManager.isStateSaved) {
            val dialogFragment = form.fragment
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, dialogFragment)
                .commit()
        }
    }

    /**
     * Required by LorroviaFormCallback; the button text change is ignored.
     */
    override fun mainButtonTextUpdated(text: String) {
    }

    override fun formLoadFail() {
        dismissWaitingDialog()
        // The activity finishes only from the dialog's callback, with the optional exit animation.
        showErrorDialog(exception = null) { _ ->
            finish()
            overridePendingExitAnimation()
        }
    }

    private fun overridePendingExitAnimation() {
        if (animateEnd) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out)
        }
    }

    companion object {
        private const val EXTRA_ANIMATE_END = "EXTRA_ANIMATE_END"
        private const val EXTRA_CONTACT_SUPPORT_SCREEN_TYPE = "EXTRA_CONTACT_SUPPORT_SCREEN_TYPE"

        /**
         * Builds the launching intent; a null type is still stored, and reading it back yields
         * null.
         */
        fun newIntent(
            context: Context,
            animateEnd: Boolean = false,
            type: ContactUsBottomSheetEntryPointScreenType? = null
        ): Intent = Intent(context, FeedbackActivity::class.java).apply {
            putExtra(EXTRA_ANIMATE_END, animateEnd)
            putExtra(EXTRA_CONTACT_SUPPORT_SCREEN_TYPE, type)
        }
    }
}
