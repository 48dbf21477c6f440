/*
 * Creates or reattaches a section break, backed by a page-starter component, depending on the
 * first flag. With the flag set, an existing component gets its title and attributes from the
 * layout and is added to the fragment's container. Without it, a new one is built, themed,
 * appended to the shared list and counted if hidden, and its block rules are handed to the view
 * model.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.PageStarterComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class SectionBreakComponentLambda(
    private val binding: MainFormDialogFragmentBinding,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: FormNomenclatureStandardization.Layouts,
    private val fragment: MainFormDialogFragment,
) : (Boolean, Boolean, ViewComponent?) -> Unit {
    override fun invoke(checkIfAlreadyRendered: Boolean, isDifferentThanLast: Boolean, component: ViewComponent?) {
        // Reuse path: component must be a PageStarterComponent and layout a SectionBreak, or the casts
        // throw; the title here carries no required flag.
        if (checkIfAlreadyRendered) {
            (component as PageStarterComponent).apply {
                (layout as FormNomenclatureStandardization.Layouts.SectionBreak).apply {
                    setTitle(title)
                    setAttributes(properties)
                }
                // The label reaches this class's binding; an unqualified binding would resolve
                // against the component receiver first.
                this@SectionBreakComponentLambda.binding.parentLinearLayout.addView(binding.root)
            }
        } else {
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    (layout as FormNomenclatureStandardization.Layouts.SectionBreak).id,
                    PageStarterComponent(
                        context = fragment.requireContext(),
                        fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        initialVisibility = layout.properties.hideOnInit
                            ?: false,
                        type = layout.typeName,
                    ).apply {
                        // Here the theme is applied before the title and attributes, the reverse
                        // of the link's order.
                        setTheme(fragment.lightTheme)
                        layout.apply {
                            setTitle(title)
                            setAttributes(properties)
                        }
                        if (!checkComponentVisibility()) {
                            fragment.vm.apply {
                                setHiddenComponentsCount(getHiddenComponentsCount() + 1)
                            }
                        }
                    },
                    fragment.vm.getLanguageVariableName()
                )
            )
            // This runs only for new components, so a reattached section break never registers its
            // rules twice.
            fragment.vm.addBlockRules(layout.blockRules)
        }

    }

}
