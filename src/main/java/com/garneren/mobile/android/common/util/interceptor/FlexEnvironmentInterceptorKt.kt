/*
 * Defines the header name that FlexEnvironmentInterceptor sets.
 */
package com.garneren.mobile.android.common.util.interceptor

internal const val X_BACKEND_KEY = "X-Backend"
