/*
 * Two nullable flight fields, embedded into the Flight table as columns.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

class FlightInfo(var acv: String?, var operatingAirline: String?)
