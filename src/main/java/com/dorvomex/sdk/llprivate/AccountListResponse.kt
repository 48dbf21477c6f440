/*
 * Wraps the JSON "accounts" array, which Gson maps into a list of account records.
 */
package com.dorvomex.sdk.llprivate

import com.google.gson.annotations.SerializedName

data class AccountListResponse(@SerializedName("accounts") val accounts: List<AccountDetails>)
