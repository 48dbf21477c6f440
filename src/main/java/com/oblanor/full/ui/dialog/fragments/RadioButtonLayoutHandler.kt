/*
 * Sets up a radio button component for one form layout, as a callback taking an instantiate flag,
 * a first-item flag and an optional existing component. On reuse, the given component is restyled
 * and its root view is added to the dialog's linear layout. On creation, a new component gets the
 * layout index, the icon provider and a callback that reports interactions by index. It is then
 * listed, counted if hidden, and its block rules are registered.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.RadioButtonComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts.CustomRadioButton
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class RadioButtonLayoutHandler(
    private val binding: MainFormDialogFragmentBinding,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: FormNomenclatureStandardization.Layouts,
    private val owner: MainFormDialogFragment,
    private val index: Int
) : ((Boolean, Boolean, ViewComponent?) -> Unit) {
    override fun invoke(
        isInstantiate: Boolean,
        isDifferentThanLast: Boolean, viewComponent: ViewComponent?
    ) {
        // Reuse path: the casts throw unless the component is a RadioButtonComponent and
        // layout a CustomRadioButton.
        if (isInstantiate) (viewComponent as RadioButtonComponent).also {
            it.setTheme(owner.lightTheme)
            it.setTitle(
                (layout as CustomRadioButton).title,
                layout.properties.required
            )
            it.initTooltipLogic(layout.tooltip)
            // On reuse the caller's isDifferentThanLast flag is passed through, while the creation path below
            // always passes true.
            it.setAttributes(
                layout.properties, owner.vm.getFormParameters()?.text?.errors, isDifferentThanLast
            )
            binding.parentLinearLayout.addView(it.binding.root)
        } else RadioButtonComponent(
            owner.requireContext(), owner.binding.parentLinearLayout,
            (layout as CustomRadioButton).id,
            (owner.vm.getVisibilityStates()),
            OnComponentInteractionReference(owner.vm),
            layout.properties.hideOnInit == true, layout.typeName,
            index,
            owner.fontAwesomeProvider
        ).also {
            it.setTheme(owner.lightTheme)
            it.setTitle(
                layout.title,
                layout.properties.required
            )
            it.initTooltipLogic(layout.tooltip)

            it.setAttributes(
                layout.properties, owner.vm.getFormParameters()?.text?.errors, true
            )

            // A component whose visibility check fails adds one to hiddenLayoutsList.
            if (!it.checkComponentVisibility()) {
                owner.vm.setHiddenComponentsCount(owner.vm.getHiddenComponentsCount() + 1)
            }
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    layout.id,
                    it,
                    owner.vm.getLanguageVariableName()
                )
            )
            // Block rules are added only for newly created components.
            owner.vm.addBlockRules(layout.blockRules)
        }
    }
}
