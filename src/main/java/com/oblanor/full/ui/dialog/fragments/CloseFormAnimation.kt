/*
 * Runs the dialog's closing sequence inside the given coroutine scope. The send button and
 * previous button are hidden, and the await button is shown in its sent state. After a pause, the
 * closed listener receives the form-hidden metrics, the closure is logged and the dialog dismisses
 * itself.
 */
package com.oblanor.full.ui.dialog.fragments

import androidx.core.view.isVisible
import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel
import com.oblanor.presentation.utils.ex.logging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun MainFormDialogFragment.closeFormAnimation(scope: CoroutineScope) {
    scope.launch {
        /**
         *  Action Buttons Animation while hiding.
         */
        binding.btnContinueOrSend.apply {
            isVisible = false
        }
        // Show Success
        binding.awaitButton.setSentFormUX()
        binding.awaitButton.apply {
            isVisible = true
        }
        // Hide the previous button
        binding.btnPrevious.apply {
            isVisible = false
        }
        // If the scope is cancelled during this pause, neither the listener nor dismiss runs.
        delay(1500)
        MainFormDialogFragment.closedAction.listener.invoke(this@closeFormAnimation, null, vm.buildMetrics(MainFormDialogViewModel.MetricEvent.FormHidden().eventName), null)
        logging("MainFormDialogFragment.kt", "Form closed by termination process.")
        dismiss()
    }
}
