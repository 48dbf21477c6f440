/*
 * Creates or reattaches one link element of the dialog form, depending on the first flag. With the
 * flag set, an existing component is refreshed from the layout definition and added to the
 * fragment's container. Without it, a new component is built, appended to the shared list and
 * wired to the fragment's view model, whose state, hooks and hidden counter all components share.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.LinkComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class LinkComponentLambda(
    private val binding: MainFormDialogFragmentBinding,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: FormNomenclatureStandardization.Layouts,
    private val fragment: MainFormDialogFragment,
) : (Boolean, Boolean, ViewComponent?) -> Unit {
    override fun invoke(checkIfAlreadyRendered: Boolean, isDifferentThanLast: Boolean, component: ViewComponent?) {
        // Reuse path: component must be a LinkComponent and layout a Link, or the casts throw; the list,
        // block rules and hidden count stay untouched.
        if (checkIfAlreadyRendered) {
            (component as LinkComponent).apply {
                (layout as FormNomenclatureStandardization.Layouts.Link).apply {
                    setTitle(title, properties.required)
                    setAttributes(properties)
                }
                // The label picks this class's binding for the container, because an unqualified
                // binding inside apply resolves against the nearer component receiver first.
                this@LinkComponentLambda.binding.parentLinearLayout.addView(binding.root)
            }
        } else {
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    (layout as FormNomenclatureStandardization.Layouts.Link).id,
                    LinkComponent(
                        context = fragment.requireContext(),
                        viewGroup = fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        closeForm = fragment.vm::closeForm,
                        addPage = AddPageFromLinkAction(fragment.vm),
                        restPage = fragment.vm::executeRestPageLogic,
                        isRequired = layout.properties.hideOnInit
                            ?: false,
                        type = layout.typeName,
                    ).apply {
                        layout.apply {
                            setTitle(title, properties.required)
                            setAttributes(properties)
                        }
                        setTheme(fragment.lightTheme)
                        // This check runs after the attributes are applied; each hidden component
                        // adds one to the view model's counter.
                        if (!checkComponentVisibility()) {
                            fragment.vm.apply {
                                setHiddenComponentsCount(getHiddenComponentsCount() + 1)
                            }
                        }
                    }, fragment.vm.getLanguageVariableName()
                )
            )
            // Rules are registered once, and only when a component is newly built.
            fragment.vm.addBlockRules(layout.blockRules)
        }
    }

}
