package com.garneren.mobile.android.travelapi.common.tools

/**
 * Callback interface used to implement client side analytics reporting
 */
interface IAnalyticsCallbacks
