/*
 * Hosts the GDPR screens in one container, starting with an action fragment and stacking the
 * privacy settings and details fragments in response to GDPRActionListener callbacks. In onCreate
 * the view model is observed: values from intent are launched as activities and values from count
 * are shown as error dialogs. Back presses only pop the fragment back stack. Confirming sets
 * RESULT_OK and finishes.
 */
package com.tornetec.android.totoro.gdpr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentTransaction
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.dialogs.ErrorDialog
import com.garneren.mobile.android.ui.base.util.extensions.inTransaction
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.databinding.ActivityGdprBinding
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum
import com.tornetec.android.totoro.gdpr.fragments.GDPRActionFragment
import com.tornetec.android.totoro.gdpr.fragments.GDPRPrivacySettingsDetailsFragment
import com.tornetec.android.totoro.gdpr.fragments.GDPRPrivacySettingsFragment
import com.tornetec.android.totoro.gdpr.interfaces.GDPRActionListener
import com.tornetec.android.totoro.gdpr.viewmodel.GDPRViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * GDPRActivity is responsible for managing the User Interface and the data related to the GDPR related interactions.
 */
class GDPRActivity : TotoroActivity(), GDPRActionListener {
    /**
     * Inflated on first access with no locking, which holds because it is only read from onCreate
     * on the main thread.
     */
    private val binding: ActivityGdprBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityGdprBinding.inflate(
            layoutInflater,
        )
    }
    private val viewModel: GDPRViewModel by viewModel()
    /**
     * Enabled from the start, so it consumes every back press. It pops one entry when the back
     * stack is non-empty and otherwise does nothing, so back alone never closes the activity; with
     * only the action fragment shown, the count is 0 and back is ignored.
     */
    private val backPressCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (supportFragmentManager.backStackEntryCount >= 1) {
                    supportFragmentManager.popBackStack()
                }
            }
        }

    private fun onErrorReceived(
        @StringRes errorMessage: Int,
    ) {
        // errorMessage is a string resource id shown under a fixed PDF error title.
        ErrorDialog(this).apply {
            setMessageRes(errorMessage)
            setTitle(R.string.gdpr_privacy_settings_pdf_error_title)
            show()
        }
    }

    private fun addPrivacySettingsFragment(transaction: FragmentTransaction) =
        transaction.run {
            add(
                R.id.activity_gdpr_container,
                GDPRPrivacySettingsFragment.newInstance(),
            )
            // Putting this on the back stack lets a back press pop it and reveal the fragment
            // beneath.
            addToBackStack("GDPR_PRIVACY_SETTINGS")
        }

    private fun addActionFragment(transaction: FragmentTransaction) =
        transaction.run {
            // Not added to the back stack, so it stays as the base layer that popping never
            // removes.
            add(
                R.id.activity_gdpr_container,
                GDPRActionFragment.newInstance(),
            )
        }

    private fun startIntentSafely(
        activity: Activity,
        intent: Intent,
    ) {
        // Any exception from launching is swallowed so an unresolvable intent cannot crash the
        // screen.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            // No activity can handle the intent: ignored
        }
    }

    private fun addPrivacySettingsDetailsFragment(
        cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum,
        transaction: FragmentTransaction,
    ) = transaction.run {
        add(
            R.id.activity_gdpr_container,
            GDPRPrivacySettingsDetailsFragment.newInstance(cookieMoreInfoContentType),
        )
        // Pushed above the settings fragment, so back returns to the settings list.
        addToBackStack("GDPR_PRIVACY_SETTINGS_DETAILS")
    }

    override fun onCookieMoreInfoClicked(cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum) {
        supportFragmentManager.inTransaction {
            addPrivacySettingsDetailsFragment(cookieMoreInfoContentType, this)
        }
    }

    override fun onDismiss() {
        supportFragmentManager.inTransaction {
            // Dismissing the action fragment opens privacy settings on top of it.
            addPrivacySettingsFragment(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // On recreation the FragmentManager restores its fragments itself, so adding here again
        // would stack a second action fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.inTransaction {
                addActionFragment(this)
            }
        }

        viewModel.apply {
            observe(intent) { startIntentSafely(this@GDPRActivity, it) }
            observe(count) { onErrorReceived(it) }
        }
    }

    /**
     * After pressing confirm, we inform other activities about the successful call to this screen.
     */
    override fun onConfirm() {
        // Routes through backPressCallback, popping the top fragment if there is one, before the
        // result is set and the activity finishes.
        onBackPressedDispatcher.onBackPressed()
        this.setResult(RESULT_OK)
        this.finish()
    }

    companion object {
        /**
         * Creates an intent from a provided context.
         */
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, GDPRActivity::class.java)
    }
}
