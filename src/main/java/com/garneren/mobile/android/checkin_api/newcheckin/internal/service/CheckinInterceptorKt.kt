/*
 * Holds the key name used in the experimentation header.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.service

internal const val DEVICE_ID = "deviceId"
