package com.microblink.blinkid.core.result

class DataMatchResult internal constructor(
    val overallState: DataMatchState,
    val statePerField: Array<DataMatchFieldState>
) {

    companion object {
        private external fun nativeGetDataMatchResult(
            nativeDataMatchResultPointer: Long,
            outState: IntArray
        )

        /**
         * A zero pointer means there is no match result, and null is returned.
         */
        internal fun fromNativePointer(nativeDataMatchResultPointer: Long): DataMatchResult? {
            if (nativeDataMatchResultPointer == 0L) return null

            val dataMatchFieldTypes = DataMatchFieldType.entries
            val dataMatchStates = DataMatchState.entries

            /* length of the array should be:
             * 1 for DataMatchState of whole result +
             * for each type of DataMatchFieldType:
             *   + 1 for type of DataMatchFieldType +
             *   + 1 for DataMatchState of the type above */
            val outState = IntArray(1 + dataMatchFieldTypes.size * 2)
            // The native side fills outState with enum ordinals. With 6 field types that is 13
            // ints: the overall state, then 6 pairs.
            nativeGetDataMatchResult(nativeDataMatchResultPointer, outState)

            var index = 0

            // first value represents the entire DataMatchResult state
            val overallState = dataMatchStates[outState[index++]]
            // Integer division drops the leading overall-state slot, so 13 / 2 gives 6 entries.
            val statePerFieldType =
                Array(outState.size / 2) { // each entry is built of two values
                    val firstInd = index++
                    val secondInd = index++
                    // the order is defined by arrays dataMatchFieldTypes and dataMatchStates
                    DataMatchFieldState(
                        dataMatchFieldTypes[outState[firstInd]],
                        dataMatchStates[outState[secondInd]]
                    )
                }

            return DataMatchResult(overallState, statePerFieldType)
        }
    }

}
