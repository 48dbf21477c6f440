/*
 * Gson model for the ticket offices banner, holding its title and description text.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

data class TicketOfficesBannerDto(@SerializedName("description") val description: String? = null,
                                  @SerializedName("title") val title: String? = null)
