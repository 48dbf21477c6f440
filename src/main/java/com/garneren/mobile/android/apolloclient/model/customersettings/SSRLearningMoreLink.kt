/*
 * Pairs a link's href with its title, and neither field accepts null.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class SSRLearningMoreLink(
    val href: String,
    val title: String,
)
