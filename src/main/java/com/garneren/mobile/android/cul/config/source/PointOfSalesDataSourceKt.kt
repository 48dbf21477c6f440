package com.garneren.mobile.android.cul.config.source

/**
 * Name of the JSON asset file containing fallback point of sales data.
 */
internal const val POINT_OF_SALES_CONFIG_FILE = "pointOfSales_fallback.json"
