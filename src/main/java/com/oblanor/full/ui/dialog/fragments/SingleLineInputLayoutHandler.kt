/*
 * Sets up the single-line text input for one form layout, as a callback taking an instantiate
 * flag, a second flag and an optional existing component. When the flag is true, an existing
 * component is restyled and its root view is added to the dialog's linear layout. Otherwise a new
 * component is built and wired to the view model through callback objects. It is then recorded in
 * the shared component list, counted if hidden, and its block rules are registered.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.SingleLineInputComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts.SingleLineInput
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class SingleLineInputLayoutHandler(
    private val binding: MainFormDialogFragmentBinding,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: FormNomenclatureStandardization.Layouts,
    private val owner: MainFormDialogFragment
) : ((Boolean, Boolean, ViewComponent?) -> Unit) {
    override fun invoke(
        isInstantiate: Boolean, isDifferentThanLast: Boolean, viewComponent: ViewComponent?
    ) {
        // Reuse path: viewComponent must be a SingleLineInputComponent and layout a
        // SingleLineInput, or a cast throws.
        if (isInstantiate) {
            (viewComponent as SingleLineInputComponent).also {
                it.setTheme(owner.lightTheme)
                it.setTitle(
                    (layout as SingleLineInput).title, layout.properties.required
                )
                it.setTooltip(layout.tooltip)
                it.setAttributes(
                    layout.properties, owner.vm.getFormParameters()?.text?.errors,
                    layout.properties.businessOnly == true
                )
                // Only this path calls addView here, so the component's root view is attached to
                // parentLinearLayout explicitly.
                binding.parentLinearLayout.addView(it.binding.root)
            }
        } else {
            // Creation path: the component gets the view model's shared state list, three callback
            // objects and the email validation event; hideOnInit is passed as a Boolean, with null
            // read as false.
            SingleLineInputComponent(
                owner.requireContext(), owner.binding.parentLinearLayout,
                (layout as SingleLineInput).id,
                (owner.vm.getVisibilityStates()),
                OnComponentInteractionReference(owner.vm),
                EmailValidationFunction(owner.vm),
                NotificationEmailSetter(owner.vm),
                owner.vm.validationEvents, layout.properties.hideOnInit == true,
                layout.typeName
            ).also {
                it.setTheme(owner.lightTheme)
                it.setTitle(
                    layout.title, layout.properties.required
                )
                it.setTooltip(layout.tooltip)
                it.setAttributes(
                    layout.properties, owner.vm.getFormParameters()?.text?.errors,
                    layout.properties.businessOnly == true
                )
                // Each new component whose visibility check returns false adds exactly one to the
                // view model's hidden count.
                if (!it.checkComponentVisibility()) {
                    owner.vm.setHiddenComponentsCount(owner.vm.getHiddenComponentsCount() + 1)
                }
                // Records the component with its layout id and the current language value, so the
                // list grows by one per created input.
                viewComponentList.add(
                    LayoutIDAndViewComponent(
                        layout.id,
                        it,
                        owner.vm.getLanguageVariableName()
                    )
                )
                // Block rules are registered only when a component is created, not when an
                // existing one is reused.
                owner.vm.addBlockRules(layout.blockRules)
            }
        }
    }

}
