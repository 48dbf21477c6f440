package com.tornetec.android.totoro.destination.component

/**
 * Splits [source] into lists of at most [batchSize] elements; yields nothing when [batchSize] is not positive.
 */
internal class BatchingSequence<T>(
    val source: Sequence<T>,
    val batchSize: Int
) : Sequence<List<T>> {

    override fun iterator(): Iterator<List<T>> = object : AbstractIterator<List<T>>() {
        // A non-positive size yields no batches at all. Without this, take(0) would return empty
        // lists forever.
        private val iterator = if (batchSize > 0) source.iterator() else emptyList<T>().iterator()

        override fun computeNext() {
            // Each take reads from the one shared iterator, so every batch resumes where the last
            // stopped. For example, 5 items with size 2 give [a, b], [c, d], [e].
            if (iterator.hasNext()) setNext(iterator.asSequence().take(batchSize).toList())
            else done()
        }
    }
}
