/*
 * Load outcomes whose declaration order matters, because InitErrorBuilder maps native integer
 * codes to them by ordinal.
 */
package com.microblink.core

enum class ResourceLoadResult {
    Ok,
    MissingFile,
    InvalidFile,
    InvalidLicense
}
