/*
 * Callback matching the form-dialog listener signature; it ignores the fragment, feedback, metrics
 * and exception it receives.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback

object MainFormDialogFragmentEmptyAction : (MainFormDialogFragment, Feedback?, Metrics?, Exception?) -> Unit {
    override fun invoke(p1: MainFormDialogFragment, p2: Feedback?, p3: Metrics?, p4: Exception?) {
        // No-op listener
    }
}
