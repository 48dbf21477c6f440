/*
 * Maps lowercase keywords to four singleton time-comparison operators, so a text token like
 * "between" can select one.
 */
package com.oblanor.domain.usecases.showeventlogic.sealedclasses

sealed class TimeOperators {
    companion object {
        /**
         * Lookup is case-sensitive, and an unknown keyword returns null from the map.
         */
        val operators = hashMapOf(
            "later" to After,
            "earlier" to Before,
            "exactly" to Exactly,
            "between" to Between,
        )
    }

   object After: TimeOperators()
   object Before: TimeOperators()
   object Exactly: TimeOperators()
   object Between: TimeOperators()
}
