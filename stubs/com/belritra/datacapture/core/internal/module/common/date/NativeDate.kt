// Stand-in for the data-capture SDK's native date: day, month and year, 0 where a part is
// unknown.
package com.belritra.datacapture.core.internal.module.common.date

class NativeDate private constructor(
    private val day: Int,
    private val month: Int,
    private val year: Int,
) {
    fun day(): Int = day

    fun month(): Int = month

    fun year(): Int = year

    companion object {
        @JvmStatic
        fun create(day: Int, month: Int, year: Int): NativeDate = NativeDate(day, month, year)
    }
}
