/*
 * Pairs a native resource description with its load result. InitErrorBuilder creates one of these
 * per native error entry.
 */
package com.microblink.core

data class ResourceLoadError(
    val description: String,
    val loadResult: ResourceLoadResult
)
