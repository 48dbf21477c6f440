/*
 * An internal object that declares no constants or other members.
 */
package com.tornetec.android.totoro.alldestinations.analytics.constant

internal object AllDestinationsGTMConstant
