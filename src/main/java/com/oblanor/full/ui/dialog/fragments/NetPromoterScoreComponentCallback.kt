/*
 * Builds or refills the view for a NetPromoterScore form layout, using the same three-argument
 * callback shape as the other layout types. When fillData is true, the passed
 * NetPromoterScoreComponent gets its theme, title, tooltip and attributes reapplied, and its root
 * is added to the fragment's parent layout. When false, a new component is constructed for this
 * index and stored in viewComponentList with the layout id and language value, and the layout's
 * block rules are handed to the view model.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.npscomponent.NetPromoterScoreComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts.NetPromoterScore
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class NetPromoterScoreComponentCallback(
    private val binding: MainFormDialogFragmentBinding,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: Layouts,
    private val fragment: MainFormDialogFragment,
    private val index: Int
): (Boolean, Boolean, ViewComponent?) -> Unit {
    override fun invoke(fillData: Boolean, isFormUpdate: Boolean, component: ViewComponent?) {
        // On this path component must be a non-null NetPromoterScoreComponent, otherwise the cast
        // throws.
        if (fillData) {
            (component as NetPromoterScoreComponent).apply {
                this@apply.setTheme(fragment.lightTheme)
                // Once the first cast to NetPromoterScore succeeds, Kotlin smart-casts the stable
                // layout property, so layout.properties needs no repeated cast. A layout of any
                // other type throws at that first cast.
                this@apply.setTitle((layout as NetPromoterScore).title, layout.properties.required)
                this@apply.showToolTip(layout.tooltip)
                this@apply.setAttributes(layout.properties, fragment.vm.getFormParameters()?.text?.errors, isFormUpdate)
                this@NetPromoterScoreComponentCallback.binding.parentLinearLayout.addView(this@apply.binding.root)
            }
        } else {
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    (layout as NetPromoterScore).id,
                    NetPromoterScoreComponent(
                        context = fragment.requireContext(),
                        viewGroup = fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        onClicked = ComponentInteraction(fragment.vm),
                        visibilityEnabled = layout.properties.hideOnInit ?: false,
                        type = layout.typeName,
                        index = index
                    ).apply {
                        this@apply.setTheme(fragment.lightTheme)
                        this@apply.setTitle(layout.title, layout.properties.required)
                        this@apply.showToolTip(layout.tooltip)
                        // On creation isFormUpdate is fixed to true, whereas the fill path
                        // forwards the caller's flag.
                        this@apply.setAttributes(layout.properties, fragment.vm.getFormParameters()?.text?.errors, true)
                        // hiddenLayoutsList grows by one for every component that reports itself
                        // hidden, sharing the same counter that the other layout callbacks
                        // increment on the view model.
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
