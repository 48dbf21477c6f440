package com.tornetec.android.totoro.allrecommendeddestination.filters

/**
 * Content type function for lazy list items
 *
 * @param contentType Function giving the content type of an item
 * @param list The list of items
 * @return Function that returns the content type for each item at a given index
 */
class ItemContentTypeFunction(
    private val contentType: (value: Any?) -> Any?,
    private val list: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Same index lookup as ItemKeyFunction, but the content type may be null. An out-of-range
     * index throws.
     */
    override fun invoke(param: Int) = contentType(list[param])
}
