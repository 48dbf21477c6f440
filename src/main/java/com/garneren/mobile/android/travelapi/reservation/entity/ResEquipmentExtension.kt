package com.garneren.mobile.android.travelapi.reservation.entity

/**
 * The equipment's name, or its code when the name is empty (a bus or train segment reads "BUS" or
 * "TRN").
 */
fun ResEquipment.resolveName(): String = name.ifEmpty { code }
