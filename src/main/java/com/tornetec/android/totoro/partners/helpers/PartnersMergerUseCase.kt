/*
 * Merges a partner list with ancillary partners by event value. It drops unusable entries, swaps
 * ordinary partners for their titled ancillary counterparts, and then appends the ancillary
 * partners not yet represented. Partners with event value payment_card or rideshare pass through
 * unchanged if they have an image. When the ancillary list is empty, the filtered partners are
 * returned as they are.
 */
package com.tornetec.android.totoro.partners.helpers

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.partners.model.PartnerItem

internal object PartnersMergerUseCase {

    private val PARTNER_GROUPS_TO_KEEP = listOf("payment_card", "rideshare")

    fun mergePartners(
        ancillaryPartners: List<PartnerItem>,
        partners: List<PartnerItem>?
    ): List<PartnerItem> {
        if (partners == null) return ancillaryPartners

        // 1. Drop partners without event value, and special partners without image
        val filteredPartners = partners.filter {
            when (it.eventValue) {
                null -> false
                in PARTNER_GROUPS_TO_KEEP -> !it.imageLink.isNullOrBlank()
                else -> true
            }
        }

        // 2. Replace each non-special partner by the matching ancillary partner that has a title
        val resolvedPartners = if (ancillaryPartners.isNotEmpty()) {
            // mapNotNull drops a non-special partner when no ancillary entry with a title shares
            // its event value.
            filteredPartners.mapNotNull { partner ->
                when (partner.eventValue) {
                    in PARTNER_GROUPS_TO_KEEP -> partner
                    else -> {
                        ancillaryPartners.firstOrNull {
                            it.title.isNotNullOrEmpty() && it.eventValue == partner.eventValue
                        }
                    }
                }
            }
        } else {
            filteredPartners
        }

        val usedKeys = resolvedPartners.mapNotNull { it.eventValue }.toSet()
        // Ancillary entries with a null event value are always kept. For example, with resolved
        // keys {hotel}, the ancillary entries car and null are kept and hotel is dropped.
        val remainingAncillary = ancillaryPartners.filterNot { it.eventValue != null && usedKeys.contains(it.eventValue) }

        return resolvedPartners + remainingAncillary
    }
}
