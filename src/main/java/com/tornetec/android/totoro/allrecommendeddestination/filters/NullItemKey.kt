package com.tornetec.android.totoro.allrecommendeddestination.filters

/**
 * Default content type function for lazy list items
 *
 * @param param Unused parameter
 * @return Always null
 */
object NullItemKey : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument and returns null for every item.
     */
    override fun invoke(param: Any?): Nothing? = null
}
