/*
 * Hosts the contact-us flow. On a fresh start it places the topic fragment in the container, then
 * stacks the sub-topic and sub-topic-detail fragments on top as the listener callbacks fire. It
 * observes the contact-us view model for errors, a waiting flag, intents to start and URIs to open
 * in a custom tab. It also observes the logon view model for its waiting flag and token result.
 * Chat starts a login through the result launcher, and a login code that arrives later through a
 * new intent completes it.
 */
package com.tornetec.android.totoro.contacts.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.applyTopEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.inTransaction
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.tornetec.android.totoro.ai_assistant.AiAssistantActivity
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.contacts.enums.ContactUsScreenTypeEnum
import com.tornetec.android.totoro.contacts.fragment.ContactUsSubTopicDetailsFragment
import com.tornetec.android.totoro.contacts.fragment.ContactUsSubTopicFragment
import com.tornetec.android.totoro.contacts.fragment.ContactUsTopicFragment
import com.tornetec.android.totoro.contacts.interfaces.ContactUsActionListener
import com.tornetec.android.totoro.contacts.viewmodel.ContactUsViewModel
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetSelectionEntryPointScreenType
import com.tornetec.android.totoro.databinding.ActivityContactUsBinding
import com.tornetec.android.totoro.logon.viewmodel.LogonViewModel
import com.tornetec.android.totoro.util.extensions.showErrorDialog
import com.tornetec.android.totoro.util.helpers.openCustomTab
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity that act like a Container to hold all the Fragments related to the
 * ContactUs screen with all subsequent screen and transition between.
 * It also opens the AiAssistant screen.
 * @property contactUsViewModel the View Model to manage the Content Screen
 * @see ContactUsViewModel
 */
class ContactUsActivity: TotoroActivity(), ContactUsActionListener {

