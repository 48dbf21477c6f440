/*
 * Runs onboarding as a Compose market selection screen followed by features, notifications and
 * login fragments swapped in one container. currentStep and skipFeatures are written to saved
 * state and read back on recreation. The fragment manager restores the fragments itself, but the
 * market screen has to be rebuilt by hand. Login and sign-up go through LogonViewModel using an
 * activity result launcher. The token result, a back press on the login step, guest completion and
 * a skipped features step all end the flow through exitOnboarding, the only place that calls
 * finish.
 */
package com.tornetec.android.totoro.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.databinding.ActivityOnboardingBinding
import com.tornetec.android.totoro.enums.OnboardingStep
import com.tornetec.android.totoro.logon.viewmodel.LogonViewModel
import com.tornetec.android.totoro.onboarding.composable.OnboardingNavHost
import com.tornetec.android.totoro.onboarding.features.OnboardingContentFeaturesFragment
import com.tornetec.android.totoro.onboarding.interfaces.OnboardingMarketListener
import com.tornetec.android.totoro.onboarding.login.OnboardingContentLoginViewModel
import com.tornetec.android.totoro.onboarding.login.OnboardingLoginFragment
import com.tornetec.android.totoro.onboarding.login.OnboardingLoginListener
import com.tornetec.android.totoro.onboarding.notifications.OnboardingContentNotificationsFragment
import com.tornetec.android.totoro.onboarding.viewmodel.OnboardingMarketViewModel
import com.tornetec.android.totoro.util.extensions.showErrorDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.LazyThreadSafetyMode

/**
 * Activity for onboarding. Displays the market screen or one of the onboarding fragments.
 */
