/*
 * Gives the normalized Apollo cache a key for each object whose "id" field is a String, so objects
 * with equal ids share one record.
 */
package com.garneren.mobile.android.apolloclient.extension

import com.apollographql.apollo.cache.normalized.api.CacheKey
import com.apollographql.apollo.cache.normalized.api.CacheKeyGenerator
import com.apollographql.apollo.cache.normalized.api.CacheKeyGeneratorContext

class CustomApolloCacheKeyGenerator : CacheKeyGenerator {
    override fun cacheKeyForObject(obj: Map<String, Any?>, context: CacheKeyGeneratorContext): CacheKey? {
        // A missing or non-String id yields null, so the object gets no key of its own.
        return (obj["id"] as? String)?.let { CacheKey(it) }
    }
}
