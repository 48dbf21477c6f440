package com.dorvomex.sdk.llpublic

/**
 * The account's venues by venue ID.
 */
class LLVenueList : HashMap<String, LLVenueListEntry>()