class OnboardingActivity : TotoroActivity(),
    OnboardingMarketListener,
    OnboardingContentFeaturesFragment.OnboardingContentFeaturesListener,
    OnboardingContentNotificationsFragment.OnboardingContentNotificationListener,
    OnboardingLoginListener {

    /**
     * Holds the intent factory and the bundle keys used by onSaveInstanceState and onCreate.
     */
    companion object {
        /**
         * Create a new [OnboardingActivity] intent
         * @param context the context we switch from
         * @return Intent the [OnboardingActivity] intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, OnboardingActivity::class.java)
        }

        private const val KEY_CURRENT_STEP = "KEY_CURRENT_STEP"
        private const val KEY_SKIP_FEATURES = "KEY_SKIP_FEATURES"
    }

    //region variables
    private val binding: ActivityOnboardingBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        // Inflated once on first access and shared by onCreate and showFeatures, so returning from
        // the market screen reuses the same view tree. Mode NONE adds no locking, so it must only
        // be touched on the main thread.
        ActivityOnboardingBinding.inflate(layoutInflater)
    }
    private val contentLoginViewModel by viewModel<OnboardingContentLoginViewModel>()
    private val logonViewModel by viewModel<LogonViewModel>()
    private val marketViewModel by viewModel<OnboardingMarketViewModel>()
    /**
     * Starts at MARKET and also acts as the fallback when saved state holds no step.
     */
    private var currentStep = OnboardingStep.MARKET
    /**
     * When true, finishing market selection ends onboarding instead of showing the features step.
     */
    private var skipFeatures = false

    /**
     * Registered during construction, because the Activity Result API requires registration before
     * the activity reaches STARTED; each login result is handed to logonViewModel.onAuthResult.
     */
    private val loginResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            logonViewModel.onAuthResult(it)
        }

    /**
     * Enabled from the start, so it intercepts every back press. On the login step it ends
     * onboarding, and on any other step the press is consumed without effect.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The tag has to match the one given when onNotificationsContinue adds the login
            // fragment.
            val fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_LOGIN_TAG")
            if (fragment != null && fragment.isVisible) {
                // OnboardingLoginFragment is the last step, back should exit onboarding flow
                exitOnboarding()
            }
        }
    }
    //endregion

    // region Lifecycle + navigation
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Bound to this activity as lifecycle owner, so the callback is removed when the activity
        // is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        // Runs only on first creation; after recreation the fragment manager restores the current
        // fragment, and the market screen, which is no fragment, is shown again below.
        if (savedInstanceState == null) {
            skipFeatures = marketViewModel.isMarketingOnlyForUpgrade()

            // The first matching branch wins. A pending market selection shows the market screen.
            // Otherwise a last version code of 0 opens the features fragment with step FEATURES,
            // and any other value finishes at once.
            when {
                marketViewModel.shouldShowMarketSelection() -> showMarketScreen()
                marketViewModel.getLastVersionCode() == 0L -> {
                    currentStep = OnboardingStep.FEATURES
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.on_boarding_fragment_container,
                            OnboardingContentFeaturesFragment.newInstance(),
                        )
                        .commit()
                }

                else -> exitOnboarding()
            }
        } else {
            skipFeatures = savedInstanceState.getBoolean(KEY_SKIP_FEATURES)
            // A missing or null step string leaves currentStep at its MARKET default.
            currentStep = savedInstanceState.getString(KEY_CURRENT_STEP)
                ?.let { OnboardingStep.valueOf(it) } ?: currentStep
            // The market screen is a ComposeView set as content, not a fragment, so recreation
            // does not restore it.
            if (currentStep == OnboardingStep.MARKET) {
                showMarketScreen()
            }
        }
        observe(logonViewModel.waitingLiveData) { isLoading ->
            if (isLoading) {
                showWaitingDialog()
            } else {
                dismissWaitingDialog()
            }
        }
        // Both outcomes end onboarding: success exits directly, and failure exits from the error
        // dialog's callback. The cast yields null when the failure is a Throwable that is not an
        // Exception.
        observe(logonViewModel.tokenResult) { result ->
            if (result.isSuccess) {
                exitOnboarding()
            } else {
                val exception = result.exceptionOrNull() as? Exception
                showErrorDialog(exception = exception) { _ ->
                    exitOnboarding()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CURRENT_STEP, currentStep.name)
        outState.putBoolean(KEY_SKIP_FEATURES, skipFeatures)
    }

    override fun onStop() {
        super.onStop()
        // Reset the context flag whenever the activity stops
        contentLoginViewModel.resetContextFlag()
    }

    /**
     * Resets the context flag before finish, so every exit path leaves the login view model in the
     * same state.
     */
    private fun exitOnboarding() {
        contentLoginViewModel.resetContextFlag() // Always reset the flag
        finish()
    }

    /**
     * Replaces the whole content with a new ComposeView, which takes the binding layout and its
     * fragment container out of the window until showFeatures sets it back. The nav host's
     * completion callback then moves on to showFeatures.
     */
    private fun showMarketScreen() {
        marketViewModel.markMarketSelectionStarted()
        val composeView = ComposeView(this)
        setContentView(composeView)
        composeView.setContent {
            AppTheme {
                OnboardingNavHost(onboardingMarketViewModel = marketViewModel) {
                    showFeatures()
                }
            }
        }
    }

    fun showFeatures() {
        // For upgrade-only marketing, the flag is cleared so later launches do not skip again, and
        // onboarding ends without showing features.
        if (skipFeatures) {
            marketViewModel.setMarketingOnlyForUpgrade(false)
            exitOnboarding()
            return
        }
        currentStep = OnboardingStep.FEATURES
        // Must run before the transaction, because the fragment container exists only in the
        // binding layout.
        setContentView(binding.root)
        supportFragmentManager.beginTransaction().let { fragmentTransaction ->
            fragmentTransaction.replace(
                R.id.on_boarding_fragment_container,
                OnboardingContentFeaturesFragment.newInstance(),
            )
            fragmentTransaction.commit()
        }
    }

    // endregion

    // region Onboarding step listeners
    override fun onFeaturesContinue() {
        // Move to notifications step
        currentStep = OnboardingStep.NOTIFICATIONS
        // replace drops the features fragment, and no back stack entry is added.
        supportFragmentManager.beginTransaction().let { fragmentTransaction ->
            fragmentTransaction.replace(
                R.id.on_boarding_fragment_container,
                OnboardingContentNotificationsFragment.newInstance()
            )
            fragmentTransaction.commit()
        }
    }

    override fun onNotificationsContinue() {
        // Move to login step
        currentStep = OnboardingStep.LOGIN
        // The tag set here is the one the back press callback looks up.
        supportFragmentManager.beginTransaction().let { fragmentTransaction ->
            fragmentTransaction.replace(
                R.id.on_boarding_fragment_container,
                OnboardingLoginFragment.newInstance(),
                "FRAGMENT_LOGIN_TAG",
            )
            fragmentTransaction.commit()
        }
    }

    /**
     * Unlike the step callbacks this is not an interface override. It records guest continuation
     * and then ends onboarding.
     */
    fun onNotificationsCompleted() {
        // User completed all onboarding steps as guest
        contentLoginViewModel.onGuestContinueClicked()
        exitOnboarding()
    }
    // endregion

    // region OnboardingLoginListener
    override fun onLoginViewCreated() {
        // The same two tracking calls run when the login view is created and when login is
        // dismissed.
        contentLoginViewModel.trackLoginScreenView()
        contentLoginViewModel.trackGtmScreenView()
    }

    override fun onLoginDismissed() {
        contentLoginViewModel.trackLoginScreenView()
        contentLoginViewModel.trackGtmScreenView()
    }

    override fun onLoginRequested(isFBE: Boolean) {
        // isFBE is passed on as isProactive for tracking, and the login result comes back through
        // loginResultLauncher.
        contentLoginViewModel.onLoginClicked(isProactive = isFBE)
        logonViewModel.launchLogin(this, authLauncher = loginResultLauncher, isEnrollment = false, entryPoint = LoginEntryPoint.ONBOARDING)
    }

    override fun onSignUpRequested(isFBE: Boolean) {
        contentLoginViewModel.onCreateAccountClicked(isProactive = isFBE)
        // Differs from onLoginRequested only in isEnrollment being true and in tracking a
        // create-account click.
        logonViewModel.launchLogin(this, authLauncher = loginResultLauncher, isEnrollment = true, entryPoint = LoginEntryPoint.ONBOARDING)
    }

}
