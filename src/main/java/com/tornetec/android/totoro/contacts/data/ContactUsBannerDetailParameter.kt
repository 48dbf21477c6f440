package com.tornetec.android.totoro.contacts.data

import com.garneren.mobile.android.travelapi.contact.entity.banners.Links
import java.io.Serializable

/**
 * Contact us banner detail parameters
 */
data class ContactUsBannerDetailParameter(val links: List<Links>,
                                          val description: String?,
                                          val title: String) : Serializable
