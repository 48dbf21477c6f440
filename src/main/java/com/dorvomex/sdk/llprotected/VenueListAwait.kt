package com.dorvomex.sdk.llprotected

import com.dorvomex.sdk.llpublic.LLVenueDatabase
import com.dorvomex.sdk.llpublic.LLVenueList

/**
 * The account's venue list, through the configured retriever.
 */
suspend fun awaitVenueList(): LLVenueList = LLVenueDatabase().getVenueList()
