/*
 * Creates or reattaches one multimedia element of the dialog form, depending on the first flag.
 * With the flag set, an existing component is refreshed from the layout definition and added to
 * the fragment's container. Without it, a new component is built and appended to the shared list,
 * counted if hidden, and its block rules are handed to the view model.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.MultimediaComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class MultimediaComponentLambda(
    private val binding: MainFormDialogFragmentBinding,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: FormNomenclatureStandardization.Layouts,
    private val fragment: MainFormDialogFragment,
) : (Boolean, Boolean, ViewComponent?) -> Unit {
    override fun invoke(checkIfAlreadyRendered: Boolean, isDifferentThanLast: Boolean, component: ViewComponent?) {
        // Reuse path: component must be a MultimediaComponent and layout a Multimedia layout, or the
        // casts throw; neither path sets a theme.
        if (checkIfAlreadyRendered) {
            (component as MultimediaComponent).apply {
                (layout as FormNomenclatureStandardization.Layouts.Multimedia).apply {
                    setTitle(title, properties.required)
                    setAttributes(properties)
                }
                // The label selects this class's binding for the container, since an unqualified
                // binding inside apply resolves against the component receiver first.
                this@MultimediaComponentLambda.binding.parentLinearLayout.addView(binding.root)
            }
        } else {
            // Unlike the link, this builds the component without a rule hook or start and end
            // callbacks; a null hideOnInit becomes false.
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    (layout as FormNomenclatureStandardization.Layouts.Multimedia).id,
                    MultimediaComponent(
                        context = fragment.requireContext(),
                        viewGroup = fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        visibleOnLoad = layout.properties.hideOnInit
                            ?: false,
                        type = layout.typeName,
                    ).apply {
                        layout.apply {
                            setTitle(title, properties.required)
                            setAttributes(properties)
                        }
                        // This runs after the attributes are applied, so each hidden component
                        // adds one to the view model's counter.
                        if (!checkComponentVisibility()) {
                            fragment.vm.apply {
                                setHiddenComponentsCount(getHiddenComponentsCount() + 1)
                            }
                        }
                    }, fragment.vm.getLanguageVariableName()
                )
            )
            fragment.vm.addBlockRules(layout.blockRules)
        }
    }

}
