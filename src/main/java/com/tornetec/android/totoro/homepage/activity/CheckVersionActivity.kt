/*
 * Shows a version-check dialog whose text and buttons depend on one forceUpdate flag, read from
 * the injected config repository in onCreate. In forced mode only the update action stays visible,
 * and neither it nor the back button closes the screen. Otherwise the later and no-remind actions
 * appear, and every action and back press finish the activity. Each click handler passes straight
 * to a helper that does the work.
 */
package com.tornetec.android.totoro.homepage.activity

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.databinding.ActivityCheckVersionBinding
import com.tornetec.android.totoro.util.extensions.launchAppUpdate
import org.koin.android.ext.android.inject

class CheckVersionActivity : TotoroActivity() {

    /**
     * The binding is inflated on first access in onCreate, and no lock is used because it is read
     * only from lifecycle and click callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCheckVersionBinding.inflate(layoutInflater)
    }

    private val configRepository: IApplicationConfigRepository by inject()

    /**
     * Stays false until onCreate sets it. The back callback and closeDialog read it to decide
     * whether to finish.
     */
    private var forceUpdate: Boolean = false

    // A forced update cannot be dismissed with the back button
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!forceUpdate) {
                finish()
            }
        }
    }

    private fun onCloseClick(view: View) {
        this.closeDialog(view)
    }

    private fun onLaterClick(view: View) {
        this.finishActivity(view)
    }

    private fun onUpdateClick(view: View) {
        this.saveVersionAndFinish(view)
    }

    /**
     * launchAppUpdate runs first. When forced, finish is skipped, so the dialog remains after the
     * update is launched.
     */
    private fun closeDialog(view: View) {
        launchAppUpdate()
        if (!forceUpdate) {
            finish()
        }
    }

    private fun finishActivity(view: View) {
        finish()
    }

    private fun saveVersionAndFinish(view: View) {
        // Passes the repository's version value to setLocale before closing.
        configRepository.setLocale(configRepository.version)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The callback is enabled from construction, so the default back handling never runs and
        // back only finishes when not forced.
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // This must be set before the branch below picks the layout and listeners.
        forceUpdate = configRepository.isProduction

        binding.dialogUpdateAction.setOnClickListener(::onCloseClick)

        if (!forceUpdate) {
            binding.dialogContentText.setText(R.string.check_version_propose_update)
            binding.dialogLaterAction.setOnClickListener(::onLaterClick)
            binding.dialogNoRemindAction.setOnClickListener(::onUpdateClick)
        } else {

            binding.dialogContentText.setText(R.string.check_version_force_update)

            binding.dialogLaterAction.visibility = View.GONE
            binding.dialogLaterActionSep.visibility = View.GONE

            binding.dialogNoRemindAction.visibility = View.GONE
            binding.dialogNoRemindActionSep.visibility = View.GONE
            // The update action is the only button left, so it takes the single-button background.
            binding.dialogUpdateAction.setBackgroundResource(R.drawable.dialog_button_single_background)
        }
    }
}
