package com.tornetec.android.totoro.allrecommendeddestination.viewmodel

/**
 * Event value for when no destinations can be shown. It is private, so only this file can use it.
 */
private val EMPTY_EVENT_VALUE = "unable_to_show_destinations"
