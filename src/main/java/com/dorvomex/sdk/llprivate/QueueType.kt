/*
 * Groups a queue type id with the subtypes offered under it.
 */
package com.dorvomex.sdk.llprivate

data class QueueType (val id: String,
                      val queueSubtypes: List<QueueSubtype>)
