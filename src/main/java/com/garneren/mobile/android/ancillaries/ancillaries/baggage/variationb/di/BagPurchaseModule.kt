/*
 * Defines the Koin dependency graph for the bag purchase flow. It holds one shared event-tracking
 * instance and builds a new view model on each request. The view model receives a caller-supplied
 * AncillariesInput, and the graph resolves its other constructor arguments.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.di

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.BagPurchaseViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.analytics.BagPurchaseEventTracking
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

private val bagPurchaseModule = module {
    declareBagPurchaseDefinitions()
}

private fun Module.declareBagPurchaseDefinitions() {
    single { createBagPurchaseEventTracking() }
    // The destructured AncillariesInput must be passed as a parameter when resolving, for example
    // with parametersOf, or resolution fails.
    factory { (input: AncillariesInput) -> createBagPurchaseViewModel(input) }
}

private fun Scope.createBagPurchaseEventTracking() = BagPurchaseEventTracking(
    get(),
    get(),
)

/**
 * The eleven get() calls resolve by type, so each view model constructor parameter type needs a
 * matching definition somewhere in the graph.
 */
private fun Scope.createBagPurchaseViewModel(input: AncillariesInput) = BagPurchaseViewModel(
    input,
    get(),
    get(),
    get(),
    get(),
    get(),
    get(),
    get(),
    get(),
    get(),
    get(),
    get()
)

fun getBagPurchaseModule() = bagPurchaseModule
