/*
 * Contract for building the Intents that open the delete-account screen and its success screen
 * from a Context.
 */
package com.garneren.mobile.android.profileui.deletemyaccount.interfaces

import android.content.Context
import android.content.Intent

interface IDeleteMyAccountIntents {
    fun createDeleteAccountIntent(context: Context): Intent
    fun createDeleteAccountSuccessIntent(context: Context): Intent
}
