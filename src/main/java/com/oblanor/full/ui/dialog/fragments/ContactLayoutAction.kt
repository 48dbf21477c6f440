/*
 * Acts as a three-argument callback that builds or refreshes the contact-form component for one
 * contact layout. With shouldUpdate true it reconfigures a component the caller already has and
 * attaches its root view to the parent linear layout. With shouldUpdate false it builds a new
 * component wired to the view model's email functions and registers it. Both branches apply the
 * same title, theme, tooltip and contact-element settings, so they must change together.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.ContactComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

import kotlin.Unit

/**
 * layout must be a Layouts.Contact; any other subtype throws ClassCastException at the first cast.
 */
internal class ContactLayoutAction(
    private val binding : MainFormDialogFragmentBinding,
    private val viewComponentList : MutableList<LayoutIDAndViewComponent>,
    private val layout : Layouts,
    private val fragment: MainFormDialogFragment
) : Function3<@ParameterName(name = "shouldUpdate") Boolean, @ParameterName(name = "reset") Boolean, @ParameterName(name = "component") ViewComponent?, Unit>  {
    override fun invoke(shouldUpdate: Boolean, reset: Boolean, component: ViewComponent?) {
        if (shouldUpdate){
            // On this path component must be a non-null ContactComponent, or this cast throws.
            val contactComponent = component as ContactComponent
            // From this cast onward, layout is smart-cast, so layout.properties reads the contact
            // properties directly.
            contactComponent.setTitle((layout as Layouts.Contact).title,layout.properties.required)
            contactComponent.setTheme(fragment.lightTheme)
            contactComponent.setTooltip(layout.tooltip)
            // A null businessOnly is passed as false, and the error texts are null when
            // formParameters or its text is null.
            contactComponent.setAttributes(layout.properties.contactElements,fragment.vm.getFormParameters()?.text?.errors,layout.properties.businessOnly ?: false)
            binding.parentLinearLayout.addView(contactComponent.binding.root)
        }else{
            /*  Contact Form Logic  */
            val contactFormComponent = ContactComponent(
                fragment.requireContext(),
                fragment.binding.parentLinearLayout,
                (layout as Layouts.Contact).id,
                fragment.vm.getVisibilityStates(),
                EmailValidationFunction(fragment.vm),
                fragment.vm.validationEvents,
                NotificationEmailSetter(fragment.vm),
                fragment.vm::isEmailValid,
                layout.properties.hideOnInit ?: false,
                layout.typeName
            )
            contactFormComponent.setTitle(layout.title,layout.properties.required)
            contactFormComponent.setTheme(fragment.lightTheme)
            contactFormComponent.setTooltip(layout.tooltip)
            contactFormComponent.setAttributes(layout.properties.contactElements,fragment.vm.getFormParameters()?.text?.errors,layout.properties.businessOnly ?: false)

            // A component that is not visible after setup raises hiddenLayoutsList by 1.
            if (!contactFormComponent.checkComponentVisibility()) {
                fragment.vm.setHiddenComponentsCount(fragment.vm.getHiddenComponentsCount() + 1)
            }
            // Only newly built components are stored under the layout id and current language
            // value, and only they register their block rules with the view model.
            viewComponentList.add(LayoutIDAndViewComponent(layout.id,
                contactFormComponent,
                fragment.vm.getLanguageVariableName()))

            fragment.vm.addBlockRules(
                layout.blockRules
            )
        }
    }

}
