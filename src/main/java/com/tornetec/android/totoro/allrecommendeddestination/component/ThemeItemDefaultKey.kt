package com.tornetec.android.totoro.allrecommendeddestination.component

/**
 * Returns null for every item.
 */
internal object ThemeItemDefaultKey : (Any?) -> Any? {
    /**
     * The item is ignored, so every item, null included, gets the same null.
     */
    override fun invoke(item: Any?): Any? = null
}
