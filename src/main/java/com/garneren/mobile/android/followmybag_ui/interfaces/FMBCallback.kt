/*
 * A one-method listener whose onCallback takes no arguments and returns nothing.
 */
package com.garneren.mobile.android.followmybag_ui.interfaces

interface FMBCallback {
    fun onCallback()
}
