/*
 * Describes a queue subtype by id, display text and default flag. The companion maps the id to a
 * drawable resource id through one of two lookup maps.
 */
package com.dorvomex.sdk.llprivate

/**
 * The companion answers whether a drawable is available for a queue subtype
 * (e.g., QueueSubtype.isDrawableAvailable(queueSubtype))
 */
data class QueueSubtype(val id: String,
                        val displayText: String,
                        val default: Boolean) {
    companion object {
        /**
         * The map is chosen on every call from llConfig().darkMode, so the same subtype can
         * resolve differently after the mode changes. An id absent from the chosen map yields
         * null.
         */
        fun getDrawableIdIfAvailable(queueSubtype: QueueSubtype): Int? {
            val securityIdToResourceImageIdMap =
                if (llConfig().darkMode)
                    SECURITY_ID_TO_RESOURCE_IMAGE_ID_MAP_DARK_MODE
                else
                    SECURITY_ID_TO_RESOURCE_IMAGE_ID_MAP
            return securityIdToResourceImageIdMap[queueSubtype.id]
        }

        fun isDrawableAvailable(queueSubtype: QueueSubtype) = getDrawableIdIfAvailable(queueSubtype) != null
    }
}
