/*
 * Exposes an Android account authenticator through a bound service, and onBind hands out a fresh
 * AccountAuthenticatorImpl binder only for the authenticator action. Adding an account returns an
 * intent to the main activity on the profile tab, which the account manager then launches. Every
 * other authenticator operation logs an error and returns null.
 */
package com.tornetec.android.totoro.util.login

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.garneren.mobile.android.common.util.Log
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList

/**
 * Account Authenticator, opens the profile screen when an account is added
 */
class AccountAuthenticatorService : Service() {

    /**
     * The context builds the activity intent in addAccount, and the base class receives the same
     * context.
     */
    private class AccountAuthenticatorImpl(private val context: Context) :
        AbstractAccountAuthenticator(context) {

        @Suppress("LongParameterList")
        override fun addAccount(
            response: AccountAuthenticatorResponse,
            accountType: String,
            authTokenType: String?,
            requiredFeatures: Array<String>?,
            options: Bundle?
        ): Bundle {
            // A bundle holding KEY_INTENT rather than account details tells AccountManager to
            // start that intent, so this method adds no account itself.
            return Bundle().apply {
                putParcelable(
                    AccountManager.KEY_INTENT,
                    MainActivity.newIntent(context, BottomNavigationItemsList.Profile())
                )
            }
        }

        /**
         * Override
         * @see AbstractAccountAuthenticator.getAuthToken
         */
        override fun getAuthToken(
            response: AccountAuthenticatorResponse,
            account: Account,
            authTokenType: String,
            options: Bundle?
        ): Bundle? {
            // Token requests are not served, and the caller gets null. The error is logged under
            // the label getBasicAuthToken.
            Log.logErrorWithCause(this, "getBasicAuthToken", null)
            return null
        }

        override fun getAuthTokenLabel(authTokenType: String): String? {
            Log.logErrorWithCause(this, "getAuthTokenLabel", null)
            return null
        }

        override fun confirmCredentials(
            response: AccountAuthenticatorResponse,
            account: Account,
            options: Bundle?
        ): Bundle? {
            Log.logErrorWithCause(this, "confirmCredentials", null)
            return null
        }

        override fun updateCredentials(
            response: AccountAuthenticatorResponse,
            account: Account,
            authTokenType: String?,
            options: Bundle?
        ): Bundle? {
            Log.logErrorWithCause(this, "updateCredentials", null)
            return null
        }

        override fun editProperties(
            response: AccountAuthenticatorResponse?,
            accountType: String?
        ): Bundle? {
            Log.logErrorWithCause(this, "editProperties", null)
            return null
        }

        override fun hasFeatures(
            response: AccountAuthenticatorResponse,
            account: Account,
            features: Array<String>
        ): Bundle? {
            // The requested features are joined with commas, so ["a","b"] logs "hasFeatures: a,b".
            Log.logErrorWithCause(this, "hasFeatures: ${features.joinToString(",")}", null)
            return null
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // The system binds authenticators with ACTION_AUTHENTICATOR_INTENT, and any other action
        // gets no binder. Each successful bind builds a new authenticator instance.
        return if (intent.action == AccountManager.ACTION_AUTHENTICATOR_INTENT) {
            AccountAuthenticatorImpl(this).iBinder
        } else {
            null
        }
    }
}
