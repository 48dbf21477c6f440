/*
 * Builds or refills the view for a Categories form layout, acting as the callback a form renderer
 * calls with two flags and an optional component. When fillData is set, an existing
 * CategoryComponent gets the layout's title, tooltip and attributes again, and its root is
 * attached to the fragment's parent layout. Otherwise a new component is created and recorded in
 * viewComponentList with the layout id and current language, and the layout's block rules are
 * registered with the view model.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.CategoryComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts.Categories
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class CategoryComponentCallback(
    private val binding: MainFormDialogFragmentBinding,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: Layouts,
    private val fragment: MainFormDialogFragment,
    private val index: Int
): (Boolean, Boolean, ViewComponent?) -> Unit {
    override fun invoke(fillData: Boolean, isFormUpdate: Boolean, component: ViewComponent?) {
        // The casts on component and layout throw when component is null or of another type, or
        // when layout is not Categories. Callers must therefore pair this callback with a
        // Categories layout and, when filling, a CategoryComponent.
        if (fillData) {
            (component as CategoryComponent).apply {
                this@apply.setTitle((layout as Categories).title, layout.properties.required)
                this@apply.setTooltip(layout.tooltip)
                this@apply.setAttributes(layout.properties, fragment.vm.getFormParameters()?.text?.errors, isFormUpdate)
                this@CategoryComponentCallback.binding.parentLinearLayout.addView(this@apply.binding.root)
            }
        } else {
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    (layout as Categories).id,
                    CategoryComponent(
                        context = fragment.requireContext(),
                        viewGroup = fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        onClicked = OnComponentInteractionReference(fragment.vm),
                        componentStateList = fragment.vm.getVisibilityStates(),
                        required = layout.properties.hideOnInit ?: false,
                        type = layout.typeName,
                        index = index,
                        fontAwesomeProvider = fragment.fontAwesomeProvider
                    ).apply {
                        this@apply.setTheme(fragment.lightTheme)
                        this@apply.setTitle(layout.title, layout.properties.required)
                        this@apply.setTooltip(layout.tooltip)
                        // Creation always applies attributes with isFormUpdate set to true, while
                        // the fill path passes the caller's flag.
                        this@apply.setAttributes(layout.properties, fragment.vm.getFormParameters()?.text?.errors, true)
                        // Each component that is hidden at creation adds one to hiddenLayoutsList,
                        // so three hidden categories raise it by three.
                        if (!this@apply.checkComponentVisibility()) {
                            fragment.vm.setHiddenComponentsCount(fragment.vm.getHiddenComponentsCount() + 1)
                        }
                    },
                    fragment.vm.getLanguageVariableName()
                )
            )
            fragment.vm.addBlockRules(layout.blockRules)
        }
    }
}
