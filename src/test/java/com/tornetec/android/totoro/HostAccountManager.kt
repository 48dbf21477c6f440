package com.tornetec.android.totoro

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

/**
 * The host's account store. A device's keeps an account's user data with some values left out
 * (null), as the login token storage saves a token without single sign-on cookies; Robolectric's
 * fails on a null value, so these are left out of the user data here, which reads back as null.
 */
@Implements(AccountManager::class)
class HostAccountManager : ShadowAccountManager() {
    @Implementation
    override fun addAccountExplicitly(account: Account?, password: String?, userdata: Bundle?): Boolean =
        super.addAccountExplicitly(account, password, userdata?.let { data ->
            Bundle(data).apply { data.keySet().filter { data.getString(it) == null }.forEach { remove(it) } }
        })
}
