package com.garneren.mobile.android.travelapi.inspire.entity

internal class FlightInfo(var carrierCode: String?, var flightNumber: String?)
