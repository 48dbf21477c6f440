package com.tornetec.android.totoro.mytrips.tripdetail.helper

/**
 * Builds the data of the trip detail screens from a reservation (header, connections, timeline,
 * passengers, ticket conditions, next best actions). The trip list and the trip detail view models
 * are handed one; its members come with the trip detail files that call them.
 */
class TripDetailDataHelper
