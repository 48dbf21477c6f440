/*
 * Base fragment for the insurance flow screens, giving each subclass the InsuranceViewModel and a
 * confirm dialog for removing insurance products. The view model is scoped to the host activity,
 * so every fragment of the flow in that activity shares one instance and its state. The dialog's
 * positive button hands the removal to that shared view model.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.common

import androidx.fragment.app.Fragment
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.InsuranceViewModel
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.dialogs.ConfirmDialog
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Fragment displayed in Insurance Flow
 */
abstract class InsuranceAbstractFragment : Fragment() {
    /**
     * Resolved through Koin against the activity, not the fragment, so the same view model
     * outlives switches between these fragments.
     */
    internal val viewModel: InsuranceViewModel by activityViewModel()

    fun showRemoveInsuranceProductsAlert() {
        this.run {
            val dialog = ConfirmDialog(requireContext())
            dialog.setTitle(R.string.insurance_remove_title)
            dialog.setMessage(R.string.insurance_remove_message)
            // The context and the localized error text are passed into deleteInsuranceOffers; the
            // dialog is then dismissed without waiting for the removal to finish.
            dialog.setPositiveButton(R.string.insurance_remove_button, { d, _ ->
                viewModel.deleteInsuranceOffers(
                    requireContext(),
                    getString(R.string.insurance_error_removing)
                )
                d.dismiss()
            })
            dialog.setNegativeButton(R.string.insurance_cancel_button, { d, _ ->
                d.dismiss()
            })
            dialog.show()
        }
    }
}
