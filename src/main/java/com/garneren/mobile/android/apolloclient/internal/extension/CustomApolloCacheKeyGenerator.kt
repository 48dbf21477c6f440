/*
 * Builds Apollo normalized-cache keys from each object's type name and id.
 */
package com.garneren.mobile.android.apolloclient.internal.extension

import com.apollographql.apollo.cache.normalized.api.CacheKey
import com.apollographql.apollo.cache.normalized.api.CacheKeyGenerator
import com.apollographql.apollo.cache.normalized.api.CacheKeyGeneratorContext

class CustomApolloCacheKeyGenerator : CacheKeyGenerator {
    /**
     * Both fields must be non-empty Strings: __typename Deal with id 42 gives Deal:42. A numeric
     * id fails the cast, so null is returned and the object gets no key of its own.
     */
    override fun cacheKeyForObject(obj: Map<String, Any?>, context: CacheKeyGeneratorContext): CacheKey? {
        val typename = obj["__typename"] as? String
        val id = obj["id"] as? String

        return if (!typename.isNullOrEmpty() && !id.isNullOrEmpty()) {
            CacheKey("$typename:$id")
        } else {
            null
        }
    }
}