    /**
     * Created on first access without locking, which happens in onCreate on the main thread.
     */
    private val binding: ActivityContactUsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityContactUsBinding.inflate(layoutInflater)
    }
    private val contactUsViewModel: ContactUsViewModel by viewModel()
    private val logonViewModel: LogonViewModel by viewModel()
    /**
     * False when the extra is absent; it only decides whether finishing from a back press plays
     * the slide-right transition.
     */
    private val animateEnd by lazy {
        intent.getBooleanExtra(EXTRA_ANIMATE_END, false)
    }
    /**
     * Null when the launching intent carries no entry point type, as with createLoginCodeIntent.
     * Being lazy, it is read once and does not change on onNewIntent.
     */
    private val entryPointScreenType by lazy {
        readScreenType(intent)
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started; each auth result is handed straight to the logon view model.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        logonViewModel.onAuthResult(result)
    }

    /**
     * Example: with the topic fragment, sub-topic and details added, the back stack count is 2.
     * The first press pops details, the second pops sub-topic, and the third finishes, because the
     * topic fragment was never added to the back stack.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (supportFragmentManager.backStackEntryCount >= 1) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
                if (animateEnd) {
                    this@ContactUsActivity.overridePendingTransition(
                        R.anim.slide_right_in,
                        R.anim.slide_right_out
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applyTopEdgeToEdge(binding.toolbar)
        applyBottomEdgeToEdge(binding.rootLayout)
        // Tied to this activity's lifecycle, and the toolbar navigation below goes through the
        // same dispatcher, so both paths share the pop-or-finish rule.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // After recreation the fragment manager restores its fragments itself, so adding here
        // again would put a second topic fragment in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.inTransaction {
                add(R.id.activity_contact_us_container, ContactUsTopicFragment.newInstance())
            }
        }

        // Not a smart-castable local because it is a lazy property, hence the non-null assertion.
        // This runs on every onCreate, including recreation.
        if (entryPointScreenType != null) {
            contactUsViewModel.trackSupportBottomSheet(
                ContactUsBottomSheetSelectionEntryPointScreenType.CONTACT_US,
                entryPointScreenType!!
            )
        }

        // Any reported error ends in closing the activity once the dialog's listener is invoked.
        observe(contactUsViewModel.errorLiveData) { exception ->
            showErrorDialog(
                exception = exception,
                listener = {
                    finish()
                }
            )
        }

        observe(contactUsViewModel.waitingLiveData) { isWaiting ->
            if (isWaiting) {
                showWaitingDialog()
            } else {
                dismissWaitingDialog()
            }

        }

        // Failures from startActivity, such as no app able to handle the intent, are ignored, so
        // the tap simply does nothing.
        observe(contactUsViewModel.intentLiveData) { intent ->
            try {
                startActivity(intent)
            } catch (_: Exception) {
            }
        }

        observe(contactUsViewModel.redirectionUriLiveData) { uri ->
            openCustomTab(uri)
        }

        // Login progress is forwarded into the contact-us view model, so its waiting flag drives
        // the single waiting dialog.
        observe(logonViewModel.waitingLiveData) { isWaiting ->
            contactUsViewModel.setLoadingState(isWaiting)
        }

        // Only failures are handled here. The cast gives null when the failure is a Throwable that
        // is not an Exception.
        observe(logonViewModel.tokenResult) { result ->
            if (result.isFailure) {
                showErrorDialog(exception = result.exceptionOrNull() as? Exception)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A null login code extra leaves the login untouched.
        intent.getStringExtra(EXTRA_LOGIN_CODE)?.let {
            logonViewModel.performLogin(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, for example after returning from AiAssistantActivity or a
        // custom tab, regardless of which fragment is on top.
        contactUsViewModel.trackScreen(ContactUsScreenTypeEnum.CONTACT_US_TOPIC_SCREEN)
    }

    /**
     * Shows the sub topic screen [ContactUsSubTopicFragment]
     * @see ContactUsActionListener
     */
    override fun onContactUsAction() {
        supportFragmentManager.inTransaction {
            // Added rather than replaced, so the topic fragment stays underneath and a back press
            // reveals it again.
            add(R.id.activity_contact_us_container, ContactUsSubTopicFragment())
            addToBackStack(CONTACT_US_SUB_TOPIC_FRAGMENT)
        }
    }

    /**
     * Opens the AiAssistant screen
     * @see ContactUsActionListener
     * @see AiAssistantActivity
     */
    override fun onHelpAction() {
        // The view model is notified before AiAssistantActivity is started.
        contactUsViewModel.onAiAssistantSelected()
        startActivity(AiAssistantActivity.createIntent(this@ContactUsActivity))
    }

    /**
     * Launches the login flow for the chat
     * @see ContactUsActionListener
     */
    override fun onChatAction() {
        // The outcome returns through activityResultLauncher to logonViewModel.onAuthResult.
        logonViewModel.launchLogin(
            context = this@ContactUsActivity,
            authLauncher = activityResultLauncher,
            isEnrollment = false,
            entryPoint = LoginEntryPoint.CONTACT_US
        )
    }

    /**
     * Shows the sub topic details screen [ContactUsSubTopicDetailsFragment]
     * @see ContactUsActionListener
     * @see ContactUsSubTopicDetailsFragment
     */
    override fun onRetryAction() {
        // Detail loading is requested before the details fragment is added to the back stack.
        contactUsViewModel.loadSubTopicDetail()
        supportFragmentManager.inTransaction {
            add(R.id.activity_contact_us_container, ContactUsSubTopicDetailsFragment())
            addToBackStack(CONTACT_US_SUB_TOPIC_DETAILS_FRAGMENT)
        }
    }

    companion object {
        /**
         * Back stack entry names for the two stacked fragments.
         */
        private const val CONTACT_US_SUB_TOPIC_FRAGMENT = "CONTACT_US_SUB_TOPIC"
        private const val CONTACT_US_SUB_TOPIC_DETAILS_FRAGMENT = "CONTACT_US_SUB_TOPIC_DETAILS"
        private const val EXTRA_ANIMATE_END = "EXTRA_ANIMATE_END"
        private const val EXTRA_CONTACT_SUPPORT_SCREEN_TYPE = "EXTRA_CONTACT_SUPPORT_SCREEN_TYPE"
        private const val EXTRA_LOGIN_CODE = "EXTRA_LOGIN_CODE"

        /**
         * Exported function that define the intent to launch the current Activity and manage the
         * transition
         */
        fun createIntent(
            context: Context,
            animateTransition: Boolean = false,
            entryPointType: ContactUsBottomSheetEntryPointScreenType? = null
        ): Intent =
            Intent(context, ContactUsActivity::class.java).apply {
                putExtra(EXTRA_ANIMATE_END, animateTransition)
                // A null entry point type is stored as a null extra, and readScreenType then
                // returns null.
                putExtra(EXTRA_CONTACT_SUPPORT_SCREEN_TYPE, entryPointType)
            }

        /**
         * Exported function that define the intent to launch the current Activity from Login
         */
        fun createLoginCodeIntent(context: Context, loginCode: String?): Intent =
            Intent(context, ContactUsActivity::class.java).apply {
                // If a ContactUsActivity is already in the task, activities above it are cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(EXTRA_LOGIN_CODE, loginCode)
            }

        /**
         * Private function to read the parameter
         * [EXTRA_CONTACT_SUPPORT_SCREEN_TYPE] from the [ContactUsActivity] intent.
         * In case this parameter was not set, null is returned
         */
        private fun readScreenType(
            intent: Intent
        ): ContactUsBottomSheetEntryPointScreenType? =
            if (Build.VERSION.SDK_INT >= 33) {
                // API 33 and later offer the typed lookup.
                intent.getSerializableExtra(
                    EXTRA_CONTACT_SUPPORT_SCREEN_TYPE,
                    ContactUsBottomSheetEntryPointScreenType::class.java
                )
            } else {
                // Older versions use the untyped call, and the safe cast yields null for an absent
                // extra or one of another type.
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_CONTACT_SUPPORT_SCREEN_TYPE)
                        as? ContactUsBottomSheetEntryPointScreenType
            }
    }
}
