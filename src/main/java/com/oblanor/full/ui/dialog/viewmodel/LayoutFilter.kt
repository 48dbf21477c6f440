/*
 * Returns true for components whose layout ID differs from the one the view model finds for the
 * options' layoutId.
 */
package com.oblanor.full.ui.dialog.viewmodel

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.models.form.submodels.DataOptions

internal class LayoutFilter(
    private val viewModel: MainFormDialogViewModel,
    private val options: DataOptions,
) : (LayoutIDAndViewComponent) -> Boolean {
    override fun invoke(it: LayoutIDAndViewComponent): Boolean =
        it.component.layoutID != viewModel.findLayoutId(options.layoutId)
}
