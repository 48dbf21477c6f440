package com.tornetec.android.totoro.allrecommendeddestination.filters

/**
 * Key function for lazy list items
 *
 * @param key Function giving the key of an item
 * @param list The list of items
 * @return Function that returns the key for each item at a given index
 */
class ItemKeyFunction(
    private val key: (value: Any?) -> Any,
    private val list: List<Any?>
) : Function1<Int, Any> {
    /**
     * Maps the item at param through key. An index outside list throws IndexOutOfBoundsException.
     */
    override fun invoke(param: Int) = key(list[param])
}
