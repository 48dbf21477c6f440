/*
 * Builds a Koin module that registers the change pass analytics trackers as singletons and a view
 * model built from a runtime AncillariesInput. Every other constructor argument is resolved from
 * the scope with get(), so each one must be declared in a loaded module or creation fails. Callers
 * load it through the ChangePassModule property.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.di

import com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics.ChangePassEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics.ChangePassGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui.ChangePassViewModel
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

private val module = module { declareBeans() }

private fun Module.declareBeans() {
    single { createEventTracking() }
    single { createGtmEventTracking() }
    // The input is supplied as a parameter when the view model is requested, not looked up in the
    // graph.
    viewModel { (ancillariesInput: AncillariesInput) -> createViewModel(ancillariesInput) }
}

private fun Scope.createEventTracking(): ChangePassEventTracking =
    ChangePassEventTracking(
        get(),
        get()
    )

private fun Scope.createGtmEventTracking() : ChangePassGTMEventTracking =
    ChangePassGTMEventTracking(
        get()
    )

private fun Scope.createViewModel(ancillariesInput: AncillariesInput): ChangePassViewModel =
    ChangePassViewModel(
        ancillariesInput,
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    )

val ChangePassModule
    get() = module
