package com.garneren.mobile.android.bookingflow_ui

import com.garneren.mobile.android.travelapi.offers.OffersComponent
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module

/**
 * Booking Flow UI Component
 *
 * Holds the Booking Flow UI singleton instance and loads the [Koin] module
 * for the Booking Flow UI dependencies.
 */
@Suppress("UtilityClassWithPublicConstructor")
class BookingFlowUIComponent private constructor() : KoinComponent {

    override fun getKoin(): Koin = super.getKoin()

    /**
     * Singleton instance holder
     */
    companion object {
        // Holds the single instance; it is created at most once, however often initialize is
        // called.
        private var instance: BookingFlowUIComponent? = null

        /**
         * Initializes the [BookingFlowUIComponent]
         *
         * Creates the instance if needed and loads [koinModule] into the global Koin context.
         */
        @JvmOverloads
        @JvmStatic
        fun initialize(
            offersComponent: OffersComponent,
            bookingFlowUIComponentCallbacks: BookingFlowUIComponentCallbacks,
            koinModule: Module = createBookingFlowModule(
                offersComponent,
                bookingFlowUIComponentCallbacks,
            ),
        ) {
            // Locks on the companion so concurrent calls cannot both see null and create two
            // instances.
            synchronized(this) {
                if (instance == null) {
                    instance = BookingFlowUIComponent()
                }
                // Runs on every call, even when the instance already exists, so each call loads
                // the given module again. Koin must already be started for the global context to
                // exist.
                GlobalContext.loadKoinModules(koinModule)
            }
        }
    }
}
