package com.tornetec.android.totoro.deeplink.extensions

import android.net.Uri

/**
 * Returns the second path segment when the first one is "c" or "o", null otherwise.
 */
internal fun Uri.extractPathId(): String? {
    if (pathSegments.size >= 2) {
        val (root, id) = pathSegments.take(2)
        // Example: /c/abc123 gives "abc123". /x/abc123 and /c give null, as does a path with fewer
        // than two segments.
        if (listOf("c", "o").contains(root)) {
            return id
        }
    }
    return null
}
