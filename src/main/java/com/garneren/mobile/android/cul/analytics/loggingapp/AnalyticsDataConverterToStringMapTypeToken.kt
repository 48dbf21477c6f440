/*
 * Captures the full generic type Map<String, String> as a Gson type token.
 */
package com.garneren.mobile.android.cul.analytics.loggingapp

import com.google.gson.reflect.TypeToken

internal class AnalyticsDataConverterToStringMapTypeToken : TypeToken<Map<String, String>>()
