/*
 * Functional interface, so a lambda can handle the contact-us action.
 */
package com.garneren.mobile.android.checkin_ui.interfaces

fun interface SSCOPContactUsCallback {
    fun onContactUs()
}
