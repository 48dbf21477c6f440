/*
 * Declares the Koin module for the scan feature: a ScanViewModel created per request and three
 * shared event-tracking singletons. getScanModule returns the one module value, and the app must
 * load it alongside modules that provide the repositories and string provider resolved here.
 */
package com.garneren.mobile.android.scanui.di

import com.garneren.mobile.android.scanui.ScanViewModel
import com.garneren.mobile.android.scanui.analytics.ScanEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventUseCase
import com.garneren.mobile.android.scanui.model.DocumentType
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

private val scanModule =
    module {
        declareScanDefinitions(this)
    }

fun getScanModule(): Module = scanModule

private fun declareScanDefinitions(module: Module) {
    // The view model's documentType and screenName are destructured from the caller's parameters
    // in that order, so callers must pass a DocumentType and then a String.
    with(module) {
        // ViewModel
        viewModel { (documentType: DocumentType, screenName: String) ->
            ScanViewModel(
                documentType = documentType,
                screenName = screenName,
                applicationConfigRepository = get(),
                stringProvider = get(),
                contextRepository = get(),
                scanEventTracking = get(),
                scanGTMEventTracking = get(),
            )
        }

        // Event Tracking
        single { ScanEventTracking(firebaseRepository = get(), contextRepository = get()) }
        single { ScanGTMEventUseCase() }
        // Receives the single ScanGTMEventUseCase declared above, so all GTM tracking shares one
        // use-case instance.
        single { ScanGTMEventTracking(firebaseRepository = get(), scanGTMEventUseCase = get()) }
    }
}
