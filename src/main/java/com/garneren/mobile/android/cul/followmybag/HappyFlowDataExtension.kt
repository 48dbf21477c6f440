package com.garneren.mobile.android.cul.followmybag

import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection

/**
 * Vérifie si FMBData contient un bagage pour l'étape donnée.
 */
private fun FMBData.hasMatchingBag(departureCarrier: String, flightNumber: String): Boolean =
    passengers.any { passenger ->
        passenger.bags.any { bag ->
            bag.airlineCode == departureCarrier && bag.airlineNumber == flightNumber
        }
    }

/**
 * Vérifie si FMBData contient un bagage pour n'importe quelle étape de la connexion.
 */
fun FMBData.hasBagForConnection(connection: ResConnection): Boolean =
    connection.returnSegments.any { segment ->
        val departureCarrier = segment.operatingCarrier?.code ?: ""
        // A null carrier or flight number becomes an empty string, so that segment matches only a
        // bag whose field is also empty.
        val flightNumber = segment.operatingFlightNumber ?: ""
        // True on the first matching segment; no return segments gives false.
        hasMatchingBag(departureCarrier, flightNumber)
    }
