/*
 * Acts as a three-argument callback that builds or refreshes the dropdown component for one
 * dropdown layout. With shouldUpdate true it reapplies the layout's title, theme, tooltip and
 * attributes to the component the caller passes in, then attaches that component's root view to
 * the parent linear layout. With shouldUpdate false it constructs a new component, reports
 * interactions to the view model, and registers the component and its block rules.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.DropdownComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

import kotlin.Unit

/**
 * index is forwarded only to a newly constructed DropdownComponent; the update path does not read
 * it.
 */
internal class DropdownLayoutAction(
    private val binding : MainFormDialogFragmentBinding,
    private val viewComponentList : MutableList<LayoutIDAndViewComponent>,
    private val layout : Layouts,
    private val fragment: MainFormDialogFragment,
    private val index : Int
) : Function3<@ParameterName(name = "shouldUpdate") Boolean, @ParameterName(name = "reset") Boolean, @ParameterName(name = "component") ViewComponent?, Unit>  {
    override fun invoke(shouldUpdate: Boolean, reset: Boolean, component: ViewComponent?) {
        if (shouldUpdate){
            // On this path component must be a non-null DropdownComponent, or the cast throws.
            val dropDownComponent = component as DropdownComponent
            // After this cast, layout is smart-cast to Layouts.Dropdown, so layout.properties
            // needs no cast.
            dropDownComponent.setTitle((layout as Layouts.Dropdown).title,layout.properties.required)
            dropDownComponent.setTheme(fragment.lightTheme)
            dropDownComponent.initTooltipLogic(layout.tooltip)
            dropDownComponent.setAttributes(layout.properties,fragment.vm.getFormParameters()?.text?.errors)
            binding.parentLinearLayout.addView(dropDownComponent.getBinding().root)
        }else{
            //Drop Down Component
            val dropDownComponent = DropdownComponent(
                fragment.requireContext(),
                fragment.binding.parentLinearLayout,
                (layout as Layouts.Dropdown).id,
                fragment.vm.getVisibilityStates(),
                OnComponentInteractionReference(fragment.vm),
                layout.properties.hideOnInit ?: false,
                layout.typeName,
                index
            )
            dropDownComponent.setTitle(layout.title,layout.properties.required)
            dropDownComponent.setTheme(fragment.lightTheme)
            dropDownComponent.initTooltipLogic(layout.tooltip)
            dropDownComponent.setAttributes(layout.properties,fragment.vm.getFormParameters()?.text?.errors)

            // A component that is not visible once configured raises hiddenLayoutsList by 1.
            if (!dropDownComponent.checkComponentVisibility()) {
                fragment.vm.setHiddenComponentsCount(fragment.vm.getHiddenComponentsCount() + 1)
            }
            // Registration under the layout id and language value, together with the block rules,
            // happens only when the component is first built.
            viewComponentList.add(LayoutIDAndViewComponent(layout.id,dropDownComponent,fragment.vm.getLanguageVariableName()))
            fragment.vm.addBlockRules(layout.blockRules)
        }

    }

}
