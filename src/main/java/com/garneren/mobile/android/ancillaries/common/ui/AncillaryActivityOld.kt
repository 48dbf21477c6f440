/*
 * Older base activity offering an error dialog, a shared waiting dialog and simpler output
 * handling. onCreate builds the waiting dialog, so toggleWaitingDialog does nothing before
 * onCreate has run. handleOutput always starts the next activity directly, never for a result, and
 * finishes without adding a result of its own.
 */
package com.garneren.mobile.android.ancillaries.common.ui

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.dialogs.ErrorDialog
import com.garneren.mobile.android.ui.base.dialogs.WaitingDialog

@Deprecated("")
@StabilityInferred(parameters = AncillaryActivityOld.stabilityFlag)
abstract class AncillaryActivityOld : AppCompatActivity() {
    private var waitingDialog: WaitingDialog? = null

    @Deprecated("")
    fun displayError(@StringRes messageRes: Int? = null, messageString: String? = null, onCancel: (() -> Unit)? = null) {
        ErrorDialog(this).apply {
            // Message choice is messageString when it passes isNotNullOrEmpty, otherwise
            // messageRes, otherwise the generic error message; a null messageString skips straight
            // to messageRes.
            messageString?.let {
                if (it.isNotNullOrEmpty()) {
                    setMessage(it)
                } else {
                    messageRes?.let { setMessageRes(it) } ?: setMessageRes(R.string.generic_error_message)
                }
            } ?: messageRes?.let { setMessageRes(it) } ?: run {
                setMessageRes(R.string.generic_error_message)
            }
            setButtonText(getString(R.string.error_dialog_button))
            // onCancel runs only when the dialog is cancelled, and only if a callback was passed.
            setOnCancelListener {
                onCancel?.invoke()
            }
            setTitle(R.string.error_dialog_title)
            show()
        }
    }

    @Deprecated("")
    protected fun toggleWaitingDialog(show: Boolean) {
        if (show) {
            waitingDialog?.show()
        } else {
            waitingDialog?.dismiss()
        }
    }

    protected fun handleOutput(ancillariesOutput: AncillariesOutput) {
        ancillariesOutput.activityToOpen?.let { startActivity(it) }
        // The result is set before finishing so that it reaches the caller.
        ancillariesOutput.result?.let { result -> setResult(result) }
        if (ancillariesOutput.finishActivity) {
            this.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created after super.onCreate so the activity context and string resource are ready.
        waitingDialog = WaitingDialog(this, getString(R.string.loading_message))
    }

    /**
     * Managed stability without particular cases
     */
    companion object {
        const val stabilityFlag = 0b1000
    }
}
