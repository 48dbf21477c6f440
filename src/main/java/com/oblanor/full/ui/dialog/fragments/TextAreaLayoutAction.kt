/*
 * Acts as a three-argument callback that builds or refreshes the on-screen component for one
 * text-area layout of the form dialog. With shouldUpdate true it re-applies the layout's title,
 * theme, tooltip and attributes to a component the caller already has, then attaches that
 * component's root view to the parent linear layout. With shouldUpdate false it constructs a new
 * component, configures it the same way and registers it with the fragment's view model. The two
 * branches read the same layout and fragment values, so a change to one branch should be mirrored
 * in the other.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.TextAreaComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

import kotlin.Unit

/**
 * layout must be a Layouts.TextArea, because every branch casts it and any other subtype throws
 * ClassCastException on the first call.
 */
internal class TextAreaLayoutAction(
    private val binding : MainFormDialogFragmentBinding,
    private val viewComponentList : MutableList<LayoutIDAndViewComponent>,
    private val layout : Layouts,
    private val fragment: MainFormDialogFragment
) : Function3<@ParameterName(name = "shouldUpdate") Boolean, @ParameterName(name = "reset") Boolean, @ParameterName(name = "component") ViewComponent?, Unit>  {
    override fun invoke(shouldUpdate: Boolean, reset: Boolean, component: ViewComponent?) {
        // On this path component must be a non-null TextAreaComponent, or the cast below throws.
        if (shouldUpdate){
            //Single Text Area Component
            val textAreaComponent = component as TextAreaComponent
            // After the first cast, layout is smart-cast to Layouts.TextArea, so layout.properties
            // needs no cast of its own.
            textAreaComponent.setTitle((layout as Layouts.TextArea).title,layout.properties.required)
            textAreaComponent.setTheme(fragment.lightTheme)
            textAreaComponent.setTooltip(layout.tooltip)
            textAreaComponent.setAttributes(layout.properties,fragment.vm.getFormParameters()?.text?.errors)
            binding.parentLinearLayout.addView(textAreaComponent.binding.root)
        }else{
            //Single Text Area Component
            val textAreaComponent = TextAreaComponent(
                fragment.requireContext(),
                fragment.binding.parentLinearLayout,
                (layout as Layouts.TextArea).id,
                fragment.vm.getVisibilityStates(),
                OnComponentInteractionReference(fragment.vm),
                layout.properties.hideOnInit ?: false,
                layout.typeName
            )
            textAreaComponent.setTitle(layout.title,layout.properties.required)
            textAreaComponent.setTheme(fragment.lightTheme)
            textAreaComponent.setTooltip(layout.tooltip)
            textAreaComponent.setAttributes(layout.properties,fragment.vm.getFormParameters()?.text?.errors)

            // If the component is not visible once configured, hiddenLayoutsList is raised by 1.
            if (!textAreaComponent.checkComponentVisibility()) {
                fragment.vm.setHiddenComponentsCount(fragment.vm.getHiddenComponentsCount() + 1)
            }

            // Only the creation path stores the component under the layout id and current language
            // value and hands the layout's block rules to the view model.
            viewComponentList.add(LayoutIDAndViewComponent(layout.id,textAreaComponent,fragment.vm.getLanguageVariableName()))
            fragment.vm.addBlockRules(layout.blockRules)
        }
    }

}
