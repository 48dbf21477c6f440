package com.garneren.mobile.android.airport_maps

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.airport_maps.ui.activity.AirportMapsActivity
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.dorvomex.sdk.llpublic.LLConfiguration

/**
 * Helper to create "Airport maps" activity intent.
 */
object AirportMapComponent {
    /**
     * Configures DorvoMex with the application context and account ID.
     *
     * @param applicationContext "Application Context"
     * @param accountID DorvoMex account ID
     */
    fun initializeDorvoMex(applicationContext: Context, accountID: String) {
        // Mutates the shared DorvoMex singleton in place. Calling this again overwrites both
        // values for every user of that configuration.
        LLConfiguration.singleton.also {
            // Pass the application context, not an Activity: the singleton holds on to it beyond
            // any single screen.
            it.applicationContext = applicationContext
            // Sets the account ID on the same shared instance, so the last value written wins.
            it.accountID = accountID
        }
    }

    /**
     * Creates an airport map intent.
     *
     * @param context The context to use for creating the intent.
     * @param airportList List of [SupportedAirport]s that supported by app
     * @param filtered Passed on to the airport maps activity.
     */
    fun createAirportMapIntent(
        context: Context?,
        airportList: List<SupportedAirport>,
        filtered: Boolean = false,
    ): Intent? = context?.let { AirportMapsActivity.createIntent(it, airportList, filtered) }

    /**
     * Creates a baggage belt intent.
     *
     * @param context The context to use for creating the intent.
     * @param baggageBelt The baggage belt to navigate to.
     * @param airportList List of supported airports.
     */
    fun createBaggageBeltIntent(
        context: Context,
        baggageBelt: String,
        airportList: List<SupportedAirport>
    ): Intent = AirportMapsActivity.createBaggageBeltIntent(context, baggageBelt, airportList)

    /**
     * Creates a gate intent.
     *
     * @param context The context to use for creating the intent.
     * @param gate The gate to navigate to.
     * @param airportList List of supported airports.
     */
    fun createGateIntent(context: Context, gate: String, airportList: List<SupportedAirport>) =
        AirportMapsActivity.createGateIntent(
            context,
            gate,
            airportList
        )
}
