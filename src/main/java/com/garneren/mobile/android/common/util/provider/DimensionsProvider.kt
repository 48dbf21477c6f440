/*
 * Keeps the Application privately and declares no members of its own.
 */
package com.garneren.mobile.android.common.util.provider

import android.app.Application

class DimensionsProvider(private val application: Application)
