package com.lorrovia.sdk.ubform.db.campaign.defaultevent

/**
 * Example: it's becomes 'it''s', so the quote cannot end the literal.
 */
internal object DefaultEventDaoImplGetByIds1Phrase : (String) -> CharSequence {
    // Quotes the id as an SQL string literal, doubling any single quotes inside it
    override operator fun invoke(campaignId: String) = "'${campaignId.replace("'", "''")}'"
}
