package com.tornetec.android.totoro.alldestinations.viewmodel

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.tornetec.android.totoro.util.extensions.formatStopoverFullName

/**
 * Compares [Stopover]s by the value of
 * [com.tornetec.android.totoro.util.extensions.formatStopoverFullName]
 * using [comparator] on the resulting values.
 */
internal class StopoverFullNameComparator(
    private val comparator: Comparator<String>
) : Comparator<Stopover> {
    /**
     * Ordering comes entirely from comparator on the formatted names. Stopovers with equal
     * formatted names compare as 0.
     */
    override fun compare(first: Stopover, second: Stopover) =
        comparator.compare(
            (first).formatStopoverFullName(),
            (second).formatStopoverFullName()
        )
}
