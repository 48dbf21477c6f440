package com.garneren.mobile.android.travelapi.common.tools

/**
 * Callback interface used to allow clients to format messages returned by the API being called
 */
interface IFormatCallbacks
