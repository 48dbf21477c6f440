/*
 * Base activity that tracks whether it is resumed, reports pause and resume to MetricsManager, and
 * keeps a single waiting dialog. showWaitingDialog dismisses a showing dialog, builds a new one
 * through DialogHelper and shows it only when resumed or when showNow is true.
 * dismissWaitingDialog clears the pending flag and the stored dialog. The dialog's own dismiss
 * listener and onDestroy both lead back to it.
 */
package com.tornetec.android.totoro.common.activity

import android.app.Dialog
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import com.tornetec.android.totoro.util.helpers.DialogHelper
import com.tornetec.android.totoro.util.metrics.MetricsManager

open class TotoroActivity : AppCompatActivity() {

    private var resumed: Boolean = false
    private var dialog: Dialog? = null
    /**
     * True from creation until the dialog is shown or dismissed; while true, showWaitingDialog
     * returns the existing dialog without building another.
     */
    private var dialogPending = false

    private fun onWaitingDialogShown(di: DialogInterface) {
        dialogPending = false
    }

    private fun onWaitingDialogDismissed(di: DialogInterface) {
        dismissWaitingDialog()
    }

    @Synchronized
    fun dismissWaitingDialog() {
        dialogPending = false
        // remove the listener first, otherwise we get called again (and again !)
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }

    @Synchronized
    @JvmOverloads
    fun showWaitingDialog(
        cancelListener: DialogInterface.OnCancelListener? = null,
        showNow: Boolean = false
    ): Dialog? {
        if (!dialogPending) {
            if (dialog?.isShowing == true) {
                dismissWaitingDialog()
            }
            dialogPending = true

            // otherwise, start the progress dialog
            val newDialog: Dialog = DialogHelper.createWaitingDialog(
                this,
                cancelListener
            )
            newDialog.setOnShowListener { this@TotoroActivity.onWaitingDialogShown(it) }
            newDialog.setOnDismissListener { this@TotoroActivity.onWaitingDialogDismissed(it) }
            // A dialog created while paused without showNow is stored but not displayed.
            if (resumed || showNow) {
                newDialog.show()
            }
            dialog = newDialog
        }
        return dialog
    }

    override fun onDestroy() {
        // Clears the stored dialog so it does not outlive the activity.
        dismissWaitingDialog()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        MetricsManager.onActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        MetricsManager.onActivityEntered(this)
    }
}
